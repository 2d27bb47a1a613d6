/*
 * Checks with a plain Gson instance that several model classes map their JSON keys, both when
 * reading and when writing. It parses JSON for facility lists, CRM clients, CRM field lists and
 * product-history orders. It checks nested objects and lists, snake_case keys reaching their
 * getters, and what absent or null values give. It then serializes a product order and a
 * payment-link order, checks the keys written, and parses an ad unit.
 */
package com.vellaza.baselib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vellaza.baselib.model.booking_model.FacilitiesListModel;
import com.vellaza.baselib.model.crm_model.CrmClient;
import com.vellaza.baselib.model.crm_model.FieldsResponseModel;
import com.vellaza.baselib.model.post_order_data_model.ProductOrder;
import com.vellaza.baselib.model.post_order_data_model.ProductOrderItem;
import com.vellaza.baselib.model.post_order_payment_link_model.PaymentLinkOrder;
import com.vellaza.baselib.model.product_history_detail_model.Order;

import org.junit.Test;

import java.util.Arrays;

/** The first commit's Gson models read and write their JSON keys, nested lists included. */
public class GsonModelsTest {
    private final Gson gson = new Gson();

    @Test
    public void modelsMapTheirJsonKeys() {
        // The two empty objects only show that the list is built; their contents are not checked.
        FacilitiesListModel facilities = gson.fromJson("{\"facilities\":[{},{}],\"pagination\":{\"total_count\":45,\"current_page\":2},"
                + "\"facility_label\":\"Rooms\",\"service_provider_lable\":\"Hosts\"}", FacilitiesListModel.class);
        assertEquals(2, facilities.getFacilities().size());
        assertEquals(45, facilities.getPagination().getTotal_count());
        assertEquals(2, facilities.getPagination().getCurrent_page());
        assertEquals("Hosts", facilities.getServiceProviderLabel());
        // A missing key leaves the list null rather than empty, so callers of getFacilities must
        // handle null.
        assertNull(gson.fromJson("{}", FacilitiesListModel.class).getFacilities());

        CrmClient client = gson.fromJson("{\"id\":5,\"appuser_id\":11,\"display_id\":\"C-5\",\"follow_up_time\":\"2026-01-02\","
                + "\"author\":{},\"fields\":[{}],\"client_name\":\"Asha\",\"number_of_deals\":3,\"total_amount\":99.5}", CrmClient.class);
        // appuser_id reads into an Integer, hence the boxed expected value.
        assertEquals(Integer.valueOf(11), client.getAppuserId());
        assertEquals("2026-01-02", client.getFollowUpTime());
        assertEquals(1, client.getFields().size());
        assertEquals(Double.valueOf(99.5), client.getTotalAmount());
        // total_amount is a boxed Double, so an empty object gives null rather than 0.0.
        assertNull(gson.fromJson("{}", CrmClient.class).getTotalAmount());

        FieldsResponseModel fields = gson.fromJson("{\"crm_profile_fields\":[{}],\"crm_list\":[{\"id\":1,\"name\":\"Leads\"}],"
                + "\"departments\":[],\"current_appuser_id\":11}", FieldsResponseModel.class);
        assertEquals("Leads", fields.getCrmList().get(0).getName());
        assertTrue(fields.getDepartments().isEmpty());
        assertEquals(11, fields.getCurrentAppuserId());

        // comments arrives as a string holding JSON ("[]"), not as a JSON array, while
        // product_order_items is a real nested array.
        Order order = gson.fromJson("{\"id\":7,\"display_id\":\"ord-7\",\"payment_status\":true,\"order_type\":\"request\","
                + "\"created_at\":\"2026-03-04T10:15:00+0000\",\"product_order_items\":[{\"product_name\":\"Tea\",\"quantity\":2,\"price\":3.5}],"
                + "\"comments\":\"[]\",\"total_amount\":7.0,\"number_of_products\":2}", Order.class);
        assertTrue(order.getPayment_status());
        assertEquals("Tea", order.getProductOrderItems().get(0).getProductName());
        // total_amount is read as a Float here, so 7.0 is compared with Float.valueOf(7f).
        assertEquals(Float.valueOf(7f), order.getTotal_amount());
        assertEquals(2, order.getNumberOfProducts());
        // A JSON null for payment_status still reads back as false through getPayment_status.
        assertFalse(gson.fromJson("{\"payment_status\":null}", Order.class).getPayment_status());

        ProductOrder productOrder = new ProductOrder();
        productOrder.setOrderType("products");
        JsonObject written = gson.toJsonTree(productOrder).getAsJsonObject();
        assertEquals("products", written.get("order_type").getAsString());
        // Gson leaves null fields out by default, so the product_order_items key is absent until
        // the list is set; two items then write an array of size two.
        assertFalse(written.has("product_order_items"));
        productOrder.setProductOrderItems(Arrays.asList(new ProductOrderItem(), new ProductOrderItem()));
        assertEquals(2, gson.toJsonTree(productOrder).getAsJsonObject().getAsJsonArray("product_order_items").size());

        PaymentLinkOrder paymentLinkOrder = new PaymentLinkOrder();
        paymentLinkOrder.setSelling_price(12.5f);
        paymentLinkOrder.setBilling_address("1 Main St");
        JsonObject link = gson.toJsonTree(paymentLinkOrder).getAsJsonObject();
        // A delta of 0f is enough because 12.5 is exact in binary and survives the JSON round trip
        // unchanged.
        assertEquals(12.5f, link.get("selling_price").getAsFloat(), 0f);
        assertEquals("1 Main St", link.get("billing_address").getAsString());

        Admob admob = gson.fromJson("{\"type\":\"banner\",\"unit_id\":\"u-1\"}", Admob.class);
        assertEquals("u-1", admob.getUnit_id());
    }
}
