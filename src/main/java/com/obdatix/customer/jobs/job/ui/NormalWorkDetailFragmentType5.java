/*
 * Binds a job-detail record onto a layout with separate date and time rows, after the base class's
 * own binding. It sets the company block and chooses how the address and distance text fill the
 * address row. It then fills the date, time and requirement rows, builds the detail image strip,
 * and moves the detail title and details container together within the work-detail column. The
 * pair goes just before the requirement title when images exist, and back below the tag row or job
 * title when none do. findViews must run before bindData, which reads the fields it assigns.
 */
package com.obdatix.customer.jobs.job.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.widget.JobDetailSafetyTips;

import app.config.common.transform.RoundedCornersTransform;
import app.config.common.util.DensityUtils;
import app.config.common.util.EmptyUtils;
import app.config.common.util.ListUtils;
import app.config.common.util.StringUtils;
import app.core.detail.helper.DetailImageHelper;
import app.core.image.ImageLoaderHolder;

public class NormalWorkDetailFragmentType5 extends CommonWorkDetailFragment {

    public ConstraintLayout requirementInfoLayout;
    public LinearLayout workDateLayout;
    public LinearLayout workTimeLayout;
    public LinearLayout workDetailLayout;
    /**
     * Moved together with detailTitleText inside workDetailLayout; their current position is
     * recorded only by imageContainer's visibility.
     */
    public LinearLayout detailsContainer;
    public LinearLayout jobTitleLayout;
    public TextView requireTitleText;
    public TextView detailTitleText;
    public JobDetailSafetyTips safetyTips;

