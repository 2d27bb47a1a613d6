/*
 * Gson fills both fields from the reports answer; reports stays null when the key is missing, so
 * getReports can return null.
 */
package com.vellaza.baselib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped page of the user's reports with its pagination.
 */
public class MyReportList {
    @Expose
    @SerializedName("reports")
    private List<MyReportItem> reports = null;
    @Expose
    @SerializedName("pagination")
    private Pagination pagination;

    public List<MyReportItem> getReports() {
        return reports;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
