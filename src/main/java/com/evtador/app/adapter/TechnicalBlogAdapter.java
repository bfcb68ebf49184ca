/*
 * Binds blog posts to rows that show title, short description, created date and a Glide-loaded
 * thumbnail. getItemViewType marks null entries as progress rows, which get their own layout.
 * onBindViewHolder fills only blog rows.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.TechnicalBlogListAll;

import java.util.ArrayList;

/**
 * Lists blog posts with their thumbnail and short description. A null entry in the list shows a
 * progress row instead; the fragment handles the taps and the paging.
 */
public class TechnicalBlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_PROG = 2;
    private static final int VIEW_ITEM = 1;
    private ArrayList<TechnicalBlogListAll> list;

    private Context context;
    private boolean loading;
    OnLoadMoreListener onLoadMoreListener;

    public TechnicalBlogAdapter(Context context, ArrayList<TechnicalBlogListAll> list, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this.context = context;
        this.list = list;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For the list [a, null] the types are 1 and 2, so the second row is a progress row.
        return list.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLoaded() {
        loading = false;
    }

    public boolean isLoaded() {
        return loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_PROG) {
            // The progress holder class is borrowed from ArticalsAdapter.
            return new ArticalsAdapter.ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.technicalblog_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_parent, int position) {
        if (holder_parent instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder_parent;
            TechnicalBlogListAll blog = list.get(position);
            // The title and short_description can carry HTML. Html.fromHtml turns the tags into
            // styled text and the entities into characters, so "&amp;" shows as "&".
            holder.txtNewsTitle.setText(Html.fromHtml(blog.title));
            holder.txtNewsDesc.setText(Html.fromHtml(blog.short_description));
            // The date is shown as received, with no formatting.
            holder.txtNewsDate.setText(blog.created_date);
            // Glide.with(context) ties the load to that context's lifecycle. The placeholder shows
            // while the image loads and stays if the load fails.
            Glide.with(context)
                    .load(blog.thumb_image)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_place_holder).error(R.mipmap.ic_place_holder))
                    .into(holder.imvNewsImage);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null progress entries.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNewsTitle, txtNewsDesc, txtNewsDate;
        ImageView imvNewsImage;

        public ViewHolder(View itemView) {
            super(itemView);
            txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
            txtNewsDesc = itemView.findViewById(R.id.txtNewsDesc);
            txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
            imvNewsImage = itemView.findViewById(R.id.imvNewsImage);
        }
    }
}
