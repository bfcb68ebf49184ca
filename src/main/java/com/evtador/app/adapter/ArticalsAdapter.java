/*
 * Lists abbreviations with their full forms in card rows, and draws a progress row wherever the
 * list holds null. getItemViewType picks the row type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills text only for abbreviation rows. The list is held by
 * reference, so the item count follows the caller's list. The loading flag is read through
 * isLoaded and cleared through setLoaded.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.Abbreviationlist;

import java.util.ArrayList;

public class ArticalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_PROG = 2;
    private static final int VIEW_ITEM = 1;
    private ArrayList<Abbreviationlist> list;

    private Context context;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    OnLoadMoreListener onLoadMoreListener;

    public ArticalsAdapter(Context context, ArrayList<Abbreviationlist> list, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this.context = context;
        this.list = list;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example [X, null] gives VIEW_ITEM and then VIEW_PROG, so adding null to the list is
        // what produces a spinner row.
        return list != null && list.size() > 0 && list.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLoaded() {
        loading = false;
    }

    public boolean isLoaded() {
        return loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_PROG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            vh = new ProgressViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.abbriavaition_row, parent, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_parent, int position) {
        // Progress holders have nothing to fill, so only content holders are bound.
        if (holder_parent instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder_parent;
            Abbreviationlist abbreviation = list.get(position);
            // Concatenating with an empty string makes the value a String, so a null field shows
            // as the word "null".
            holder.txtNewsTitle.setText("" + abbreviation.Abbreviation);
            holder.txtNewsDesc.setText("" + abbreviation.Abbreviation_Full_Form);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Keeps the title, description and card views; each id must exist in abbriavaition_row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNewsTitle, txtNewsDesc;
        CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
            txtNewsDesc = itemView.findViewById(R.id.txtNewsDesc);
            card_view = itemView.findViewById(R.id.card_view);

        }
    }
}
