/*
 * The request is only built here, not enqueued; the caller passes it to WorkManager.
 */
package com.vellaza.baselib.jobs;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

/**
 * Builds one-time work requests; work that needs the network waits until the device is connected.
 */
public class JobHelper {
    public static OneTimeWorkRequest createWorkRequest(Class<? extends ListenableWorker> workerClass, Data inputData, boolean needsNetwork) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass);
        // Null input leaves the worker with empty input data.
        if (inputData != null) {
            builder.setInputData(inputData);
        }
        // Without the network flag no constraints are set, so the work may run at once.
        if (needsNetwork) {
            builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
        }
        return builder.build();
    }
}
