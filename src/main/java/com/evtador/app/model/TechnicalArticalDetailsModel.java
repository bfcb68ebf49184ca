/*
 * Serializable article detail record of eight public strings, which start null, unlike the
 * empty-string defaults in TechnicalArticalslist.
 */
package com.evtador.app.model;

import java.io.Serializable;

public class TechnicalArticalDetailsModel implements Serializable {

	public String ID ;
	public String Article_Title ;
	public String Artical ;
	public String Author_Name ;
	public String Publish_Date ;
	public String Pages ;
	public String Publisher ;
	public String Dwonload_Url ;
}
