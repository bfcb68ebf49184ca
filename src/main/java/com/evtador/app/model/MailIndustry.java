/*
 * Gson model of a text/value pair read from the Text and Value keys, used for the industry entries
 * of MailingList.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MailIndustry {

    @SerializedName("Text")
    @Expose
    private String text;
    @SerializedName("Value")
    @Expose
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
