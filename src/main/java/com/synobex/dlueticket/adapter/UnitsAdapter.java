/*
 * Shows the activity's units list with three view types. A null entry is a loading row, type -1 is
 * a header drawn as a separator, and any other type is a unit with name, phone and address. A
 * scroll listener asks for the next page when the last visible row comes within three of the end.
 * It then waits for finishLoading before asking again.
 */
package com.synobex.dlueticket.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.UnitModel;

import java.util.List;

public class UnitsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UnitModel> units;
    private int lastVisiblePosition, totalItemCount;
    private OnLoadMoreListener loadMoreListener;

    private boolean loading;

    public UnitsAdapter(RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
        // Starting in the loading state means scrolling asks for nothing until the first page's
        // response calls finishLoading.
        this.loading = true;

        // The RecyclerView must already have a LinearLayoutManager, because it is cast and kept
        // here for the scroll checks.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Example: with 22 rows and row 19 as the last visible one, 22 <= 22 holds, so
                // onLoadMore is called and the flag is set before the next scroll.
                if (!loading && totalItemCount <= lastVisiblePosition + 3) {
                    if (loadMoreListener != null)  loadMoreListener.onLoadMore(null);
                    loading = true;
                }
            }
        });
    }

    /**
     * The activity calls this after each page response or failed page load, so scrolling can
     * trigger a load again.
     */
    public void finishLoading() {
        this.loading = false;
    }

    /**
     * The list is kept by reference. The activity later appends a null loading row to this same
     * list and notifies the adapter itself.
     */
    public void setUnits(List<UnitModel> units) {
        this.units = units;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return units == null ? 0 : units.size();
    }

    @Override public int getItemViewType(int position) {
        if (units.get(position) == null) {
            // LoadingHolder
            return -100;
        }
        // The model's own type is the view type, so header rows (-1) and each unit type get
        // separate holder pools.
        return units.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For a loading row this is null, but the LoadingHolder matches neither branch below, so
        // nothing reads it.
        UnitModel unit = units.get(position);
        if (holder instanceof SeparatorHolder) {
            ((SeparatorHolder) holder).mNameView.setText(unit.getName());
        } else if (holder instanceof UnitHolder) {
            UnitHolder unitHolder = (UnitHolder)holder;
            unitHolder.mNameView.setText(unit.getName());
            unitHolder.mPhoneView.setText(unit.getPhone());
            unitHolder.mAddressView.setText(unit.getAddress());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -100) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingHolder(v);
        } else if (viewType == -1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_separator, parent, false);
            return new SeparatorHolder(v);
        } else {
            // Every type other than -100 and -1 shares the unit layout.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit, parent, false);
            return new UnitHolder(v);
        }
    }

    public class SeparatorHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.tv_name) TextView mNameView;

        public SeparatorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public class UnitHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name) TextView mNameView;
        @BindView(R.id.tv_phone) TextView mPhoneView;
        @BindView(R.id.tv_address) TextView mAddressView;

        public UnitHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
