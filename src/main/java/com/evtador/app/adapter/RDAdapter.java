/*
 * Lists RD entries with endless scrolling, showing each one's name, company, designation, email
 * and photo. The constructor attaches a scroll listener. When the last visible row comes within
 * visibleThreshold of the end, the listener calls onLoadMore and sets loading. Further requests
 * wait until the owner calls setLoaded after appending data. A null element in list is drawn as a
 * progress-bar row, so the owner can add a null to show a spinner while a page loads.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.RD;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RDAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Public so the owner can add or remove entries directly, including the null progress entry.
     */
    public ArrayList<RD> list;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 2;

    /**
     * How many rows before the end the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set by the scroll listener when it requests a page and cleared only by setLoaded. This keeps
     * one page from being requested repeatedly.
     */
    private boolean loading;
    OnLoadMoreListener onLoadMoreListener;

    public RDAdapter(Context context, ArrayList<RD> users, RecyclerView recyclerView,
                     OnLoadMoreListener onLoadMoreListener) {
        mContext = context;
        list = users;

        this.onLoadMoreListener = onLoadMoreListener;

        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, gets the scroll
        // listener. With any other manager onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Example with visibleThreshold 5 and 20 items: last visible position 15 gives
                    // 20 <= 20 and triggers a load. Position 14 gives 20 <= 19, which is false.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (RDAdapter.this.onLoadMoreListener != null) {
                            RDAdapter.this.onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached. Later scroll events inside the
                        // threshold are then ignored until setLoaded.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An entry's view type depends only on whether it is null: null entries get the progress
        // layout and others get the data row.
        return list.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLoaded() {
        loading = false;
    }

    /**
     * Returns the loading flag, which is true while a page request is pending.
     */
    public boolean isLoaded() {
        return loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_PROG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item,
                    parent,false);
            vh = new ProgressViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bog_row,
                    parent, false);
                vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows need no binding, so only data rows are filled.
        if (holder instanceof ViewHolder) {
            final ViewHolder vh = (ViewHolder) holder;
            RD rd = list.get(position);

            vh.txtBOGName.setText("" + rd.Name);
            vh.txtBOGCompany.setText("" + rd.CompanyName);
            vh.txtBOGDesignation.setText("" + rd.Designation);
            vh.txtBOGEmail.setText("" + rd.Email);
            // Placeholder, error and fallback all use the default user image. Fallback covers a
            // null MemberPhoto.
            Glide.with(mContext)
                    .load(rd.MemberPhoto)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_default_user).priority(Priority.IMMEDIATE)
                            .error(R.mipmap.ic_default_user)
                            .fallback(R.mipmap.ic_default_user))
                    .into(vh.imvBOGImage);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtBOGName, txtBOGCompany, txtBOGEmail, txtBOGDesignation;
        CircleImageView imvBOGImage;

        public ViewHolder(View itemView) {
            super(itemView);
            txtBOGName = itemView.findViewById(R.id.txtBOGName);
            txtBOGCompany = itemView.findViewById(R.id.txtBOGCompany);
            txtBOGDesignation = itemView.findViewById(R.id.txtBOGDesignation);
            txtBOGEmail = itemView.findViewById(R.id.txtBOGEmail);
            imvBOGImage = itemView.findViewById(R.id.imvBOGImage);
        }
    }

    /**
     * Static, since it needs no reference to the adapter.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

}
