/*
 * Drives ProductHistoryDetailActivity under Robolectric for a signed-in user and checks what it
 * shows and where back and up lead. The open helper starts it with screen type, order id, order
 * type, product and payment-link ids and source as extras. waitForOrder polls until the order
 * layout becomes visible. The JVM's default time zone and locale are pinned to UTC and US around
 * each test so formatted dates and amounts are fixed. The cases cover a product order, a
 * payment-link order, a request, another user's order, and an order built in the test and passed
 * straight to displayOrder.
 */
package com.vellaza.businesscenterlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.model.product_history_detail_model.Order;
import com.vellaza.businesscenterlib.R;
import com.vellaza.testing.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.TimeZone;

public class ProductHistoryDetailActivityTest extends AppTestCase {
    private TimeZone timeZone;
    private Locale locale;

    @Before
    public void fixDateSettings() {
        // Saved so restoreDateSettings can put the JVM-wide defaults back; otherwise UTC and US
        // would carry into later tests in the same JVM.
        timeZone = TimeZone.getDefault();
        locale = Locale.getDefault();
        // Expected texts such as "4 Mar 2026, 10:15 AM" and "1,020.50" depend on zone and locale,
        // so both are fixed here.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreDateSettings() {
        TimeZone.setDefault(timeZone);
        Locale.setDefault(locale);
    }

    private ProductHistoryDetailActivity open(String screenType, String orderId, String orderType, int productId, int paymentLinkId, String source) {
        // Signs in before the activity is built, because setup() below runs it through create,
        // start and resume at once.
        signIn();
        Intent intent = new Intent(context, ProductHistoryDetailActivity.class)
                .putExtra("SCREEN_TYPE", screenType).putExtra("ORDER_ID", orderId).putExtra("order_type", orderType)
                .putExtra("PRODUCT_ID", productId).putExtra("PAYMENT_LINK_ID", paymentLinkId)
                .putExtra("PAYMENT_BOOLEAN", true).putExtra("SOURCE", source);
        // When this returns the activity is already resumed, so the loading dialog is showing.
        return Robolectric.buildActivity(ProductHistoryDetailActivity.class, intent).setup().get();
    }

