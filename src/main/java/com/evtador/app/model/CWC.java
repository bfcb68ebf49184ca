/*
 * Declares the same five public String fields as BOG, all starting null.
 */
package com.evtador.app.model;

public class CWC {

    public String MemberPhoto;
    public String Designation;
    public String Email;
    public String CompanyName;
    public String Name;
}
