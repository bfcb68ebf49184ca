package com.evtador.app.model;

/**
 * A value/text item of a dropdown list, such as a qualification.
 */


public class QualificationList {


    /**
     * Primitive fields: absent values read as 0 and false, never null.
     */
    public int Value;

    public String Text;

    public boolean Selected;

    public String getValue() {
        return String.valueOf(Value);
    }

    public String getText() {
        return Text;
    }

}
