/*
 * Gson maps the OrderMasterEntity array onto a list of OrderMasterEntity; the key and the element
 * type share a name, and an absent key means null.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.OrderMasterEntity;

import java.util.ArrayList;

public class MyOrdersListTemp {

    @SerializedName("OrderMasterEntity")
    @Expose
    private ArrayList<OrderMasterEntity> orderMasterEntity;

    public ArrayList<OrderMasterEntity> getOrderMasterEntity() {
        return orderMasterEntity;
    }
}
