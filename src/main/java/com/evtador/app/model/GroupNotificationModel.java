/*
 * Four public String fields; the dates are held as unparsed text.
 */
package com.evtador.app.model;

public class GroupNotificationModel {


    public String StartDate;
    public String Heading;
    public String EndDate;
    public String Message;

}
