/*
 * Gson reads the reply's AddressMasterListEntity array into a list of AddressMasterList; a reply
 * without that key leaves the getter returning null.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.AddressMasterList;

import java.util.ArrayList;

public class AddressListTemp {

    @SerializedName("AddressMasterListEntity")
    @Expose
    private ArrayList<AddressMasterList> addressMasterListEntity;

    public ArrayList<AddressMasterList> getAddressMasterListEntity() {
        return addressMasterListEntity;
    }
}
