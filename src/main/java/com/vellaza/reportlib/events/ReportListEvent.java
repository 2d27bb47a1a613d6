package com.vellaza.reportlib.events;

import com.vellaza.baselib.model.MyReportItem;

import java.util.List;

/**
 * One answer of the report list: its reports (null after a network failure), the HTTP code (0 for
 * a network failure) and the page it stands for.
 */
public class ReportListEvent {
    private final List<MyReportItem> reports;
    private final int statusCode;
    private final int page;

    public ReportListEvent(List<MyReportItem> reports, int statusCode, int page) {
        this.reports = reports;
        this.statusCode = statusCode;
        this.page = page;
    }

    public List<MyReportItem> getReports() {
        return reports;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getPage() {
        return page;
    }
}
