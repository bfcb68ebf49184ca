/*
 * Displays pending post-event entries and pages in more of them as the user scrolls. The
 * constructor attaches a scroll listener that calls onLoadMore and raises the loading flag once
 * the last visible row comes within visibleThreshold rows of the end. The caller appends the new
 * data and then calls setLoaded to clear the flag, which lets the next trigger fire. A null entry
 * in the list is drawn as a progress-bar row instead of an event row.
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

import com.evtador.app.R;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.PendingPostEventListModel;

import java.util.ArrayList;

public class PendingPostEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes: VIEW_ITEM is an event row and VIEW_PROG is a spinner row.
     */
    private final int VIEW_PROG = 2;
    private final static int VIEW_ITEM = 1;
    OnLoadMoreListener onLoadMoreListener;
    private Context mContext;
    private ArrayList<PendingPostEventListModel> list;
    private View.OnClickListener onClickListener;
    /**
     * Number of rows before the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * True from when a load is triggered until setLoaded, which keeps onScrolled from firing
     * onLoadMore again while a page is pending.
     */
    private boolean loading;
    private int lastVisibleItem, totalItemCount;

    public PendingPostEventAdapter(Context context,
                                   ArrayList<PendingPostEventListModel> list,
                                   RecyclerView mRecyclerView,
                                   OnLoadMoreListener onLoadMoreListener, View.OnClickListener listener) {
        this.mContext = context;
        this.list = list;
        this.onClickListener = listener;
        this.onLoadMoreListener = onLoadMoreListener;
        // Only a LinearLayoutManager or a subclass gets the scroll listener, so with any other
        // layout manager onLoadMore never fires.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
                    .getLayoutManager();

            mRecyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Example: with 20 rows and last visible position 15, 20 <= 15 + 5
                            // holds and a load starts; at position 14 the sum is 19 and nothing
                            // happens.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (PendingPostEventAdapter.this.onLoadMoreListener != null) {
                                    PendingPostEventAdapter.this.onLoadMoreListener.onLoadMore();
                                }
                                // The flag is set after the callback returns, so a setLoaded call
                                // made synchronously inside onLoadMore is overwritten; setLoaded
                                // has to run later, once the data has arrived.
                                loading = true;

                            }

                        }
                    });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes a progress row, and an empty list never reaches this method because
        // getItemCount returns 0.
        if (list != null && list.size() > 0 && list.get(position) != null)
            return VIEW_ITEM;
        else
            return VIEW_PROG;
    }

    /**
     * Clears the loading flag so the next scroll near the end can request another page.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Returns true while a load is in progress, which is the same value as the loading flag.
     */
    public boolean isLoaded() {
        return loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ciq_events_row, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progressbar_item, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows are skipped because they show a spinner with no data to bind.
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            PendingPostEventListModel data = list.get(position);
            // Concatenating with "" turns numbers into text, but a null field shows as the word
            // "null"; only Venue is guarded against this.
            itemHolder.txtType.setText("" + data.Type);
            itemHolder.txtAvailableCount.setText("" + data.AvaliableDays);

            itemHolder.txtHeading.setText("" + data.Heading);

            // The empty string is written back into the model object, so the entry in the shared
            // list is changed, not just the displayed text.
            if (data.Venue == null) {
                data.Venue = "";
            }

            itemHolder.txtVenue.setText("" + data.Venue);

            itemHolder.txtCreatedBy.setText("" + data.CreatedBy);
            itemHolder.txtUpdatedBy.setText("" + data.UpdateddBy);
            itemHolder.txtStartDate.setText("" + data.Start);
            itemHolder.txtEndDate.setText("" + data.End);

        }

    }

    @Override
    public int getItemCount() {
        // The count includes null placeholder entries, since each one is drawn as a progress row.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtType;
        TextView txtAvailableCount, txtHeading, txtVenue, txtCreatedBy, txtUpdatedBy, txtStartDate, txtEndDate;

        public ViewHolder(View itemView) {
            super(itemView);
            txtType = itemView.findViewById(R.id.txtType);
            txtHeading = itemView.findViewById(R.id.txtHeading);
            txtVenue = itemView.findViewById(R.id.txtVenue);
            txtCreatedBy = itemView.findViewById(R.id.txtCreatedBy);
            txtAvailableCount = itemView.findViewById(R.id.txtAvailableCount);
            txtUpdatedBy = itemView.findViewById(R.id.txtUpdatedBy);
            txtStartDate = itemView.findViewById(R.id.txtStartDate);
            txtEndDate = itemView.findViewById(R.id.txtEndDate);

        }
    }

    /**
     * Static because it needs no reference to the enclosing adapter.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
