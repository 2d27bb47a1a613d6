package com.vellaza.baselib.model.crm_model;

/**
 * One CRM profile field; the app reads none of its fields.
 */
public class Field {
}
