/*
 * Postal address of a user: pincode, city, three address lines, country, state and region.
 */
package com.evtador.app.model;

public class UserPersonAddress {
	public String Pincode;
	public String City;
	public String AddressL1;
	public String AddressL2;
	public String AddressL3;

	public String Country;

	public String State;
	public String Region;
}
