/*
 * Holds an int iconId, a String menuName and an int count; both ints default to 0.
 */
package com.evtador.app.model;

public class HomeMenuModel {

    public int iconId;
    public String menuName;
    public int count;
}
