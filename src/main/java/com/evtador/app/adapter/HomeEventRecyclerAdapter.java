/*
 * Shows each event as a card with its title, description, date, location and banner, and opens the
 * event details screen when the card's register button is pressed. The adapter holds the caller's
 * list by reference and reads it by position, both on bind and again on click. Each click packs
 * six string extras into an Intent for EventDetailsActivity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.activity.EventDetailsActivity;
import com.evtador.app.model.EventmasterList;

import java.util.ArrayList;

public class HomeEventRecyclerAdapter extends RecyclerView.Adapter<HomeEventRecyclerAdapter.EventsViewHolder> {

    /**
     * Holds the caller's list by reference and does not copy it, so the rows reflect later changes
     * only after the caller notifies the adapter.
     */
    private ArrayList<EventmasterList> eventmasterLists;
    /**
     * Used only as the scope for Glide loads; the click handler takes its Context from the clicked
     * view instead.
     */
    private Context mContext;


    public HomeEventRecyclerAdapter(Context mContext, ArrayList<EventmasterList> eventmasterLists) {
        this.mContext = mContext;
        this.eventmasterLists = eventmasterLists;
    }

    @NonNull
    @Override
    public EventsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_event_recycler_item, parent, false);
        return new EventsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsViewHolder holder, final int position) {

        holder.tvTitle.setText(eventmasterLists.get(position).getTitle());
        holder.tvDesc.setText(eventmasterLists.get(position).getDescription());
        holder.tvDate.setText(eventmasterLists.get(position).getEventDate());
        holder.tvLocation.setText(eventmasterLists.get(position).getEventLocation());

        // Glide first shows a copy at half the target size, then the full banner, and shows the
        // place-holder mipmap if the load fails. A new into() on a recycled holder replaces that
        // ImageView's earlier request.
        Glide.with(mContext)
                .load(eventmasterLists.get(position).getBanner())
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .error(R.mipmap.ic_place_holder))
                .into(holder.ivBanner);

        // The listener is set again on every bind, so a recycled holder never keeps the previous
        // row's target; it reads the list at the position captured at bind time.
        holder.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String id = eventmasterLists.get(position).getID();
                String title = eventmasterLists.get(position).getTitle();
                String desc = eventmasterLists.get(position).getDescription();
                String date = eventmasterLists.get(position).getEventDate();
                String location = eventmasterLists.get(position).getEventLocation();
                String banner = eventmasterLists.get(position).getBanner();

                final Context context = v.getContext();
                // These extra keys are what EventDetailsActivity receives, so renaming a key here
                // means renaming it wherever that screen reads it.
                Intent detailActivity = new Intent(context, EventDetailsActivity.class);
                detailActivity.putExtra("id", id);
                detailActivity.putExtra("title", title);
                detailActivity.putExtra("desc", desc);
                detailActivity.putExtra("location", location);
                detailActivity.putExtra("date", date);
                detailActivity.putExtra("banner", banner);

                context.startActivity(detailActivity);



            }
        });


    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size directly, so the row count follows whatever the list holds
        // when RecyclerView asks.
        return eventmasterLists.size();
    }

    public class EventsViewHolder extends RecyclerView.ViewHolder {

        ImageView ivBanner;
        TextView tvTitle, tvDesc, tvDate, tvLocation;
        Button btnRegister;
        CardView cardView;

        public EventsViewHolder(View itemView) {
            super(itemView);
            // Each id bound in onBindViewHolder must exist in home_event_recycler_item; otherwise
            // its field stays null and binding throws a NullPointerException.
            ivBanner = itemView.findViewById(R.id.ivEBanner);
            tvTitle = itemView.findViewById(R.id.tvETitle);
            tvDesc = itemView.findViewById(R.id.tvEDescription);
            tvDate = itemView.findViewById(R.id.tvEDate);
            tvLocation = itemView.findViewById(R.id.tvELocation);
            btnRegister = itemView.findViewById(R.id.btnERegister);
            cardView = itemView.findViewById(R.id.cardEventReg);
        }
    }
}
