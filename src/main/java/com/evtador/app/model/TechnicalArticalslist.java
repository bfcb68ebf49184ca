/*
 * Article list entry of eight public strings, each preset to an empty string, so a field that is
 * never assigned reads as empty rather than null.
 */
package com.evtador.app.model;

public class TechnicalArticalslist {
	public String  ID="";
	public String Article_Title="";
	public String Publish_Date="";
	public String Artical="";
	public String Author_Name="";
	public String Pages="";
	public String Publisher="";
	public String Dwonload_Url="";
}
