/*
 * Gson model of an order: id, ordered date, delivery and payment status, payment type, tracking
 * number, total, and its lines, which Gson builds as OrderDetailsList objects from the
 * OrderdetailsmasterEntity array.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderMasterEntity {

    @SerializedName("OrderID")
    @Expose
    private Integer orderID;
    /**
     * The date and status values are kept as the strings the reply gives; nothing here parses or
     * checks them.
     */
    @SerializedName("OrderedDate")
    @Expose
    private String orderedDate;
    @SerializedName("DeliveryStatus")
    @Expose
    private String deliveryStatus;
    @SerializedName("PaymentStatus")
    @Expose
    private String paymentStatus;
    @SerializedName("PaymentType")
    @Expose
    private String paymentType;
    @SerializedName("TrackingNo")
    @Expose
    private String trackingNo;
    /**
     * A boxed Double that stays null when the key is absent.
     */
    @SerializedName("Total")
    @Expose
    private Double total;
    /**
     * ArrayList and OrderDetailsList are both Serializable, so this list can go into an Intent as
     * it is; OrderMasterEntity itself is not Serializable.
     */
    @SerializedName("OrderdetailsmasterEntity")
    @Expose
    private ArrayList<OrderDetailsList> orderdetailsmasterEntity;

    public Integer getOrderID() {
        return orderID;
    }

    public String getOrderedDate() {
        return orderedDate;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public Double getTotal() {
        return total;
    }

    public ArrayList<OrderDetailsList> getOrderdetailsmasterEntity() {
        return orderdetailsmasterEntity;
    }
}
