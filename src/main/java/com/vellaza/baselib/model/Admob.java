/*
 * Holds an ad type string and a unit id, each read and written only through its paired getter and
 * setter.
 */
package com.vellaza.baselib.model;

public class Admob {
    private String type;
    private String unit_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }
}
