/*
 * Gson-mapped CRM client record: identifiers, follow-up note and time, audit timestamps, the
 * owning app user's id and name, an Author, a list of Field entries, and deal totals. Every member
 * is a plain getter or setter over one field, so the object does no validation or conversion. Each
 * value is exactly what the JSON held or what a caller passed in.
 */
package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.task_model.Author;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrmClient {
    /**
     * Ids and counts are boxed types, so a key missing from the JSON leaves null rather than 0;
     * unboxing them into int or double without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("appuser_id")
    private Integer appuserId;
    @Expose
    @SerializedName("display_id")
    private String displayId;
    @Expose
    @SerializedName("follow_up_note")
    private String followUpNote;
    /**
     * Timestamps stay raw strings; any parsing or formatting into dates happens outside this
     * class.
     */
    @Expose
    @SerializedName("follow_up_time")
    private String followUpTime;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("appuser_name")
    private String appuserName;
    @Expose
    @SerializedName("author")
    private Author author;
    /**
     * Null, not an empty list, when the JSON omits fields.
     */
    @Expose
    @SerializedName("fields")
    private List<Field> fields = null;
    @Expose
    @SerializedName("client_name")
    private String clientName;
    @Expose
    @SerializedName("number_of_deals")
    private Integer numberOfDeals;
    /**
     * Double lets a missing total (null) be told apart from a real 0.0 total.
     */
    @Expose
    @SerializedName("total_amount")
    private Double totalAmount;

    public CrmClient() {
    }

    /**
     * Arguments follow the field declaration order from id to totalAmount. The two Integer ids sit
     * side by side, and several String parameters are adjacent, so swapped arguments of the same
     * type compile without error.
     */
    public CrmClient(Integer id, Integer appuserId, String displayId, String followUpNote, String followUpTime, String createdAt, String updatedAt, String appuserName, Author author, List<Field> fields, String clientName, Integer numberOfDeals, Double totalAmount) {
        this.id = id;
        this.appuserId = appuserId;
        this.displayId = displayId;
        this.followUpNote = followUpNote;
        this.followUpTime = followUpTime;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.appuserName = appuserName;
        this.author = author;
        this.fields = fields;
        this.clientName = clientName;
        this.numberOfDeals = numberOfDeals;
        this.totalAmount = totalAmount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getAppuserId() {
        return appuserId;
    }

    public void setAppuserId(Integer appuserId) {
        this.appuserId = appuserId;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getFollowUpNote() {
        return followUpNote;
    }

    public void setFollowUpNote(String followUpNote) {
        this.followUpNote = followUpNote;
    }

    public String getFollowUpTime() {
        return followUpTime;
    }

    public void setFollowUpTime(String followUpTime) {
        this.followUpTime = followUpTime;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getAppuserName() {
        return appuserName;
    }

    public void setAppuserName(String appuserName) {
        this.appuserName = appuserName;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * holder of this client.
     */
    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public Integer getNumberOfDeals() {
        return numberOfDeals;
    }

    public void setNumberOfDeals(Integer numberOfDeals) {
        this.numberOfDeals = numberOfDeals;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
