/*
 * Shows the products of one order, each row with name, short description, tax rate, line total,
 * quantity and thumbnail, using the shopping bag list item layout. It only displays data and sets
 * no click handling.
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
import com.evtador.app.model.OrderDetailsList;

import java.util.ArrayList;

public class MyOrderDetailsRecyclerAdapter extends RecyclerView.Adapter<MyOrderDetailsRecyclerAdapter.OrderDetailsViewHolder> {

    private Context context;

    private ArrayList<OrderDetailsList> productDetails;

    public MyOrderDetailsRecyclerAdapter(Context context, ArrayList<OrderDetailsList> productDetails) {
        this.productDetails = productDetails;
        this.context = context;
    }


    @NonNull
    @Override
    public OrderDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopbag_cart_list_items, parent, false);
        return new OrderDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailsViewHolder holder, int position) {

        holder.tvTitle.setText(productDetails.get(position).getProducName());
        holder.tvDesc.setText(productDetails.get(position).getSortDescription());
        // The tax is shown as a percentage, so a tax of 18 reads "TAX: 18%".
        holder.tvGst.setText("TAX: " + productDetails.get(position).getTax() + "%");
        // Always uses the R.string.Rs symbol, whatever the order's location.
        holder.tvPrice.setText(context.getResources().getString(R.string.Rs) + " " + productDetails.get(position).getTotal());

        holder.tvCount.setText("Quantity: " + productDetails.get(position).getQty());

        // Loading into a reused ImageView replaces the request and image from the row it showed
        // before. IMMEDIATE puts this load ahead of lower-priority ones, and the placeholder
        // mipmap appears if the load fails.
        Glide.with(context)
                .load(productDetails.get(position).getThumbImagePath())
                .apply(new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .error(R.mipmap.ic_place_holder))
                .into(holder.imvProductImg);

    }

    @Override
    public int getItemCount() {
        return productDetails.size();
    }


    /**
     * Finds the image and five text views once per inflated row for reuse across binds.
     */
    public class OrderDetailsViewHolder extends RecyclerView.ViewHolder {
        ImageView imvProductImg;
        TextView tvTitle, tvDesc, tvPrice, tvGst, tvCount;

        public OrderDetailsViewHolder(View itemView) {
            super(itemView);
            imvProductImg = itemView.findViewById(R.id.ivP);
            tvTitle = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvGst = itemView.findViewById(R.id.tvGST);
            tvCount = itemView.findViewById(R.id.tvqtycount);

        }
    }
}
