/*
 * Screen that shows one web page in a WebView, titled and addressed by the target_name and
 * target_url extras. Links followed inside the page load in the same WebView, with a progress bar
 * shown until that load finishes. The toolbar menu reloads the page or closes the screen.
 */
package com.vellaza.webviewlib;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.utils.LogUtils;

public class WebViewActivity extends BaseActivity {
    private static final String logTag = LogUtils.makeLogTag(WebViewActivity.class);

    String targetName;
    String targetUrl;
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        // This layout must hold the progress bar and web view looked up by id below.
        return R.layout.activity_web_view;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        Bundle extras = getIntent().getExtras();

        // Without extras both stay null, so the toolbar gets a null title and loadPage is called
        // with a null URL.
        if (extras != null) {
            targetName = extras.getString("target_name");
            targetUrl = extras.getString("target_url");
        }


        toolbar.setTitle(targetName);
        setSupportActionBar(toolbar);



        // The progress bar must be found before loadPage, since the page client touches it on
        // navigation and on every page finish.
        progressBar = findViewById(R.id.webviewlib_progressBar);

        loadPage();
    }

    public void loadPage() {
        WebView webView = findViewById(R.id.webviewlib_webview);
        // A new client is set each time the page loads, reloads included.
        webView.setWebViewClient(new PageClient() );
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(targetUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_reload) {
            Toast.makeText(this, "Reloading page", Toast.LENGTH_SHORT).show();
            loadPage();
            return true;
        } else if (id == R.id.action_closed) {
            Toast.makeText(this, "Page Closed", Toast.LENGTH_SHORT).show();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class PageClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The bar is shown only for links followed inside the page, not for the first load or
            // a reload. Loading the URL here and returning true keeps every navigation inside this
            // WebView.
            progressBar.setVisibility(View.VISIBLE);

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url){
            super.onPageFinished(view, url);

            progressBar.setVisibility(View.GONE);

            LogUtils.log(logTag, "Finished Loading");
        }
    }
}
