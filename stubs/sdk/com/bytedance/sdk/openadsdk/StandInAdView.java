// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the plain view every stand-in ad shows, an "AD" label with a close button.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandInAdView extends FrameLayout {
    private final Runnable onShown;
    private boolean shown;

    /** onShown runs once, the first time the view is attached to a window; it may be null. */
    StandInAdView(Context context, String closeText, Runnable onShown, Runnable onClicked, Runnable onClosed) {
        super(context);
        this.onShown = onShown;
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("AD");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText(closeText);
        close.setOnClickListener(v -> onClosed.run());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        setOnClickListener(v -> onClicked.run());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown && onShown != null) {
            shown = true;
            onShown.run();
        }
    }

    void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
