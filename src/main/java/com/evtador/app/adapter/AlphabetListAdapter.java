/*
 * Shows alphabet entries as buttons, coloured by each entry's selected flag, and reports taps to
 * the listener given at construction. A null slot in the list is drawn as a progress row instead
 * of a button. Tapping passes the row position and the constant 1 to the listener; this adapter
 * only reads isSelected and never changes selection itself. The loading flag starts false and is
 * written only by setLoaded, which clears it.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evtador.app.R;
import com.evtador.app.interfaces.OnCustomItemClicListener;
import com.evtador.app.model.ModelAlphabet;

import java.util.ArrayList;

public class AlphabetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes: getItemViewType returns one of these and onCreateViewHolder branches on it.
     */
    private final int VIEW_PROG = 2;
    private static final int VIEW_ITEM = 1;
    private ArrayList<ModelAlphabet> list;

    private Context mContext;
    private boolean loading;
    OnCustomItemClicListener listener;

    public AlphabetListAdapter(Context context, OnCustomItemClicListener listener, ArrayList<ModelAlphabet> users) {
        this.mContext = context;
        this.list = users;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at this position yields the progress row; for example [A, B, null] gives
        // types 1, 1, 2.
        return list != null && list.size() > 0 && list.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLoaded() {
        loading = false;
    }

    /**
     * Returns the raw loading field, so true would mean loading is still in progress.
     */
    public boolean isLoaded() {
        return loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Both layouts are inflated without attaching, because RecyclerView adds the row view
        // itself.
        if (viewType == VIEW_PROG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            vh = new ProgressViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_alphabets, parent, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_parent, final int position) {
        // Progress rows carry no data, so only button rows are bound.
        if (holder_parent instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) holder_parent;
            holder.text_name.setText(list.get(position).getName());
            // Both branches set a colour because a recycled holder keeps the previous row's
            // background.
            if (list.get(position).isSelected()) {
                holder.text_name.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_dark));
            } else {
                holder.text_name.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
            }
            holder.text_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the position captured at bind time; this adapter always passes 1 as
                    // the second argument.
                    listener.onItemClickListener(position, 1);
                }
            });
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
     * text_name is a Button field, so that id in row_alphabets must be a Button or binding throws
     * ClassCastException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Button text_name;

        public ViewHolder(View itemView) {
            super(itemView);
            text_name = itemView.findViewById(R.id.text_name);

        }
    }
}