    private void waitForOrder(ProductHistoryDetailActivity activity) {
        // The order layout turns visible only once an order is shown; a test where no order
        // appears waits on the dialog instead, since this would never become true.
        runUntil(() -> activity.findViewById(R.id.rlProductHistoryList).getVisibility() == View.VISIBLE);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsTheSignedInUsersProductOrderAndGoesBackToTheHistoryList() {
        ProductHistoryDetailActivity activity = open("products", "po-501", "order", 501, 0, "ProductHistoryListAdapter");
        // Taken right after open, while the progress dialog from setup is still the latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading…", shadowOf((ProgressDialog) loading).getMessage().toString());
        waitForOrder(activity);
        assertFalse(loading.isShowing());

        // The ORDER_ID extra was "po-501"; the toolbar and the id field both show PO-501.
        assertEquals("PO-501", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Order ID", text(activity.findViewById(R.id.txtOrderIdText)));
        assertEquals("PO-501", text(activity.findViewById(R.id.txtOrderId)));
        assertEquals("4 Mar 2026, 10:15 AM", text(activity.findViewById(R.id.txtDateTime)));
        TextView payment = activity.findViewById(R.id.txtPaymentStatus);
        assertEquals("Payment successful", payment.getText().toString());
        // A paid order uses primary_color_one; the last test shows primary_color_danger for a
        // failed one.
        assertEquals(context.getColor(R.color.primary_color_one), payment.getCurrentTextColor());
        assertEquals("Delivered", text(activity.findViewById(R.id.txtOrderStatus)));
        assertEquals("Total amount:", text(activity.findViewById(R.id.txtTotalAmountString)));
        // In the pinned US locale the amount has a grouping comma and two decimals: 1,020.50.
        assertEquals("1,020.50", text(activity.findViewById(R.id.txtDetailAmount)));

        ViewGroup comments = activity.findViewById(R.id.llCommentLayout);
        assertEquals(View.VISIBLE, visibility(activity, R.id.llComments));
        // Each comment takes three children, text first and then its date, so six children are two
        // comments; "Delivered" at 3 is the second comment's text.
        assertEquals(6, comments.getChildCount());
        assertEquals("Order packed", text(comments.getChildAt(0)));
        assertEquals("4 Mar 2026, 12:00 PM", text(comments.getChildAt(1)));
        assertEquals("Delivered", text(comments.getChildAt(3)));

        // txtItemCount shows 3 while the adapter holds two rows, so it is not the row count.
        assertEquals("3", text(activity.findViewById(R.id.txtItemCount)));
        RecyclerView items = activity.findViewById(R.id.recyclerProductCategory);
        assertEquals(2, items.getAdapter().getItemCount());
        // getChildAt(1) is the second laid-out row, which is the second item only while the list
        // sits at the top.
        View row = items.getChildAt(1);
        assertEquals("Seed kit", text(row.findViewById(R.id.txtProductName)));
        assertEquals("1", text(row.findViewById(R.id.txtProductQuantity)));
        // The price string comes from CurrencyUtils.formatAmount in ProductOrderItemsAdapter.
        assertEquals("120.50", text(row.findViewById(R.id.txtProductPrice)));

        // With source ProductHistoryListAdapter, back only finishes and starts nothing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paymentLinkOrderIsFetchedByLinkAndProductWithoutItemsAndBackOpensItsList() {
        // Payment-link screen: PAYMENT_LINK_ID 7 and PRODUCT_ID 31 go with the order id, and
        // source is null.
        ProductHistoryDetailActivity activity = open("payment_link", "pl-601", "order", 31, 7, null);
        waitForOrder(activity);

        assertEquals("PL-601", text(activity.findViewById(R.id.txtOrderId)));
        // Three children make one comment.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.llCommentLayout)).getChildCount());
        // A payment-link order hides both the item count and the item list.
        assertEquals(View.GONE, visibility(activity, R.id.llItemHistoryCount));
        assertEquals(View.GONE, visibility(activity, R.id.llProductCategoryList));

        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentLinkListActivity.class.getName(), next.getComponent().getClassName());
        // getFlags is compared whole, so the intent must carry exactly these two flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(activity.isFinishing());
        // Builds the started screen from the same intent to check that it opens and carries its
        // own title.
        PaymentLinkListActivity list = Robolectric.buildActivity(PaymentLinkListActivity.class, next).setup().get();
        assertEquals("Payment links", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void requestShowsItsRequestIdWithoutPaymentRowAndUpOpensTheProductList() {
        // order_type "request" changes the id label and hides the payment row.
        ProductHistoryDetailActivity activity = open("products", "rq-502", "request", 502, 0, null);
        waitForOrder(activity);

        assertEquals("Request ID", text(activity.findViewById(R.id.txtOrderIdText)));
        assertEquals(View.GONE, visibility(activity, R.id.llPaymentStatus));

        // The mask keeps only the home-as-up bit, showing that the up arrow is enabled.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Acts as a tap on the up arrow, which reaches onOptionsItemSelected as android.R.id.home.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoriesListPaymentActivity.class.getName(), next.getComponent().getClassName());
        CategoriesListPaymentActivity list = Robolectric.buildActivity(CategoriesListPaymentActivity.class, next).setup().get();
        assertEquals("Products", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void anotherUsersOrderShowsNothingAndAZeroAmountOrBadCommentIsCutShort() {
        // Here the order layout stays hidden, so waitForOrder would never end; the test waits for
        // the loading dialog to close instead.
        ProductHistoryDetailActivity activity = open("products", "po-503", "order", 503, 0, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        runUntil(() -> !loading.isShowing());
        assertEquals(View.GONE, visibility(activity, R.id.rlProductHistoryList));

        Order order = new Order();
        order.setDisplayId("po-9");
        order.setCreatedAt("2026-03-04T10:15:00+0000");
        order.setStatus("pending");
        order.setTotal_amount(0f);
        order.setComments("[{\"text\":\"Kept\",\"date\":\"2026-03-04T12:00:00+0000\"},{\"text\":\"No date\"},"
                + "{\"text\":\"Dropped\",\"date\":\"2026-03-05T12:00:00+0000\"}]");
        // displayOrder is called directly with an order that has no payment status set and a zero
        // total.
        activity.displayOrder(order);

        TextView payment = activity.findViewById(R.id.txtPaymentStatus);
        // Without a payment status set, the row reads as failed in the danger colour.
        assertEquals("Payment failed", payment.getText().toString());
        assertEquals(context.getColor(R.color.primary_color_danger), payment.getCurrentTextColor());
        // A total of 0 hides the whole amount row.
        assertEquals(View.GONE, visibility(activity, R.id.llAmountLayout));
        ViewGroup comments = activity.findViewById(R.id.llCommentLayout);
        // Three children make one comment: "Kept" is shown, while the comment without a date and
        // every comment after it are dropped.
        assertEquals(3, comments.getChildCount());
        assertEquals("Kept", text(comments.getChildAt(0)));
    }
}
