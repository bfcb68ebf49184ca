/*
 * Response envelope with a numeric code and record count, and data, object and message kept as
 * strings.
 */
package com.evtador.app.model;

public class ResponsModel {
	public int responseCode;
	public String responseData;
	public String responseObject;
	public String responseMessage;
	public int recordCount;

}
