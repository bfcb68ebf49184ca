/*
 * Video entry with small and large video fields and a thumbnail, each preset to an empty string.
 */
package com.evtador.app.model;

public class TechnicalVideo {

	public String ID = "";
	public String Heading = "";
	public String Details = "";
	public String Author = "";
	public String SmallVideo = "";
	public String LargVideo = "";
	public String ThumbImage = "";
}
