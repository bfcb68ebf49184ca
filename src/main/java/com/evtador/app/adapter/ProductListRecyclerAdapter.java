/*
 * Shows a product catalogue in a RecyclerView, with one card per ProductDetails entry showing its
 * name, member price and thumbnail. The adapter reads the list it was given directly, so the
 * caller owns that list and must notify the adapter after changing it. Tapping a card starts
 * ProductDetailsActivity and passes the product's id and name as extras.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.activity.ProductDetailsActivity;
import com.evtador.app.model.ProductDetails;
import com.evtador.app.model.ProductImage;

import java.util.ArrayList;

public class ProductListRecyclerAdapter extends RecyclerView.Adapter<ProductListRecyclerAdapter.ProductViewHolder> {

    private Context context;
    /**
     * Held by reference. getItemCount and every bind read the caller's current contents.
     */
    private ArrayList<ProductDetails> productDetails;

    public ProductListRecyclerAdapter(Context context, ArrayList<ProductDetails> productDetails) {
        this.productDetails = productDetails;
        this.context = context;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list_items, parent, false);
        return new ProductViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {

        // The product image object is dereferenced for its thumbnail below, so every bound product
        // needs one.
        ProductImage pi = productDetails.get(position).getProductImage();
        holder.txtProductName.setText("" + productDetails.get(position).getProductName());
        // The price text is the R.string.Rs resource, then a space, then the member price.
        holder.txtProductPrice.setText(context.getResources().getString(R.string.Rs)
                + " " + productDetails.get(position).getMemberPrice());
        // Glide loads the thumbnail asynchronously at top priority. If the load fails, the
        // placeholder mipmap is shown instead.
        Glide.with(context)
                .load(pi.getThumbImage())
                .apply(new RequestOptions().priority(Priority.IMMEDIATE)
                        .error(R.mipmap.ic_place_holder))
                .into(holder.imvProductImg);

        // The listener keeps the position it was bound with and reads the id and name from the
        // list only when the card is tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String proId = productDetails.get(position).getId();
                String proTitle = productDetails.get(position).getProductName();
                Log.d("TEST", "proId-->> " + proId);
                // The activity is started from the tapped view's own context.
                Context context = v.getContext();
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                // The receiving activity must read these same "id" and "title" keys.
                intent.putExtra("id", proId);
                intent.putExtra("title", proTitle);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return productDetails.size();
    }

    /**
     * Looks up the row's four child views once per inflated row, so binding does not call
     * findViewById again.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView txtProductName, txtProductPrice;
        ImageView imvProductImg;
        CardView cardView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtProductPrice = itemView.findViewById(R.id.txtProductPrice);
            imvProductImg = itemView.findViewById(R.id.imvProductImg);
            cardView = itemView.findViewById(R.id.cvProductList);
        }
    }
}
