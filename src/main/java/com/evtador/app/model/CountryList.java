/*
 * Gson model of one country with its id and name, read from the CountryID and CountryName keys;
 * both stay null when absent.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryList {

    @SerializedName("CountryID")
    @Expose
    private String countryID;

    @SerializedName("CountryName")
    @Expose
    private String countryName;

    public String getCountryID() {
        return countryID;
    }

    public String getCountryName() {
        return countryName;
    }
}
