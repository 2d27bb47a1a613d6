package com.vellaza.baselib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.vellaza.baselib.utils.SessionManager;

/**
 * Every screen of the app: the layout of getLayoutId() below a toolbar, inside the navigation
 * drawer, with the signed-in user's session at hand.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    protected NavigationDrawer navigationDrawer;
    protected SessionManager sessionManager;
    protected String userId;
    protected String appIdentifier;
    protected boolean contentLoaded;
    private NavigationView navigationView;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        userId = sessionManager.getUserId();
        appIdentifier = getString(R.string.app_identifier);
        setContentView(getLayoutId());
        initBaseViews();
    }

    /**
     * Puts the screen's own layout into the content area of the drawer layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.content_frame), true);
    }

    public void initBaseViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        navigationDrawer = new NavigationDrawer(this, drawerLayout, toolbar);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawers();
            if (item.getItemId() == R.id.nav_reports) {
                startActivity(new Intent().setClassName(this, "com.vellaza.reportlib.activity.ReportActivity"));
            }
            return true;
        });
    }

    /**
     * Checks the drawer item whose order is the screen id, e.g. 7 for Reports.
     */
    public void setSelectedNavigationItem(long screenId) {
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem item = navigationView.getMenu().getItem(i);
            item.setChecked(item.getOrder() == screenId);
        }
    }

    /**
     * Marks whether the screen has content to show (false, say, for an empty list).
     */
    public void setContentLoaded(boolean contentLoaded) {
        this.contentLoaded = contentLoaded;
    }

    /**
     * The server refused the stored session: it is cleared, the user is told, and the screen closes.
     */
    public void handleUnauthorized() {
        sessionManager.clear();
        Toast.makeText(this, getString(R.string.unauthorized_access), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (navigationDrawer.getToggle().onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The drawer and its toolbar toggle.
     */
    public static class NavigationDrawer {
        private final Toggle toggle;

        NavigationDrawer(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
            toggle = new Toggle(activity, drawerLayout, toolbar);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
            toggle.setToolbarNavigationClickListener(v -> activity.onBackPressed());
        }

        public Toggle getToggle() {
            return toggle;
        }
    }

    /**
     * Turned off, the drawer stays closed and the toolbar shows the up arrow, which goes back.
     */
    public static class Toggle extends ActionBarDrawerToggle {
        private final DrawerLayout drawerLayout;

        Toggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
            super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            this.drawerLayout = drawerLayout;
        }

        public void setEnabled(boolean enabled) {
            setDrawerIndicatorEnabled(enabled);
            drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
}
