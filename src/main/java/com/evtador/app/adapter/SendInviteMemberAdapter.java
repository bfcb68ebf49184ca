/*
 * Shows the members picked for an event invite, each row giving the name, email and contact number
 * from EventUserList. Every row gets the same bundled no-user drawable as its picture, because
 * Glide is handed that resource instead of a per-user image. The list is held by reference, so the
 * owner must notify the adapter after changing it.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.evtador.app.model.EventUserList;

import java.util.ArrayList;

public class SendInviteMemberAdapter extends RecyclerView.Adapter<SendInviteMemberAdapter.SendEventMemberViewHolder> {

    private ArrayList<EventUserList> mList;
    private Context mContext;

    public SendInviteMemberAdapter(Context context, ArrayList<EventUserList> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public SendEventMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).inflate(R.layout.member_invite_recycler_item,
                        parent, false);
        return new SendEventMemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SendEventMemberViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        holder.tvEmail.setText(mList.get(position).getEmail());
        holder.tvMobile.setText(mList.get(position).getContactNo());
        // Loads a local drawable. Placeholder and error are the same image, so the row looks the
        // same whether or not the load succeeds.
        Glide.with(mContext)
                .load(R.drawable.no_user_image)
                .apply(new RequestOptions().placeholder(R.drawable.no_user_image)
                .priority(Priority.IMMEDIATE)
                .error(R.drawable.no_user_image))
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list as it is now, so additions show only after the adapter is
        // notified.
        return mList.size();
    }

    /**
     * Holds the row's picture and three text views, looked up once when the row is inflated and
     * reused on every bind.
     */
    public class SendEventMemberViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvEmail, tvMobile;
        ImageView imageView;

        public SendEventMemberViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivUserImage);
            tvName = itemView.findViewById(R.id.tvName1);
            tvEmail = itemView.findViewById(R.id.tvEmail);
            tvMobile = itemView.findViewById(R.id.tvMobile);
        }
    }
}
