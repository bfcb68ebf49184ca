/*
 * Feeds an endless news list that asks for more data as the user nears the end. The constructor
 * adds a scroll listener to the given RecyclerView. When few enough rows remain past the last
 * visible one, it calls onLoadMore and raises a loading flag that blocks further calls until the
 * caller runs setLoaded. A null entry in the list is shown as a progress-spinner row instead of a
 * news item.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.HomeFeedModel;

import java.util.ArrayList;

public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType gives VIEW_PROG to null entries and TYPE_ITEM to real items;
     * onCreateViewHolder tells them apart, so the two values must differ.
     */
    private final int VIEW_PROG = 2;
    private static final int TYPE_ITEM = 1;
    private OnLoadMoreListener onLoadMoreListener;

    private Context mContext;
    private ArrayList<HomeFeedModel> list;

    /**
     * The number of rows from the end at which the next load is requested.
     */
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment onLoadMore is called until setLoaded runs; while it is true, scrolling
     * requests nothing more.
     */
    private boolean loading;

    public void setLoaded() {
        loading = false;
    }
    /**
     * Returns the loading flag as it stands: true while a requested load has not yet been marked
     * done with setLoaded.
     */
    public boolean isLoaded() {
        return loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public HomeFeedAdapter(Context mContext,
                           ArrayList<HomeFeedModel> list,
                           RecyclerView recyclerView,
                           OnLoadMoreListener onLoadMoreListener) {
        this.mContext = mContext;
        this.list = list;
        this.onLoadMoreListener = onLoadMoreListener;
        // The RecyclerView must already have a LinearLayoutManager when this runs. Any other
        // manager fails this cast, and a null one makes the first scroll throw.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


                // Example: with 30 items and last visible position 20, 30 <= 20 + 10, so a load
                // starts; at position 19 it does not. Scrolling back up also reaches this check,
                // but the flag stops repeated calls.
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    // Reads the field rather than the constructor argument, so a listener swapped
                    // in later through setOnLoadMoreListener is the one that gets called.
                    if (HomeFeedAdapter.this.onLoadMoreListener != null) {
                        HomeFeedAdapter.this.onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when there is no listener, so in that case it stays
                    // true until setLoaded is called.
                    loading = true;
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType == VIEW_PROG) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progressbar_item, viewGroup, false);
            return new ProgressViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feeddata_row, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position) != null ? TYPE_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Progress rows are not bound; the spinner shows as inflated.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            HomeFeedModel model = list.get(position);
            holder.txtNewsTitle.setText(model.Title);
            holder.txtNewsDesc.setText(model.ShortDescription);
            holder.txtNewsdate.setText(model.FeedDate);
            // The default user image is shown while loading, when the load fails, and as a
            // fallback when ImagePath is null.
            Glide.with(mContext)
                    .load(model.ImagePath)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_default_user)
                            .priority(Priority.IMMEDIATE)
                            .error(R.mipmap.ic_default_user)
                            .fallback(R.mipmap.ic_default_user))
                    .into(holder.imvNewsImage);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNewsTitle, txtNewsDesc, txtNewsdate;
        ImageView imvNewsImage;
        LinearLayout llMenuContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
            txtNewsdate = itemView.findViewById(R.id.txtNewsdate);
            txtNewsDesc = itemView.findViewById(R.id.txtNewsDesc);
            imvNewsImage = itemView.findViewById(R.id.imvNewsImage);
        }
    }

    /**
     * Static because it reads no adapter state; it only holds the spinner view.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
