/*
 * A screen titled from a string resource that reuses the business-list layout. The base activity
 * gets that layout through getLayoutId, and onCreate sets the title after the base setup.
 */
package com.vellaza.businesscenterlib.activity;

import android.os.Bundle;

import com.vellaza.baselib.BaseActivity;
import com.vellaza.businesscenterlib.R;

/**
 * The payment-link list that the order detail goes back to.
 */
public class PaymentLinkListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_payment_link_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_list;
    }
}
