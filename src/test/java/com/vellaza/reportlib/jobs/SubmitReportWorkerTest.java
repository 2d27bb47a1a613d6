/*
 * Tests SubmitReportWorker, the WorkManager job that sends a stored report. It covers success with
 * an image uploaded as a document, failure codes posted on the EventBus, network or empty answers
 * that keep the report for a retry, and the attempt limit that marks it failed. Before each test
 * the class registers on the default EventBus, and its two subscribers append to one list in
 * arrival order, which the assertions compare. run() stores the report under the request's id,
 * enqueues the request, then polls WorkManager until it reaches the wanted state.
 */
package com.vellaza.reportlib.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vellaza.reportlib.R;
import com.vellaza.reportlib.ReportTestCase;
import com.vellaza.reportlib.activity.ReportActivity;
import com.vellaza.reportlib.activity.ReportSubmitActivity;
import com.vellaza.reportlib.events.ReportResultEvent;
import com.vellaza.reportlib.events.ReportStatusEvent;
import com.vellaza.reportlib.model.ReportData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubmitReportWorkerTest extends ReportTestCase {
    /**
     * Holds each ReportResultEvent's code and the string status for each ReportStatusEvent, in the
     * order they are posted.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onResult(ReportResultEvent event) {
        events.add(event.getCode());
    }

    @Subscribe
    public void onStatus(ReportStatusEvent event) {
        events.add("status");
    }

    @Before
    public void listen() {
        // AppTestCase clears EventBus's default instance after every test, so each test must
        // register on the new one.
        EventBus.getDefault().register(this);
    }

    /** Stores a report under a new request's id, as the form does, and runs it until it ends in state end. */
    private OneTimeWorkRequest run(OneTimeWorkRequest.Builder builder, String token, String image, WorkInfo.State end) {
        ReportData report = new ReportData();
        report.setAddress("Lamp post 14");
        report.setCategoryId(2);
        report.setImage(image);
        report.setFileName(new File(image).getName());
        OneTimeWorkRequest request = builder.setInputData(new Data.Builder().putString("authKey", token)
                .putString("mobile_number", "9990001111").putString("reportLocal", new Gson().toJson(report))
                .putBoolean("has_job_failed", true).build()).build();
        // A request past earlier attempts waits a back-off timed by the wall clock, which the test can't
        // advance: it gets none.
        if (request.getWorkSpec().runAttemptCount > 0) request.getWorkSpec().backoffDelayDuration = 0;
        // The report is stored under the request's id before the request is enqueued, so it is
        // already there when the worker runs.
        store(request.getId().toString(), report);
        WorkManager.getInstance().enqueue(request);
        runUntil(() -> {
            try {
                WorkInfo info = WorkManager.getInstance().getWorkInfoById(request.getId()).get();
                // A fresh request is already ENQUEUED before its first run. An unfinished end
                // state therefore counts only once an attempt has run, while a finished state ends
                // the wait at once.
                return info.getState() == end && (end.isFinished() || info.getRunAttemptCount() > 0);
            } catch (Exception e) {
                // Wraps the future's checked exceptions so they can escape the lambda.
                throw new AssertionError(e);
            }
        });
        return request;
    }

    private static OneTimeWorkRequest.Builder work() {
        return new OneTimeWorkRequest.Builder(SubmitReportWorker.class);
    }

    /**
     * Reads the report list straight from the server with the first user's token and takes its
     * first entry.
     */
    private static JsonObject newestReport() throws Exception {
        URLConnection connection = new URL("http://127.0.0.1:8089/api/reports").openConnection();
        connection.setRequestProperty("Authorization", "Token token=tok-1,mobile_number=9990001111");
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes())).getAsJsonObject()
                .getAsJsonArray("reports").get(0).getAsJsonObject();
    }

    @Test
    public void theFormsReportIsSentAndTheThankYouOpensTheList() throws Exception {
        ReportSubmitActivity form = openForm();
        submit(form, "Bus stop shelter", "Roof panel hanging loose", 1);
        // The message stays empty until the worker's result reaches the form.
        runUntil(() -> text(form, R.id.txtResponseMessage).length() > 0);

        assertEquals("Thank you for your report!", text(form, R.id.txtResponseMessage));
        // A successful send deletes the stored copy.
        assertTrue(storedKeys().isEmpty());
        form.findViewById(R.id.btnAllForms).performClick();
        Intent list = shadowOf(form).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, list.getFlags());
    }

    @Test
    public void anImageIsUploadedAsTheReportsDocument() throws Exception {
        run(work(), "tok-1", photo(new File(context.getCacheDir(), "lamp.jpg")).getPath(), WorkInfo.State.SUCCEEDED);
        // One status event comes before the 201 result code.
        assertEquals(Arrays.asList("status", 201), events);
        assertTrue(storedKeys().isEmpty());
        assertEquals("Lamp post 14", newestReport().get("address").getAsString());
        // The report points to the document made from the uploaded image.
        assertEquals(1, newestReport().get("document_id").getAsInt());
    }

    @Test
    public void failuresPostTheirCodesAndTheFormOffersTryAgain() throws Exception {
        // The refused token leaves both runs ENQUEUED. The run with an image posts 504 and the one
        // without posts 401.
        run(work(), "stale", photo(new File(context.getCacheDir(), "lamp.jpg")).getPath(), WorkInfo.State.ENQUEUED);
        run(work(), "stale", "", WorkInfo.State.ENQUEUED);
        assertEquals(Arrays.asList(504, 401), events);

        ReportSubmitActivity form = openForm();
        // Written after the form is opened, so the submission picks up the stale token.
        context.getSharedPreferences("USER_SESSION", 0).edit().putString("auth_token", "stale").commit();
        submit(form, "Bus stop shelter", "Roof panel hanging loose", 1);
        runUntil(() -> text(form, R.id.txtResponseMessage).length() > 0);
        // Index 2, because the two codes from the runs above come first.
        assertEquals(401, events.get(2));
        assertEquals("Oops! Something went wrong.", text(form, R.id.txtResponseMessage));
        // After a failure the button restarts the form in place of opening the list, and finishes
        // the current one.
        form.findViewById(R.id.btnAllForms).performClick();
        assertTrue(form.isFinishing());
        assertEquals(ReportSubmitActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNetworkErrorOrAnEmptyAnswerAtAnyStepKeepsTheReportForARetry() throws Exception {
        String image = photo(new File(context.getCacheDir(), "lamp.jpg")).getPath();
        server.stop(); // the upload request, then the report itself, can't reach the server
        run(work(), "tok-1", image, WorkInfo.State.ENQUEUED);
        run(work(), "tok-1", "", WorkInfo.State.ENQUEUED);
        // The file's upload can't reach its URL; then the document gets an empty refusal.
        String upload = "/api/uploads 200 {\"upload\":{\"content_type\":\"image/jpeg\",\"url\":";
        answer(upload + "\"http://127.0.0.1:8089/api/put?s\"}}");
        run(work(), "tok-1", image, WorkInfo.State.ENQUEUED);
        // Here the upload URL is relative and the put succeeds, but the document request gets 500
        // with an empty body.
        answer(upload + "\"put?s\"}}", "/api/put 200 {}", "/api/documents 500 ");
        run(work(), "tok-1", image, WorkInfo.State.ENQUEUED);
        // All four runs post 504 and leave their reports stored, one per run, for a later retry.
        assertEquals(Arrays.asList(504, 504, 504, 504), events);
        assertEquals(4, storedKeys().size());
    }

    @Test
    public void pastFiveAttemptsTheStoredReportIsMarkedFailed() {
        // Starting at six earlier attempts puts the request past the limit of five. Its single run
        // ends FAILED, marks the stored report failed and posts no event.
        OneTimeWorkRequest request = run(work().setInitialRunAttemptCount(6), "tok-1", "", WorkInfo.State.FAILED);
        assertTrue(stored(request.getId().toString()).isFailed());
        assertTrue(events.isEmpty());
    }
}
