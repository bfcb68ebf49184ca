/*
 * Gson model of a user with id and name; UserListAdapter shows getUserName for each item.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UsereventList {

    @SerializedName("UserId")
    @Expose
    private Integer userId;

    @SerializedName("UserName")
    @Expose
    private String userName;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
