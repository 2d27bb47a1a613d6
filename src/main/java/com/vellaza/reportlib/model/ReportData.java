/*
 * Serializable holder for one report as saved locally and passed to the workers as JSON; Gson
 * reads and writes its private fields directly. It holds the report text, image reference and file
 * name, location, category id and name, and creation time. It also holds an optional document id
 * set after an image upload, and flags for failure and pending sync.
 */
package com.vellaza.reportlib.model;

import java.io.Serializable;
import java.util.Date;

public class ReportData implements Serializable{

    private int id;
    private String address;
    private String description;
    private String image;
    private String fileName;
    private String location;
    private int categoryId;
    private String categoryName;
    private Date createdAt;
    /**
     * id is a primitive int, so an absent id comes back as 0, boxed, never null; with no setter,
     * only deserialization fills it.
     */
    public Integer getId() {
        return id;
    }
    /**
     * Boxed so an unset document id is null, which the submit worker treats the same as zero.
     */
    private Integer documentId;
    private boolean failed;
    /**
     * Set through its setter but read by no getter in this class; it is still written out when the
     * object is serialized.
     */
    private boolean syncPending;



    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() { return image; }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Integer documentId) {this.documentId = documentId; }

    public String getCategoryName() { return categoryName; }

    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setSyncPending(boolean syncPending) {this.syncPending=syncPending;}

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
