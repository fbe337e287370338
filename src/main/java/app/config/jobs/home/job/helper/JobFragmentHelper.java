/*
 * Creating the helper puts a new HomeJobPresenter into the fragment; requireContext throws
 * IllegalStateException if the fragment is not attached.
 */
package app.config.jobs.home.job.helper;

import com.obdatix.customer.jobs.job.ui.CommonAtHomeJobFragment;

import app.config.jobs.home.job.presenter.HomeJobPresenter;

/**
 * Sets up a home job page: gives it the presenter that loads its data.
 */
public class JobFragmentHelper {

    public JobFragmentHelper(CommonAtHomeJobFragment fragment) {
        fragment.presenter = new HomeJobPresenter(fragment, fragment.requireContext());
    }
}
