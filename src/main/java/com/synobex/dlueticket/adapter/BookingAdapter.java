/*
 * Shows booking history rows in a RecyclerView and calls back with a booking's code when a row is
 * tapped. A scroll listener asks the load-more listener for more rows when the last visible row
 * comes within three of the end. It then stays quiet until the owner calls finishLoading. A null
 * entry in the list is drawn as a loading row, and every other entry is drawn as a booking.
 */
package com.synobex.dlueticket.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.BookingListModel;
import com.synobex.dlueticket.util.DateUtil;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.List;

/**
 * BookingAdapter for showing the booking history list
 */
public class BookingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This list is kept as given, not copied. The owner may add or remove a null loading row and
     * notify the adapter itself.
     */
    private List<BookingListModel> bookings;

    private OnBookingClickListener clickListener;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Starts false, so the first scroll near the end can already ask for more. The owner clears it
     * again through finishLoading.
     */
    private boolean loading;
    private int lastVisiblePosition, totalItemCount;

    public BookingAdapter(Context context, RecyclerView recyclerView, OnBookingClickListener listener, OnLoadMoreListener loadMoreListener) {
        this.clickListener = listener;
        this.loadMoreListener = loadMoreListener;

        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Example: with 20 rows and row 17 as the last visible one, 20 <= 20 holds, so a
                // load is asked for; with row 16 last visible it is not.
                if (!loading && totalItemCount <= lastVisiblePosition + 3) {
                    if (BookingAdapter.this.loadMoreListener != null)  BookingAdapter.this.loadMoreListener.onLoadMore(null);
                    // The flag is set even when no listener is present, so later scrolls ask
                    // nothing until finishLoading.
                    loading = true;
                }
            }
        });
    }

    public void finishLoading() {
        this.loading = false;
    }

    public void setBookings(List<BookingListModel> bookings) {
        this.bookings = bookings;
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setBookings.
        return bookings != null ? bookings.size() : 0;
    }

    @Override public int getItemViewType(int position) {
        // -100 marks the loading row and -101 marks a booking row; onCreateViewHolder and
        // onBindViewHolder both branch on these values.
        if (bookings.get(position) == null) {
            // LoadingHolder
            return -100;
        } else {
            return -101;
        }
    }

    public class BookingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView scheduleDateView;
        public TextView routeView;
        public TextView shipView;
        public TextView dateView;
        public TextView statusView;

        public String code;

        public BookingHolder(View itemView) {
            super(itemView);
            scheduleDateView = itemView.findViewById(R.id.tv_sch_date);
            routeView = itemView.findViewById(R.id.tv_route);
            shipView = itemView.findViewById(R.id.tv_ship);
            dateView = itemView.findViewById(R.id.tv_date);
            statusView = itemView.findViewById(R.id.tv_status);

            itemView.setOnClickListener(this);
        }

        @Override public void onClick(View view) {
            clickListener.onBookingClick(code);
        }

    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows carry no data, so only booking rows get bound.
        if (getItemViewType(position) != -101) return;

        BookingHolder bookingHolder = (BookingHolder) holder;
        BookingListModel booking = bookings.get(position);
        try {
            // The start date is turned from "yyyy-MM-dd HH:mm:ss" into the "EEE, d MMM yyyy HH:mm"
            // form shown on the row.
            bookingHolder.dateView.setText(DateUtil.reformatDate(booking.getSchedule().getStartDate(),
                    "yyyy-MM-dd HH:mm:ss", "EEE, d MMM yyyy HH:mm"));
            bookingHolder.routeView.setText(booking.getSchedule().getRoutename());
            bookingHolder.shipView.setText(booking.getSchedule().getShipName());
        } catch (Exception e) {
            bookingHolder.dateView.setText("");
            bookingHolder.routeView.setText("ERROR - LAPORKAN");
            bookingHolder.shipView.setText("");
        }

        bookingHolder.scheduleDateView.setText(booking.getCode());
        ViewHelper.setStatusLabel(bookingHolder.statusView, booking.getStatus());
        // The code is stored on the holder so the click handler can report the booking bound most
        // recently to this recycled view.
        bookingHolder.code = booking.getCode();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -100) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_history, parent, false);
            return new BookingHolder(v);
        }
    }

    public interface OnBookingClickListener {
        void onBookingClick(String bookingId);
    }

}
