/*
 * Gson maps the DropdownList array onto QualificationList items; TechAreaListTemp reads the same
 * key into a different item type.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.QualificationList;

import java.util.ArrayList;

public class QualifyListTemp {

    @SerializedName("DropdownList")
    @Expose
    private ArrayList<QualificationList> dropdownList;

    public ArrayList<QualificationList> getDropdownList() {
        return dropdownList;
    }
}
