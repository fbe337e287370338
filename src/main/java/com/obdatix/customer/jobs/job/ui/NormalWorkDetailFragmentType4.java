/*
 * Binds a job-detail record onto a fixed layout, after the base class's own binding. It sets the
 * visibility of the company block, the requirement row, the divider and the enrollment line, then
 * fills the detail image strip. It then moves the details container within the work-detail column:
 * above the tag row when images exist, and back below the tag row or title text when none do.
 * findViews must run before bindData, because bindData reads the fields it assigns. getLayoutId
 * names the layout those ids come from, and refreshSafetyTips rebinds the safety widget when the
 * layout has one.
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
import app.config.common.util.ListUtils;
import app.core.detail.helper.DetailImageHelper;
import app.core.image.ImageLoaderHolder;

public class NormalWorkDetailFragmentType4 extends CommonWorkDetailFragment {

    public TextView workRequirementText;
    public View timeLineView;
    public View detailInfoLine;
    public LinearLayout requirementLayout;
    public ConstraintLayout companyAuthLayout;
    public LinearLayout workDetailLayout;
    /**
     * Moved between positions inside workDetailLayout by bindData; which position it holds is
     * tracked only through imageContainer's visibility.
     */
    public LinearLayout detailsContainer;
    public TextView detailTitleText;
    public JobDetailSafetyTips safetyTips;


    @Override
    public void bindData() {
        super.bindData();
        // A specialJobType of 1 hides the whole company block; otherwise the block shows unless
        // the company is null or has neither a logo nor a name.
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

            // The auth badge shows only for companyType 1, and is not touched at all when
            // specialJobType 1 hides the company block.
            if (workDetail.getCompany() != null && workDetail.getCompany().getCompanyType() == 1) {
                companyAuthLayout.setVisibility(View.VISIBLE);
            } else {
                companyAuthLayout.setVisibility(View.GONE);
            }
        }


        // The requirement row opens when any one of sex, height, health or a non-zero diploma code
        // applies; a non-zero code other than 2, 3, 4, 6 or 7 still opens the row but hides
        // diplomaText.
        boolean hasDiploma = workDetail.getDiploma() != 0;
        if ((workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0"))||
                (workDetail.isNeedHeight()) || workDetail.isNeedHealth() || hasDiploma) {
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

            // Each later item gets a " | " prefix when an earlier item is visible, so the row
            // reads as one separated line; for example sex key "2", no diploma and health needed
            // give " | 需要健康证".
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

            // Height checks all three earlier items for its prefix; when it stands first and its
            // value equals "不限", it is prefixed with "身高" so the word is not shown bare.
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
            workRequirementText.setVisibility(View.VISIBLE);
            // The divider shows only when an address or distance view is there to separate from
            // the requirement row.
            if (addressView.getVisibility() == View.VISIBLE || distanceView.getVisibility() == View.VISIBLE) {
                timeLineView.setVisibility(View.VISIBLE);
            } else {
                timeLineView.setVisibility(View.GONE);
            }
            requirementLayout.setVisibility(View.VISIBLE);
        } else {
            workRequirementText.setVisibility(View.GONE);
            timeLineView.setVisibility(View.GONE);
            requirementLayout.setVisibility(View.GONE);
            // With no requirement row and no address or distance view, the tag row has nothing
            // left to show and is hidden.
            if (addressView.getVisibility() == View.GONE && distanceView.getVisibility() == View.GONE) {
                tagLayout.setVisibility(View.GONE);
            }
        }

        // The enrollment line is hidden for specialJobType 1 or an empty user list; otherwise an
        // entry count of 5 reads "已有5人报名".
        if (ListUtils.isEmpty(workDetail.getUsers()) || workDetail.specialJobType == 1){
            detailInfoLine.setVisibility(View.GONE);
        }else {
            enrollCountText.setText("已有" + workDetail.getEntryCount() + "人报名");
            detailInfoLine.setVisibility(View.VISIBLE);
        }

        // Clearing first stops repeated binds from stacking duplicate images.
        imageContainer.removeAllViews();
        if(DetailImageHelper.isShowDetailImg(String.valueOf(workDetail.getC2())) && ListUtils.isNotEmpty(workDetail.getJobPictures())) {
            for (int i=0; i<workDetail.getJobPictures().size(); i++) {
                // Only entries with pictureType 0 become images; the others are skipped.
                if(workDetail.getJobPictures().get(i).getPictureType() == 0){
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(lp);
                    // The first picture gets rounded top corners
                    if (imageContainer.getChildCount() == 0){
                        // Testing the child count rather than i rounds the first picture actually
                        // added, even when earlier entries were skipped; the 12dp radius goes on
                        // the two top corners only.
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


        // Reposition the details container depending on whether detail images are shown
        if(imageContainer.getChildCount()>0 ){
            // imageContainer's visibility records which arrangement is in place, so views move
            // only when the outcome changes, and repeated binds with the same result leave the
            // order alone.
            if(imageContainer.getVisibility() == View.GONE){
                // Removal comes first because addView throws IllegalStateException for a view that
                // still has a parent; the insert index is read after removal, so the container
                // lands just before tagLayout.
                workDetailLayout.removeView(detailsContainer);
                workDetailLayout.addView(detailsContainer,workDetailLayout.indexOfChild(tagLayout));
                imageContainer.setVisibility(View.VISIBLE);
            }
        }else {
            if(imageContainer.getVisibility() == View.VISIBLE){
                workDetailLayout.removeView(detailsContainer);
                // With no images, the container returns below the tag row, or below the title text
                // when the tag row is hidden.
                if (tagLayout.getVisibility() == View.VISIBLE) {
                    workDetailLayout.addView(detailsContainer,workDetailLayout.indexOfChild(tagLayout)+1);
                }else {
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
        return R.layout.activity_jianzhi_detail_type4;
    }

    @Override
    public void findViews() {
        // The base lookups run first. bindData reads every field below without a null check except
        // safetyTips, so this method must finish before bindData runs.
        super.findViews();
        workRequirementText = rootView.findViewById(R.id.tv_work_requirement);
        timeLineView = rootView.findViewById(R.id.view_time_line);
        detailInfoLine = rootView.findViewById(R.id.detail_info_line);
        requirementLayout = rootView.findViewById(R.id.ll_requirement);
        companyAuthLayout = rootView.findViewById(R.id.ll_company_auth);
        workDetailLayout = rootView.findViewById(R.id.ll_work_detail);
        detailsContainer = rootView.findViewById(R.id.ll_details_container);
        detailTitleText = rootView.findViewById(R.id.tv_detail_title);
        safetyTips = rootView.findViewById(R.id.safety_tips);
    }

}
