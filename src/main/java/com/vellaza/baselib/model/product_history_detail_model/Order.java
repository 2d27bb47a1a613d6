/*
 * Gson-mapped order as shown in product history: ids, status, payment flag, comments, billing
 * address, order type, creation time, line items, total and product count. Members are plain
 * accessors over one field each, so values come back exactly as parsed. No total or count is
 * worked out from the item list.
 */
package com.vellaza.baselib.model.product_history_detail_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order {
    /**
     * id is an Integer, so an absent key leaves null.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("display_id")
    private String displayId;
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * A primitive boolean, so an absent payment_status key reads as false, the same as an explicit
     * false.
     */
    @Expose
    @SerializedName("payment_status")
    private boolean payment_status;
    @Expose
    @SerializedName("appuser_comment")
    private String appuserComment;
    @Expose
    @SerializedName("billing_address")
    private String billingAddress;
    @Expose
    @SerializedName("order_type")
    private String orderType;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    /**
     * ProductOrderItem here resolves to this package's class, not the one in
     * post_order_data_model; the list stays null if the key is absent.
     */
    @Expose
    @SerializedName("product_order_items")
    private List<ProductOrderItem> productOrderItems = null;
    @Expose
    @SerializedName("comments")
    private String comments;
    /**
     * total_amount is a boxed Float and may be null, while numberOfProducts below is a primitive
     * int that reads as 0 when missing; neither is checked against the items list.
     */
    @Expose
    @SerializedName("total_amount")
    private Float total_amount;

    @Expose
    @SerializedName("number_of_products")
    private int numberOfProducts;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the primitive boolean field directly, so unlike the boxed getters there is no null
     * case here.
     */
    public boolean getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(boolean payment_status) {
        this.payment_status = payment_status;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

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

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Float total_amount) {
        this.total_amount = total_amount;
    }

    public int getNumberOfProducts() {
        return numberOfProducts;
    }

    public void setNumberOfProducts(int numberOfProducts) {
        this.numberOfProducts = numberOfProducts;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<ProductOrderItem> getProductOrderItems() {
        return productOrderItems;
    }

    public void setProductOrderItems(List<ProductOrderItem> productOrderItems) {
        this.productOrderItems = productOrderItems;
    }

}
