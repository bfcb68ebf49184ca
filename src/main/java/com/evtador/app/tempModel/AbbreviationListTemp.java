/*
 * Gson fills both public fields from a reply whose keys match their names exactly; without the
 * list key the list stays empty.
 */
package com.evtador.app.tempModel;

import com.evtador.app.model.Abbreviationlist;

import java.util.ArrayList;

public class AbbreviationListTemp {

    public ArrayList<Abbreviationlist> AbbreviationsList = new ArrayList<>();
    public int TotalItems;
}
