package app.config.jobs.module.job.callback;

import app.config.jobs.home.job.callback.JobHolderCallback;

/**
 * What a page tells the job rows of its list ({@link JobHolderCallback} under the name some pages use).
 */
public abstract class HolderCallBack extends JobHolderCallback {
}
