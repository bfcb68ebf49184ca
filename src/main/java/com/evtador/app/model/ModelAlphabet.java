/*
 * Holds a name and a selected flag, read and written through plain getters and setters.
 */
package com.evtador.app.model;

public class ModelAlphabet {


	public String name;
	public boolean isSelected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
