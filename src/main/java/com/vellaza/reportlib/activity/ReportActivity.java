/*
 * Shows the signed-in user's submitted reports as a paged list, plus a separate list of offline
 * reports, and opens ReportSubmitActivity from the send button. loadPage requests one page through
 * ApiService and posts the result as a ReportListEvent, and onReportListEvent, on the main thread,
 * appends the items or shows the empty, error, network or session state. Scrolling the
 * NestedScrollView to its bottom asks for the next page, and canLoadMore blocks a second request
 * until a response arrives. Each onResume enqueues FindOfflineReportWorker, and onFindOfflineJobs
 * fills the offline list from OfflineReportsEvent. Events arrive only between onStart and onStop,
 * while the activity is registered on the EventBus.
 */
package com.vellaza.reportlib.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.jobs.JobHelper;
import com.vellaza.baselib.model.MyReportItem;
import com.vellaza.baselib.model.MyReportList;
import com.vellaza.baselib.model.Pagination;
import com.vellaza.baselib.utils.AnalyticsUtils;
import com.vellaza.baselib.utils.DrawableUtils;
import com.vellaza.baselib.utils.LogUtils;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextView;
import com.vellaza.reportlib.R;
import com.vellaza.reportlib.adapter.ReportAdapter;
import com.vellaza.reportlib.events.OfflineReportsEvent;
import com.vellaza.reportlib.events.ReportListEvent;
import com.vellaza.reportlib.jobs.FindOfflineReportWorker;
import com.squareup.picasso.Picasso;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends BaseActivity {

    private final static String TAG = LogUtils.makeLogTag(ReportActivity.class);
    /**
     * Backs reportAdapter and holds every page loaded so far; onCreate creates it only when no
     * saved layout state is held, and onReportListEvent appends to it.
     */
    private ArrayList<MyReportItem> reports;
    /**
     * Emptied on each onResume and then replaced by the list carried in an OfflineReportsEvent.
     */
    private ArrayList<MyReportItem> offlineReports;
    private Context context;
    private ReportAdapter reportAdapter;
    private ReportAdapter offlineAdapter;

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView reportList;
    private RecyclerView offlineRecycler;
    LinearLayout offlineLayout;
    private ApplicationButton sendButton;
    /**
     * Scroll state of layoutManager, saved under "FETCH_FORM_LAYOUT_MANAGER". When it is non-null
     * in onCreate the first page load is skipped, and onResume marks the adapter load as complete;
     * onDestroy clears it.
     */
    Parcelable layoutState;
    RelativeLayout recyclerviewContainer;
    private LinearLayout errorLayout;
    private ApplicationTextView responseMessage;
    private ImageView responseStatus;
    SharedPreferences preferences;
    LinearLayoutManager layoutManager;
    NestedScrollView scrollView;
    int firstVisibleItem;
    int lastVisibleItem;
    int firstCompletelyVisible;


    /**
     * Pagination from the last successful response; a failed or unsuccessful call leaves the
     * earlier value in place, so page is then taken from the last known pagination.
     */
    Pagination pagination=null;
    private boolean canLoadMore = true; //Controls if data can be loaded|fetched
    /**
     * One-based page number; the scroll listener raises it before a request, and the response then
     * overwrites it with the server's current page.
     */
    int page=1;
    boolean notFound;
    private ApiService reportApi= ApiClient.getApiService();
    int totalCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Permissions are requested at start without waiting for the answer; the page load below
        // runs either way, and a full grant later recreates the activity.
        checkAndRequestPermissions();
        scrollView=findViewById(R.id.nestedScrollView);
        offlineLayout = findViewById(R.id.llOffline);
        offlineRecycler = findViewById(R.id.OfflineRecyclerview);
        coordinatorLayout = findViewById(R.id.reportlib_report_coordinator_layout);
        sendButton = findViewById(R.id.btnSend);
        // The send button gets a state-list background built from the primary colour, so pressed
        // and normal states are drawn from that one colour.
        StateListDrawable drawable = DrawableUtils.createStateListDrawable(getResources().getColor(R.color.primary_color_one));
        sendButton.setBackground(drawable);
        recyclerviewContainer = findViewById(R.id.rlRecyclerviewContainer);
        errorLayout = findViewById(R.id.llErrorLayout);
        responseMessage = findViewById(R.id.txtResponseMessage);
        responseStatus = findViewById(R.id.icResponseStatus);
        navigationDrawer.getToggle().setEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reportList = findViewById(R.id.report_List_Recycler);
        preferences = getSharedPreferences("REPORT_PREFERENCE",Context.MODE_PRIVATE);

        setSelectedNavigationItem(7L);

        layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        // Restores the scroll position if a saved state is held; otherwise starts an empty list
        // and loads the first page.
        if (layoutState!=null && layoutManager!=null) {
            layoutManager.onRestoreInstanceState(layoutState);
        } else {
            reports = new ArrayList<>();
            loadPage(page);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved before the activity goes away so that scroll position can be passed back through
        // onRestoreInstanceState.
        layoutState=layoutManager.onSaveInstanceState();
        outState.putParcelable("FETCH_FORM_LAYOUT_MANAGER",layoutState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            layoutState = savedInstanceState.getParcelable("FETCH_FORM_LAYOUT_MANAGER");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop; ReportListEvent and OfflineReportsEvent are
        // posted with plain post, so an event posted while the activity is stopped is not
        // delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(this, "ReportList",null,null);

        offlineReports = new ArrayList<>();
        LinearLayoutManager layoutManagerOffline = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // A new offline-report job is queued on every resume, so the offline list is refreshed
        // each time the screen comes back.
        WorkManager.getInstance().enqueue(JobHelper.createWorkRequest(FindOfflineReportWorker.class, null, false));
        offlineRecycler.setLayoutManager(layoutManagerOffline);
        offlineRecycler.setItemAnimator(new DefaultItemAnimator());

        reportList.setLayoutManager(layoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());
        // A fresh adapter is built on every resume over the same reports list, so items already
        // loaded stay visible after the activity resumes.
        reportAdapter = new ReportAdapter(context, reports);
        reportList.setAdapter(reportAdapter);
        if (layoutState!=null) {
            reportAdapter.setLoadComplete(true);
        }
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Scrolled to the bottom: request the next page if more items exist
                if (scrollY == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {

                    firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Loads more only when no request is in flight and a pagination exists. For
                    // example, with a total count of 45 and the last visible position 19, page 2
                    // is requested; position 44 or beyond stops further loads.
                    if (canLoadMore && pagination!=null && lastVisibleItem < pagination.getTotal_count()) {
                        {
                            // Cleared before the call so repeated bottom-scroll callbacks send
                            // only one request; onResponse sets it back when more items remain.
                            canLoadMore=false;
                            page= page + 1;
                            loadPage(page);
                        }
                    }
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportActivity.this, ReportSubmitActivity.class);
                startActivity(intent);
            }
        });
    }

    public void loadPage(int nextPage){
        setLoading(false);
        // Header in the form "Token token=<token>,mobile_number=<number>", taken from the session
        // on each call.
        String authToken = "Token token=" + sessionManager.getAuthToken() + ",mobile_number=" + sessionManager.getMobileNumber();

        reportApi.getMyReports(authToken,nextPage,"page_data").enqueue(new Callback<MyReportList>() {
            @Override
            public void onResponse(Call<MyReportList> call, Response<MyReportList> response) {
                setLoading(true);
                List<MyReportItem> newReports=null;
                if (response.isSuccessful()) {
                    newReports = response.body().getReports();
                    pagination = response.body().getPagination();
                    if (pagination!=null) totalCount =pagination.getTotal_count();
                    // reports still holds only earlier pages here, because the new items are added
                    // later in onReportListEvent. For example, after page 2 with 20 items held and
                    // a total of 40, canLoadMore becomes true again.
                    if (pagination!=null && reports.size()<totalCount) {
                        canLoadMore=true;
                    }
                }
                // The page number posted with the event comes from the server; with no pagination
                // it falls back to 1, which onReportListEvent treats as the first page.
                page = pagination!=null? pagination.getCurrent_page():1;
                EventBus.getDefault().post(new ReportListEvent(newReports,response.code(),(page)));
            }

            @Override
            public void onFailure(Call<MyReportList> call, Throwable t) {
                setLoading(true);
                // A network failure is reported as status 0 and page 1, which onReportListEvent
                // shows as the no-internet snackbar.
                EventBus.getDefault().post(new ReportListEvent(null,0,1));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportListEvent(ReportListEvent reportListEvent) {

        // On 200 the list grows item by item, with one insert notification per new row so the item
        // animator can animate each one.
        if (reportListEvent.getStatusCode()==200) {
            for (MyReportItem item:reportListEvent.getReports()) {
                // contains relies on MyReportItem equality, so an item already shown from an
                // earlier page is not added twice.
                if (!reports.contains(item)) {
                    reports.add(item);
                    reportAdapter.notifyItemInserted(reports.size()-1);
                }
            }
            setContentLoaded(true);
            // An empty first page swaps the list for the error layout with an image and the
            // no-reports message; an empty later page just leaves the list as it is.
            if (reportListEvent.getReports().size()<=0 && reportListEvent.getPage()==1) {
                setContentLoaded(false);
                recyclerviewContainer.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                loadImage("https://cdn.example/assets/app/report.png",responseStatus);
                responseMessage.setText(getResources().getString(R.string.nts_normal_error_text_report));
            }
        } else if (reportListEvent.getStatusCode()==401){
            handleUnauthorized();
        } else if (reportListEvent.getStatusCode()==404){
            // On 404 the layout is inflated again from getLayoutId and the base views are rebound,
            // and notFound is set to true.
            notFound=true;
            setContentView(getLayoutId());
            initBaseViews();
        } else if (reportListEvent.getStatusCode() == 0) {
            LogUtils.log(TAG, "Network Failure");
            // The snackbar stays until the user acts, and its refresh action recreates the
            // activity, which starts loading again from page 1.
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.refresh), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            recreate();
                        }
                    });
            snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.snackbar_icon));
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(context, R.color.snackbar_text));
            snackbar.show();
        } else {
            // Any other status, such as a 500, only shows a short failure toast and leaves the
            // list unchanged.
            Toast.makeText(this, getResources().getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show();
        }
    }

    public void loadImage(String imageUrl, ImageView imageView) {

        // The same default drawable is used while loading and on failure, so the view never stays
        // blank.
        Picasso.with(this)
                .load(imageUrl).placeholder(com.vellaza.baselib.R.drawable.ic_default_product_image)
                .error(com.vellaza.baselib.R.drawable.ic_default_product_image).into(imageView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindOfflineJobs(OfflineReportsEvent offlineReportsEvent) {
        // Both 200 and 201 count as success; for other codes the offline list and its layout are
        // left unchanged.
        if (offlineReportsEvent.getCode() == 200 || offlineReportsEvent.getCode() == 201) {
            offlineReports.clear();
            if (offlineReportsEvent.getItems().size() > 0) {
                offlineLayout.setVisibility(View.VISIBLE);
                // The list reference is replaced rather than copied into, so a new adapter is
                // built over the event's list each time.
                offlineReports = (ArrayList<MyReportItem>) offlineReportsEvent.getItems();
                offlineAdapter = new ReportAdapter(context, offlineReports);
                offlineRecycler.setAdapter(offlineAdapter);
                offlineAdapter.setLoadComplete(true);
                offlineAdapter.notifyDataSetChanged();
            } else {
                offlineLayout.setVisibility(View.GONE);
            }
        }
    }

    // false shows the loading footer of the list, true removes it
    public void setLoading(boolean loading) {

        // The footer row is notified at position reports.size() - 1, so showing and hiding it must
        // stay paired: false inserts that row and true removes it.
        if (reportAdapter!=null) {
            reportAdapter.setLoadComplete(loading);
            if (reports!=null) {
                if (!loading) {
                    reportAdapter.notifyItemInserted(reports.size() -1);
                }
                else {
                    reportAdapter.notifyItemRemoved(reports.size() -1);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    /**
     * Gathers only the permissions not yet granted and requests them all in one dialog; returns
     * true when nothing is missing and false when a request was sent.
     */
    private boolean checkAndRequestPermissions() {
        int locationFinePermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int locationCoarsePermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int cameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");

        List<String> permissions = new ArrayList<>();
        if (locationFinePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add("android.permission.ACCESS_FINE_LOCATION");
        if (locationCoarsePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        if (writePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        if (readPermission != PackageManager.PERMISSION_GRANTED)
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        if (cameraPermission != PackageManager.PERMISSION_GRANTED)
            permissions.add("android.permission.CAMERA");

        if (!permissions.isEmpty()) {
            // Request code 1 is the one onRequestPermissionsResult handles; any other code is
            // ignored there.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Every permission starts as granted, so one left out of this request counts as
                // granted.
                Map<String, Integer> perms = new HashMap<>();
                perms.put("android.permission.ACCESS_FINE_LOCATION", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.ACCESS_COARSE_LOCATION", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.CAMERA", PackageManager.PERMISSION_GRANTED);
                // An empty result array, as when the request is interrupted, leaves the screen as
                // it is and shows nothing.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if (perms.get("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && (perms.get("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) && perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && perms.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED)
                        recreate();
                    else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                        // Reached when no denied permission would show a rationale, as after
                        // "don't ask again", so asking again cannot help and the screen closes.
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // Otherwise at least one permission can still be asked for, so a dialog
                        // explains the need first.
                        showPermissionDialog(new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // The positive button asks again, the negative one closes
                                    // the screen.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        checkAndRequestPermissions();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        finish();
                                        break;
                                }
                            }
                        });
                    }
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy ();
        // Clearing the saved state here means a new instance of this activity starts without it
        // and loads from page 1.
        layoutState=null;
    }

    /**
     * Both buttons share one listener, which tells them apart by the button constant passed to
     * onClick.
     */
    private void showPermissionDialog(DialogInterface.OnClickListener listener) {
        (new AlertDialog.Builder(this)).setMessage(R.string.permission_readon_mulitple).setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, listener).create().show();
    }
}
