/*
 * Gson model of one state with its id and name, read from the StateID and StateName keys; both
 * stay null when absent.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateList {

    @SerializedName("StateID")
    @Expose
    private String stateID;

    @SerializedName("StateName")
    @Expose
    private String stateName;

    public String getStateID() {
        return stateID;
    }

    public String getStateName() {
        return stateName;
    }
}
