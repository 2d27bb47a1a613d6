/*
 * The name arrives as a nested object holding text, not as a plain string, and toString is what
 * turns the category into a label.
 */
package com.vellaza.baselib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped report category. A spinner shows it by its name's text.
 */
public class Category {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("category_name")
    private Sender categoryName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Sender getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(Sender categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String toString() {
        // A missing name object gives an empty label rather than a NullPointerException; a name
        // object with null text gives null.
        return categoryName == null ? "" : categoryName.getText();
    }
}
