/*
 * Same fields as CalendarEventModel minus IsLike, and not Serializable.
 */
package com.evtador.app.model;

public class EventList  {

    public String title;

    public String url;

    public String start;

    public String end;

    public String description;

    public int id;

}
