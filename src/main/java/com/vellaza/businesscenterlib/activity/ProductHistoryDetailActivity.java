/*
 * Shows the detail of one product order or one payment-link order, picked by the SCREEN_TYPE
 * extra. onCreate copies the intent extras into fields and sets up the toolbar, and initViews
 * binds the views. For the two known screen types, each onResume fetches the order again through
 * the API service, and a successful response passes the Order to displayOrder. displayOrder fills
 * the header, payment status, amount and comment list, plus the item list for products. The
 * screenType, orderType and source fields set in onCreate decide which layouts are shown and where
 * back navigation leads.
 */
package com.vellaza.businesscenterlib.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.model.product_history_detail_model.Order;
import com.vellaza.baselib.model.product_history_detail_model.ProductHistoryDetailModel;
import com.vellaza.baselib.ui.LoadingDialog;
import com.vellaza.baselib.utils.CurrencyUtils;
import com.vellaza.baselib.utils.DisplayUtils;
import com.vellaza.baselib.utils.Utils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.adapter.ProductOrderItemsAdapter;
import com.vellaza.language.widget.ApplicationTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * toolbar, navigationDrawer, sessionManager and userId are used but not declared here, so they
 * come from BaseActivity.
 */
public class ProductHistoryDetailActivity extends BaseActivity {
    ApplicationTextView totalAmountText, orderIdText, dateTimeText, itemCountText,
            paymentStatusText, orderStatusText, detailAmountText, commentsText, orderIdLabel;
    private ApiService apiService = ApiClient.getApiService();
    ProductOrderItemsAdapter productOrderItemsAdapter;
    LinearLayout commentsLayout, itemHistoryCountLayout, paymentStatusLayout, commentLayout,
            amountLayout, productCategoryListLayout;
    RelativeLayout productHistoryListLayout;
    boolean paymentBoolean = false;
    ImageView statusImage;
    /**
     * Read by displayOrder: "request" hides the payment status row and labels the id as a request
     * id, and any other non-null value shows payment status.
     */
    String orderType;
    /**
     * Expected to be "products" or "payment_link"; any other value fetches nothing in onResume,
     * shows nothing extra, and makes onBackPressed do nothing.
     */
    String screenType;
    String orderId;
    RecyclerView productCategoryRecycler;
    LinearLayoutManager layoutManager;
    /**
     * Both default to 0 when the extra is absent, and paymentLinkId is only read for payment_link
     * screens.
     */
    int productId, paymentLinkId;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SCREEN_TYPE and ORDER_ID must be present, since both are dereferenced below without a
        // null check.
        screenType = getIntent().getStringExtra("SCREEN_TYPE");
        orderId = getIntent().getStringExtra("ORDER_ID");
        orderType = getIntent().getStringExtra("order_type");
        if (screenType.equals("products")) {
            // For products only PRODUCT_ID is read, so paymentLinkId stays 0.
            productId = getIntent().getIntExtra("PRODUCT_ID", 0);
        } else if (screenType.equals("payment_link")) {
            productId = getIntent().getIntExtra("PRODUCT_ID", 0);
            paymentLinkId = getIntent().getIntExtra("PAYMENT_LINK_ID", 0);
        }
        paymentBoolean = getIntent().getBooleanExtra("PAYMENT_BOOLEAN", false);
        source = getIntent().getStringExtra("SOURCE");
        // The drawer toggle is disabled and the up arrow enabled, so the home button reaches
        // onOptionsItemSelected, which sends it to onBackPressed.
        navigationDrawer.getToggle().setEnabled(false);
        // The title is the order id in upper case, so "ord12" becomes "ORD12".
        toolbar.setTitle("" + orderId.toUpperCase());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_request_history_detail;
    }

    private void initViews() {
        totalAmountText = findViewById(R.id.txtTotalAmountString);
        orderIdText = findViewById(R.id.txtOrderId);
        dateTimeText = findViewById(R.id.txtDateTime);
        itemCountText = findViewById(R.id.txtItemCount);
        paymentStatusText = findViewById(R.id.txtPaymentStatus);
        orderStatusText = findViewById(R.id.txtOrderStatus);
        detailAmountText = findViewById(R.id.txtDetailAmount);
        orderIdLabel = findViewById(R.id.txtOrderIdText);
        amountLayout = findViewById(R.id.llAmountLayout);
        commentsText = findViewById(R.id.tvComments);
        // OR-ing the underline flag into the current flags keeps any paint flags already set.
        commentsText.setPaintFlags(commentsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        statusImage = findViewById(R.id.imgStatus);
        commentsLayout = findViewById(R.id.llComments);
        commentLayout = findViewById(R.id.llCommentLayout);
        itemHistoryCountLayout = findViewById(R.id.llItemHistoryCount);
        paymentStatusLayout = findViewById(R.id.llPaymentStatus);
        productHistoryListLayout = findViewById(R.id.rlProductHistoryList);
        productCategoryListLayout = findViewById(R.id.llProductCategoryList);
        productCategoryRecycler = findViewById(R.id.recyclerProductCategory);
        productCategoryRecycler.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not alter its own size, and the layout
        // manager below gives a vertical, non-reversed list.
        productCategoryRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        productCategoryRecycler.setLayoutManager(layoutManager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, so the order is reloaded each time the screen returns to
        // the foreground, not only on creation.
        if (screenType.equals("products")) {
            // The two tracking calls label events differently: products send screenType as the
            // last argument, and payment links send the link id.
            Utils.trackEvent(ProductHistoryDetailActivity.this, "ProductHistoryDetail", String.valueOf(productId), screenType);
            fetchProductOrderDetail(userId, productId);
        } else if (screenType.equals("payment_link")) {
            Utils.trackEvent(ProductHistoryDetailActivity.this, "PaymentLinkHistoryDetail", String.valueOf(productId), String.valueOf(paymentLinkId));
            fetchPaymentLinkDetail(userId, paymentLinkId, productId);
        }

    }

    private void fetchPaymentLinkDetail(String userId, int paymentLinkId, int productId) {
        // Both fetch methods build the same header, "Token token=<token>,mobile_number=<number>",
        // from the session.
        String authToken = "Token token=" + sessionManager.getAuthToken() + ",mobile_number=" + sessionManager.getMobileNumber();
        // This path shows no loading dialog, and onFailure does nothing, so on a network error the
        // screen keeps whatever it already shows.
        apiService.getPaymentLinkOrderDetail(authToken, userId, paymentLinkId, productId).enqueue(new Callback<ProductHistoryDetailModel>() {
            @Override
            public void onResponse(Call<ProductHistoryDetailModel> call, Response<ProductHistoryDetailModel> response) {
                // Non-success responses leave the UI unchanged, and a successful response is
                // expected to carry a body with an order.
                if (response.isSuccessful()) {
                    ProductHistoryDetailModel productHistoryDetailModel = response.body();
                    Order data = productHistoryDetailModel.getOrder();
                    displayOrder(data);
                }
            }

            @Override
            public void onFailure(Call<ProductHistoryDetailModel> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A callback may still be pending when the screen pauses, so any dialog left showing is
        // hidden here as well.
        LoadingDialog.hide();
    }

    private void fetchProductOrderDetail(String userId, int productId) {
        // The dialog shown here is hidden in both callbacks and in onPause.
        LoadingDialog.show(this);
        String authToken = "Token token=" + sessionManager.getAuthToken() + ",mobile_number=" + sessionManager.getMobileNumber();
        apiService.getProductOrderDetail(authToken, userId, productId).enqueue(new Callback<ProductHistoryDetailModel>() {
            @Override
            public void onResponse(Call<ProductHistoryDetailModel> call, Response<ProductHistoryDetailModel> response) {
                // The dialog is hidden before the success check, so error responses also clear it.
                LoadingDialog.hide();
                if (response.isSuccessful()) {
                    ProductHistoryDetailModel productHistoryDetailModel = response.body();
                    Order data = productHistoryDetailModel.getOrder();
                    displayOrder(data);

                }
            }

            @Override
            public void onFailure(Call<ProductHistoryDetailModel> call, Throwable t) {
                LoadingDialog.hide();
            }
        });

    }

    public void displayOrder(Order data) {
        // The list container becomes visible only once an order has arrived.
        productHistoryListLayout.setVisibility(View.VISIBLE);
        totalAmountText.setText(getResources().getString(R.string.business_center_total_amount) + ":");
        orderIdText.setText("" + data.getDisplayId().toUpperCase());
        dateTimeText.setText(formatDate(data.getCreatedAt()));
        // orderType must be non-null here, since equals is called on it.
        if (orderType.equals("request")) {
            orderIdLabel.setText(getResources().getString(R.string.business_req_id));
            paymentStatusLayout.setVisibility(View.GONE);
        } else {
            orderIdLabel.setText(getResources().getString(R.string.order_id));
            paymentStatusLayout.setVisibility(View.VISIBLE);
            // A true payment status shows the success text in primary_color_one, and false shows
            // the failure text in primary_color_danger.
            if (data.getPayment_status()) {
                paymentStatusText.setTextColor(getResources().getColor(R.color.primary_color_one));
                paymentStatusText.setText(getResources().getString(R.string.text_payment_success));
            } else {
                paymentStatusText.setTextColor(getResources().getColor(R.color.primary_color_danger));
                paymentStatusText.setText(getResources().getString(R.string.text_payment_failure));
            }
        }
        orderStatusText.setText("" + DisplayUtils.getStatusText(data.getStatus()));
        // The null check comes first so the comparison never unboxes null; an amount of 0 hides
        // the row, and 150 shows it formatted by CurrencyUtils.
        if (data.getTotal_amount() != null && data.getTotal_amount() > 0) {
            amountLayout.setVisibility(View.VISIBLE);
            detailAmountText.setText(CurrencyUtils.formatAmount(data.getTotal_amount()));
        } else {
            amountLayout.setVisibility(View.GONE);
        }
        // Comments arrive as a JSON array of {"text", "date"} objects
        if (data.getComments() != null && !data.getComments().equals("")) {
            try {
                // displayOrder runs after every resume fetch, so old comment views are cleared
                // first; without this, each resume would append duplicates.
                commentLayout.removeAllViews();
                // Concatenation turns the value into a String, and a malformed array throws
                // JSONException, which the empty catch swallows, leaving the list cleared.
                JSONArray paymentCommentsArray = new JSONArray("" + data.getComments());
                for (int j = 0; j < paymentCommentsArray.length(); j++) {
                    if (paymentCommentsArray.length() > 0) {
                        // The comments section is made visible only when the array has an entry,
                        // so "[]" leaves its visibility as it was.
                        commentsLayout.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = paymentCommentsArray.getJSONObject(j);
                        // A missing "text" or "date" key throws and ends the loop, but entries
                        // already added stay on screen.
                        String commentText = jsonObject.getString("text");
                        String dateTimeText = jsonObject.getString("date");
                        ApplicationTextView commentTextView = new ApplicationTextView(this);
                        commentTextView.setTextSize(DisplayUtils.pixelsToSp(getResources().getDimension(R.dimen.app_text_size_medium), this));
                        commentTextView.setTextColor(getResources().getColor(R.color.background_tertiary));
                        ApplicationTextView dateTextView = new ApplicationTextView(this);
                        dateTextView.setTextSize(DisplayUtils.pixelsToSp(getResources().getDimension(R.dimen.app_text_size_xsmall), this));
                        dateTextView.setTextColor(getResources().getColor(R.color.background_tertiary));
                        // The alpha is applied after the base colour, giving the date 120 of 255
                        // opacity so it reads fainter than the comment.
                        dateTextView.setTextColor(dateTextView.getTextColors().withAlpha(120));
                        // The date's top padding is 10 raw pixels, while the comment's is
                        // converted from 15 dp.
                        dateTextView.setPadding(0, 10, 0, 0);
                        commentTextView.setPadding(0, Utils.dpToPx(15), 0, 0);
                        commentTextView.setText(commentText);
                        // Linkify.ALL makes web addresses, emails and phone numbers in the comment
                        // clickable.
                        Linkify.addLinks(commentTextView, Linkify.ALL);
                        dateTextView.setText(formatDate(dateTimeText));
                        // Each entry adds three views in order: comment, date, then an 11 dp
                        // separator with the dashed background.
                        View view = new View(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(11));
                        view.setLayoutParams(layoutParams);
                        view.setBackground(getResources().getDrawable(R.drawable.dashed_line_bg));
                        view.setPadding(35, Utils.dpToPx(5), 35, 0);
                        commentLayout.addView(commentTextView);
                        commentLayout.addView(dateTextView);
                        commentLayout.addView(view);
                    }
                }
            } catch (JSONException e) {
            }
        }
        // Products show the item count and the item list, while payment links hide both sections.
        if (screenType.equals("products")) {
            itemHistoryCountLayout.setVisibility(View.VISIBLE);
            itemCountText.setText("" + data.getNumberOfProducts());
            if (data.getProductOrderItems() != null && data.getProductOrderItems().size() > 0) {
                productCategoryListLayout.setVisibility(View.VISIBLE);
                // A new adapter is built on each display, so a refetch replaces the list rather
                // than merging into it.
                productOrderItemsAdapter = new ProductOrderItemsAdapter(this, data.getProductOrderItems());
                productCategoryRecycler.setAdapter(productOrderItemsAdapter);
                productOrderItemsAdapter.notifyDataSetChanged();
            } else {
                productCategoryListLayout.setVisibility(View.GONE);
            }

        } else if (screenType.equals("payment_link")) {
            itemHistoryCountLayout.setVisibility(View.GONE);
            productCategoryListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses text such as yyyy-MM-dd'T'HH:mm:ss with a numeric offset like +0530 and reformats it
     * in the default zone and locale, so 14:05 shows as "2:05 PM". On a ParseException it returns
     * the current time formatted.
     */
    public String formatDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy, h:mm a");
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date newDate = new Date();
        try {
            newDate = spf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(newDate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is acted on, but true is returned for every item, so all menu
        // selections count as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    // Returns to the matching list screen unless opened from the history list
    @Override
    public void onBackPressed() {
        // A null source skips straight to the screen-type branches, and the match ignores case.
        if (source != null && source.equalsIgnoreCase("ProductHistoryListAdapter")) {
            super.onBackPressed();
        } else if (screenType.equals("products")) {
            Intent intent = new Intent(this, CategoriesListPaymentActivity.class);
            // CLEAR_TOP brings an existing list screen to the front and drops activities above it,
            // and finish then removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (screenType.equals("payment_link")) {
            // Payment links go back to their own list screen with the same flags.
            Intent intent = new Intent(this, PaymentLinkListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
