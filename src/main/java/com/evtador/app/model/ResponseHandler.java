package com.evtador.app.model;

/**
 * The envelope of every Retrofit reply: "1" in ResponseCode is success, and ResponseData holds a
 * token whose middle part is the data (Util.decodeToken).
 */
public class ResponseHandler {
	public String ResponseCode;
	public String ResponseMessage;
	public String ResponseData;

	public String getResponseCode() {
		return ResponseCode;
	}

	public String getResponseMessage() {
		return ResponseMessage;
	}

	public String getResponseData() {
		return ResponseData;
	}
}
