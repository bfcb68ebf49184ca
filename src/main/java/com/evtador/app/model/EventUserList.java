/*
 * Gson model of a user with id, name, email and contact number, each filled from the JSON key in
 * its SerializedName.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so it can be put into a Bundle or Intent; its fields are String and Integer, which
 * are Serializable as well.
 */
public class EventUserList implements Serializable {

    @SerializedName("UserId")
    @Expose
    private Integer userId;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("ContactNo")
    @Expose
    private String contactNo;

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getContactNo() {
        return contactNo;
    }
}
