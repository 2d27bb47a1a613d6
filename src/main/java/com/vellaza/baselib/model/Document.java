package com.vellaza.baselib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped wrapper of one document, the body and the answer of document creation.
 */
public class Document {
    @Expose
    @SerializedName("document")
    private DocumentList document;

    public DocumentList getDocument() {
        return document;
    }

    public void setDocument(DocumentList document) {
        this.document = document;
    }
}
