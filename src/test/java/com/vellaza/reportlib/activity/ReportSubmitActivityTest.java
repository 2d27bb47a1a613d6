/*
 * Exercises the report form. It covers saving and queuing a report when there is no network,
 * keeping a chosen category across resumes, field validation, and attaching a photo from the
 * camera or the gallery. Gallery, registered under the media authority, answers the form's query
 * for a picked content URI with a file the test has created, so the form can turn that URI into a
 * path. Tests that cut the active network do it before opening the form, so submit() stores the
 * report instead of sending it.
 */
package com.vellaza.reportlib.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.vellaza.reportlib.R;
import com.vellaza.reportlib.ReportTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.UUID;

public class ReportSubmitActivityTest extends ReportTestCase {

    /** The media store: every image lives at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Must be set before the provider is registered. query answers every URI with a single row
         * holding this value, and since MatrixCursor needs one value per column, the projection
         * asked for must name exactly one column.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void withoutAConnectionTheReportIsStoredQueuedAndSavedOffline() throws Exception {
        // A null active network is what the form reads as having no connection.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ReportSubmitActivity form = openForm();
        Spinner spinner = form.findViewById(R.id.spnReportCategory);
        // Four entries, with a prompt at position 0 and the categories after it. Position 2 is
        // Street lights, as the stored report's category name below shows.
        assertEquals(4, spinner.getCount());
        assertEquals("Select a category", spinner.getItemAtPosition(0).toString());

        submit(form, "Bus stop shelter", "Roof panel hanging loose", 2);
        assertEquals(GONE, visibility(form, R.id.llInputContainer));
        assertEquals("No connection: your report is saved and will be sent when you are online.", text(form, R.id.txtResponseMessage));
        // The saved report's key is the WorkRequest's id, so the same string parses into a UUID
        // that WorkManager knows. Without a network, the work is left ENQUEUED.
        String id = storedKeys().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance().getWorkInfoById(UUID.fromString(id)).get().getState());
        assertEquals("Bus stop shelter", stored(id).getAddress());
        assertEquals("Street lights", stored(id).getCategoryName());
    }

    @Test
    public void aCategoryChosenBeforeTakingAPhotoStaysChosenWhenTheFormResumes() {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ReportSubmitActivity form = openForm();
        Spinner spinner = form.findViewById(R.id.spnReportCategory);
        SpinnerAdapter before = spinner.getAdapter();
        // Resuming, as on return from the camera, reloads the categories into a new adapter.
        // Position 2 must still be selected after that swap.
        spinner.setSelection(2);
        getInstrumentation().callActivityOnResume(form); // back from the camera
        runUntil(() -> spinner.getAdapter() != before);
        assertEquals(2, spinner.getSelectedItemPosition());

        // A second resume starts another reload. Submitting before it lands must still save
        // category id 2.
        getInstrumentation().callActivityOnResume(form); // and sent before the categories reload
        submit(form, "Bus stop shelter", "Roof panel hanging loose", 2);
        assertEquals(2, stored(storedKeys().get(0)).getCategoryId());
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSubmitNothing() {
        ReportSubmitActivity form = openForm();
        // The blank form shows all three field errors at once.
        form.findViewById(R.id.btnReportSubmit).performClick();
        assertEquals(VISIBLE, visibility(form, R.id.txtAddressError));
        assertEquals(VISIBLE, visibility(form, R.id.txtDescriptionError));
        assertEquals(VISIBLE, visibility(form, R.id.txtCategoryError));

        // Only the blank address fails now, so the other two errors are cleared. Nothing is stored
        // because one field is still invalid.
        submit(form, "", "Roof panel hanging loose", 1);
        assertEquals(VISIBLE, visibility(form, R.id.txtAddressError));
        assertEquals(GONE, visibility(form, R.id.txtDescriptionError));
        assertEquals(GONE, visibility(form, R.id.txtCategoryError));
        assertTrue(storedKeys().isEmpty());
    }

    @Test
    public void aCameraOrGalleryPhotoShowsWithItsRemoveCross() throws Exception {
        // As on a device, the public Pictures folder lies inside external storage, FileProvider's root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ReportSubmitActivity form = openForm();
        form.findViewById(R.id.btnTakePhoto).performClick();
        // Item 0 of the photo dialog is the camera; item 1 below is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(100, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is asked to write to a content URI from the app's FileProvider authority, not
        // to a raw file path.
        assertEquals("com.vellaza.app.provider", output.getAuthority());
        // Creates the file at the path the form chose for the picture, as the camera would have,
        // before the result arrives.
        photo(new File(form.imagePath));

        // The camera result has no data intent, so the form takes the picture from its own
        // imagePath.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(VISIBLE, visibility(form, R.id.reportlib_report_image));
        assertEquals(VISIBLE, visibility(form, R.id.imgCross));
        assertEquals("Retake image", text(form, R.id.btnTakePhoto));
        // The cross removes the photo, hides its container and resets imagePath to an empty
        // string.
        form.findViewById(R.id.imgCross).performClick();
        assertEquals(GONE, visibility(form, R.id.llImageContainer));
        assertEquals("", form.imagePath);

        String picked = photo(new File(context.getCacheDir(), "gallery/lamp.jpg")).getPath();
        Uri media = Uri.parse("content://media/external/images/media/7");
        Gallery.path = picked;
        Robolectric.setupContentProvider(Gallery.class, "media");
        form.findViewById(R.id.btnTakePhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(200, gallery.requestCode);
        // The gallery result carries the content URI. The form queries it, gets the file path from
        // Gallery and takes imageName from that path's last segment.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(media));
        assertEquals(VISIBLE, visibility(form, R.id.imgCross));
        assertEquals(picked, form.imagePath);
        assertEquals("lamp.jpg", form.imageName);
    }
}
