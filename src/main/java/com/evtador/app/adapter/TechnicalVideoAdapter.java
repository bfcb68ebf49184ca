/*
 * Shows a paged list of videos in a RecyclerView, each row with a heading and a thumbnail loaded
 * by Glide, and asks for more pages through OnLoadMoreListener. The constructor installs a scroll
 * listener that compares the item count with the last visible position. Once a request fires, the
 * loading flag blocks further requests until setLoaded clears it. The adapter keeps the caller's
 * list object rather than a copy of it, so items or null progress entries the caller adds to or
 * removes from that list appear once the adapter is notified.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.TechnicalVideo;

import java.util.ArrayList;

/**
 * Video cards. A null entry in the list shows a progress row instead. Its fragment has no scroll
 * listener, so this adapter asks for the next page when the last rows come into view, as
 * RDAdapter does; loading stays set until the fragment calls setLoaded.
 */
public class TechnicalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_PROG = 2;
    private static final int VIEW_ITEM = 1;
    private ArrayList<TechnicalVideo> list;

    private Context context;
    /**
     * The slack in rows: a request fires when the last visible position is within this many rows
     * of the end of the list.
     */
    private int visibleThreshold = 5;
    /**
     * Both are refreshed from the layout manager on every scroll event and read only inside the
     * listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a page is requested until setLoaded runs; it keeps the listener from
     * asking again on every small scroll near the end.
     */
    private boolean loading;
    OnLoadMoreListener onLoadMoreListener;

    public TechnicalVideoAdapter(Context context, ArrayList<TechnicalVideo> list, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this.context = context;
        this.list = list;
        this.onLoadMoreListener = onLoadMoreListener;

        // Only a LinearLayoutManager, or a subclass of it such as GridLayoutManager, offers
        // findLastVisibleItemPosition; with any other manager no listener is added and no further
        // pages are requested.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example with 20 items: at last visible position 14 the test is 20 <= 19,
                    // which is false; at position 15 it is 20 <= 20, so the next page is
                    // requested.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (TechnicalVideoAdapter.this.onLoadMoreListener != null) {
                            TechnicalVideoAdapter.this.onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached, so in that case loading stays
                        // true and the check above never passes again.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot, which the caller appends while a page is pending, becomes a progress row;
        // any other entry is a video card.
        return list.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLoaded() {
        loading = false;
    }

    /**
     * Returns the loading flag as it is: true between a scroll-triggered request and the caller's
     * setLoaded.
     */
    public boolean isLoaded() {
        return loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_PROG) {
            // Progress rows use the holder type from ArticalsAdapter with the progressbar_item
            // layout; onBindViewHolder leaves them untouched.
            return new ArticalsAdapter.ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.technicalvideo_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_parent, int position) {
        // Only video rows have data to bind; progress rows fail this test and are skipped.
        if (holder_parent instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder_parent;
            TechnicalVideo video = list.get(position);
            holder.tvVid.setText(video.Heading);
            // Glide loads the thumbnail without blocking and shows the placeholder mipmap if the
            // load fails; on a recycled row it replaces any earlier request made for the same
            // ImageView.
            Glide.with(context)
                    .load(video.ThumbImage)
                    .apply(new RequestOptions().error(R.mipmap.ic_place_holder_720_360))
                    .into(holder.ivVid);
        }
    }

    @Override
    public int getItemCount() {
        // Null progress entries are counted too, so the progress row gets a position of its own.
        return list.size();
    }

    /**
     * Caches the two views of technicalvideo_row, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvVid;
        ImageView ivVid;

        public ViewHolder(View itemView) {
            super(itemView);
            tvVid = itemView.findViewById(R.id.tvVid);
            ivVid = itemView.findViewById(R.id.ivVid);
        }
    }
}
