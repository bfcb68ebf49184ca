/*
 * Gson model of an event with two ids, a user id, title, description, date, location and banner,
 * each taken from the JSON key named in its SerializedName.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventmasterList {

    /**
     * ID is a string and EventID an Integer; they come from separate keys in the JSON, and nothing
     * here links the two.
     */
    @SerializedName("ID")
    @Expose
    private String iD;

    @SerializedName("EventID")
    @Expose
    private Integer eventID;

    @SerializedName("UserId")
    @Expose
    private Integer userId;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * The date is kept as the raw string from the reply; nothing here parses it.
     */
    @SerializedName("EventDate")
    @Expose
    private String eventDate;

    @SerializedName("EventLocation")
    @Expose
    private String eventLocation;

    /**
     * Kept exactly as given; nothing here checks its form.
     */
    @SerializedName("Banner")
    @Expose
    private String banner;

    public String getID() {
        return iD;
    }

    public Integer getEventID() {
        return eventID;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public String getBanner() {
        return banner;
    }
}
