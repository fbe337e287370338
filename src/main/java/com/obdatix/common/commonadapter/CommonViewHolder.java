/*
 * Base holder for CommonSimpleAdapter; the adapter fills holderCallback after building it, and
 * render draws one item.
 */
package com.obdatix.common.commonadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder of a {@link CommonSimpleAdapter}: subclasses have a (Context, ViewGroup) constructor and
 * draw one item.
 */
public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {
    /** What the adapter's owner registered for its holders. */
    protected Object holderCallback;

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Gets the item and its adapter position on every bind.
     */
    public abstract void render(T data, int position);
}
