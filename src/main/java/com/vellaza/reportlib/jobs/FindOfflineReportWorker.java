/*
 * Background job that reads every entry saved under the report preferences and parses each value
 * as report JSON. Each value is rebuilt as a report item with status "offline" and carries its
 * preference key as the job id. The collected list is posted on the default event bus with code
 * 201. The job then returns success, also when the list is empty.
 */
package com.vellaza.reportlib.jobs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.vellaza.baselib.model.MyReportItem;
import com.vellaza.baselib.model.SimpleObject;
import com.vellaza.reportlib.events.OfflineReportsEvent;
import com.vellaza.reportlib.model.ReportData;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindOfflineReportWorker extends Worker {

    public FindOfflineReportWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String REPORT_PREFERENCE = "REPORT_PREFERENCE";
        SharedPreferences reportPreferences = getApplicationContext().getSharedPreferences(REPORT_PREFERENCE, Context.MODE_PRIVATE);

        Map<?,?> preferencesMap;

        // The empty-map fallback lets the loop run over zero entries instead of failing on null.
        if(reportPreferences.getAll() !=null){
            preferencesMap = reportPreferences.getAll();
        }
        else
        {
            preferencesMap = new HashMap<>();
        }



        // Every stored entry is a report that has not been submitted yet
        List<MyReportItem> offlineList = new ArrayList<>();
        for (Map.Entry<?,?> entry : preferencesMap.entrySet()) {
            if(entry.getValue()!= null){
                // A value that is not valid report JSON makes Gson throw here, which ends the job
                // before any event is posted.
                ReportData reportData = (new Gson()).fromJson(entry.getValue().toString(), ReportData.class);
                MyReportItem item=new MyReportItem();
                item.setAddress(reportData.getAddress());
                // Category is attached only when a name was stored, with the stored category id.
                if(reportData.getCategoryName() !=null) {
                    SimpleObject simpleObject = new SimpleObject();
                    simpleObject.setId(reportData.getCategoryId());
                    simpleObject.setName(reportData.getCategoryName());
                    item.setCategory(simpleObject);

                }
                item.setDescription(reportData.getDescription());
                item.setLocation(reportData.getLocation());
                item.setId(reportData.getId());
                item.setCreatedAt(reportData.getCreatedAt());
                item.setStatus("offline");
                item.setImage(reportData.getImage());
                Log.i("TAG","JOB ID::"+reportData.getImage());
                // Keys are job id strings, the same keys the submit worker writes and removes, so
                // the cast holds and the item can be matched to its queued job.
                item.setJOB_ID((String) entry.getKey());
                offlineList.add(item);
            }
        }

        // The cast works because offlineList was created as an ArrayList.
        OfflineReportsEvent offlineReportEvent= new OfflineReportsEvent(201,(ArrayList<MyReportItem>) offlineList);
        EventBus.getDefault().post(offlineReportEvent);

        return Result.success();
    }
}
