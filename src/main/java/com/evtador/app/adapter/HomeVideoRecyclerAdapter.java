/*
 * Lists videos as thumbnail tiles, each with a heading, and starts the player screen with the
 * tapped video's URL. Glide loads each thumbnail, and the whole row serves as the click target.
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
import com.evtador.app.activity.PlayVideoActivity;
import com.evtador.app.model.TechnicalVideosList;

import java.util.ArrayList;

public class HomeVideoRecyclerAdapter extends RecyclerView.Adapter<HomeVideoRecyclerAdapter.SeasonalVidViewHolder> {


    private ArrayList<TechnicalVideosList> videoLists;
    private Context mContext;

    public HomeVideoRecyclerAdapter(Context mContext, ArrayList<TechnicalVideosList> videoLists) {
        this.mContext = mContext;
        this.videoLists = videoLists;
    }

    @NonNull
    @Override
    public SeasonalVidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_video_list_recycler, parent, false);
        return new SeasonalVidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonalVidViewHolder holder, final int position) {

        holder.videoTitle.setText(videoLists.get(position).getHeading());

        // A half-size thumbnail loads first; if the load fails, the wide place-holder mipmap is
        // shown.
        Glide.with(mContext)
                .load(videoLists.get(position).getThumbImage())
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .error(R.mipmap.ic_place_holder_720_360))
                .into(holder.vidImage);


        // Set again on each bind, so a recycled row opens the video at the position captured for
        // its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The large video path is passed under the key url, which PlayVideoActivity must
                // read by that same name.
                String videoURL = videoLists.get(position).getLargVideo();

                // Takes the Context from the clicked view, which is enough to start the activity.
                final Context context = v.getContext();
                Intent playVideo = new Intent(context, PlayVideoActivity.class);
                playVideo.putExtra("url", videoURL);
                context.startActivity(playVideo);


            }
        });


    }

    @Override
    public int getItemCount() {
        return videoLists.size();
    }

    public class SeasonalVidViewHolder extends RecyclerView.ViewHolder {

        ImageView vidImage;
        TextView videoTitle;
        CardView cardView;

        public SeasonalVidViewHolder(View itemView) {
            super(itemView);

            vidImage = itemView.findViewById(R.id.ivVid);
            videoTitle = itemView.findViewById(R.id.tvVid);
            cardView = itemView.findViewById(R.id.cvHomeVideos);

        }
    }
}
