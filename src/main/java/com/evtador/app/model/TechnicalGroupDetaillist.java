/*
 * Group detail record whose flags, such as IsNominationOpen and IsJoined, are held as strings
 * rather than booleans, so callers compare text, and every field starts empty.
 */
package com.evtador.app.model;

public class TechnicalGroupDetaillist {
	public String GroupID = "";
	public String Code = "";
	public String Name = "";
	public String Description = "";
	public String SortingOrder = "";
	public String IsNominationOpen = "";
	public String IsJoined = "";
	public String Group_Chair = "";
	public String Group_Chair_MembershipNo= "";

	/**
	 * This block holds a member's profile fields alongside the group's own fields.
	 */
	public String MembershipID="";
	public String CompanyName="";
	public String Designation="";
	public String EmailID="";
	public String ProfileImage="";

	public TechnicalGroupDetaillist() {
	}
}
