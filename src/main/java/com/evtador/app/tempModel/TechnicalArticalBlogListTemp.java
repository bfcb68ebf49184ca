/*
 * Gson fills BlogLists and TotalItems by their field names; without the list key the list stays
 * empty rather than null.
 */
package com.evtador.app.tempModel;

import com.evtador.app.model.TechnicalBlogListAll;

import java.util.ArrayList;

public class TechnicalArticalBlogListTemp {

    public ArrayList<TechnicalBlogListAll> BlogLists = new ArrayList<>();
    public int TotalItems;
}
