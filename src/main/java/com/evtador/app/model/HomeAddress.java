package com.evtador.app.model;

/**
 * The home address of the member profile, which also carries its own email and mobile number.
 */
public class HomeAddress extends BusinessAddress {
	public String Email;
	public String MobileNumber;

	public String getEmail() {
		return Email;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}
}
