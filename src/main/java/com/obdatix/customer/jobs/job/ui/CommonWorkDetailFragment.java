/*
 * Runs in a fixed order: onAttach keeps the context, and onCreateView inflates the subclass layout
 * and calls findViews before starting the load, so the rows exist before any answer binds. The
 * observer is kept so onDestroyView can dispose it, and a late answer then cannot bind views that
 * are gone. A good answer is stored in workDetail, then bindData and refreshSafetyTips run in that
 * order; a failed one only shows its message as a toast.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import app.config.network.ApiServiceFactory;
import app.config.service.jobs.detail.api.JobDetailApi;
import core.app.common.util.ToastUtils;

/**
 * Base of the job detail pages: loads the job given by the argument {@link #KEY_PART_JOB_ID} from
 * the backend, finds the rows every variant has and binds the job to them. The variants add
 * their own rows in {@link #bindData()} and {@link #findViews()}.
 */
public abstract class CommonWorkDetailFragment extends Fragment {
    public static final String KEY_PART_JOB_ID = "partJobId";

    public WorkDetailEntity workDetail;
    public Context context;
    public View rootView;
    public TextView titleText;
    public View companyLayout;
    public ImageView companyLogoImage;
    public TextView companyNameText;
    public TextView sexRequireText, diplomaText, healthText, heightText;
    public View addressLayout, addressView, distanceView;
    public TextView addressText, distanceText;
    public View tagLayout;
    public TextView enrollCountText;
    public ViewGroup imageContainer;
    public TextView jobDateText, jobTimeText;
    /**
     * Each onCreateView replaces it with a new request; it is kept only to be disposed.
     */
    private BaseObserver<BaseResponse<WorkDetailEntity>> loader;

    public abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        findViews();
        loadDetail();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loader.dispose();
    }

    private void loadDetail() {
        // getLong gives 0 for a missing key, so no arguments and no key both request job 0.
        long partJobId = getArguments() == null ? 0 : getArguments().getLong(KEY_PART_JOB_ID);
        loader = new BaseObserver<BaseResponse<WorkDetailEntity>>(context) {
            @Override
            public void onNext(BaseResponse<WorkDetailEntity> response) {
                // Success alone is not enough: a success without data also falls to the toast with
                // the response's message.
                if (response.getSuccess() && response.getData() != null) {
                    workDetail = response.getData();
                    bindData();
                    // Runs after bindData, so tips can rely on rows bound there.
                    refreshSafetyTips();
                } else {
                    ToastUtils.showCustomizeToast(context, response.getMsg());
                }
            }
        };
        ApiServiceFactory.create(JobDetailApi.class).getWorkDetail(partJobId)
                .compose(new DefaultTransformer<>(context))
                .subscribe(loader);
    }

    public void findViews() {
        titleText = rootView.findViewById(R.id.tv_job_title);
        companyLayout = rootView.findViewById(R.id.ll_company);
        companyLogoImage = rootView.findViewById(R.id.iv_company_logo);
        companyNameText = rootView.findViewById(R.id.tv_company_name);
        sexRequireText = rootView.findViewById(R.id.tv_sex_require);
        diplomaText = rootView.findViewById(R.id.tv_diploma);
        healthText = rootView.findViewById(R.id.tv_health);
        heightText = rootView.findViewById(R.id.tv_height);
        addressLayout = rootView.findViewById(R.id.ll_address);
        addressText = rootView.findViewById(R.id.tv_address);
        distanceText = rootView.findViewById(R.id.tv_distance);
        // These alias the text views, so hiding either name hides the same view.
        addressView = addressText;
        distanceView = distanceText;
        tagLayout = rootView.findViewById(R.id.tag_layout);
        enrollCountText = rootView.findViewById(R.id.tv_enroll_count);
        imageContainer = rootView.findViewById(R.id.ll_detail_images);
        jobDateText = rootView.findViewById(R.id.tv_job_date);
        jobTimeText = rootView.findViewById(R.id.tv_job_time);
    }

    /** Binds the title, address and distance; the variants bind the rest after it. */
    public void bindData() {
        titleText.setText(workDetail.getTitle());
        showText(addressText, workDetail.getAddressDetail());
        // A null distance object counts as no text.
        showText(distanceText, workDetail.getDistance() == null ? null : workDetail.getDistance().getDistance());
        // The row hides only when both texts are empty, e.g. an address with no distance keeps it,
        // showing the address alone.
        boolean anyShown = addressText.getVisibility() == View.VISIBLE || distanceText.getVisibility() == View.VISIBLE;
        addressLayout.setVisibility(anyShown ? View.VISIBLE : View.GONE);
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // isEmpty treats null and "" alike, so a missing value hides its view instead of showing
        // it blank.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Shows the diploma requirement, after a " | " when the sex requirement stands before it. */
    public void setDiplomaText(@StringRes int text) {
        String diploma = getString(text);
        // The visibility is read at call time, so the sex row must be bound first for the
        // separator to match it.
        diplomaText.setText(sexRequireText.getVisibility() == View.VISIBLE ? " | " + diploma : diploma);
        diplomaText.setVisibility(View.VISIBLE);
    }

    /** The variants bind their safety tips here, after each bind. */
    public void refreshSafetyTips() {
    }
}
