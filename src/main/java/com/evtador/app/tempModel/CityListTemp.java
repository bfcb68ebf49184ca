/*
 * Holds the Citymaster array as CityList items, read by Gson; the getter returns null when the
 * reply has no such key.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.CityList;

import java.util.ArrayList;

public class CityListTemp {

    @SerializedName("Citymaster")
    @Expose
    private ArrayList<CityList> citymaster;

    public ArrayList<CityList> getCitymaster() {
        return citymaster;
    }
}
