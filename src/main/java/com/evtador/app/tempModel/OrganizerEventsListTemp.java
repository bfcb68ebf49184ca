/*
 * Holds the eventreportmasterentity array as EventmasterList items, the same item type
 * HomeEventsListTemp reads under a different key; null when the key is absent.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.EventmasterList;

import java.util.ArrayList;

public class OrganizerEventsListTemp {

    @SerializedName("eventreportmasterentity")
    @Expose
    private ArrayList<EventmasterList> eventreportmasterentity;

    public ArrayList<EventmasterList> getEventreportmasterentity() {
        return eventreportmasterentity;
    }
}
