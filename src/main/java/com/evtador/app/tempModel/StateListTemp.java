/*
 * Holds the Statemaster array as StateList items, read by Gson; the getter returns null when the
 * reply lacks that key.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.StateList;

import java.util.ArrayList;

public class StateListTemp {

    @SerializedName("Statemaster")
    @Expose
    private ArrayList<StateList> statemaster;

    public ArrayList<StateList> getStatemaster() {
        return statemaster;
    }
}
