package com.evtador.app.model;

public class SelectorModel {


	public String name;
	/**
	 * A primitive, so it starts false; name starts null.
	 */
	public boolean isSelected;

}
