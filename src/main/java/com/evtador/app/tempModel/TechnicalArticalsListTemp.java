/*
 * Gson fills TechnicalAritcalsList and TotalItems by these exact field names; without the list key
 * the list stays empty.
 */
package com.evtador.app.tempModel;

import com.evtador.app.model.TechnicalArticalslist;

import java.util.ArrayList;

public class TechnicalArticalsListTemp {

    public ArrayList<TechnicalArticalslist> TechnicalAritcalsList = new ArrayList<>();
    public int TotalItems;
}
