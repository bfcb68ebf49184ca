/*
 * User profile record with contact, membership and renewal fields and a nested address that stays
 * null unless set.
 */
package com.evtador.app.model;

public class UserPersonalDetails {
	/**
	 * This is the only field with a default, the string "0", so it reads as a count even when
	 * never assigned.
	 */
	public String FacebookLikes = "0";
	public String PreferredMailing;
	public String DateOfBirth;
	public String Certificate;
	public String ProfileImage;
	public String FullName;
	public String MobileNumber;
	public String Email;
	public String MembershipNumber;
	public String ChapterName;
	public String InstituteName;
	public String NextRenewalDate;
	public String UserName;
	public UserPersonAddress address;
}
