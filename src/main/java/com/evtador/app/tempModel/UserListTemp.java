/*
 * Gson reads the userevententity array into UsereventList items; the key is matched exactly, case
 * included, and an absent key gives null.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.UsereventList;

import java.util.ArrayList;

public class UserListTemp {

    @SerializedName("userevententity")
    @Expose
    private ArrayList<UsereventList> userevententity;

    public ArrayList<UsereventList> getUserevententity() {
        return userevententity;
    }
}
