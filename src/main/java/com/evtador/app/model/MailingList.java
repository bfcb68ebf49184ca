/*
 * Gson reads the Id and Name keys and the Subcategorys and Industrys arrays, turning each array
 * element into a MailSubcategory or MailIndustry text/value pair.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A mailing category with its sub-categories and industries.
 */
public class MailingList {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * The keys must match the reply letter for letter; a missing array leaves the list null rather
     * than empty.
     */
    @SerializedName("Subcategorys")
    @Expose
    private ArrayList<MailSubcategory> subcategorys;
    @SerializedName("Industrys")
    @Expose
    private ArrayList<MailIndustry> industrys;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MailSubcategory> getSubcategorys() {
        return subcategorys;
    }

    public ArrayList<MailIndustry> getIndustrys() {
        return industrys;
    }
}
