package com.vellaza.baselib.model.booking_model;

/**
 * One facility of a facilities page; the app reads none of its fields.
 */
public class Facility {
}
