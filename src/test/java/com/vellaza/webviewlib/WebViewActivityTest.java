/*
 * Checks WebViewActivity, which shows the page named by the target_name and target_url extras. The
 * test covers the toolbar title, JavaScript being on, links kept inside the WebView with the
 * progress bar shown until the page finishes, and the reload and close menu actions. One sequence
 * of calls on a single activity covers everything, so each assertion depends on the state the
 * earlier steps left.
 */
package com.vellaza.webviewlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.vellaza.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WebViewActivityTest extends AppTestCase {

    @Test
    public void showsThePageKeepsLinksInsideAndAnswersTheMenu() {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra("target_name", "Help")
                .putExtra("target_url", "https://help.example/start");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();
        // Idling runs the work posted during setup, so the first load has happened.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Help", toolbar.getTitle());
        WebView webView = activity.findViewById(R.id.webviewlib_webview);
        View spinner = activity.findViewById(R.id.webviewlib_progressBar);
        assertEquals("https://help.example/start", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // True means the client handles the link itself: it loads it in the same WebView and shows
        // the progress bar.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://help.example/faq"));
        assertEquals("https://help.example/faq", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        client.onPageFinished(webView, "https://help.example/faq");
        assertEquals(View.GONE, spinner.getVisibility());

        toolbar.getMenu().performIdentifierAction(R.id.action_reload, 0);
        assertEquals("Reloading page", ShadowToast.getTextOfLatestToast());
        // Reload goes back to the intent's target_url, not to the last link followed.
        assertEquals("https://help.example/start", shadowOf(webView).getLastLoadedUrl());

        toolbar.getMenu().performIdentifierAction(R.id.action_closed, 0);
        assertEquals("Page Closed", ShadowToast.getTextOfLatestToast());
        // The close action shows its toast and finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
