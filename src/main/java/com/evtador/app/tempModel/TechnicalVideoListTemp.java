/*
 * Gson fills TechnicalVideosList and TotalItems by field name; without the list key the list stays
 * empty rather than null.
 */
package com.evtador.app.tempModel;

import com.evtador.app.model.TechnicalVideo;

import java.util.ArrayList;

public class TechnicalVideoListTemp {

    public ArrayList<TechnicalVideo> TechnicalVideosList = new ArrayList<>();
    public int TotalItems;
}
