/*
 * Case study entry of six strings, each preset to an empty string.
 */
package com.evtador.app.model;

public class TechnicalCasesList {
	public String ID ="";
	public String Title="";
	public String Image="";
	public String Description="";
	public String Author="";
	public String PublishDate="";
}
