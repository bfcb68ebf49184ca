/*
 * Declares the same five empty-string fields as Abbreviationlist.
 */
package com.evtador.app.model;

public class HomeFeedModelNew {

    public String ID = "";
    public String Abbreviation = "";
    public String Abbreviation_Full_Form = "";
    public String IsActive = "";
    public String Createdatetime = "";

}
