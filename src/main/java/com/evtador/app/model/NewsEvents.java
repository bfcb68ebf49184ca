/*
 * Serializable holder for one news item: five public string fields with no logic and no defaults,
 * so each starts null.
 */
package com.evtador.app.model;

import java.io.Serializable;

public class NewsEvents implements Serializable {

	public String NewsId;

	public String NewsDate;

	public String Image;

	public String Title;

	public String Description;
}
