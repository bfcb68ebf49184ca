/*
 * Gson maps the lowercase eventmasterentity array onto EventmasterList items; the key must match
 * that case exactly, or the getter returns null.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.EventmasterList;

import java.util.ArrayList;

public class HomeEventsListTemp {

    @SerializedName("eventmasterentity")
    @Expose
    private ArrayList<EventmasterList> eventmasterentity;

    public ArrayList<EventmasterList> getEventmasterentity() {
        return eventmasterentity;
    }
}
