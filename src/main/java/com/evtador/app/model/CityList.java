/*
 * Gson model of one city with its id and name, read from the CityID and CityName keys; both stay
 * null when absent.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityList {

    @SerializedName("CityID")
    @Expose
    private String cityID;

    @SerializedName("CityName")
    @Expose
    private String cityName;

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }
}
