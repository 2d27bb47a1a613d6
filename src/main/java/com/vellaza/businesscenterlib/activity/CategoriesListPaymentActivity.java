/*
 * Has no logic of its own: BaseActivity puts activity_business_list into the drawer layout, and
 * the title is set after super.onCreate, once the toolbar is the action bar.
 */
package com.vellaza.businesscenterlib.activity;

import android.os.Bundle;

import com.vellaza.baselib.BaseActivity;
import com.vellaza.businesscenterlib.R;

/**
 * The product list that the order detail goes back to.
 */
public class CategoriesListPaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_categories_list_payment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_list;
    }
}
