/*
 * An AppCompatTextView subclass that adds no behaviour; both constructors pass straight to the
 * parent, and the attribute-set one serves layout inflation.
 */
package com.vellaza.language.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's AppCompatTextView, for layouts and code.
 */
public class ApplicationTextView extends AppCompatTextView {
    public ApplicationTextView(Context context) {
        super(context);
    }

    public ApplicationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
