/*
 * Sets one typeface from the asset iconfont.ttf on every instance; the one-argument constructor
 * passes null attributes to the two-argument one, which does the loading.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn with the app's icon font (assets/iconfont.ttf), so its glyph codes show as icons.
 */
public class IconFontTextView extends AppCompatTextView {
    private static Typeface iconFont;

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the first construction reads the asset; later views reuse the static typeface.
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        }
        setTypeface(iconFont);
    }
}
