/*
 * Shows a list of NewsModel items in a RecyclerView, where a null entry is drawn as a loading row
 * instead of a news row. The constructor adds a scroll listener to the given RecyclerView. When
 * the last visible row comes within three rows of the end, that listener calls the load-more
 * listener and sets loading, so no further request fires until resetLoading is called. setItems
 * swaps the list and redraws it, getItemViewType picks each row's layout, and onBindViewHolder
 * fills only news rows, loading their images with Glide. Clicks go through NewsViewHolder, which
 * reads the item at click time and hands it to the item click listener.
 */
package com.synobex.dlueticket.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.NewsModel;
import com.synobex.dlueticket.util.DateUtil;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener itemClickListener;
    private List<NewsModel> items;
    /**
     * True from the moment onLoadMore fires until resetLoading runs; while it is true, scrolling
     * requests nothing more.
     */
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Refreshed on every scroll callback and read only inside that callback.
     */
    private int lastVisibleItem, totalItemCount;

    public NewsAdapter(Context mContext, RecyclerView rvItems, OnItemClickListener itemClickListener, OnLoadMoreListener loadMoreListener) {
        this.itemClickListener = itemClickListener;
        this.loadMoreListener = loadMoreListener;
        // rvItems must already have a LinearLayoutManager set; any other manager type makes this
        // cast throw.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvItems.getLayoutManager();
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The count includes any null loading row. With 20 items, last visible position 17
                // gives 20 <= 20, so a load fires; at position 16 the test is 20 <= 19 and nothing
                // fires.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // request more items when the end of the list is within 3 rows
                if (!loading && totalItemCount <= (lastVisibleItem + 3)) {
                    if (loadMoreListener != null) {
                        // The argument is always null, so listeners cannot rely on it.
                        loadMoreListener.onLoadMore(null);
                    }
                    // Set even when no listener exists, so the check stays off until resetLoading.
                    loading = true;
                }
            }
        });
    }

    // ==============================================================================================
    // Class Methods

    public void resetLoading() {
        // Call this once a requested page has been handled, or the next scroll near the end will
        // never request again.
        loading = false;
    }

    public void setItems(List<NewsModel> items) {
        // Keeps the caller's list reference; later edits to that list show on screen only after
        // another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setItems.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry stands for the loading row
        if (items.get(position) == null) {
            // The -100 and -101 literals are also compared in onBindViewHolder and
            // onCreateViewHolder, so a change must be made in all three places.
            return -100;
        } else {
            return -101;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind.
        if (getItemViewType(position) == -101) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;

            // load data
            NewsModel newsModel = items.get(position);
            newsViewHolder.titleView.setText(newsModel.getTitle());
            // The first pattern parses the model's date and the second formats it for display.
            newsViewHolder.subtitleView.setText(DateUtil.reformatDate(newsModel.getDate(), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss"));
            // Glide is started with the row view's context, so requests follow that view's
            // lifecycle.
            DrawableTypeRequest<String> requestBuilder = Glide
                    .with(newsViewHolder.titleView.getContext())
                    .load(newsModel.getImage());

            // Centre-crop fills the view, both source and resized images go to disk cache, and the
            // logo shows until the image arrives; into() starts the request on the view.
            requestBuilder.centerCrop();
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.placeholder(R.drawable.logo);
            requestBuilder.into(newsViewHolder.imageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Any view type other than -100 gets a news row.
        if (viewType == -100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            viewHolder = new NewsViewHolder(view);
        }

        return viewHolder;
    }

    // ==============================================================================================
    // Class ViewHolder

    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public TextView titleView;
        public TextView subtitleView;

        public NewsViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_sub_title);
            imageView = itemView.findViewById(R.id.iv_image);
            // The holder itself handles the row click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item is looked up when the click happens, not kept from binding, so it follows
            // changes to items; a row with no position while the list changes is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) itemClickListener.onItemClick(items.get(getAdapterPosition()));
        }
    }

    // ==============================================================================================
    // Interface

    public interface OnItemClickListener {
        void onItemClick(NewsModel newsModel);
    }
}
