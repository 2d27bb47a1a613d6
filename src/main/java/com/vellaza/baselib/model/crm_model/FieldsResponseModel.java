/*
 * Gson-mapped response bundling CRM profile field definitions, a CRM list, departments and the id
 * of the current app user; it only stores and returns these values.
 */
package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.SimpleObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldsResponseModel {

    /**
     * The three lists stay null when their keys are absent from the JSON.
     */
    @Expose
    @SerializedName("crm_profile_fields")
    private List<Field> crmProfileFields = null;
    @Expose
    @SerializedName("crm_list")
    private List<SimpleObject> crmList = null;
    @Expose
    @SerializedName("departments")
    private List<SimpleObject> departments = null;

    /**
     * A primitive int, so a missing key reads as 0 rather than null, and 0 cannot be told apart
     * from a real id of 0.
     */
    @Expose
    @SerializedName("current_appuser_id")
    private int currentAppuserId;


    public FieldsResponseModel() {
    }

    /**
     * currentAppuserId arrives as Integer and is unboxed into the int field, so passing null
     * throws NullPointerException.
     */
    public FieldsResponseModel(List<Field> crmProfileFields, List<SimpleObject> crmList, List<SimpleObject> departments, Integer currentAppuserId) {
        this.crmProfileFields = crmProfileFields;
        this.crmList = crmList;
        this.departments = departments;
        this.currentAppuserId = currentAppuserId;
    }

    public List<Field> getCrmProfileFields() {
        return crmProfileFields;
    }

    public void setCrmProfileFields(List<Field> crmProfileFields) {
        this.crmProfileFields = crmProfileFields;
    }

    public List<SimpleObject> getCrmList() {
        return crmList;
    }

    public void setCrmList(List<SimpleObject> crmList) {
        this.crmList = crmList;
    }

    public List<SimpleObject> getDepartments() {
        return departments;
    }

    public void setDepartments(List<SimpleObject> departments) {
        this.departments = departments;
    }

    public int getCurrentAppuserId() {
        return currentAppuserId;
    }

    public void setCurrentAppuserId(int currentAppuserId) {
        this.currentAppuserId = currentAppuserId;
    }
}
