package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, since the gallery travels to ImageViewFragment as the "images" argument.
 */
public class ProductGalleryImage implements Serializable {

    @SerializedName("LargeImage")
    @Expose
    private String largeImage;

    public String getLargeImage() {
        return largeImage;
    }
}
