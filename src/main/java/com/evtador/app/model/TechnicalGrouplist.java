/*
 * Group summary with a category id, sort order and chair, all strings preset to empty.
 */
package com.evtador.app.model;

public class TechnicalGrouplist {
	public String CategoryID = "";
	public String Name = "";
	public String Description = "";
	public String SortingOrder = "";
	public String GroupID = "";
	public String Group_Chair = "";
}
