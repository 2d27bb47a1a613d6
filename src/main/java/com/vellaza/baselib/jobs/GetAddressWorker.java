/*
 * Runs as a WorkManager job that turns one coordinate pair from the job's input data into
 * multi-line address text. doWork reads latitude, longitude, position and item_id, asks Geocoder
 * for at most one match, and joins its lines. It then posts the text, the item id and the position
 * as an AddressFetchedEvent on the default EventBus.
 */
package com.vellaza.baselib.jobs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.vellaza.baselib.events.AddressFetchedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

public class GetAddressWorker extends Worker {
    public GetAddressWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Geocoder geocoder = new Geocoder(getApplicationContext());
        Data inputData = getInputData();

        // Missing coordinates read as 0.0 and missing ids as -1, so a job enqueued without input
        // still geocodes the point 0,0.
        double latitude = inputData.getDouble("latitude", 0.0);
        double longitude = inputData.getDouble("longitude", 0.0);
        int position = inputData.getInt("position", -1);
        int itemId = inputData.getInt("item_id", -1);


        try {
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            // A null or empty result leaves address null, so no event is posted but the job still
            // reports success.
            Address address = addressList == null || addressList.isEmpty() ? null : addressList.get(0);
            String addressText = "";
            if (address != null) {
                // The bound is inclusive and each line gets a trailing newline, e.g. lines "A" and
                // "B" give "A\nB\n".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressText = addressText + address.getAddressLine(i) + "\n";
                }
                EventBus.getDefault().post(new AddressFetchedEvent(addressText, itemId, position));
            }

            return ListenableWorker.Result.success();
        } catch (IOException e) {
            e.printStackTrace();
            return ListenableWorker.Result.failure();
        }
    }
}
