/*
 * Binds technical articles to rows that show title, author name and publish date. getItemViewType
 * picks the row kind for each position, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills only article rows, so a progress row keeps its layout as inflated.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.TechnicalArticalslist;

import java.util.ArrayList;

/**
 * Lists technical articles with their author and date. A null entry in the list shows a progress
 * row instead; the fragment handles the taps and the paging.
 */
public class TechnicalArticalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two view types: 1 for an article and 2 for a null entry shown as a progress row.
     */
    private final int VIEW_PROG = 2;
    private static final int VIEW_ITEM = 1;
    private ArrayList<TechnicalArticalslist> list;

    private Context context;
    private boolean loading;
    OnLoadMoreListener onLoadMoreListener;

    public TechnicalArticalsAdapter(Context context, ArrayList<TechnicalArticalslist> list, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this.context = context;
        this.list = list;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For the list [a, b, null] the types are 1, 1, 2, so the last row is the progress row.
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
            // The progress holder class is borrowed from ArticalsAdapter, as TechnicalBlogAdapter
            // also does.
            return new ArticalsAdapter.ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.technicalarticals_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_parent, int position) {
        // The instanceof check skips progress holders, which have nothing to bind.
        if (holder_parent instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder_parent;
            TechnicalArticalslist article = list.get(position);
            holder.txtNewsTitle.setText(article.Article_Title);
            // The author's name goes into the txtNewsDesc view.
            holder.txtNewsDesc.setText(article.Author_Name);
            holder.txtNewsDate.setText(article.Publish_Date);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null progress entries.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNewsTitle, txtNewsDesc, txtNewsDate;

        public ViewHolder(View itemView) {
            super(itemView);
            txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
            txtNewsDesc = itemView.findViewById(R.id.txtNewsDesc);
            txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        }
    }
}
