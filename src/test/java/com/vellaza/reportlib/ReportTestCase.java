/*
 * Base for report tests. Before each test it signs in and marks Robolectric's active network as
 * validated. answer starts a local HTTP server with canned replies and swaps ApiClient's static
 * ApiService for one aimed at it. Other helpers open the report form once its category spinner has
 * an adapter, fill in and submit the form, write a blank JPEG, and read or write reports as Gson
 * JSON in the REPORT_PREFERENCE preferences. stopFake runs after each test and at the start of
 * every answer call, so at most one server is up.
 */
package com.vellaza.reportlib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.reportlib.activity.ReportSubmitActivity;
import com.vellaza.reportlib.model.ReportData;
import com.vellaza.testing.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** A signed-in user on a network that WorkManager counts as connected. */
public abstract class ReportTestCase extends AppTestCase {
    /**
     * Null until answer is first called, which is why stopFake checks it.
     */
    private HttpServer fake;

    @After
    public void stopFake() {
        if (fake != null) fake.stop(0);
    }

    /** Points the app at a server on a free port; each reply is "path code body", taken by the calls under path. */
    protected void answer(String... replies) throws IOException {
        // Stops any earlier server so a second call replaces the replies instead of leaving the
        // old port open.
        stopFake();
        // Port 0 lets the system pick a free port, read back below for the base URL; backlog 0
        // means the system default.
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String reply : replies) {
            // A limit of 3 keeps spaces inside the body, so "/api/x 200 {\"a\": 1}" splits into
            // path, code and the whole body. A reply with no body must still have a space after
            // the code so that part[2] exists as an empty string.
            String[] part = reply.split(" ", 3);
            // HttpServer matches contexts by path prefix and picks the longest match, so each path
            // answers every call beneath it.
            fake.createContext(part[0], exchange -> {
                // The request body is read fully before the reply so the client's upload
                // completes.
                exchange.getRequestBody().readAllBytes();
                // Length -1 tells HttpServer there is no body. Otherwise the string's char count
                // is used, which matches the bytes written only for ASCII bodies.
                exchange.sendResponseHeaders(Integer.parseInt(part[1]), part[2].isEmpty() ? -1 : part[2].length());
                exchange.getResponseBody().write(part[2].getBytes());
                exchange.close();
            });
        }
        fake.start();
        // Replaces ApiClient's private static apiService by reflection. Callbacks run on the main
        // executor so Robolectric's main looper delivers them, and every call goes under /api/.
        ReflectionHelpers.setStaticField(ApiClient.class, "apiService", new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + fake.getAddress().getPort() + "/api/")
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class));
    }

    @Before
    public void signedInAndConnected() {
        signIn();
        // On API 26+ WorkManager's CONNECTED constraint needs a validated network; Robolectric's is not.
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
    }

    /** The form, once its categories have arrived. */
    protected ReportSubmitActivity openForm() {
        ReportSubmitActivity form = Robolectric.buildActivity(ReportSubmitActivity.class,
                new Intent(context, ReportSubmitActivity.class)).setup().get();
        // The spinner gets an adapter only once the categories have arrived, so this waits for
        // that reply.
        runUntil(() -> ((Spinner) form.findViewById(R.id.spnReportCategory)).getAdapter() != null);
        return form;
    }

    /**
     * category is a spinner position, not an id; the click runs the form's own submit handling.
     */
    protected static void submit(ReportSubmitActivity form, String title, String description, int category) {
        ((EditText) form.findViewById(R.id.edtReportTitle)).setText(title);
        ((EditText) form.findViewById(R.id.edtReportDescription)).setText(description);
        ((Spinner) form.findViewById(R.id.spnReportCategory)).setSelection(category);
        form.findViewById(R.id.btnReportSubmit).performClick();
    }

    /** A real JPEG, as the camera would leave it. */
    protected static File photo(File file) throws IOException {
        // Creates the folders first because ImageIO.write does not. A new TYPE_INT_RGB image is
        // all black, and 1200×900 gives the file a realistic size.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    protected List<String> storedKeys() {
        // Copied into a new list so the caller gets a snapshot of the stored keys.
        return new ArrayList<>(context.getSharedPreferences("REPORT_PREFERENCE", 0).getAll().keySet());
    }

    protected ReportData stored(String key) {
        // A missing key gives null from getString, and Gson.fromJson returns null for a null
        // string.
        return new Gson().fromJson(context.getSharedPreferences("REPORT_PREFERENCE", 0).getString(key, null), ReportData.class);
    }

    protected void store(String key, ReportData report) {
        // commit writes synchronously, unlike apply, so the value is stored before the test goes
        // on.
        context.getSharedPreferences("REPORT_PREFERENCE", 0).edit().putString(key, new Gson().toJson(report)).commit();
    }
}
