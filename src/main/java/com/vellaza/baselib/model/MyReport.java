package com.vellaza.baselib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped wrapper of one report, the body and the answer of report creation.
 */
public class MyReport {
    @Expose
    @SerializedName("report")
    private MyReportItem report;

    public MyReportItem getReport() {
        return report;
    }

    public void setReport(MyReportItem report) {
        this.report = report;
    }
}
