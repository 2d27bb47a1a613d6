/*
 * The client fills it only through setters before sending it inside a Document to createDocument,
 * and reads only the id from the answer.
 */
package com.vellaza.baselib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped document made from an uploaded file; the server answers it with its id.
 */
public class DocumentList {
    /**
     * Integer, not int, so an absent id stays null rather than reading as 0.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("direct_upload_url")
    private String directUploadUrl;
    @Expose
    @SerializedName("upload_content_type")
    private String uploadContentType;
    @Expose
    @SerializedName("upload_file_name")
    private String uploadFileName;
    /**
     * An int, so the file size is capped at Integer.MAX_VALUE bytes, about 2 GB.
     */
    @Expose
    @SerializedName("upload_file_size")
    private int uploadFileSize;

    public Integer getId() {
        return id;
    }

    public void setDirectUploadUrl(String directUploadUrl) {
        this.directUploadUrl = directUploadUrl;
    }

    public void setUploadContentType(String uploadContentType) {
        this.uploadContentType = uploadContentType;
    }

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }

    public void setUploadFileSize(int uploadFileSize) {
        this.uploadFileSize = uploadFileSize;
    }
}
