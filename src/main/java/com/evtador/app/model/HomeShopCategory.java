/*
 * Gson model of a shop category with its id, name and image, plus its sub-categories, which Gson
 * builds as HomeShopSubCategory objects from the nested SubCategoryMasterentity array.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeShopCategory {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("Image")
    @Expose
    private String image;
    /**
     * Null when the key is absent, not an empty list; the getter hands out this list itself, so a
     * caller's changes are seen by everyone who holds the category.
     */
    @SerializedName("SubCategoryMasterentity")
    @Expose
    private ArrayList<HomeShopSubCategory> subCategoryMasterentity;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<HomeShopSubCategory> getSubCategoryMasterentity() {
        return subCategoryMasterentity;
    }
}
