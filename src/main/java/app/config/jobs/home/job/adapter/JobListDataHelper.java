/*
 * Wraps a CommonMuliteAdapter so that pages of jobs either replace or extend its data.
 */
package app.config.jobs.home.job.adapter;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkEntity;

import java.util.List;

/**
 * Puts pages of jobs into a job list's adapter.
 */
public class JobListDataHelper {
    private final CommonMuliteAdapter adapter;

    public JobListDataHelper(CommonMuliteAdapter adapter) {
        this.adapter = adapter;
    }

    /** A first page: the list now holds these jobs. */
    public void setDatas(List<WorkEntity> jobs) {
        // Replaces the adapter's current data.
        adapter.setDatas(jobs);
    }

    public void setDatas(List<WorkEntity> jobs, LocationResources locationResources) {
        setDatas(jobs);
    }

    /** A next page, after the jobs already listed. */
    public void addDatas(List<WorkEntity> jobs) {
        // Appends to the adapter's current data.
        adapter.addDatas(jobs);
    }
}