    @Override
    public void bindData() {
        super.bindData();
        // A specialJobType of 1 hides the company block; otherwise it shows unless the company is
        // null or has neither a logo nor a name.
        if(workDetail.specialJobType == 1){
            companyLayout.setVisibility(View.GONE);
        }else{
            companyLayout.setVisibility(View.VISIBLE);
            if (workDetail.getCompany() != null) {
                ImageLoaderHolder.getLoader().displayCircleImage(companyLogoImage, workDetail.getCompany().getLogo());
                companyNameText.setText(workDetail.getCompany().getName());
                if (TextUtils.isEmpty(workDetail.getCompany().getLogo()) && TextUtils.isEmpty(workDetail.getCompany().getName())){
                    companyLayout.setVisibility(View.GONE);
                }
            } else {
                companyLayout.setVisibility(View.GONE);
            }
        }


        // For specialJobType 1 jobs where isOffOnlineJob is true, the address text is hidden and
        // the address detail appears in distanceText instead; with no detail the whole address row
        // goes.
        if(workDetail.specialJobType == 1 && workDetail.isOffOnlineJob()){
            addressText.setVisibility(View.GONE);
            if(!EmptyUtils.isEmpty(workDetail.getAddressDetail())){
                distanceText.setText(workDetail.getAddressDetail());
                distanceText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
            }else {
                addressLayout.setVisibility(View.GONE);
            }

        }else {
            // In every other case, address and distance are independent, and each shows only when
            // its own value is non-empty.
            if (EmptyUtils.isEmpty(workDetail.getAddressDetail())) {
                addressText.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(workDetail.getAddressDetail());
            }
            if (workDetail.getDistance() != null && !TextUtils.isEmpty(workDetail.getDistance().getDistance())) {
                distanceText.setText(workDetail.getDistance().getDistance());
                distanceText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
            } else {
                distanceText.setVisibility(View.GONE);
                // The row is hidden only when both are absent; an empty address does not hide the
                // row by itself, so a distance alone keeps it shown.
                if (addressText.getVisibility() == View.GONE) {
                    addressLayout.setVisibility(View.GONE);
                }
            }
        }

        // The date row shows only when the date description passes StringUtils.isNotNull.
        if(StringUtils.isNotNull(workDetail.getJobDateDesc())){
            jobDateText.setText(workDetail.getJobDateDesc());
            workDateLayout.setVisibility(View.VISIBLE);
        }else {
            workDateLayout.setVisibility(View.GONE);
        }

        // An empty job time hides both the row and its text; when there is a time, only the row's
        // visibility is set here.
        if(EmptyUtils.isEmpty(workDetail.getJobTime())){
            workTimeLayout.setVisibility(View.GONE);
            jobTimeText.setVisibility(View.GONE);
        }else {
            jobTimeText.setText(workDetail.getJobTime());
            workTimeLayout.setVisibility(View.VISIBLE);
        }

        // The requirement row opens when any one of sex, height, health or a non-zero diploma code
        // applies; a non-zero code other than 2, 3, 4, 6 or 7 opens the row with diplomaText
        // hidden.
        boolean hasDiploma = workDetail.getDiploma() != 0;
        if ((workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) ||
                workDetail.isNeedHeight() || workDetail.isNeedHealth() || hasDiploma ) {
            // Key "0" means no sex limit; keys "2" and "1" each pick one of the two labels.
            if (workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) {
                sexRequireText.setVisibility(View.VISIBLE);
                if (workDetail.getSexRequire().getKey().equals("2")) {
                    sexRequireText.setText("限女生");
                } else if (workDetail.getSexRequire().getKey().equals("1")) {
                    sexRequireText.setText("限男生");
                }
            } else {
                sexRequireText.setVisibility(View.GONE);
            }

            if (workDetail.getDiploma() == 2) {
                setDiplomaText(R.string.partime_detail_diploma_high);
            } else if (workDetail.getDiploma() == 3) {
                setDiplomaText(R.string.partime_detail_diploma_college);
            } else if (workDetail.getDiploma() == 4) {
                setDiplomaText(R.string.partime_detail_diploma_undergraduate);
            } else if (workDetail.getDiploma() == 6) {
                setDiplomaText(R.string.partime_detail_diploma_master);
            } else if (workDetail.getDiploma() == 7) {
                setDiplomaText(R.string.partime_detail_diploma_phd);
            } else {
                diplomaText.setVisibility(View.GONE);
            }

            // Items after the first visible one get a " | " prefix; for example a diploma code of
            // 3 and health needed give " | 需要健康证" after the diploma text.
            if (workDetail.isNeedHealth()) {
                if (sexRequireText.getVisibility() == View.VISIBLE || diplomaText.getVisibility() == View.VISIBLE) {
                    healthText.setText(" | " + "需要健康证");
                } else {
                    healthText.setText("需要健康证");
                }
                healthText.setVisibility(View.VISIBLE);
            } else {
                healthText.setVisibility(View.GONE);
            }

            // Height looks at all three earlier items; when it stands first and equals "不限", it is
            // prefixed with "身高".
            if (workDetail.isNeedHeight()) {
                heightText.setVisibility(View.VISIBLE);
                if (sexRequireText.getVisibility() == View.VISIBLE || diplomaText.getVisibility() == View.VISIBLE || healthText.getVisibility() == View.VISIBLE) {
                    heightText.setText(" | " + workDetail.getHeightRequire());
                } else {
                    if(workDetail.getHeightRequire().equals("不限")) {
                        heightText.setText("身高"+workDetail.getHeightRequire());
                    }else {
                        heightText.setText(workDetail.getHeightRequire());
                    }
                }
            } else {
                heightText.setVisibility(View.GONE);
            }
            requirementInfoLayout.setVisibility(View.VISIBLE);
        } else {
            requirementInfoLayout.setVisibility(View.GONE);
            // This reads the date, time and address row visibilities set earlier in this method,
            // so those blocks must stay above; the tag row hides when all three are gone.
            if (workDateLayout.getVisibility() == View.GONE && workTimeLayout.getVisibility() == View.GONE && addressLayout.getVisibility() == View.GONE) {
                tagLayout.setVisibility(View.GONE);
            }
        }

        // Clearing first stops repeated binds from stacking duplicate images.
        imageContainer.removeAllViews();
        if(DetailImageHelper.isShowDetailImg(String.valueOf(workDetail.getC2())) && ListUtils.isNotEmpty(workDetail.getJobPictures())) {
            for (int i=0; i<workDetail.getJobPictures().size(); i++) {
                // Only entries with pictureType 0 become images; the others are skipped.
                if(workDetail.getJobPictures().get(i).getPictureType() == 0) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(lp);
                    // The first picture gets rounded top corners
                    if (imageContainer.getChildCount() == 0){
                        // Testing the child count rather than i rounds the first picture actually
                        // added, even when earlier entries were skipped; both top corners use a
                        // 12dp radius.
                        Glide.with(context)
                                .load(workDetail.getJobPictures().get(i).getPicture())
                                .transform(new RoundedCornersTransform(DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 12), 0, 0))
                                .into(imageView);
                    }else {
                        ImageLoaderHolder.getLoader().displayImage(imageView, workDetail.getJobPictures().get(i).getPicture());
                    }
                    imageContainer.addView(imageView);
                }
            }
        }

        // Reposition the detail title and container depending on whether detail images are shown
        if(imageContainer.getChildCount()>0 ){
            // Views move only when the image outcome differs from the arrangement recorded by
            // imageContainer's visibility, so repeated identical binds leave the order alone.
            if(imageContainer.getVisibility() == View.GONE){
                // Both views are detached first, because addView throws IllegalStateException for
                // a view that still has a parent.
                workDetailLayout.removeView(detailTitleText);
                workDetailLayout.removeView(detailsContainer);
                // The title goes at requireTitleText's index, just before it, and the container
                // follows. The title must be added first: indexOfChild returns -1 for a detached
                // view, and -1 + 1 would put the container at index 0.
                workDetailLayout.addView(detailTitleText,workDetailLayout.indexOfChild(requireTitleText));
                workDetailLayout.addView(detailsContainer,workDetailLayout.indexOfChild(detailTitleText)+1);
                imageContainer.setVisibility(View.VISIBLE);
            }
        }else {
            if(imageContainer.getVisibility() == View.VISIBLE) {
                workDetailLayout.removeView(detailTitleText);
                workDetailLayout.removeView(detailsContainer);
                // With no images, the pair returns below the tag row, or below the job title
                // layout when the tag row is hidden.
                if (tagLayout.getVisibility() == View.VISIBLE) {
                    workDetailLayout.addView(detailTitleText,workDetailLayout.indexOfChild(tagLayout)+1);
                    workDetailLayout.addView(detailsContainer,workDetailLayout.indexOfChild(detailTitleText)+1);
                }else {
                    workDetailLayout.addView(detailTitleText,workDetailLayout.indexOfChild(jobTitleLayout)+1);
                    workDetailLayout.addView(detailsContainer,workDetailLayout.indexOfChild(detailTitleText)+1);
                }
                imageContainer.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void refreshSafetyTips() {
        super.refreshSafetyTips();
        // safetyTips is null when the layout has no view with that id, since findViewById returns
        // null in that case.
        if (safetyTips != null) {
            safetyTips.bindData();
        }
    }

    @Override
    public int getLayoutId() {
        // Every id looked up in findViews must exist in this layout.
        return R.layout.activity_jianzhi_detail_type5;
    }

    @Override
    public void findViews() {
        // The base lookup runs first. Each lookup throws ClassCastException if the layout uses
        // another view type.
        super.findViews();
        // bindData reads each of these fields without a null check except safetyTips, so this
        // method must finish before bindData runs.
        requirementInfoLayout = rootView.findViewById(R.id.cl_requirement_info);
        workDateLayout = rootView.findViewById(R.id.ll_work_date);
        workTimeLayout = rootView.findViewById(R.id.ll_work_time);
        workDetailLayout = rootView.findViewById(R.id.ll_work_detail);
        detailsContainer = rootView.findViewById(R.id.ll_details_container);
        jobTitleLayout = rootView.findViewById(R.id.ll_job_title);
        requireTitleText = rootView.findViewById(R.id.tv_require_title);
        detailTitleText = rootView.findViewById(R.id.tv_detail_title);
        safetyTips = rootView.findViewById(R.id.safety_tips);
    }
}
