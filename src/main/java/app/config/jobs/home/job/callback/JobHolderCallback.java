/*
 * Base class for the callbacks that job rows use; every hook is a no-op or returns null or false,
 * so a page overrides only what it needs. It also serves as the sign button's listener through
 * OnSignClickListener.
 */
package app.config.jobs.home.job.callback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.Map;

import app.config.jobs.module.job.callback.OnSignClickListener;

/**
 * What a page tells the job rows of its list: their look, their traces and their sign button.
 */
public abstract class JobHolderCallback implements OnSignClickListener {

    /** Styles the row's view at {@code dataPos}, on each bind. */
    public void itemView(@NonNull View itemView, int dataPos) {
    }

    /** The trace of a row's exposure and click. */
    public TraceData getTrackData() {
        return null;
    }

    /** The trace of a row's sign button click. */
    public TraceData getSignTrackData() {
        return null;
    }

    public boolean isSignOpen() {
        return false;
    }

    @Override
    public void onSignClick(@Nullable WorkEntity job, @Nullable CommonJobVH holder) {
    }

    @Nullable
    public Map<String, String> getRemark() {
        return null;
    }

    @Nullable
    public String getTrackPositionId() {
        return null;
    }
}
