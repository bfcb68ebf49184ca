package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.ProductDetails;

import java.util.ArrayList;

/**
 * A product list or a cart: the products (cart lines carry Quantity, GSTAmount and TotalPrice)
 * and their total item count.
 */
public class ProductListTemp {

    @SerializedName("TotalItems")
    @Expose
    private Integer totalItems;
    @SerializedName("ProductByMemberMasterEntity")
    @Expose
    private ArrayList<ProductDetails> productByMemberMasterEntity;

    public Integer getTotalItems() {
        return totalItems;
    }

    public ArrayList<ProductDetails> getProductByMemberMasterEntity() {
        return productByMemberMasterEntity;
    }
}
