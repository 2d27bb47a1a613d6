package com.vellaza.baselib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped position of a page in a list; accessor names keep the snake_case field names.
 */
public class Pagination {
    @Expose
    @SerializedName("total_count")
    private int total_count;
    @Expose
    @SerializedName("current_page")
    private int current_page;

    public int getTotal_count() {
        return total_count;
    }

    public int getCurrent_page() {
        return current_page;
    }
}
