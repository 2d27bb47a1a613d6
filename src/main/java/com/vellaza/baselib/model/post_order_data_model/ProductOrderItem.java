package com.vellaza.baselib.model.post_order_data_model;

import java.io.Serializable;

/**
 * One item of an order being placed; Serializable like the ProductOrder that holds it.
 */
public class ProductOrderItem implements Serializable {
}
