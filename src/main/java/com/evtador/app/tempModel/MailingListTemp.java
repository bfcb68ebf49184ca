/*
 * Gson reads the array under the key response into MailingList items; when that key is absent the
 * getter returns null.
 */
package com.evtador.app.tempModel;

import com.evtador.app.model.MailingList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MailingListTemp {
    @SerializedName("response")
    @Expose
    private ArrayList<MailingList> response;

    public ArrayList<MailingList> getResponse() {
        return response;
    }
}
