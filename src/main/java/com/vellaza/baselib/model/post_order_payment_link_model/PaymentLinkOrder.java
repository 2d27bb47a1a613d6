/*
 * Payment-link order body holding a comment, order type, selling price and billing address, mapped
 * to snake_case JSON keys by Gson and Serializable for Java serialization.
 */
package com.vellaza.baselib.model.post_order_payment_link_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentLinkOrder implements Serializable {
    @Expose
    @SerializedName("appuser_comment")
    String appuser_comment;
    @Expose
    @SerializedName("order_type")
    String order_type;
    /**
     * Stored boxed, so it is null until set or read from JSON.
     */
    @Expose
    @SerializedName("selling_price")
    Float selling_price;
    @Expose
    @SerializedName("billing_address")
    String billing_address;


    public String getAppuser_comment() {
        return appuser_comment;
    }

    public void setAppuser_comment(String appuser_comment) {
        this.appuser_comment = appuser_comment;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getBilling_address() {
        return billing_address;
    }

    public void setBilling_address(String billing_address) {
        this.billing_address = billing_address;
    }

    /**
     * Unboxes the stored Float, so calling it before any price is set throws NullPointerException;
     * the setter boxes the float back.
     */
    public float getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(float selling_price) {
        this.selling_price = selling_price;
    }
}
