/*
 * Order request body for products: a comment, order type, billing address and a list of
 * ProductOrderItem entries, mapped to JSON keys through Gson and carried as a Serializable object.
 */
package com.vellaza.baselib.model.post_order_data_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the item list, so every ProductOrderItem in it
 * must be serializable or writing fails with NotSerializableException.
 */
public class ProductOrder implements Serializable {
    @Expose
    @SerializedName("appuser_comment")
    private String appuserComment;
    @Expose
    @SerializedName("order_type")
    private String orderType;
    @Expose
    @SerializedName("billing_address")
    private String billingAddress;
    /**
     * No constructor fills the list, so it stays null until setProductOrderItems is called or Gson
     * reads the key.
     */
    @Expose
    @SerializedName("product_order_items")
    private List<ProductOrderItem> productOrderItems = null;

    public String getAppuserComment() {
        return appuserComment;
    }

    public void setAppuserComment(String appuserComment) {
        this.appuserComment = appuserComment;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public List<ProductOrderItem> getProductOrderItems() {
        return productOrderItems;
    }

    public void setProductOrderItems(List<ProductOrderItem> productOrderItems) {
        this.productOrderItems = productOrderItems;
    }
}
