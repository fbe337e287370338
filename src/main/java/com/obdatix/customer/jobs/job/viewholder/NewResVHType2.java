/*
 * Binds one category entry of a horizontal row. Its width is recomputed on every render from the
 * entry count that the holder callback reports. A tap is tracked first and then routed through
 * JumpHelper with the bound JumpEntity.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.commonadapter.CommonViewHolder;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import app.config.router.core.jump.helper.JumpHelper;
import app.core.image.ImageLoaderHolder;
import app.lib.tracker.auto.click.core.ClickTracker;

/**
 * A category entry of the home page: its icon and name; a tap opens its page. The entries share
 * the row's width.
 */
public class NewResVHType2 extends CommonViewHolder<JumpEntity> {
    private final ImageView icon;
    private final TextView name;

    public interface HolderCallback {
        int getItemCount();
    }

    public NewResVHType2(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_home_category, parent, false));
        icon = itemView.findViewById(R.id.iv_category);
        name = itemView.findViewById(R.id.tv_category);
    }

    @Override
    public void render(JumpEntity entry, int position) {
        // Without a callback the count is 0, and the width stays as inflated.
        int count = holderCallback == null ? 0 : ((HolderCallback) holderCallback).getItemCount();
        if (count > 0) {
            // Splits the screen width evenly among the entries, for example 1080 px over 4 entries
            // gives 270 px each; integer division drops any remainder.
            itemView.getLayoutParams().width = itemView.getResources().getDisplayMetrics().widthPixels / count;
        }
        name.setText(entry.title);
        ImageLoaderHolder.getLoader().displayImage(icon, entry.image);
        itemView.setOnClickListener(v -> {
            // The click is recorded before navigation starts.
            ClickTracker.onClick(v);
            JumpHelper.jump(v.getContext(), entry);
        });
    }
}
