/*
 * At most one dialog is held in a static field: show first hides any dialog still up, and hide
 * both dismisses it and drops the reference, so calling hide twice does nothing more.
 */
package com.vellaza.baselib.ui;

import android.app.ProgressDialog;
import android.content.Context;

import com.vellaza.baselib.R;

/**
 * The one loading dialog of the app, shown while a request runs.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        hide();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
