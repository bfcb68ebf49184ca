/*
 * OAuth-style token response fields, all kept as strings, including expires_in.
 */
package com.evtador.app.model;

public class UserTokenDetails {
	public String access_token;
	public String token_type;
	public String expires_in;
	public String refresh_token;
}
