/*
 * Receives the tapped job together with the view holder showing it, so the sign-up result can be
 * tied to that row.
 */
package app.shared.platform.api.callback.recommend;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

/**
 * The page under the recommended-job layer: it signs the user up for a job of the layer.
 */
public interface RecommendJobCallback {
    void handleSignClick(WorkEntity job, CommonJobVH holder);
}
