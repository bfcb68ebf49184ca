package com.evtador.app.model;

/**
 * An address of the member profile: the fields of UserPersonAddress plus the city's ID and a
 * phone number.
 */
public class BusinessAddress extends UserPersonAddress {
	public String CityID;
	public String PhoneNo;

	public String getAddressL1() {
		return AddressL1;
	}

	public String getAddressL2() {
		return AddressL2;
	}

	public String getAddressL3() {
		return AddressL3;
	}

	public String getCountry() {
		return Country;
	}

	public String getState() {
		return State;
	}

	public String getCity() {
		return City;
	}

	public String getCityID() {
		return CityID;
	}

	public String getPincode() {
		return Pincode;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}
}
