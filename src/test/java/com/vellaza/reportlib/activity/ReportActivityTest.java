/*
 * Drives the report list screen against the test server. It covers the first page and paging on
 * scroll, the session, connection, unpaged, empty and error answers, the five-permission request
 * with its three outcomes, and the offline section built from stored reports. Every test launches
 * through launch(), which uses the package's launcher intent. Each waits with runUntil until the
 * network answers and adapter updates have reached the views before reading rows by position.
 */
package com.vellaza.reportlib.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.model.MyReport;
import com.vellaza.baselib.model.MyReportItem;
import com.vellaza.reportlib.R;
import com.vellaza.reportlib.ReportTestCase;
import com.vellaza.reportlib.model.ReportData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportActivityTest extends ReportTestCase {
    /**
     * Uses the launcher intent so the activity starts as it would from the home screen. setup()
     * brings it to resumed.
     */
    private ActivityController<ReportActivity> launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(ReportActivity.class, launcher).setup();
    }

    /**
     * Reads one text view inside the laid-out child at position. That child must already exist, so
     * callers wait on the child count first.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsTheReportsAndItsButtonOpensTheForm() {
        ReportActivity activity = launch().get();
        RecyclerView list = activity.findViewById(R.id.report_List_Recycler);
        // Both the laid-out children and the adapter's count must reach three before the rows
        // below are read.
        runUntil(() -> list.getChildCount() == 3 && list.getAdapter().getItemCount() == 3);

        assertEquals("Lake View Lane", row(list, 0, R.id.txtReportTitle));
        assertEquals("Roads", row(list, 1, R.id.txtReportCategory));
        assertEquals("In Progress", row(list, 1, R.id.txtReportStatus));
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals(ReportSubmitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPage() throws Exception {
        // With the three reports the server starts with, these ten make thirteen. The first page
        // shows ten children, and scrolling must fetch the other three.
        for (int i = 0; i < 10; i++) {
            MyReport report = new MyReport();
            report.setReport(new MyReportItem());
            report.getReport().setCategoryId(1);
            // execute() runs each create call synchronously on the test thread, so all ten exist
            // before the list is launched.
            ApiClient.getApiService().createReport("Token token=tok-1,mobile_number=9990001111", report).execute();
        }
        ReportActivity activity = launch().get();
        RecyclerView list = activity.findViewById(R.id.report_List_Recycler);
        runUntil(() -> list.getChildCount() == 10);

        NestedScrollView scroll = activity.findViewById(R.id.nestedScrollView);
        // The inner content's height minus the viewport's height is the largest scroll offset.
        // Scrolling there reaches the very bottom, which loads the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        runUntil(() -> list.getChildCount() == 13);
        // Row 12 is the last of the thirteen.
        assertEquals("2nd Cross, Park Street", row(list, 12, R.id.txtReportTitle));
    }

    @Test
    public void answersOtherThanAPageOfReports() throws Exception {
        // A token the server refuses makes the list show the session toast and finish itself.
        context.getSharedPreferences("USER_SESSION", 0).edit().putString("auth_token", "stale").commit();
        ReportActivity stale = launch().get();
        runUntil(stale::isFinishing);
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the request can't connect and a snackbar appears. Its action
        // recreates the activity, so the controller then holds a different instance.
        server.stop();
        ActivityController<ReportActivity> controller = launch();
        ReportActivity unreachable = controller.get();
        runUntil(() -> unreachable.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("No internet connection", text(unreachable, com.google.android.material.R.id.snackbar_text));
        unreachable.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(unreachable, controller.get());

        // An answer with reports but no pagination block still fills the list.
        answer("/api/ 200 {\"reports\":[{\"address\":\"Gate\"}]}");
        ReportActivity unpaged = launch().get();
        RecyclerView list = unpaged.findViewById(R.id.report_List_Recycler);
        runUntil(() -> list.getChildCount() == 1);
        assertEquals("Gate", row(list, 0, R.id.txtReportTitle));

        // An empty page with a total of zero hides the list container and shows the error layout
        // with the empty message.
        answer("/api/ 200 {\"reports\":[],\"pagination\":{\"current_page\":1,\"total_count\":0}}");
        ReportActivity empty = launch().get();
        runUntil(() -> visibility(empty, R.id.llErrorLayout) == VISIBLE);
        assertEquals("You have not sent any reports yet.", text(empty, R.id.txtResponseMessage));
        assertEquals(GONE, visibility(empty, R.id.rlRecyclerviewContainer));

        // A 500 answer is reported only by a toast, so the test waits for that text and not for
        // any view.
        answer("/api/ 500 {}");
        launch();
        runUntil(() -> "Something went wrong. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void missingPermissionsAreRequestedAndTheAnswerRecreatesAsksWhyOrCloses() {
        ActivityController<ReportActivity> controller = launch();
        ReportActivity activity = controller.get();
        // Five permissions are requested at launch, and the results arrays below must match that
        // length.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(5, asked.length);
        // new int[5] is all zeros, that is PERMISSION_GRANTED for each one. Granting everything
        // makes the activity recreate itself, leaving a new instance in the controller.
        activity.onRequestPermissionsResult(1, asked, new int[5]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity, controller.get());

        // -1 is PERMISSION_DENIED, so only the fifth permission is refused. The rationale set
        // below for camera is what decides which branch follows.
        int[] cameraDenied = {0, 0, 0, 0, -1};
        // With a rationale due, the denial opens a dialog, and its negative button finishes the
        // activity.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        ReportActivity why = launch().get();
        why.onRequestPermissionsResult(1, asked, cameraDenied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(why.isFinishing());

        // Without a rationale, the same denial shows the settings toast and finishes at once, with
        // no dialog.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", false);
        ReportActivity closed = launch().get();
        closed.onRequestPermissionsResult(1, asked, cameraDenied);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        assertTrue(closed.isFinishing());
    }

    @Test
    public void storedReportsShowOfflineAndOpenTheirDetail() {
        // A report kept only in local storage, never sent, appears in the offline section with the
        // status Offline.
        ReportData report = new ReportData();
        report.setAddress("Bus stop shelter");
        String key = "0b7c6a9e-5f1d-4c1e-9a57-3c2d1e0f4b21";
        store(key, report);

        ReportActivity activity = launch().get();
        RecyclerView offline = activity.findViewById(R.id.OfflineRecyclerview);
        runUntil(() -> offline.getChildCount() == 1);
        assertEquals(VISIBLE, visibility(activity, R.id.llOffline));
        assertEquals("Bus stop shelter", row(offline, 0, R.id.txtReportTitle));
        assertEquals("Offline", row(offline, 0, R.id.txtReportStatus));

        offline.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineReportDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The storage key travels twice, as ref_num and as the item's JOB_ID. These are the same
        // two extras OfflineReportDetailActivityTest builds by hand.
        assertEquals(key, opened.getStringExtra("ref_num"));
        assertEquals(key, ((MyReportItem) opened.getParcelableExtra("MYREPORT_ITEM")).getJOB_ID());
    }
}
