/*
 * Gson model of a package with id, name, location type and total amount.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageMasterEntity {

    @SerializedName("Id")
    @Expose
    private String id;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("LocationTypeId")
    @Expose
    private Integer locationTypeId;

    /**
     * The amount is held as a string exactly as the reply gives it; a caller that does arithmetic
     * must parse it and handle null or non-numeric text.
     */
    @SerializedName("TotalAmount")
    @Expose
    private String totalAmount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getLocationTypeId() {
        return locationTypeId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
