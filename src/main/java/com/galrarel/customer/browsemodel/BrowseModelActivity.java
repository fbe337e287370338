/*
 * Shows only the browse_model_activity layout; it wires no views and keeps no state, so everything
 * shown comes from that layout.
 */
package com.galrarel.customer.browsemodel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.customer.R;

/**
 * Browse mode, for a user who declined the privacy policy: the app's basic screen with nothing
 * that needs consent.
 */
public class BrowseModelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_model_activity);
    }
}
