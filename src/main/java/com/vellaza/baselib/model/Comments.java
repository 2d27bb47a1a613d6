package com.vellaza.baselib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped comment on a report: its text, who wrote it and when, as the raw JSON string.
 */
public class Comments implements Serializable {
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("author_name")
    private String authorName;
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    public String getText() {
        return text;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
