/*
 * Shows the details of a report that was stored offline and, on a background thread, asks
 * WorkManager about the job saved for it, queuing a rebuilt submit job when needed. onCreate reads
 * the report item from the intent extras and starts that check, and onResume fills the views from
 * the same item each time the screen returns. A SharedPreferences store named "REPORT_PREFERENCE"
 * maps job IDs to report JSON, and a resubmission moves the stored entry from the old ID to the
 * new one. Any ReportStatusEvent received between onStart and onStop restarts ReportActivity in a
 * fresh task.
 */
package com.vellaza.reportlib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;

import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.jobs.JobHelper;
import com.vellaza.baselib.model.Comments;
import com.vellaza.baselib.model.MyReportItem;
import com.vellaza.baselib.utils.NetworkUtils;
import com.vellaza.baselib.utils.LogUtils;
import com.vellaza.baselib.utils.SessionManager;
import com.vellaza.language.widget.ApplicationTextView;
import com.vellaza.reportlib.R;
import com.vellaza.reportlib.adapter.CommentAdapter;
import com.vellaza.reportlib.events.ListDividerDecoration;
import com.vellaza.reportlib.events.ReportResultEvent;
import com.vellaza.reportlib.events.ReportStatusEvent;
import com.vellaza.reportlib.jobs.SubmitReportWorker;
import com.vellaza.reportlib.model.ReportData;
import com.squareup.picasso.Picasso;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineReportDetailActivity extends BaseActivity {
    MyReportItem reportItem;
    private static final String TAG = LogUtils.makeLogTag(OfflineReportDetailActivity.class);
    SharedPreferences preferences;
    LinearLayout offlineContainer;
    private Context context;
    private ApplicationTextView offlineText;

    private ApplicationTextView topicText;
    private ApplicationTextView categoryText;
    private ApplicationTextView dateTimeText;
    private ApplicationTextView statusText;
    private ApplicationTextView descriptionText;
    private LinearLayout imageContainer;
    private LinearLayout commentContainer;
    private ImageView reportImage;

    private RecyclerView commentsRecycler;
    LinearLayoutManager layoutManager;
    CommentAdapter adapter;
    /**
     * Uses a 12-hour clock with an AM/PM marker, and there are two spaces after the first comma in
     * the output.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a,  dd MMM, yyyy");
    String imagePath;
    List<Comments> comments = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. This lets resubmitOfflineReport show a toast while it runs on the
     * background thread started in onCreate.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String text = msg.getData().getString("try_again_message");
            Toast.makeText(OfflineReportDetailActivity.this, text, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            reportItem = bundle.getParcelable("MYREPORT_ITEM");
        preferences = getSharedPreferences("REPORT_PREFERENCE", Context.MODE_PRIVATE);
        // This reference number becomes the toolbar title.
        String ref_num = getIntent().getStringExtra("ref_num");
        navigationDrawer.getToggle().setEnabled(false);

        toolbar.setTitle(ref_num);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        initViews();
        // Resubmits the report when its job is missing or has failed
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Stays null if the lookup throws, so a job that cannot be read is treated like a
                // missing one below.
                WorkInfo workInfo = null;
                WorkManager workManager = WorkManager.getInstance();
                try {
                    ListenableFuture<WorkInfo> futureJobInfo = workManager.getWorkInfoById(UUID.fromString(reportItem.getJOB_ID()));
                    if (futureJobInfo != null) {
                        // get() blocks until WorkManager answers, which is why this check runs on
                        // its own thread and not on the main thread.
                        workInfo = futureJobInfo.get();
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (workInfo == null || workInfo.getState() == WorkInfo.State.FAILED) {
                    // "UNKNOWN" is the only jobID value that resubmitOfflineReport acts on.
                    resubmitOfflineReport("UNKNOWN");
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();

    }


    /**
     * Does work only when jobID is "UNKNOWN" and the JSON stored under the item's current job ID
     * exists and parses to a report whose isFailed() is true. Otherwise it returns without doing
     * anything. It is called from the background thread in onCreate.
     */
    public void resubmitOfflineReport(String jobID) {
        Gson gson = new Gson();
        String str = preferences.getString(reportItem.getJOB_ID(), null);
        ReportData storedReport = null;
        if (str != null) {
            storedReport = gson.fromJson(str, ReportData.class);

        }

        // For example, a stored report whose isFailed() is false is left alone, even when
        // WorkManager has no record of its job.
        if (jobID.equals("UNKNOWN") && storedReport != null && storedReport.isFailed()) {
            LogUtils.log(TAG, "JOB_ID:::" + jobID);
            ReportData newReport = new ReportData();
            newReport.setAddress(reportItem.getAddress());
            newReport.setImage(reportItem.getImage());
            // Keeps only the text after the last '/', e.g. "/x/y/pic.jpg" gives "pic.jpg". With no
            // '/', lastIndexOf is -1 and the whole path is kept. A report without an image keeps no
            // name.
            if (reportItem.getImage() != null)
                newReport.setFileName(reportItem.getImage().substring(reportItem.getImage().lastIndexOf("/") + 1));

            newReport.setLocation(reportItem.getLocation());
            newReport.setDescription(reportItem.getDescription());
            newReport.setCategoryId(reportItem.getCategory().getId());
            newReport.setCategoryName(reportItem.getCategory().getName());
            // The rebuilt report starts with document id 0 and is not marked as sync pending.
            newReport.setDocumentId(0);
            newReport.setSyncPending(false);
            newReport.setCreatedAt(reportItem.getCreatedAt());
            // The toast goes through the Handler because this method runs off the main thread.
            Message m = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("try_again_message", getResources().getString(R.string.try_again));
            m.setData(bundle);
            handler.sendMessage(m);
            WorkManager workManager = WorkManager.getInstance();
            // The worker input carries the session's auth token and mobile number, the rebuilt
            // report as JSON, and has_job_failed set to true.
            OneTimeWorkRequest workRequest = JobHelper.createWorkRequest(SubmitReportWorker.class, new Data.Builder()
                    .putString("authKey", sessionManager.getAuthToken())
                    .putString("mobile_number", sessionManager.getMobileNumber())
                    .putString("reportLocal", gson.toJson(newReport))
                    .putBoolean("has_job_failed", true)
                    .build(), true);
            // The new request's UUID becomes the preferences key for the rebuilt report.
            String newJobId = workRequest.getId().toString();
            SharedPreferences.Editor editor = preferences.edit();

            // An existing entry under this key is never overwritten. commit() writes
            // synchronously, so the entry is on disk before the request is enqueued.
            if (!preferences.contains(newJobId)) {
                editor.putString(newJobId, gson.toJson(newReport));
                editor.commit();
            }
            workManager.enqueue(workRequest);
            // The 504 event is posted from this background thread. Subscribers decide for
            // themselves which thread they receive it on.
            if (!NetworkUtils.isConnected()) {
                EventBus.getDefault().post(new ReportResultEvent(504, newJobId));
            }
            // Drops the entry under the old job ID only after the new entry has been written, so
            // the report stays stored under the new key.
            if (preferences != null && preferences.contains(reportItem.getJOB_ID())) {
                SharedPreferences.Editor editor1 = preferences.edit();
                editor1.remove(reportItem.getJOB_ID());
                editor1.apply();
            }


        }
    }

    /**
     * The image container starts hidden and is shown in onResume only when a path exists. The
     * offline banner is always made visible. The layout manager is created once here and reused on
     * every resume.
     */
    private void initViews() {
        offlineContainer = findViewById(R.id.llOffline);
        offlineText = findViewById(R.id.txtOffline);
        topicText = findViewById(R.id.txtTopic);
        categoryText = findViewById(R.id.txtCategory);
        dateTimeText = findViewById(R.id.txtDateTime);
        statusText = findViewById(R.id.txtStatus);
        descriptionText = findViewById(R.id.txtDescription);
        imageContainer = findViewById(R.id.llImageRecyclerContainer);
        commentContainer = findViewById(R.id.llCommentRecyclerContainer);
        reportImage = findViewById(R.id.imgReportImage);
        commentsRecycler = findViewById(R.id.recyclerComments);
        imageContainer.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        offlineContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSelectedNavigationItem(7L);
        // The session manager is rebuilt on every resume.
        sessionManager = new SessionManager(context);
        imagePath = reportItem.getImage();
        // A null or empty path keeps the image section hidden. Otherwise Picasso loads the local
        // file, scaled to fit and center-cropped.
        if (imagePath != null && !imagePath.equals("")) {
            imageContainer.setVisibility(View.VISIBLE);
            Picasso.with(context).load(new File(imagePath)).fit().centerCrop().into(reportImage);
        }
        comments = reportItem.getComments();
        if (comments != null && comments.size() > 0) {
            commentContainer.setVisibility(View.VISIBLE);
            commentsRecycler.setLayoutManager(layoutManager);
            // onResume can run many times. Without this check, a new divider would stack on the
            // list at every resume.
            if (commentsRecycler.getItemDecorationCount() == 0)
                commentsRecycler.addItemDecoration(new ListDividerDecoration(context));
            commentsRecycler.setItemAnimator(new DefaultItemAnimator());
            // A fresh adapter is built from the item's comment list on each resume.
            adapter = new CommentAdapter(context, comments);
            commentsRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            commentContainer.setVisibility(View.GONE);
        }
        topicText.setText(reportItem.getAddress());
        // The category and creation time are optional. When they are null, their views keep
        // whatever text they already had.
        if (reportItem.getCategory() != null)
            categoryText.setText(reportItem.getCategory().getName());
        if (reportItem.getCreatedAt() != null)
            dateTimeText.setText(dateFormat.format(reportItem.getCreatedAt()));
        descriptionText.setText(reportItem.getDescription());
        statusText.setText(reportItem.getStatus());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only while the activity is started. Anything posted while it is
        // stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJobFailedEvent(ReportStatusEvent event) {
        // This reacts to every ReportStatusEvent, whatever it contains. CLEAR_TASK together with
        // NEW_TASK discards the current task, including this screen, before ReportActivity opens.
        Intent intent = new Intent(this,ReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
