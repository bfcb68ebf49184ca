/*
 * Lists the products in the shopping bag. Each row shows name, short description, GST percentage,
 * member price, quantity and thumbnail, all taken from ProductDetails. Rows only display data and
 * have no click handling. The adapter reads the caller's list directly, so changes need a notify
 * call to appear.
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
import com.evtador.app.model.ProductDetails;
import com.evtador.app.model.ProductImage;

import java.util.ArrayList;

public class ShopBagCartListRecyclerAdapter extends RecyclerView.Adapter<ShopBagCartListRecyclerAdapter.CartViewHolder> {

    private Context context;
    private ArrayList<ProductDetails> productDetails;

    public ShopBagCartListRecyclerAdapter(Context context, ArrayList<ProductDetails> productDetails) {
        this.productDetails = productDetails;
        this.context = context;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopbag_cart_list_items, parent, false);
        return new CartViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {

        // The product image is dereferenced for its thumbnail below, so each product in the bag
        // needs one.
        ProductImage pi = productDetails.get(position).getProductImage();
        holder.tvTitle.setText(productDetails.get(position).getProductName());
        holder.tvDesc.setText(productDetails.get(position).getShortDescription());
        // Example: a GST percentage of 18 is shown as "GST: 18%".
        holder.tvGst.setText("GST: " + productDetails.get(position).getGSTPercentage() + "%");
        // Uses the same price format as the product list: the R.string.Rs resource, a space, then
        // the member price.
        holder.tvPrice.setText(context.getResources().getString(R.string.Rs)
                + " " + productDetails.get(position).getMemberPrice());
        // Example: a quantity of 2 is shown as "Quantity: 2".
        holder.tvCount.setText("Quantity: " + productDetails.get(position).getQuantity());

        // The thumbnail loads at immediate priority, and the placeholder mipmap replaces it if
        // loading fails.
        Glide.with(context)
                .load(pi.getThumbImage())
                .apply(new RequestOptions().priority(Priority.IMMEDIATE)
                        .error(R.mipmap.ic_place_holder))
                .into(holder.imvProductImg);

    }

    @Override
    public int getItemCount() {
        return productDetails.size();
    }

    /**
     * Looks up the thumbnail and five text views once per inflated row. Their ids come from the
     * cart item layout.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvPrice, tvDesc, tvGst, tvCount;
        ImageView imvProductImg;

        public CartViewHolder(View itemView) {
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
