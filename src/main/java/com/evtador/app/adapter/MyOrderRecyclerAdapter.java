/*
 * Shows a list of orders as rows in a RecyclerView and opens a details screen when a row is
 * tapped. The adapter keeps the caller's context and list. onCreateViewHolder inflates a row, the
 * holder looks up its views once, and onBindViewHolder fills them from the order at that position.
 * Each row shows the order's text fields and an image from its first detail item. A tap packs the
 * order's fields and detail list into a Bundle and starts MyOrderDetailsActivity with it.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.evtador.app.activity.MyOrderDetailsActivity;
import com.evtador.app.model.OrderDetailsList;
import com.evtador.app.model.OrderMasterEntity;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

public class MyOrderRecyclerAdapter extends RecyclerView.Adapter<MyOrderRecyclerAdapter.MyOrderViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so every bind, tap and getItemCount call reads the caller's
     * current list.
     */
    private ArrayList<OrderMasterEntity> myOrders;

    public MyOrderRecyclerAdapter(Context mContext, ArrayList<OrderMasterEntity> myOrders) {
        this.mContext = mContext;
        this.myOrders = myOrders;
    }

    @NonNull
    @Override
    public MyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_recycler_item, parent, false);
        return new MyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderViewHolder holder, int position) {

        ArrayList<OrderDetailsList> orderdetailsmasterEntity = myOrders.get(position).getOrderdetailsmasterEntity();

        holder.tvOrderId.setText("Order Id : "+myOrders.get(position).getOrderID());
        // The stored date has a T between date and time. Replacing it with a space makes it match
        // the yyyy-MM-dd HH:mm:ss input pattern, so a value shaped yyyy-MM-ddTHH:mm:ss is shown as
        // day, short month name and year.
        holder.tvOrderDate.setText(Util.formatDateFormating("yyyy-MM-dd HH:mm:ss","dd MMM yyyy",myOrders.get(position).getOrderedDate().replace("T"," ")));
        holder.tvDelStatus.setText("Delivery Status : "+myOrders.get(position).getDeliveryStatus());
        holder.tvPayStatus.setText("Payment Status : "+myOrders.get(position).getPaymentStatus());
        holder.tvPayType.setText("Payment Type : "+myOrders.get(position).getPaymentType());
        holder.tvTotal.setText("Total : "+mContext.getResources().getString(R.string.Rs)+" "+myOrders.get(position).getTotal());

        // Only the first detail item supplies the row image. thumbnail(0.5f) shows a
        // half-resolution version first, and a failed load falls back to the placeholder. An order
        // with no details gets the placeholder directly.
        if(orderdetailsmasterEntity.size() > 0) {
            Glide.with(mContext).load(orderdetailsmasterEntity.get(0).getThumbImagePath()).thumbnail(0.5f).apply(new RequestOptions().priority(Priority.IMMEDIATE).error(R.mipmap.ic_place_holder)).into(holder.ivBanner);
        }else{
            Glide.with(mContext).load(R.mipmap.ic_place_holder).thumbnail(0.5f).into(holder.ivBanner);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order's values are read again when the row is tapped, using the position
                // captured when the row was bound.
                Integer order_id = myOrders.get(position).getOrderID();
                String date = myOrders.get(position).getOrderedDate();
                String delStatus = myOrders.get(position).getDeliveryStatus();
                String payStatus = myOrders.get(position).getPaymentStatus();
                String payType = myOrders.get(position).getPaymentType();
                String track = myOrders.get(position).getTrackingNo();
                Double total = myOrders.get(position).getTotal();

                Context context = view.getContext();
                Bundle bundle = new Bundle();
                // putInt and putDouble unbox order_id and total, so a null in either one throws
                // NullPointerException here.
                bundle.putInt("order_id",order_id);
                bundle.putString("date",date);
                bundle.putString("delStatus",delStatus);
                bundle.putString("payStatus",payStatus);
                bundle.putString("payType",payType);
                bundle.putString("track",track);
                bundle.putDouble("total",total);
                // The detail list travels as a Serializable, so its elements must also be
                // serializable for the Intent to carry it.
                bundle.putSerializable("details",myOrders.get(position).getOrderdetailsmasterEntity());

                Intent intent = new Intent(context, MyOrderDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return myOrders.size();
    }

    /**
     * Looks up each row's views once when the row is created, so binding only has to set their
     * values.
     */
    public class MyOrderViewHolder extends RecyclerView.ViewHolder {

        ImageView ivBanner;
        TextView tvDelStatus,tvOrderId,tvOrderDate,tvPayStatus,tvPayType,tvTotal;

        public MyOrderViewHolder(View itemView) {
            super(itemView);

            ivBanner = itemView.findViewById(R.id.ivOBanner);
            tvDelStatus = itemView.findViewById(R.id.tvDelStatus);
            tvOrderId = itemView.findViewById(R.id.tvOrderId);
            tvOrderDate = itemView.findViewById(R.id.tvOrderDate);
            tvPayStatus = itemView.findViewById(R.id.tvPayStatus);
            tvPayType = itemView.findViewById(R.id.tvPayType);
            tvTotal = itemView.findViewById(R.id.tvTotal);

        }
    }
}
