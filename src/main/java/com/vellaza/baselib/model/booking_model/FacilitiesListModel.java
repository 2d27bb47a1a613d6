/*
 * Gson-mapped page of facilities: the facility list, its Pagination and two display labels, all
 * filled from JSON or through the full constructor.
 */
package com.vellaza.baselib.model.booking_model;

import com.vellaza.baselib.model.Pagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacilitiesListModel {

    /**
     * Stays null, not empty, when the JSON has no facilities key, so callers must check before
     * iterating.
     */
    @Expose
    @SerializedName("facilities")
    private List<Facility> facilities = null;
    @Expose
    @SerializedName("pagination")
    private Pagination pagination;
    @Expose
    @SerializedName("facility_label")
    private String facilityLabel;
    /**
     * The annotation maps the JSON key spelled service_provider_lable; the Java field name can
     * change freely, but the key text must match the server's exactly.
     */
    @Expose
    @SerializedName("service_provider_lable")
    private String serviceProviderLabel;

    public FacilitiesListModel() {
    }

    public FacilitiesListModel(List<Facility> facilities, Pagination pagination, String facilityLabel, String serviceProviderLabel) {
        this.facilities = facilities;
        this.pagination = pagination;
        this.facilityLabel = facilityLabel;
        this.serviceProviderLabel = serviceProviderLabel;
    }

    public List<Facility> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<Facility> facilities) {
        this.facilities = facilities;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Neither label has a setter, so they change only through the four-argument constructor or
     * Gson.
     */
    public String getFacilityLabel() {
        return facilityLabel;
    }

    public String getServiceProviderLabel() {
        return serviceProviderLabel;
    }
}
