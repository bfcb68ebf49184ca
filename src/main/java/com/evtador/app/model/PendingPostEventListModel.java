/*
 * Serializable record for one pending post entry. CreatedDate and Venue are typed Object, so they
 * can hold any value, and UpdateddBy is the only field that starts non-null, as an empty string.
 */
package com.evtador.app.model;

import java.io.Serializable;

public class PendingPostEventListModel implements Serializable {
	public String id;
	public String Type;
	public String Heading;
	public Object CreatedDate;
	public String CreatedBy;
	public String UpdateddBy = "";
	public int AvaliableDays;
	public Object Venue;
	public String Start;
	public String End;
}
