/*
 * Receives the job whose sign button was pressed together with the row holder that shows it, so
 * the listener has both the data and its row.
 */
package app.config.jobs.module.job.callback;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

/**
 * Hears the sign button of a job row.
 */
public interface OnSignClickListener {
    void onSignClick(WorkEntity job, CommonJobVH holder);
}
