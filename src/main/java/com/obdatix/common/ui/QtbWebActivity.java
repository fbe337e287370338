/*
 * Only swaps the fragment that the base activity creates; loading, arguments and key handling stay
 * in BaseWebActivity.
 */
package com.obdatix.common.ui;

import com.obdatix.common.ui.web.BaseWebViewFragment;
import com.obdatix.common.ui.web.QtbWebFragment;

/**
 * A web page with the floating skip button.
 */
public class QtbWebActivity extends BaseWebActivity {
    @Override
    public BaseWebViewFragment getWebViewFragment() {
        return new QtbWebFragment();
    }
}
