/*
 * Holds five public String fields, each initialised to an empty string so none start null.
 */
package com.evtador.app.model;

public class Abbreviationlist {
    public String ID = "";
    public String Abbreviation = "";
    public String Abbreviation_Full_Form = "";
    public String IsActive = "";
    public String Createdatetime = "";
}
