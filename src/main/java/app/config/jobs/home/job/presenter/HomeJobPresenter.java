/*
 * Fetches the home page's data through HomeJobApi and pushes each result to the page view: header
 * resources, searches and tabs, the paged job list, per-tab job lists, cash subsidy info, activity
 * popups and recommended jobs. Every call goes through request, which applies the shared
 * transformer and turns the wrapped answer into either a data callback or a failure callback. Each
 * method therefore only decides what the view shows in the two cases. The home info and the first
 * job page are separate requests, so their answers can arrive in either order.
 */
package app.config.jobs.home.job.presenter;

import android.content.Context;

import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.common.util.ListUtils;
import app.config.jobs.home.job.api.HomeJobApi;
import app.config.jobs.home.job.contract.HomeJobContract;
import app.config.network.ApiServiceFactory;
import io.reactivex.Observable;
import retrofit2.Response;

/**
 * Loads the home job page's data from the backend and hands it to the page.
 */
public class HomeJobPresenter implements HomeJobContract.Presenter {
    /**
     * Page size sent with every paged job request. Pages are numbered from 1, as the page checks
     * in loadMoreJobList show.
     */
    public static final int PAGE_SIZE = 10;
    private final HomeJobContract.PageView view;
    private final Context context;
    private final HomeJobApi api = ApiServiceFactory.create(HomeJobApi.class);

    public HomeJobPresenter(HomeJobContract.PageView view, Context context) {
        this.view = view;
        // Keeps the application context, so the presenter does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void performHomeInfo(boolean withJobs) {
        // refreshComplete runs on both success and failure, so a refresh indicator always stops.
        // showTab is only called when the answer has a non-empty tab list.
        request(api.getHomeInfo(), info -> {
            view.showRes(info.topRes, info.floatRes, info.categoryRes, info.batchRes);
            view.setSearches(info.searches);
            if (ListUtils.isNotEmpty(info.tabs)) {
                view.showTab(info.tabs);
            }
            view.refreshComplete();
        }, view::refreshComplete);
        // The job list request starts at once, beside the home info request, not after it answers.
        if (withJobs) {
            loadMoreJobList(1);
        }
    }

    @Override
    public void getJob(int tabIndex, int pageIndex, long moduleId, String labelId, String callbackToken) {
        // A null label or callback token is sent as an empty string rather than left out. Both
        // outcomes reach showJob with the tab index, with null on failure, so the view knows which
        // tab the answer belongs to.
        Map<String, Object> params = pageParams(pageIndex);
        params.put("moduleId", moduleId);
        params.put("labelId", labelId == null ? "" : labelId);
        params.put("callbackToken", callbackToken == null ? "" : callbackToken);
        request(api.getJobList(params), list -> view.showJob(new ModuleEntry(new ModuleData(list)), tabIndex),
                () -> view.showJob(null, tabIndex));
    }

    @Override
    public void loadMoreJobList(int page) {
        request(api.getJobList(pageParams(page)), list -> {
            // A missing results list counts as an empty one.
            List<WorkEntity> jobs = list.getResults() == null ? new ArrayList<>() : list.getResults();
            // Page 2 and later always append, even an empty page. Only page 1 chooses between the
            // empty state and a fresh list. Example: page 1 with no results shows the empty state,
            // while page 3 with none appends nothing and passes isEnd on.
            if (page > 1) {
                view.showMoreJobList(jobs, list.isEnd());
            } else if (jobs.isEmpty()) {
                view.showEmptyJobList();
            } else {
                view.showJobList(jobs, null, list.isEnd());
            }
        }, () -> {
            // Only a failed first page shows the empty state. A failed later page leaves the shown
            // list as it is.
            if (page == 1) {
                view.showEmptyJobList();
            }
        });
    }

    @Override
    public void getCashSubsidyInfo() {
        request(api.getCashSubsidyInfo(), view::onGetCashSubsidyInfoSuccess, view::onGetCashSubsidyInfoFailed);
    }

    @Override
    public void getActivityPopStatus() {
        // A failure shows an empty list, so the view takes the same path as when there are no
        // popups.
        request(api.getActivityPop(), view::showActivityPop, () -> view.showActivityPop(new ArrayList<>()));
    }

    @Override
    public void performRecommendJob() {
        // A failed recommendation request is ignored.
        request(api.getRecommendJobs(), view::showRecommendJob, () -> { });
    }

    /**
     * Builds a new map on every call, so callers can add their own keys without affecting other
     * requests.
     */
    private static Map<String, Object> pageParams(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("pageSize", PAGE_SIZE);
        return params;
    }

    /** Hands a successful answer's data to {@code onData}; a failed request or answer runs {@code onFail}. */
    private <T> void request(Observable<Response<BaseResponse<T>>> call, OnData<T> onData, Runnable onFail) {
        // Success means the success flag is set and the data is non-null; a successful answer with
        // null data still goes to onFail. An error first goes through BaseObserver's own handling
        // and then runs onFail.
        call.compose(new DefaultTransformer<>(context)).subscribe(new BaseObserver<BaseResponse<T>>(context) {
            @Override
            public void onNext(BaseResponse<T> response) {
                if (response.getSuccess() && response.getData() != null) {
                    onData.accept(response.getData());
                } else {
                    onFail.run();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onFail.run();
            }
        });
    }

    /**
     * Receives the unwrapped data of type T, while a plain Runnable covers the no-argument failure
     * case.
     */
    private interface OnData<T> {
        void accept(T data);
    }
}
