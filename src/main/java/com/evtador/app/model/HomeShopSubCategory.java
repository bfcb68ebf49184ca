package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, since a category's list travels to ProductListActivity as the "subCat" extra.
 */
public class HomeShopSubCategory implements Serializable {

    @SerializedName("SubCatId")
    @Expose
    private String subCatId;
    @SerializedName("SubCategory")
    @Expose
    private String subCategory;

    public String getSubCatId() {
        return subCatId;
    }

    public String getSubCategory() {
        return subCategory;
    }
}
