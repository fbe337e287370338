/*
 * Sends a sign-up request for a job id together with the user's JWT. On a successful answer with
 * data, it stores the returned job detail, marks it with the requested id and posts a
 * SignSuccessEvent for that id on the app's event bus. A failed or empty answer only shows the
 * backend's message as a toast; nothing is stored and no event goes out. Listeners can read the
 * stored detail through getWorkDetailEntity once the event arrives.
 */
package app.config.jobs.home.job.sign;

import android.content.Context;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import app.config.jobs.home.job.api.HomeJobApi;
import app.config.jobs.home.job.contract.HomeJobContract;
import app.config.network.ApiServiceFactory;
import app.platform.bus.EventBus;
import core.app.common.util.ToastUtils;

/**
 * Signs the logged-in user up for a job from a page's list. The job the backend answers is kept;
 * a {@link SignSuccessEvent} with its id tells the pages.
 */
public class JobSignHelper {
    private final Context context;
    /**
     * Null until the first successful sign-up, and each later success replaces it.
     */
    private WorkDetailEntity workDetailEntity;

    /** For the page {@code view} (id {@code pageId}), which hears the outcome on the bus. */
    public JobSignHelper(Context context, HomeJobContract.PageView view, long pageId) {
        // Keeps the application context, so the helper does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public WorkDetailEntity getWorkDetailEntity() {
        return workDetailEntity;
    }

    /** The page is shown again; a sign-up in progress goes on by itself. */
    public void onPageResume() {
    }

    public void signUp(String partJobId) {
        // Creates a new service on every call. The JWT is read at call time, so the current login
        // is used.
        ApiServiceFactory.create(HomeJobApi.class).sign(partJobId, DBUtil.getJwt(context))
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<WorkDetailEntity>>(context) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> response) {
                        if (!response.getSuccess() || response.getData() == null) {
                            ToastUtils.showShortStr(response.getMsg());
                            return;
                        }
                        workDetailEntity = response.getData();
                        // The requested id is written onto the returned detail, so the entity
                        // carries the id it was asked for.
                        workDetailEntity.client_p_matchJobId = partJobId;
                        // Posted after the field is set, so a listener that calls
                        // getWorkDetailEntity sees this job's detail.
                        EventBus.getInstance().post(new SignSuccessEvent(partJobId));
                    }
                });
    }
}
