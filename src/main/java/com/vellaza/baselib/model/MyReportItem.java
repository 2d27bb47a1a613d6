/*
 * A report travels three ways: as server JSON through Gson, as a Parcel between screens, and with
 * a JOB_ID key while held offline. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. Equality and hash depend only on id,
 * so two items with null ids are equal, and editing any other field leaves set or map membership
 * unchanged.
 */
package com.vellaza.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Gson-mapped report, sent as the body of a new report and read back in the report list. Passed
 * between screens as the "MYREPORT_ITEM" extra; two items are equal when their ids are.
 */
public class MyReportItem implements Parcelable {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("category_id")
    private Integer categoryId;
    @Expose
    @SerializedName("category")
    private SimpleObject category;
    @Expose
    @SerializedName("document_id")
    private Integer documentId;
    @Expose
    @SerializedName("created_at")
    private Date createdAt;
    @Expose
    @SerializedName("updated_at")
    private Date updatedAt;
    /**
     * Stays null when the JSON has no comments key, so getComments can return null.
     */
    @Expose
    @SerializedName("comments")
    private List<Comments> comments = null;
    /**
     * The REPORT_PREFERENCE key of a report still held offline; never sent to the server.
     */
    private transient String JOB_ID;

    public MyReportItem() {
    }

    protected MyReportItem(Parcel in) {
        // readValue carries a type tag, so a null id survives the round trip, which readInt could
        // not do.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        address = in.readString();
        description = in.readString();
        location = in.readString();
        image = in.readString();
        status = in.readString();
        categoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        // The category goes through Java serialization because SimpleObject is Serializable, not
        // Parcelable.
        category = (SimpleObject) in.readSerializable();
        documentId = (Integer) in.readValue(Integer.class.getClassLoader());
        // A negative value reads back as null, so a date before 1970, whose milliseconds are
        // negative, also comes back null.
        long created = in.readLong();
        createdAt = created < 0 ? null : new Date(created);
        long updated = in.readLong();
        updatedAt = updated < 0 ? null : new Date(updated);
        // Comments' class loader lets readArrayList rebuild the list that writeList stored; a null
        // list comes back null.
        comments = in.readArrayList(Comments.class.getClassLoader());
        // JOB_ID is skipped by Gson as transient but still parcelled, so an offline report keeps
        // its key when passed between screens.
        JOB_ID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeString(image);
        dest.writeString(status);
        dest.writeValue(categoryId);
        dest.writeSerializable(category);
        dest.writeValue(documentId);
        // Dates go as epoch milliseconds with -1 standing for null, because writeLong has no null;
        // e.g. a missing createdAt is written as -1.
        dest.writeLong(createdAt == null ? -1 : createdAt.getTime());
        dest.writeLong(updatedAt == null ? -1 : updatedAt.getTime());
        dest.writeList(comments);
        dest.writeString(JOB_ID);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<MyReportItem> CREATOR = new Creator<MyReportItem>() {
        @Override
        public MyReportItem createFromParcel(Parcel in) {
            return new MyReportItem(in);
        }

        @Override
        public MyReportItem[] newArray(int size) {
            return new MyReportItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof MyReportItem && Objects.equals(id, ((MyReportItem) o).id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, in step with equals treating null ids as equal.
        return Objects.hashCode(id);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public SimpleObject getCategory() {
        return category;
    }

    public void setCategory(SimpleObject category) {
        this.category = category;
    }

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public String getJOB_ID() {
        return JOB_ID;
    }

    public void setJOB_ID(String JOB_ID) {
        this.JOB_ID = JOB_ID;
    }
}
