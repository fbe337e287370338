/*
 * Renders one tab entry as a plain TextView created in code. The selection state and the click
 * handling come from the adapter's holder callback, which must implement HolderCallback.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonViewHolder;
import com.obdatix.common.entity.TabItemConfig;

import java.util.Map;

/**
 * A tab of the home page's vertical tab list: its name, in bold when selected; a tap selects it.
 */
public class HomeLabelTabVH extends CommonViewHolder<TabItemConfig> {

    public interface HolderCallback {
        void onItemClick(TabItemConfig tabItemConfig, int index);

        /**
         * Adapter position of the selected tab. Each row compares it with its own position to
         * choose bold or normal.
         */
        int selectPos();

        /** The tab's arguments, for the page's trace. */
        String getPageArgs();

        Map<String, Object> getDistinctFields(int index);
    }

    public HomeLabelTabVH(Context context, ViewGroup parent) {
        super(new TextView(context));
        // Converts 12 dp to pixels, for example 36 px at density 3, and applies it on all four
        // sides.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        itemView.setPadding(padding, padding, padding, padding);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void render(TabItemConfig tab, int position) {
        // The cast assumes the callback registered for this holder implements HolderCallback;
        // render throws otherwise.
        HolderCallback callback = (HolderCallback) holderCallback;
        TextView name = (TextView) itemView;
        name.setText(tab.showName);
        name.setTypeface(null, callback.selectPos() == position ? Typeface.BOLD : Typeface.NORMAL);
        // The listener is set again on each bind so it carries this row's current tab and
        // position.
        itemView.setOnClickListener(v -> callback.onItemClick(tab, position));
    }
}
