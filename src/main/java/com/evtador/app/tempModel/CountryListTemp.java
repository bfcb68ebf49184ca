/*
 * Gson maps the Countrymaster array onto a list of CountryList; the getter gives null when the
 * reply omits that key.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.CountryList;

import java.util.ArrayList;

public class CountryListTemp {

    @SerializedName("Countrymaster")
    @Expose
    private ArrayList<CountryList> countrymaster;

    public ArrayList<CountryList> getCountrymaster() {
        return countrymaster;
    }
}
