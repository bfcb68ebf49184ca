/*
 * Shows shop categories as image tiles and opens the product list for a tapped category, passing
 * the category's id, name and sub-categories. Each tile shows a progress bar until Glide reports
 * success or failure for its image, then hides it. The category list is held by reference from the
 * caller and read by position on bind and on click.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evtador.app.R;
import com.evtador.app.activity.ProductListActivity;
import com.evtador.app.model.HomeShopCategory;
import com.evtador.app.model.HomeShopSubCategory;

import java.util.ArrayList;

public class HomeShopRecyclerAdapter extends RecyclerView.Adapter<HomeShopRecyclerAdapter.StoreViewHolder> {


    private ArrayList<HomeShopCategory> homeShopCategories;
    private ArrayList<HomeShopSubCategory> subCategories = new ArrayList<>();
    private Context context;


    public HomeShopRecyclerAdapter(Context context, ArrayList<HomeShopCategory> homeShopCategories) {
        this.homeShopCategories = homeShopCategories;
        this.context = context;
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_shop_recycler_item, parent, false);
        // Makes each tile at least a quarter of the list's measured height: for example, 200 px
        // for an 800 px list. If the parent has not been measured yet this is 0, which sets no
        // minimum.
        view.setMinimumHeight(parent.getMeasuredHeight() / 4);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, final int position) {

        // Declared final so the click listener below sends this row's own sub-category list.
        final ArrayList<HomeShopSubCategory> homeShopSubCategories = homeShopCategories.get(position).getSubCategoryMasterentity();
        subCategories.addAll(homeShopSubCategories);

        holder.storeName.setText(homeShopCategories.get(position).getCategory());
        // A half-size thumbnail loads first; the place-holder mipmap shows while loading and again
        // if the load fails.
        Glide.with(context)
                .load(homeShopCategories.get(position).getImage())
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_place_holder)
                        .error(R.mipmap.ic_place_holder))
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still places the loaded or error
                    // drawable into the view; the callbacks only hide the spinner.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.storeimage);

        // Only the image is clickable, not the whole tile; the listener is set again on each bind
        // with that bind's position.
        holder.storeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String id = homeShopCategories.get(position).getId();
                String cat = homeShopCategories.get(position).getCategory();
                Log.d("TEST", "catId-->> " + id);

                final Context context = v.getContext();

                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("title", cat);
                // ArrayList is Serializable, so the sub-category list travels inside the Intent;
                // each element must also be Serializable for the bundle to be written.
                bundle.putSerializable("subCat", homeShopSubCategories);

                Intent productActivity = new Intent(context, ProductListActivity.class);
                productActivity.putExtras(bundle);
                context.startActivity(productActivity);
            }
        });

    }

    @Override
    public int getItemCount() {
        return homeShopCategories.size();
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {

        ImageView storeimage;
        TextView storeName;
        ProgressBar progressBar;

        public StoreViewHolder(View itemView) {
            super(itemView);
            storeimage = itemView.findViewById(R.id.home_store_imageview_id);
            storeName = itemView.findViewById(R.id.home_store_name_textView_id);
            progressBar = itemView.findViewById(R.id.progress);

        }
    }
}
