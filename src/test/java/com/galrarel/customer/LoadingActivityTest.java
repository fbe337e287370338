package com.galrarel.customer;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void freshInstallShowsThePrivacyPopup() {
        Robolectric.buildActivity(LoadingActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("用户协议与隐私政策", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("同意", ((TextView) content.findViewById(R.id.tv_agree)).getText().toString());
        assertEquals("不同意", ((TextView) content.findViewById(R.id.tv_disagree)).getText().toString());
    }
}
