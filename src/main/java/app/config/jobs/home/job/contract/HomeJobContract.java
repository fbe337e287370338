/*
 * MVP contract for the home job page. The Presenter loads home info, job pages, the cash subsidy,
 * activity popups and recommendations, and sends results to PageView's show and on methods.
 * PageView also extends RecommendJobCallback, so one view receives the recommendation callbacks as
 * well. Nothing in the contract enforces an order of calls.
 */
package app.config.jobs.home.job.contract;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;

import java.util.List;

import app.shared.platform.api.callback.recommend.RecommendJobCallback;

/**
 * The home job page and what loads its data.
 */
public interface HomeJobContract {

    /**
     * JobFragmentHelper creates HomeJobPresenter with the fragment as its first argument.
     */
    interface Presenter {
        /** The page's resources, search hints and tabs; with {@code withJobs} also the first page of jobs. */
        void performHomeInfo(boolean withJobs);

        /** Page {@code pageIndex} of tab {@code tabIndex}'s jobs, answered to {@link PageView#showJob}. */
        void getJob(int tabIndex, int pageIndex, long moduleId, String labelId, String callbackToken);

        /**
         * Takes only a page number, unlike getJob, which also carries the tab and its module,
         * label and token.
         */
        void loadMoreJobList(int page);

        void getCashSubsidyInfo();

        void getActivityPopStatus();

        void performRecommendJob();
    }

    interface PageView extends RecommendJobCallback {
        void onSignSuccess(int requestCode);

        void refreshComplete();

        void updateVLayout();

        /**
         * isNoMore tells the view that no later page follows this one.
         */
        void showJobList(List<WorkEntity> jobs, LocationResources locationResources, boolean isNoMore);

        /**
         * As with showJobList, isNoMore marks the last page.
         */
        void showMoreJobList(List<WorkEntity> jobs, boolean isNoMore);

        void showEmptyJobList();

        void showPerfectDetailPop(PerfectJobDetailResp resp);

        void showRecommendJob(List<WorkEntity> jobs);

        void showTodayJob(List<WorkEntity> jobs);

        void showEmpty();

        /**
         * tabIndex is the tab the entry belongs to, the same index passed to getJob.
         */
        void showJob(ModuleEntry entry, int tabIndex);

        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity info);

        void onGetCashSubsidyInfoFailed();

        /**
         * The four resource groups arrive together, and batchRes is a single entry rather than a
         * list.
         */
        void showRes(List<JumpEntity> topRes, List<JumpEntity> floatRes, List<JumpEntity> categoryRes, JumpEntity batchRes);

        void showTab(List<TabItemConfig> tabs);

        void showPerfectRes(List<JumpEntity> resEntries);

        void showActivityPop(List<JumpEntity> popups);

        void setSearches(List<HintDefaultEntity> searches);
    }
}
