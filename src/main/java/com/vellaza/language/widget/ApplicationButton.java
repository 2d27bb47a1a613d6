/*
 * An AppCompatButton subclass that adds no behaviour; both constructors pass straight to the
 * parent, and the attribute-set one is what layout inflation calls.
 */
package com.vellaza.language.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's AppCompatButton, for layouts and code.
 */
public class ApplicationButton extends AppCompatButton {
    public ApplicationButton(Context context) {
        super(context);
    }

    public ApplicationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
