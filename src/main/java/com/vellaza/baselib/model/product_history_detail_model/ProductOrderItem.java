/*
 * Gson fills these read-only fields from an order detail answer; price is a Float, so a missing
 * price stays null, while an absent quantity reads as 0.
 */
package com.vellaza.baselib.model.product_history_detail_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped item of an ordered product: its name, quantity and unit price.
 */
public class ProductOrderItem {
    @Expose
    @SerializedName("product_name")
    private String productName;
    @Expose
    @SerializedName("quantity")
    private int quantity;
    @Expose
    @SerializedName("price")
    private Float price;

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public Float getPrice() {
        return price;
    }
}
