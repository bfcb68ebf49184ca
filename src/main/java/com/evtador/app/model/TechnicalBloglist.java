/*
 * Id and name pair for a blog listing, and its explicit constructor adds nothing beyond the field
 * defaults.
 */
package com.evtador.app.model;

public class TechnicalBloglist {
	public String ID = "";
	public String Name = "";

	public TechnicalBloglist() {

	}
}
