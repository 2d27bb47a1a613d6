package com.vellaza.baselib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped wrapper of an upload request and of the upload target answered for it.
 */
public class Upload {
    @Expose
    @SerializedName("upload")
    private Fileobject upload;

    public Fileobject getUpload() {
        return upload;
    }

    public void setUpload(Fileobject upload) {
        this.upload = upload;
    }
}
