/*
 * Maps the eventuserdataentity array onto EventUserList items through Gson; the getter returns
 * null when the reply has no such key.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.EventUserList;

import java.util.ArrayList;

public class MemberListTemp {

    @SerializedName("eventuserdataentity")
    @Expose
    private ArrayList<EventUserList> eventuserdataentity;

    public ArrayList<EventUserList> getEventuserdataentity() {
        return eventuserdataentity;
    }
}
