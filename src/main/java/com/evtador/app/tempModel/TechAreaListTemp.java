/*
 * Gson maps the DropdownList array onto TechAreaList items; QualifyListTemp reads the same key as
 * QualificationList instead.
 */
package com.evtador.app.tempModel;

import com.evtador.app.model.TechAreaList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TechAreaListTemp {
    @SerializedName("DropdownList")
    @Expose
    private ArrayList<TechAreaList> dropdownList;

    public ArrayList<TechAreaList> getDropdownList() {
        return dropdownList;
    }
}
