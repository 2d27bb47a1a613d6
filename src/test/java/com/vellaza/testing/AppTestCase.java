package com.vellaza.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.R;
import com.vellaza.baselib.utils.SessionManager;
import com.vellaza.stubs.ApiStubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs a test in the app as Robolectric starts it, against the API stand-in on the port of the
 * app's base-URL setting, and clears the statics that outlive Robolectric's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Context context;
    protected ApiStubServer server;

    @Before
    public void startServer() throws InterruptedException {
        context = ApplicationProvider.getApplicationContext();
        int port = Uri.parse(context.getString(R.string.api_base_url)).getPort();
        // Another test run on this machine may hold the port for a moment: wait for it.
        long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        while (server == null) {
            try {
                server = ApiStubServer.start(port);
            } catch (UncheckedIOException e) {
                if (System.nanoTime() > end) throw e;
                Thread.sleep(100);
            }
        }
    }

    @After
    public void clearStatics() {
        server.stop();
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ApiClient.class, "apiService", null);
    }

    /** Stores the session of the stand-in's first user, as a sign-in would. */
    protected void signIn() {
        context.getSharedPreferences(SessionManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(SessionManager.KEY_AUTH_TOKEN, "tok-1")
                .putString(SessionManager.KEY_MOBILE_NUMBER, "9990001111")
                .putString(SessionManager.KEY_USER_ID, "11")
                .commit();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Runs the main looper, where answers, events and WorkManager's callbacks arrive, until done. */
    protected void runUntil(BooleanSupplier done) {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
