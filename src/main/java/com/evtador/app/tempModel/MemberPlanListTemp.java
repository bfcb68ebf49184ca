/*
 * Gson reads the PackageMasterEntitys array into PackageMasterEntity items; the field stays null,
 * not an empty list, when the reply lacks that key.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.PackageMasterEntity;

import java.util.ArrayList;

public class MemberPlanListTemp {

    @SerializedName("PackageMasterEntitys")
    @Expose
    private ArrayList<PackageMasterEntity> packageMasterEntitys;

    public ArrayList<PackageMasterEntity> getPackageMasterEntitys() {
        return packageMasterEntitys;
    }
}
