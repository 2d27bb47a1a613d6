package com.vellaza.baselib.model.task_model;

/**
 * Author of a CRM record; the app reads none of its fields.
 */
public class Author {
}
