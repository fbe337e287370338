/*
 * Puts one web fragment straight into android.R.id.content and keeps a reference to it for key
 * handling. Subclasses override getWebViewFragment to choose the fragment type.
 */
package com.obdatix.common.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.ui.web.BaseWebViewFragment;

/**
 * Hosts a web page: the fragment from {@link #getWebViewFragment()} gets the intent's extras as
 * its arguments (the page URL under "prdUrl"), and the back key goes to the page first.
 */
public class BaseWebActivity extends AppCompatActivity {
    private BaseWebViewFragment fragment;

    public static String getWebUrl(Bundle bundle) {
        // The bundle must be non-null; a missing key gives null.
        return bundle.getString("prdUrl");
    }

    public BaseWebViewFragment getWebViewFragment() {
        return new BaseWebViewFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of adding a second copy, and the hook isn't called.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof BaseWebViewFragment) {
            fragment = (BaseWebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        fragment = getWebViewFragment();
        Bundle extras = getIntent().getExtras();
        // Passes a copy of the extras, or an empty bundle, so the fragment always has arguments;
        // with no extras getWebUrl returns null.
        fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a fragment whose webView exists is asked; otherwise the default runs, where back
        // closes the activity.
        if (fragment != null && fragment.webView != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
