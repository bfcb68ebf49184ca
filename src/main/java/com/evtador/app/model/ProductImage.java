/*
 * Gson model of one product image with a thumbnail path and a large-image path; unlike
 * ProductGalleryImage, it is not Serializable.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductImage {

    @SerializedName("ThumbImage")
    @Expose
    private String thumbImage;
    @SerializedName("LargeImage")
    @Expose
    private String largeImage;

    public String getThumbImage() {
        return thumbImage;
    }

    public String getLargeImage() {
        return largeImage;
    }
}
