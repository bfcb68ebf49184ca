/*
 * Wraps a single date string that can be reached directly or through its accessor pair.
 */
package com.evtador.app.model;

public class RenewDate {

	public String Date;

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		this.Date = date;
	}
}
