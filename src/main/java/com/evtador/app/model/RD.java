/*
 * Plain holder of a person's name, designation, company, email and photo fields.
 */
package com.evtador.app.model;

public class RD {
	public String Name;
	public String Designation;
	public String CompanyName;
	public String Email;
	public String MemberPhoto;
}
