/*
 * createStateListDrawable derives the pressed colour and hands all three colours to
 * createStateSelector, which orders the states.
 */
package com.vellaza.baselib.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Button backgrounds built from colours, with their pressed and disabled states.
 */
public class DrawableUtils {
    /**
     * The colour, darkened when pressed and greyed when disabled.
     */
    public static StateListDrawable createStateListDrawable(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Brightness drops to 70%, e.g. V 1.0 becomes 0.7; passing the original alpha to
        // HSVToColor keeps the colour's transparency.
        hsv[2] *= 0.7f;
        return createStateSelector(color, Color.HSVToColor(Color.alpha(color), hsv), Color.LTGRAY);
    }

    public static StateListDrawable createStateSelector(int normalColor, int pressedColor, int disabledColor) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching state, so disabled must come before pressed
        // and the empty default last; a disabled button shows grey even when pressed.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(disabledColor));
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }
}
