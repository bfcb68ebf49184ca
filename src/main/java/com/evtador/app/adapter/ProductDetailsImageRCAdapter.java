/*
 * Shows product gallery images as a selectable strip, loading each image through Glide with a zoom
 * transition. The row at selectedPosition gets the primary-colour background, and every other row
 * is transparent. A tap moves the selection to that row, rebinds all rows so the highlight follows
 * it, and reports the image and its position to the ProductListener.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.model.ProductGalleryImage;

import java.util.ArrayList;

public class ProductDetailsImageRCAdapter extends RecyclerView.Adapter<ProductDetailsImageRCAdapter.PDetailsImageViewHolder> {
    private Context context;
    private ArrayList<ProductGalleryImage> productImages;
    private final ProductListener productListener;
    /**
     * Index of the highlighted row; it starts at 0, so the first image is highlighted until the
     * user taps another.
     */
    private int selectedPosition;

    public ProductDetailsImageRCAdapter(Context context, ArrayList<ProductGalleryImage> productImages, ProductListener productListener) {
        this.selectedPosition = 0;
        this.context = context;
        this.productImages = productImages;
        this.productListener = productListener;
    }

    @NonNull
    @Override
    public PDetailsImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_image_recycler, parent, false);
        return new PDetailsImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PDetailsImageViewHolder holder, final int position) {
        // Both branches set the background because a recycled holder may still carry the highlight
        // from the row it showed before.
        if (selectedPosition == position)
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        else
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        Glide.with(context)
                .load(productImages.get(position).getLargeImage())
                .apply(new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .error(R.mipmap.ic_place_holder))
                .transition(GenericTransitionOptions.with(R.anim.anim_zoom))
                .into(holder.productImgview);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row, which clears the old highlight and draws
                // the new one; position is the index captured at bind time.
                selectedPosition = position;
                notifyDataSetChanged();
                // The listener is called without a null check, so the adapter must be constructed
                // with a non-null ProductListener.
                productListener.onClicked(productImages.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null image list is treated as empty, so no rows are shown.
        return productImages == null ? 0 : productImages.size();
    }

    /**
     * Receives the tapped gallery image along with its position in the list.
     */
    public interface ProductListener {
        void onClicked(ProductGalleryImage val, int pos);
    }

    public class PDetailsImageViewHolder extends RecyclerView.ViewHolder {
        ImageView productImgview;

        public PDetailsImageViewHolder(@NonNull View itemView) {
            super(itemView);
            productImgview = itemView.findViewById(R.id.pd_img_rc_id);
        }
    }
}
