/*
 * Event carrying a result code and a list of report items, posted once the stored offline reports
 * have been gathered.
 */
package com.vellaza.reportlib.events;

import com.vellaza.baselib.model.MyReportItem;

import java.util.ArrayList;
import java.util.List;

public class OfflineReportsEvent {
    int code;

    public int getCode() {
        return code;
    }

    public List<MyReportItem> getItems() {
        return items;
    }

    List<MyReportItem> items;

    public OfflineReportsEvent(int code, ArrayList<MyReportItem> items) {
        this.code = code;
        this.items = items;

    }
}
