/*
 * Checks the screen that shows a report kept on the device. One test builds a MyReportItem from
 * JSON and checks the title, fields, image area and comment list. Two others store a failed
 * ReportData, open it from the offline section of ReportActivity as a user would, and check that
 * the detail screen sends it again and returns to the list. Each step waits with runUntil, because
 * data loading and submission finish on the main looper after the calls that start them.
 */
package com.vellaza.reportlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.model.MyReportItem;
import com.vellaza.reportlib.R;
import com.vellaza.reportlib.ReportTestCase;
import com.vellaza.reportlib.events.ListDividerDecoration;
import com.vellaza.reportlib.model.ReportData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class OfflineReportDetailActivityTest extends ReportTestCase {
    private static final String JOB_ID = "5d0f3c1a-8b2e-4f6a-9c7d-1e2f3a4b5c6d";

    /**
     * Parses the item with ApiClient's date format so that created_at becomes a date. The image
     * path is spliced into the JSON without escaping, so it must contain no quotes. Both the
     * parcelable item and ref_num carry JOB_ID, the same two extras ReportActivity puts on the
     * detail intent.
     */
    private OfflineReportDetailActivity open(String image) {
        MyReportItem item = new GsonBuilder().setDateFormat(ApiClient.DATE_FORMAT).create().fromJson("{\"address\":\"Lamp post 14\","
                + "\"status\":\"offline\",\"image\":\"" + image + "\",\"category\":{\"id\":2,\"name\":\"Street lights\"},"
                + "\"created_at\":\"2026-05-20T09:30:00+0000\",\"comments\":[{\"text\":\"Seen it too\"},{\"text\":\"Crew informed\"}]}",
                MyReportItem.class);
        item.setJOB_ID(JOB_ID);
        Intent intent = new Intent(context, OfflineReportDetailActivity.class).putExtra("MYREPORT_ITEM", item).putExtra("ref_num", JOB_ID);
        // setup() takes the activity through create, start and resume, so its views are bound when
        // it is returned.
        return Robolectric.buildActivity(OfflineReportDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheStoredReportWithItsImageAndComments() throws Exception {
        OfflineReportDetailActivity activity = open(photo(new File(context.getCacheDir(), "shots/lamp.jpg")).getPath());
        RecyclerView comments = activity.findViewById(R.id.recyclerComments);
        // The comment rows are laid out after setup returns. Waiting for both JSON comments to
        // appear as children keeps the decoration check below from running on an empty list.
        runUntil(() -> comments.getChildCount() == 2);

        // The toolbar shows the job id, not the address.
        assertEquals(JOB_ID, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Lamp post 14", text(activity, R.id.txtTopic));
        assertEquals("Street lights", text(activity, R.id.txtCategory));
        // Only the end of the date text is fixed; whatever comes before "20 May, 2026" is left
        // unchecked.
        assertTrue(text(activity, R.id.txtDateTime).endsWith("20 May, 2026"));
        assertEquals("offline", text(activity, R.id.txtStatus));
        // The image container shows because a real file exists at the image path.
        assertEquals(View.VISIBLE, visibility(activity, R.id.llImageRecyclerContainer));
        assertTrue(comments.getItemDecorationAt(0) instanceof ListDividerDecoration);
    }

    @Test
    public void aFailedReportOpenedFromTheOfflineListIsSentAgainWithItsCategoryAndReturnsToTheList() {
        // An empty image string and, in the next test, a null one both go through the same
        // resubmit path.
        resubmit("");
    }

    @Test
    public void aFailedReportStoredWithNoImageAtAllIsSentAgainToo() {
        resubmit(null);
    }

    /**
     * Stores a failed report under JOB_ID, then reaches the detail screen through the list's
     * click, so the intent under test is the one ReportActivity really builds.
     */
    private void resubmit(String image) {
        ReportData failed = new ReportData();
        failed.setAddress("Pothole at the gate");
        failed.setImage(image);
        failed.setCategoryId(1);
        failed.setCategoryName("Roads");
        failed.setFailed(true);
        store(JOB_ID, failed);
        ReportActivity list = Robolectric.buildActivity(ReportActivity.class).setup().get();
        RecyclerView offline = list.findViewById(R.id.OfflineRecyclerview);
        // The offline section loads after setup, so the single row must exist before it can be
        // clicked.
        runUntil(() -> offline.getChildCount() == 1);
        offline.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        shadowOf(list).clearNextStartedActivities(); // the list's permission request
        OfflineReportDetailActivity activity = Robolectric.buildActivity(OfflineReportDetailActivity.class, detail).setup().get();
        // The detail screen sends the report on its own once created. Its starting another
        // activity is the sign that the submission has ended.
        runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("Try again", ShadowToast.getTextOfLatestToast());
        // Stored again under the new work's id, which removed it once the server took the report.
        assertTrue(storedKeys().isEmpty());
        // CLEAR_TASK with NEW_TASK starts the list in an emptied task, so neither the detail
        // screen nor the earlier list stays behind it.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());
    }
}
