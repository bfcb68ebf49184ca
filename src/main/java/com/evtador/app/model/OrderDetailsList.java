/*
 * Gson model of an order line: product name, short description, tax, total, quantity and thumbnail
 * path.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of an order. Serializable, since an order's lines travel to MyOrderDetailsActivity as
 * the "details" extra.
 */
public class OrderDetailsList implements Serializable {

    /**
     * The key is matched letter for letter, so changing the SerializedName text breaks the
     * mapping, while the Java field name can change freely.
     */
    @SerializedName("ProducName")
    @Expose
    private String producName;
    @SerializedName("SortDescription")
    @Expose
    private String sortDescription;
    /**
     * Tax and Total are boxed Doubles and stay null when absent, so unboxing them into a double
     * would throw.
     */
    @SerializedName("Tax")
    @Expose
    private Double tax;
    @SerializedName("Total")
    @Expose
    private Double total;
    /**
     * An Integer, so it is null when Qty is absent.
     */
    @SerializedName("Qty")
    @Expose
    private Integer qty;
    @SerializedName("ThumbImagePath")
    @Expose
    private String thumbImagePath;

    public String getProducName() {
        return producName;
    }

    public String getSortDescription() {
        return sortDescription;
    }

    public Double getTax() {
        return tax;
    }

    public Double getTotal() {
        return total;
    }

    public Integer getQty() {
        return qty;
    }

    public String getThumbImagePath() {
        return thumbImagePath;
    }
}
