package com.vellaza.baselib.model.product_history_detail_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped answer of an order detail request.
 */
public class ProductHistoryDetailModel {
    @Expose
    @SerializedName("order")
    private Order order;

    public Order getOrder() {
        return order;
    }
}
