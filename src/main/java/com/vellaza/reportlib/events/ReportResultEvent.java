/*
 * Event pairing a submission result code with a message; only the code has a getter.
 */
package com.vellaza.reportlib.events;

public class ReportResultEvent {
    private final int code;
    String message;

    public ReportResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
