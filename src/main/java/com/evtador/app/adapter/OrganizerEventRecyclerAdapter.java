/*
 * Shows organizer events as list rows with title, date, location and a banner image fetched
 * through Glide. Tapping a row starts OrganizerEventDetailsActivity and passes that event's ID,
 * title, date, location and banner as intent extras. The adapter keeps the list it was given
 * rather than a copy, so changes the caller makes to that list appear after the caller notifies
 * the adapter.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.activity.OrganizerEventDetailsActivity;
import com.evtador.app.model.EventmasterList;

import java.util.ArrayList;

public class OrganizerEventRecyclerAdapter extends RecyclerView.Adapter<OrganizerEventRecyclerAdapter.EventsViewHolder> {
    private ArrayList<EventmasterList> eventmasterLists;
    private Context mContext;

    public OrganizerEventRecyclerAdapter(Context mContext, ArrayList<EventmasterList> eventmasterLists) {
        this.mContext = mContext;
        this.eventmasterLists = eventmasterLists;
    }

    @NonNull
    @Override
    public EventsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve against the RecyclerView, and
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.organizer_event_recycler_item, parent, false);
        return new EventsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrganizerEventRecyclerAdapter.EventsViewHolder holder, int position) {
        holder.tvTitle.setText(eventmasterLists.get(position).getTitle());
        holder.tvDate.setText(eventmasterLists.get(position).getEventDate());
        holder.tvLocation.setText(eventmasterLists.get(position).getEventLocation());
        // thumbnail(0.5f) shows a half-resolution version of the banner first, and a failed load
        // shows the placeholder mipmap in its place.
        Glide.with(mContext)
                .load(eventmasterLists.get(position).getBanner())
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .error(R.mipmap.ic_place_holder))
                .into(holder.ivBanner);
        // The click handler reads the item at the position captured when this row was bound, not
        // the holder's current adapter position.
        final int finalPosition = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is read from the list when the row is clicked, not when it was bound,
                // so the extras reflect the list contents at tap time.
                Integer EventId = eventmasterLists.get(finalPosition).getEventID();
                String title = eventmasterLists.get(finalPosition).getTitle();
                String location = eventmasterLists.get(finalPosition).getEventLocation();
                String date = eventmasterLists.get(finalPosition).getEventDate();
                String banner = eventmasterLists.get(finalPosition).getBanner();
                // The view's own context is used to start the activity, so the stored mContext is
                // needed only for Glide.
                Context context = v.getContext();
                Intent in = new Intent(context, OrganizerEventDetailsActivity.class);
                in.putExtra("EventId", EventId);
                in.putExtra("title", title);
                in.putExtra("date", date);
                in.putExtra("location", location);
                in.putExtra("banner", banner);
                context.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so the list must not be null when RecyclerView queries the
        // adapter.
        return eventmasterLists.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated row, so rebinding a recycled row
     * skips findViewById.
     */
    public class EventsViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBanner;
        TextView tvTitle, tvDate, tvLocation;
        CardView cardView;

        public EventsViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.ivEBanner);
            tvTitle = itemView.findViewById(R.id.tvETitle);
            tvDate = itemView.findViewById(R.id.tvEDate);
            tvLocation = itemView.findViewById(R.id.tvELocation);
            cardView = itemView.findViewById(R.id.cardEventReg);
        }
    }
}
