package com.evtador.app.model;

/**
 * get each chapter details.
 */


public class Chapter {


    /**
     * Primitive fields: absent values read as 0 and false, never null.
     */
    public int Value;

    public String Text;

    public boolean Selected;

}
