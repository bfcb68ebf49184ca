/*
 * Holds five public String fields; none is initialised, so each starts null.
 */
package com.evtador.app.model;

public class BOG {
    public String MemberPhoto;
    public String Designation;
    public String Email;
    public String CompanyName;
    public String Name;
}
