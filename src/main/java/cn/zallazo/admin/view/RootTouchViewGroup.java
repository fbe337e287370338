/*
 * A FrameLayout with only a Context constructor, so it is built in code and can't be inflated from
 * XML.
 */
package cn.zallazo.admin.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The root view a custom (channel) ad is shown in, kept by ad id while its page is open.
 */
public class RootTouchViewGroup extends FrameLayout {

    public RootTouchViewGroup(Context context) {
        super(context);
    }
}
