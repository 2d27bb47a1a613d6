package com.vellaza.baselib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped upload target: the file name sent, and the URL and content type the server answers
 * for it.
 */
public class Fileobject {
    @Expose
    @SerializedName("filename")
    private String filename;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("content_type")
    private String contentType;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }
}
