/*
 * Chains calls over one SpannableStringBuilder: append records the offset where its text begins,
 * and each style call spans from that offset to the current end, so several styles stack on one
 * piece until the next append moves the offset.
 */
package com.obdatix.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds styled text piece by piece: each style setter applies to the piece appended last.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setUnderline() {
        return span(new UnderlineSpan());
    }

    private SpanUtils span(Object what) {
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * The builder itself is returned, so later appends here change text already handed out.
     */
    public SpannableStringBuilder create() {
        return builder;
    }
}
