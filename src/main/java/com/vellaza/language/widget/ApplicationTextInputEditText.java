/*
 * A TextInputEditText subclass with no added behaviour; the context-only constructor serves code
 * and the attribute-set constructor serves layout inflation, both passing straight through.
 */
package com.vellaza.language.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The app's TextInputEditText, for layouts and code.
 */
public class ApplicationTextInputEditText extends TextInputEditText {
    public ApplicationTextInputEditText(Context context) {
        super(context);
    }

    public ApplicationTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
