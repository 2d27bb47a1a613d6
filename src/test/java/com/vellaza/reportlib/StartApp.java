package com.vellaza.reportlib;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as a user would: the manifest's launcher activity, for a signed-in user, against
 * the API stand-in; prints what the screen shows. Its name keeps it out of the normal test run.
 */
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        signIn();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        RecyclerView list = activity.findViewById(R.id.report_List_Recycler);
        runUntil(() -> list.findViewById(R.id.txtReportTitle) != null);

        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : new int[]{R.id.txtReportTitle, R.id.txtReportCategory, R.id.txtReportStatus, R.id.txtReportDate}) {
                row.append(row.length() > 0 ? " | " : "  ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            System.out.println(row);
        }
        System.out.println("  [" + ((TextView) activity.findViewById(R.id.btnSend)).getText() + "]");
    }
}
