/*
 * Builds a plain text ad view in code: a centered title, the description on a second line when
 * present, and an optional × close button at the top end. The first attach to a window reports
 * onAdShow, once per view. A tap anywhere else reports onAdClick, and the close button removes the
 * view from its parent before running onClose. Listener calls are skipped while the ad has no
 * listener.
 */
package cn.zallazo.admin.ad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.listener.AdEventListener;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;

/**
 * 广告的视图：标题和描述，可选的关闭按钮。第一次显示在窗口上时算展示，点击告诉广告的监听器
 */
public class AdObjectView extends FrameLayout {

    private final BaseAd<? extends AdEventListener> mAd;
    /**
     * Stops a second show report when the view is detached and attached again, for example in a
     * scrolling list.
     */
    private boolean mShown;

    /**
     * @param onClose 点击关闭按钮、视图移除后执行，null 时没有关闭按钮
     */
    public AdObjectView(Context context, CustomAdPosResult adData, BaseAd<? extends AdEventListener> ad,
                        Runnable onClose) {
        super(context);
        mAd = ad;
        setBackgroundColor(Color.rgb(255, 224, 178));
        TextView text = new TextView(context);
        // Example: title Sale with desc 50% off shows two lines; a null or empty desc shows only
        // Sale.
        text.setText(adData.title + (adData.desc == null || adData.desc.isEmpty() ? "" : "\n" + adData.desc));
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("×");
            // The close button has its own click listener, so tapping it does not also count as an
            // ad click.
            close.setOnClickListener(v -> {
                // The view is removed first, so onClose runs with the view already out of the
                // layout.
                detach();
                onClose.run();
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        }
        setOnClickListener(v -> {
            if (mAd.getAdListener() != null) {
                mAd.getAdListener().onAdClick();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mShown) {
            mShown = true;
            if (mAd.getAdListener() != null) {
                mAd.getAdListener().onAdShow();
            }
        }
    }

    private void detach() {
        // With no parent, or a parent that is not a ViewGroup, the view stays where it is.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
