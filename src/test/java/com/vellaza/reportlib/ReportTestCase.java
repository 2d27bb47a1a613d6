package com.vellaza.reportlib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.vellaza.reportlib.activity.ReportSubmitActivity;
import com.vellaza.reportlib.model.ReportData;
import com.vellaza.testing.AppTestCase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** A signed-in user on a network that WorkManager counts as connected. */
public abstract class ReportTestCase extends AppTestCase {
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
        runUntil(() -> ((Spinner) form.findViewById(R.id.spnReportCategory)).getAdapter() != null);
        return form;
    }

    protected static void submit(ReportSubmitActivity form, String title, String description, int category) {
        ((EditText) form.findViewById(R.id.edtReportTitle)).setText(title);
        ((EditText) form.findViewById(R.id.edtReportDescription)).setText(description);
        ((Spinner) form.findViewById(R.id.spnReportCategory)).setSelection(category);
        form.findViewById(R.id.btnReportSubmit).performClick();
    }

    /** A real JPEG, as the camera would leave it. */
    protected static File photo(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    protected List<String> storedKeys() {
        return new ArrayList<>(context.getSharedPreferences("REPORT_PREFERENCE", 0).getAll().keySet());
    }

    protected ReportData stored(String key) {
        return new Gson().fromJson(context.getSharedPreferences("REPORT_PREFERENCE", 0).getString(key, null), ReportData.class);
    }

    protected void store(String key, ReportData report) {
        context.getSharedPreferences("REPORT_PREFERENCE", 0).edit().putString(key, new Gson().toJson(report)).commit();
    }
}
