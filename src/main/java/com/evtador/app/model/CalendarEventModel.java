/*
 * Serializable event record; IsLike is a boxed Boolean, so it starts null rather than false.
 */
package com.evtador.app.model;

import java.io.Serializable;

public class CalendarEventModel implements Serializable {
    public String title;
    public String url;
    public String start;
    public String end;
    public String description;
    public int id;
    public Boolean IsLike;
}
