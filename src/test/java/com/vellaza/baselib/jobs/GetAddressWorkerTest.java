/*
 * Runs GetAddressWorker through WorkManager under Robolectric, with Geocoder replaced by a shadow
 * that returns whatever list a test puts in FixedGeocoder.addresses. The run helper registers a
 * subscriber on the default EventBus, enqueues the worker with fixed latitude, longitude, item id
 * and position, and waits until the work has finished. Tests then check the final state and the
 * AddressFetchedEvents received. One expects the address lines joined with a newline after each
 * and the ids passed through; the other expects success and no event when nothing is found.
 */
package com.vellaza.baselib.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.location.Address;
import android.location.Geocoder;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.vellaza.baselib.events.AddressFetchedEvent;
import com.vellaza.testing.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Config(shadows = GetAddressWorkerTest.FixedGeocoder.class)
public class GetAddressWorkerTest extends AppTestCase {
    /** Every Geocoder the app makes answers the addresses a test sets. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static so the shadow Robolectric creates sees what the test set; the value carries over
         * between tests, so each test assigns it first.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    public static class Events {
        /**
         * Synchronized because the event may be posted from the worker's thread while the test
         * thread reads the list.
         */
        final List<AddressFetchedEvent> received = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onAddress(AddressFetchedEvent event) {
            received.add(event);
        }
    }

    private WorkInfo run(Events events) throws Exception {
        // Registered before enqueueing, so an event posted as soon as the work runs is not missed.
        EventBus.getDefault().register(events);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetAddressWorker.class)
                .setInputData(new Data.Builder().putDouble("latitude", 12.97).putDouble("longitude", 77.59)
                        .putInt("item_id", 42).putInt("position", 3).build())
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(request);
        // Polls until the state is SUCCEEDED, FAILED or CANCELLED; get blocks on the future, and
        // any failure there is rethrown as an AssertionError to fail the test.
        runUntil(() -> {
            try {
                return workManager.getWorkInfoById(request.getId()).get().getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Reads the info again after the wait so the returned state is the finished one.
        return workManager.getWorkInfoById(request.getId()).get();
    }

    @Test
    public void postsEveryAddressLineWithTheItemIdAndPosition() throws Exception {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "12 Lake Road");
        address.setAddressLine(1, "Bengaluru");
        FixedGeocoder.addresses = Collections.singletonList(address);
        Events events = new Events();

        assertEquals(WorkInfo.State.SUCCEEDED, run(events).getState());

        assertEquals(1, events.received.size());
        AddressFetchedEvent event = events.received.get(0);
        // Every address line is followed by a newline, the last included, so two lines give "12
        // Lake Road\nBengaluru\n".
        assertEquals("12 Lake Road\nBengaluru\n", event.getAddress());
        // 42 and 3 are the item_id and position put into the input data by run.
        assertEquals(42, event.getItemId());
        assertEquals(3, event.getPosition());
    }

    @Test
    public void succeedsWithoutAnEventWhenNoAddressIsFound() throws Exception {
        FixedGeocoder.addresses = Collections.emptyList();
        Events events = new Events();

        assertEquals(WorkInfo.State.SUCCEEDED, run(events).getState());
        assertTrue(events.received.isEmpty());
    }
}
