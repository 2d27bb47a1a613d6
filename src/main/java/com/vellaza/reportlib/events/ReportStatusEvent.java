/*
 * Event holding a status code and a message, with no getters for either.
 */
package com.vellaza.reportlib.events;

public class ReportStatusEvent{
    private final int code;
    String message;

    public ReportStatusEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
