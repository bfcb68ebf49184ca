/*
 * Holds the Categorymasterentity array as HomeShopCategory items; Gson matches the key exactly,
 * case included, and leaves null when it is absent.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.HomeShopCategory;

import java.util.ArrayList;

public class HomeShopListTemp {

    @SerializedName("Categorymasterentity")
    @Expose
    private ArrayList<HomeShopCategory> categorymasterentity;

    public ArrayList<HomeShopCategory> getCategorymasterentity() {
        return categorymasterentity;
    }
}
