/*
 * Fills the home screen list with rows showing a title, subtitle and icon. A tap on a row opens
 * the screen that matches the row's id. Each bind sets a fresh click listener that captures the
 * row for that position.
 */
package com.synobex.dlueticket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.activity.AboutActivity;
import com.synobex.dlueticket.activity.BookingHistoryActivity;
import com.synobex.dlueticket.activity.CheckBookingActivity;
import com.synobex.dlueticket.activity.MakeBookingActivity;
import com.synobex.dlueticket.activity.NewsListActivity;
import com.synobex.dlueticket.activity.ProfileActivity;
import com.synobex.dlueticket.activity.ScheduleActivity;
import com.synobex.dlueticket.activity.UnitsActivity;
import com.synobex.dlueticket.model.Row;

import java.util.List;

/**
 * HomeRowAdapter for home row items
 */
public class HomeRowAdapter extends RecyclerView.Adapter<HomeRowAdapter.HomeRowHolder> {

    /**
     * This list must not be null, since getItemCount calls size on it directly.
     */
    private List<Row> rows;
    /**
     * This is the context the row taps use to start the chosen screen.
     */
    private Context context;

    public HomeRowAdapter(Context context, List<Row> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(HomeRowHolder homeRowHolder, int position) {
        final Row row = rows.get(position);
        homeRowHolder.titleView.setText(row.getTitle());
        homeRowHolder.subTitleView.setText(row.getSubTitle());
        homeRowHolder.iconView.setImageResource(row.getIcon());
        // The listener is set again on every bind, so a recycled holder always opens the screen
        // for the row now shown in it.
        homeRowHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // Ids map to screens: 1 schedule, 2 make booking, 3 booking history, 4 check
                // booking, 5 units, 6 profile, 7 news list, 8 about.
                if (row.getId() == 1) {
                    intent = new Intent(context, ScheduleActivity.class);
                } else if (row.getId() == 2) {
                    intent = new Intent(context, MakeBookingActivity.class);
                } else if (row.getId() == 4) {
                    intent = new Intent(context, CheckBookingActivity.class);
                } else if (row.getId() == 3) {
                    intent = new Intent(context, BookingHistoryActivity.class);
                } else if (row.getId() == 6) {
                    intent = new Intent(context, ProfileActivity.class);
                } else if (row.getId() == 5) {
                    intent = new Intent(context, UnitsActivity.class);
                } else if (row.getId() == 7) {
                    intent = new Intent(context, NewsListActivity.class);
                } else if (row.getId() == 8) {
                    intent = new Intent(context, AboutActivity.class);
                }

                // A row whose id is not one of 1 to 8 leaves intent null, so the tap does nothing.
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public HomeRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same home_row layout, so the view type argument goes unused.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_row, viewGroup, false);
        return new HomeRowHolder(view);
    }

    public class HomeRowHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView titleView;
        public TextView subTitleView;
        public ImageView iconView;

        public HomeRowHolder(View itemView) {
            super(itemView);
            // The casts assume home_row defines these ids with these view types.
            container = (LinearLayout)itemView.findViewById(R.id.home_lay_parent);
            titleView = (TextView)itemView.findViewById(R.id.home_row_title);
            subTitleView = (TextView)itemView.findViewById(R.id.home_row_sub_title);
            iconView = (ImageView)itemView.findViewById(R.id.home_row_icon);
        }

    }

}
