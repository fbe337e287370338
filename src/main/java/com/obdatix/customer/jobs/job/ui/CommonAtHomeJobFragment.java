package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.listener.AppBarTraceListener;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.ApplyFinishEvent;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.fragment.BaseFragmentPagerAdapter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.SearchSwitchLayout;
import com.obdatix.common.view.TabTextView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeLabelTabVH;
import com.obdatix.customer.jobs.job.viewholder.NewResVHType2;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.qtshe.qtracker.entity.EventEntity;

import app.common.util.thread.ThreadUtils;
import app.config.common.data.trace.EventTracker;
import app.config.common.popup.queue.PopupQueueManager;
import app.config.common.popup.queue.QueuePopup;
import app.config.common.switcher.SwitchConfigUtil;
import app.config.common.tracker.EventReporter;
import app.config.common.tracker.event.TraceEventFactory;
import app.config.common.tracker.listener.HorizontalScrollTraceListener;
import app.config.common.util.CollectionUtils;
import app.config.common.util.DensityUtils;
import app.config.common.util.LoginUtils;
import app.config.common.util.MeiqiaHelper;
import app.config.common.util.StringUtils;
import app.config.jobs.home.job.adapter.JobListDataHelper;
import app.config.jobs.home.job.callback.JobHolderCallback;
import app.config.jobs.home.job.contract.HomeJobContract;
import app.config.jobs.home.job.helper.JobFragmentHelper;
import app.config.jobs.home.job.popup.ActivityPopupWindow;
import app.config.jobs.home.job.popup.CashSubsidyPopupWindow;
import app.config.jobs.home.job.sign.JobSignHelper;
import app.config.platform.event.HomeEvent;
import app.core.image.ImageLoaderHolder;
import app.config.route.core.jump.page.JumpUtil;
import app.lib.trace.TraceIdHelper;
import app.lib.tracker.auto.click.core.ClickTracker;
import app.permission.core.PermissionStyleSource;
import app.platform.bus.EventBus;
import app.route.RouteRequest;
import app.sdk.image.ImageLoadCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Base home job page. Subclasses supply the layout. Null checks on tabLayout and tabRecyclerView
 * decide whether jobs are shown through pager child fragments or in this fragment's own list.
 */
public abstract class CommonAtHomeJobFragment extends AbsFragment<HomeJobContract.Presenter>
        implements HomeJobContract.PageView, SwipeRefreshLayout.OnRefreshListener {

    public static final int TAB_POSITION_TOP = 0;
    public static final int TAB_POSITION_BOTTOM = 1;
    /**
     * Preference key holding the yyyy-MM-dd date on which the activity popup was last shown.
     */
    public static String activityDialogTimeKey = "activityDialogTime";

    public int tabIndex;
    public int lastTabIndex;
    public TabItemConfig currentTabConfig;
    public TraceData listTraceData;
    public TraceData signTraceData;

    public int leftPadding,topPadding,rightPadding;
    public int signRequestCode;
    public boolean showBenefitEntry,showTopBanner,showFeatureEntry,showSearchEntry;

    public LinearLayout cityLayout;
    public RecyclerView tabRecyclerView;
    public CommonSimpleAdapter<TabItemConfig> tabAdapter;
    public RecyclerView jobRecyclerView;
    public CommonMuliteAdapter jobAdapter;
    public View searchLayout;
    public TextView selectCityView,titleView,subTitleView;
    public View rootView;
    public QtsEmptyView emptyView;
    public SearchSwitchLayout  searchSwitchLayout;
    public RecyclerView categoryRecyclerView;
    public ViewPager viewPager;
    public QTabLayout tabLayout;
    public ImageView complaintIcon;
    public SwipeRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public int lastAppBarOffset = -1;
    public JobSignHelper homePresenter;
    public int itemWidth;
    public TraceData homeTraceData = new TraceData(1001L, 1008L, 1L);
    public TraceData cityTraceData = new TraceData(1001L, 1001L, 100L);
    public TraceData tabTraceData = new TraceData(1001L, 1002L, 1L);
    public TraceData searchTraceData = new TraceData(1001L, 1017L, 1L);
    public BaseFragmentPagerAdapter pagerAdapter;
    public CommonSimpleAdapter<JumpEntity> categoryAdapter;
    public JobListDataHelper jobListAdapterHelper;
    public CashSubsidyInfoEntity cashSubsidyInfo;

    public final EventEntity tabEventEntity = TraceEventFactory.buildEvent("","QTS100710360000");
    public Rect listAreaRect;
    public Paint textPaint;
    public Rect tabTextBounds;
    public List<TabItemConfig> tabConfigs;
    public Paint tabTextPaint;
    public Rect badgeBounds;
    public HorizontalScrollTraceListener traceScrollListener;
    public List<Fragment> tabFragments;
    public List<String> tabNames;
    public AppBarTraceListener appBarTraceListener;
    public boolean jobListScrollEnabled = true;
    public RecyclerView.OnScrollListener jobListScrollListener;
    public IRecommendJobProvider recommendJobProvider;
    public WorkEntity pendingSignWork;
    public CommonJobVH pendingSignHolder;
    public boolean skipNextScrollRefresh = false;
    public boolean signOpen;
    public String confirmSignPopText;
    public List<JumpEntity> categoryEntries = new ArrayList<>();
    public Activity hostActivity;
    /**
     * Next page to request; 1 means the list is replaced rather than appended.
     */
    public int pageIndex = 1;
    public JumpEntity selectedJumpEntity;
    public Disposable eventDisposable;
    /**
     * Paging token returned with each page; null starts a fresh sequence.
     */
    public String callbackToken = null;

    /**
     * 获取首页数据
     */
    public void performAll(){
        presenter.performHomeInfo(true);
    }

    public void reShow(){
        if (appBarTraceListener!=null){
            appBarTraceListener.onPageResume();
        }
        // Adapter exposure is resumed only when the list holds data.
        if (jobAdapter!=null && jobAdapter.getDataCount()>0){
            jobAdapter.onPageResume();
        }
        if (homePresenter!=null){
            homePresenter.onPageResume();
        }
        if (traceScrollListener!=null){
            traceScrollListener.onPageResume();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // The rotating search hint runs only while visible. The recommend provider is told about
        // every visibility change, whether shown or hidden.
        if (visibility){
            TraceIdHelper.getTraceIdHelper().onFragmentResume(this);
            if (searchSwitchLayout!=null){
                searchSwitchLayout.startSwitch();
            }
            reShow();
        }else {
            if (searchSwitchLayout!=null){
                searchSwitchLayout.cancelSwitch();
            }
        }
        if (recommendJobProvider != null) {
            recommendJobProvider.onPageVisibleChanged(visibility);
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        if (presenter!=null){
            performAll();
        }
    }

    public void tabJobRefresh() {
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            // The index is checked against tabFragments, because the pager may report a position
            // the list does not hold.
            if (index < tabFragments.size()) {
                Fragment fragment = tabFragments.get(index);
                if (fragment instanceof HomeJobListFragment) {
                    ((HomeJobListFragment) fragment).onPageRefresh();
                }
            }
        }
        // Restarts paging at page 1 for the in-place tab list, without the old paging token.
        if (tabRecyclerView != null) {
            pageIndex = 1;
            callbackToken = null;
            requestJobList();
        }
    }

    public void requestJobList() {
        if (currentTabConfig != null) {
            presenter.getJob(tabIndex, pageIndex, currentTabConfig.moduleId, currentTabConfig.labelId, callbackToken);
        }
    }

    private void bindScrollListener() {
        if (jobRecyclerView != null) {
            if (!jobListScrollEnabled) {
                jobRecyclerView.removeOnScrollListener(getOrCreateScrollListener());
            } else {
                jobRecyclerView.addOnScrollListener(getOrCreateScrollListener());
            }
        }
    }

    private void refreshCityText() {
        if (selectCityView != null) {
            String city = DBUtil.getCityName(hostActivity);
            // The city name is shown only when the user changed city or location permission is
            // granted, and the name is not empty. Otherwise the placeholder text is shown.
            if ((SPUtil.getCityChanged(hostActivity) || hasLocationPermission()) && !TextUtils.isEmpty(city)) {
                selectCityView.setText(city);
            } else {
                selectCityView.setText("选择城市");
            }
        }
    }

    private void subscribeEvents() {
        // Subscribes only when there is no live subscription, so repeated calls do not
        // double-deliver events. The subscription is disposed in onDestroy.
        if (eventDisposable == null || eventDisposable.isDisposed()) {
            eventDisposable = EventBus.getInstance()
                    .toObservable(this, HomeEvent.class, SignSuccessEvent.class,
                            ApplyFinishEvent.class)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // A SignSuccessEvent only counts when its partJobId matches the job
                            // currently held by homePresenter.
                            if (o instanceof HomeEvent) {
                                onSignEventReceived();
                            } else if (o instanceof SignSuccessEvent && homePresenter.getWorkDetailEntity() != null &&
                                    homePresenter.getWorkDetailEntity().getClient_p_matchJobId().equals(((SignSuccessEvent) o).partJobId)) {
                                onSignSuccess(signRequestCode);
                            }
                        }
                    });
        }
    }

    public void onSignEventReceived() {
    }

    /**
     * The work item and holder are stored before the login check, so onSignSuccess can update that
     * row's button later. When logged out, only the login page opens and signRequestCode is left
     * unchanged.
     */
    public void handleSignClick(WorkEntity entity, CommonJobVH holder) {
        pendingSignWork = entity;
        pendingSignHolder = holder;
        if (LoginUtils.isLogout(getContext())) {
            RouteRequest.newInstance("/login/login").navigation();
        } else {
            signRequestCode = 230;
            homePresenter.signUp(String.valueOf(entity.getPartJobId()));
        }
    }

    @Override
    public void onSignSuccess(int requestCode) {
        // Only request code 230 updates the row here. Codes 210 and 220 from onActivityResult
        // reach this method but change nothing unless a subclass overrides it.
        if (requestCode == 230 && pendingSignWork != null && pendingSignHolder != null) {
            pendingSignWork.client_local_jobSigned = true;
            pendingSignHolder.setupBtState(pendingSignWork);
        }
    }



    private void initRecommendDialog() {
        // The provider is created at most once per fragment and only when the daily dialog flag is
        // not set. Navigation may return null, in which case nothing is initialised.
        if (!SPUtil.isShowRecommendJobDialogToday(getContext()) && recommendJobProvider == null) {
            recommendJobProvider = (IRecommendJobProvider) ARouter.getInstance().build("/job/recommend_job_dialog").navigation();
            if (null != recommendJobProvider) {
                recommendJobProvider.initDialog(getContext(), this, getChildFragmentManager());
                recommendJobProvider.setTrackPosition(1009L, 1010L);
            }
        }
    }

    /**
     * Returns one shared listener instance, so that removeOnScrollListener elsewhere removes the
     * same object that was added.
     */
    private RecyclerView.OnScrollListener getOrCreateScrollListener() {
        if (jobListScrollListener == null) {
            jobListScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recommendJobProvider != null) {
                        // Once the provider returns false, the listener removes itself and
                        // jobListScrollEnabled stays false. bindScrollListener and
                        // updateJobListScrollListener then no longer attach it, so this is a
                        // one-way switch for the fragment's lifetime.
                        boolean scrollEnabled = recommendJobProvider.onJobListStartScroll();
                        jobListScrollEnabled = scrollEnabled;
                        if (!jobListScrollEnabled) {
                            recyclerView.removeOnScrollListener(jobListScrollListener);
                        }
                    }
                }
            };
        }
        return jobListScrollListener;
    }

    private void updateJobListScrollListener() {
        if (viewPager != null && jobListScrollEnabled) {
            int index = viewPager.getCurrentItem();
            if (index < tabFragments.size()) {
                Fragment fragment = tabFragments.get(index);
                if (fragment instanceof HomeJobListFragment) {
                    HomeJobListFragment jobListFragment = (HomeJobListFragment) fragment;
                    if (!jobListScrollEnabled) {
                        jobListFragment.removeScrollListener(getOrCreateScrollListener());
                    } else {
                        jobListFragment.addOnScrollListener(getOrCreateScrollListener());
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // Each flag is true unless its switch is reported hidden.
        showTopBanner = SwitchConfigUtil.isHidden(getContext(), 54)?false:true;
        showBenefitEntry = SwitchConfigUtil.isHidden(getContext(), 52)?false:true;
        showFeatureEntry = SwitchConfigUtil.isHidden(getContext(), 53)?false:true;
        showSearchEntry = SwitchConfigUtil.isHidden(getContext(), 55)?false:true;
        signOpen = SwitchConfigUtil.isHidden(getContext(), 63)?false:true;
        if (signOpen){
            confirmSignPopText = SwitchConfigUtil.getConfirmSignPop(getContext());
        }
        int width = DensityUtils.px2dp(hostActivity,DensityUtils.getScreenWidth(hostActivity));
        // Width in dp scaled by 59/75, using integer math with the multiply first. Example: 375 dp
        // → 375 × 59 / 75 = 295.
        itemWidth = (width * 59/75);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, so views, listeners and the first data load are
        // set up once per fragment instance. The click page id is set on every call.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(),container,false);
            new JobFragmentHelper(this);
            initViews(rootView);
            initRecommendDialog();
            bindListeners();
        }
        ClickTracker.currentPageId = 1030L;
        return rootView;
    }

    public void initViews(View view){
        homePresenter = new JobSignHelper(getContext(),this,1001L);
        leftPadding = DensityUtils.dp2px(hostActivity,24);
        topPadding = DensityUtils.dp2px(hostActivity,20);
        rightPadding = DensityUtils.dp2px(hostActivity,8);

        tabFragments = new ArrayList<>();
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        emptyView = view.findViewById(R.id.emptyView);
        tabRecyclerView = view.findViewById(R.id.rv_tab);
        tabNames = new ArrayList<>();
        badgeBounds = new Rect();
        tabTextBounds = new Rect();
        tabConfigs = new ArrayList<>();
        if (tabRecyclerView != null) {
            tabRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity,RecyclerView.VERTICAL,false));
            tabAdapter = new CommonSimpleAdapter<>(HomeLabelTabVH.class, hostActivity);
            tabRecyclerView.setAdapter(tabAdapter);
        }

        jobRecyclerView = view.findViewById(R.id.rv_job);
        if (jobRecyclerView != null) {
            jobRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity,RecyclerView.VERTICAL,false));
            jobRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            jobAdapter = new CommonMuliteAdapter(hostActivity);
            jobRecyclerView.setAdapter(jobAdapter);
            jobAdapter.setLoadMoreListener(this::requestJobList);
            jobListAdapterHelper = new JobListDataHelper(jobAdapter);
        }

        subscribeEvents();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.qts_ui_theme_color));
        refreshLayout.setOnRefreshListener(this);
        // The spinner is shown first, and the initial load is posted to run after the view's
        // current layout pass.
        refreshLayout.setRefreshing(true);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                performAll();
            }
        });

        searchLayout = view.findViewById(R.id.cl_search);
        searchSwitchLayout = view.findViewById(R.id.ssl_search);
        if (searchSwitchLayout != null) {
            searchSwitchLayout.setTextColors(ContextCompat.getColor(hostActivity, R.color.c_808999));
        }
        categoryRecyclerView = view.findViewById(R.id.rvCategory);
        categoryAdapter = new CommonSimpleAdapter<>(NewResVHType2.class,hostActivity);
        if (categoryRecyclerView!=null){
            categoryRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity,RecyclerView.HORIZONTAL,false));
            categoryRecyclerView.setAdapter(categoryAdapter);
        }
        requestCashSubsidy();

        appBarLayout = view.findViewById(R.id.appbarLayout);
        cityLayout = view.findViewById(R.id.ll_city);
        selectCityView = view.findViewById(R.id.tv_select_city);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        complaintIcon = view.findViewById(R.id.iv_complaint);
        ImageLoaderHolder.getLoader().displayImage(complaintIcon, "https://image.example/20211221_tag.png");
        if (appBarLayout != null) {
            initAppBarListener();
        }
        refreshCityText();
        bindScrollListener();
    }

    /**
     * When switch 56 is hidden, the cash-subsidy request is skipped and the activity popup check
     * runs directly. A null context falls through to the subsidy request.
     */
    private void requestCashSubsidy(){
        if (getContext()!=null && SwitchConfigUtil.isHidden(getContext(),56)){
            checkActivityPopup();
        }else {
            presenter.getCashSubsidyInfo();
        }
    }

    /**
     * Shows the activity popup at most once per calendar day. The stored value is today's
     * yyyy-MM-dd (default time zone) written by showActivityPop; a match skips straight to the
     * recommended-job request.
     */
    private void checkActivityPopup(){
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        String value = SPUtil.getStringPopupValue(hostActivity, activityDialogTimeKey, null);
        if (value != null && value.equals(dateString)) {
            presenter.performRecommendJob();
        } else {
            presenter.getActivityPopStatus();
        }
    }

    public void bindListeners() {
        complaintIcon.setOnClickListener(v -> MeiqiaHelper.getInstance().toMeiqia(getContext()));
        if (cityLayout!=null){
            cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    EventTracker.traceClickEvent(cityTraceData);
                }
            });
        }
        if (null != searchLayout) {
            searchLayout.setOnClickListener(v -> {
                // 搜索栏
                EventTracker.traceClickEvent(searchTraceData);
                Bundle bundle = new Bundle();
                bundle.putString("searchValue",searchSwitchLayout.getSearchText());
                JumpUtil.jumpPage(getContext(),"sundry/search/index",bundle);

            });
        }
        categoryAdapter.registerHolderCallBack(new NewResVHType2.HolderCallback() {
            @Override
            public int getItemCount() {
                return categoryEntries.size();
            }
        });
        if (jobAdapter != null) {
            jobAdapter.registerHolderCallBack(1, new JobHolderCallback() {
                @Override
                public void itemView(@NonNull View itemView, int dataPos) {
                    itemView.setPadding(leftPadding,topPadding,rightPadding,0);
                    ((RecyclerView.LayoutParams)itemView.getLayoutParams()).setMargins(0,0,0,0);
                    // Row 0 gets a different background drawable from every other row. Padding and
                    // margins are reset on every bind.
                    if (dataPos==0){
                        itemView.setBackgroundResource(R.drawable.shape_home_job_item_bg_type5);
                    }else {
                        itemView.setBackgroundResource(R.drawable.shape_home_job_item_no_radius_bg_type5);
                    }
                }

                // A new TraceData is built on each call with the tab index at that moment.
                // currentTabConfig must be non-null here.
                @Override
                public TraceData getTrackData() {
                    listTraceData = new TraceData();
                    listTraceData.setPositionFir(5001L);
                    listTraceData.setPositionSec(1001L);
                    listTraceData.appendDistinctFields("listIndex",tabIndex);
                    listTraceData.appendDistinctFields("pointInfo",currentTabConfig.pointInfo);
                    return listTraceData;
                }

                @Override
                public TraceData getSignTrackData() {
                    signTraceData = new TraceData();
                    signTraceData.setPositionFir(5001L);
                    signTraceData.setPositionSec(1003L);
                    signTraceData.appendDistinctFields("listIndex",tabIndex);
                    signTraceData.appendDistinctFields("pointInfo",currentTabConfig.pointInfo);
                    return signTraceData;
                }

                @Override
                public boolean isSignOpen() {
                    return signOpen;
                }

                @Override
                public void onSignClick(@Nullable WorkEntity workEntity, @Nullable CommonJobVH holder) {
                    super.onSignClick(workEntity, holder);
                    handleSignClick(workEntity,holder);
                }

                @androidx.annotation.Nullable
                @Override
                public Map<String, String> getRemark() {
                    Map<String, String> remark = new HashMap<>();
                    remark.put("labelId", currentTabConfig.labelId);
                    remark.put("tabId", currentTabConfig.id);
                    remark.put("moduleId", String.valueOf(currentTabConfig.moduleId));
                    remark.put("categoryId", currentTabConfig.categoryId);
                    return remark;
                }

                @Nullable
                @Override
                public String getTrackPositionId() {
                    return "QTS100713530000";
                }
            });
        }
        if (tabAdapter!=null){
            tabAdapter.registerHolderCallBack(new HomeLabelTabVH.HolderCallback() {
                @Override
                public void onItemClick(TabItemConfig tabItemConfig, int moduleIndex) {
                    // Switching tabs restarts paging and drops the old token. Both the old and the
                    // new row are redrawn so the selection highlight moves, and only then is
                    // lastTabIndex updated.
                    currentTabConfig = tabItemConfig;
                    pageIndex = 1;
                    callbackToken = null;
                    tabIndex = moduleIndex;
                    tabAdapter.notifyItemChanged(lastTabIndex);
                    tabAdapter.notifyItemChanged(moduleIndex);
                    lastTabIndex = moduleIndex;
                    requestJobList();
                }

                @Override
                public int selectPos() {
                    return tabIndex;
                }

                @Override
                public String getPageArgs() {
                    Map<String, String> remark = new HashMap<>();
                    remark.put("labelId", currentTabConfig.labelId);
                    remark.put("tabId", currentTabConfig.id);
                    remark.put("moduleId", String.valueOf(currentTabConfig.moduleId));
                    remark.put("categoryId", currentTabConfig.categoryId);
                    return JSON.toJSONString(remark);
                }

                @Override
                public Map<String, Object> getDistinctFields(int index) {
                    Map<String, Object> distinctParams = new HashMap<>();
                    distinctParams.put("pointInfo", tabConfigs.get(index).pointInfo);
                    return distinctParams;
                }
            });
        }
    }

    public void initAppBarListener() {
        appBarTraceListener = new AppBarTraceListener() {
            @Override
            public void onOffsetChang(@NotNull AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChang(appBarLayout, verticalOffset);
                // The starting value of -1 makes the first offset, usually 0, count as a change.
                // Repeated identical offsets are ignored.
                if (lastAppBarOffset != verticalOffset) {
                    lastAppBarOffset = verticalOffset;
                    // Pull-to-refresh is only allowed while the app bar is fully expanded. Any
                    // collapse also stops a running refresh indicator, so the two gestures do not
                    // fight.
                    if (verticalOffset >= 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(false);
                    }
                    onAppBarOffsetChanged(appBarLayout, verticalOffset);
                }
            }

            @Override
            public void onViewShow(@NotNull List<Integer> pos) {
                super.onViewShow(pos);
                // Exposure is not reported while the fragment is hidden.
                if (!isFragmentVisible()){
                    return;
                }
                if (pos.contains(R.id.rvCategory) && categoryAdapter != null) {
                    // One-shot flag: consumed by a single callback, then category exposure resumes
                    // normally.
                    if (skipNextScrollRefresh) {
                        skipNextScrollRefresh = false;
                    } else {
                        categoryAdapter.onPageResume();
                    }
                }
                if (pos.contains(R.id.ll_city)) {
                    EventTracker.traceExposureEvent(cityTraceData);
                }

                if (pos.contains(R.id.cl_search)) {
                    EventTracker.traceExposureEvent(searchTraceData);
                }
                onExposedViewsChanged(pos);
            }
        };
        appBarTraceListener.setArea(listAreaRect);
        if(cityLayout != null){
            appBarTraceListener.registerView(R.id.ll_city, cityLayout);
        }
        if(searchLayout != null){
            appBarTraceListener.registerView(R.id.cl_search, searchLayout);
        }
        appBarLayout.addOnOffsetChangedListener(appBarTraceListener);
    }

    @Override
    public void onRefresh() {

        if (presenter != null) {
            // Without any tab container, a full reload is done. Otherwise the home info is
            // refreshed with false and the current tab's job list is reloaded from page 1.
            if (tabLayout == null && tabRecyclerView == null) {
                performAll();
            } else {
                presenter.performHomeInfo(false);
                tabJobRefresh();
            }
        }
    }

    @Override
    public void refreshComplete() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void updateVLayout() {

    }

    public void setCityAndRefresh(){
        // Reloads only when the displayed text differs from the stored city name. The placeholder
        // text always differs from a non-empty name.
        if (selectCityView != null && !selectCityView.getText().toString().equals(DBUtil.getCityName(hostActivity))) {
            performAll();
            refreshCityText();
        }
    }

    @Override
    public void showJobList(@androidx.annotation.NonNull List<WorkEntity> data, LocationResources moduleData, boolean hasMoreData) {
    }

    @Override
    public void showMoreJobList(@androidx.annotation.NonNull List<WorkEntity> data, boolean hasMoreData) {
    }

    @Override
    public void showEmptyJobList() {

    }

    @Override
    public void showPerfectDetailPop(PerfectJobDetailResp resp) {

    }

    @Override
    public void showRecommendJob(List<WorkEntity> data) {
        if (recommendJobProvider != null) {
            recommendJobProvider.showRecommendJob(data);
        }
    }

    @Override
    public void showTodayJob(List<WorkEntity> jobs) {

    }

    @Override
    public void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImage(R.drawable.common_ic_empty_data);
        }
        // This branch needs viewPager and emptyView to be non-null whenever tabLayout is.
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImage(R.drawable.common_ic_empty_data);
        }
        // The adapter's own empty view is used only when the layout has no separate empty view.
        if (jobAdapter != null && emptyView == null) {
            jobAdapter.setDatas(new ArrayList<>());
            jobAdapter.setEmptyView(R.layout.home_job_list_empty_type5);
        }
    }

    /**
     * Handles one page of job-list results for the tab at `position`. Results for a tab other than
     * the one now selected are dropped, so a slow reply cannot overwrite the list the user
     * switched to. Page 1 replaces the list and scrolls to the top; later pages append.
     */
    @Override
    public void showJob(ModuleEntry entry, int position) {
        // results of a tab that is no longer selected are ignored
        if (tabIndex == position) {
            if (entry != null) {
                ModuleData mainData = entry.getMainData();
                if (mainData != null && mainData.getData() instanceof WorkListEntity) {
                    WorkListEntity data = (WorkListEntity) mainData.getData();
                    // The token from each reply is sent back with the next page request. It is
                    // reset to null whenever paging restarts from page 1.
                    callbackToken = data.getCallbackToken();
                    List<WorkEntity> results = data.getResults();
                    if (CollectionUtils.isNotEmpty(results)) {
                        if (pageIndex == 1) {
                            jobListAdapterHelper.setDatas(results);
                            jobRecyclerView.scrollToPosition(0);
                        } else {
                            jobListAdapterHelper.addDatas(results);
                        }
                    } else if (pageIndex == 1) {
                        showEmpty();
                    }
                    // The page counter only advances while the server says more data exists. So
                    // after the end is reached, a further load-more request asks for the same last
                    // page again.
                    if (!data.isEnd()) {
                        jobAdapter.loadMoreComplete();
                        pageIndex++;
                    } else {
                        jobAdapter.loadMoreEnd();
                    }
                    return;
                }
            }
            // Reached when the entry is null or its main data is not a WorkListEntity. Load-more
            // is ended either way; the empty state is shown only if this was page 1.
            if (pageIndex == 1) {
                showEmpty();
            }
            jobAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity info) {
        // Subsidy and activity popups form one chain. With no subsidy to show, the chain moves on
        // to the activity popup check. When a subsidy popup is queued, the activity check is not
        // started for this load.
        if (info == null || !info.showAct) {
            checkActivityPopupWindow();
        } else {
            // Skipped entirely while the host activity is finishing or destroyed, so no popup is
            // attached to a dead window.
            if (refreshLayout != null && hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                cashSubsidyInfo = info;
                onSubsidyShown();
                // Posted sticky so subscribers registering later still receive the latest subsidy
                // info.
                EventBus.getInstance().postSticky(info);
                if (!SPUtil.getTodayHasShowSubsidyDialog(getContext()) && !StringUtils.isEmpty(info.popUpImg)) {
                    ImageLoaderHolder.getLoader().preLoadImage(hostActivity, info.popUpImg, new ImageLoadCallback() {
                        @Override
                        public void onResourceReady(Bitmap bitmap) {
                            CashSubsidyPopupWindow pop = new CashSubsidyPopupWindow(hostActivity, info.popUpImg);
                            PopupQueueManager.getInstance(requireActivity()).pushToQueue(new QueuePopup(pop, rootView, 48));
                            // The once-a-day flag is only set after the image has loaded and the
                            // popup is queued. A failed load tries again on the next load and goes
                            // on to the activity popup now.
                            SPUtil.setTodayHasShowSubsidyDialog(hostActivity);
                        }

                        @Override
                        public void onLoadFailed(Exception e) {
                            checkActivityPopupWindow();
                        }
                    });
                } else {
                    checkActivityPopupWindow();
                }
            }
        }
    }

    @Override
    public void onGetCashSubsidyInfoFailed() {
        checkActivityPopupWindow();
    }

    public void onSubsidyShown() {
    }

    public boolean hasLocationPermission(){
        return PermissionStyleSource.INSTANCE.isPermissionGranted(hostActivity, 2101L);
    }

    public abstract int getLayoutId() ;

    public void onExposedViewsChanged(@NotNull List<Integer> pos) {
    }

    public void onAppBarOffsetChanged(@NotNull AppBarLayout appBarLayout, int verticalOffset) {
    }

    @Override
    public void showRes(List<JumpEntity> resEntries, List<JumpEntity> floatRes, List<JumpEntity> categoryEntries, JumpEntity batchEntry) {
        onResDataLoaded(resEntries,floatRes,categoryEntries,batchEntry);
        if (categoryRecyclerView != null) {
            if (showBenefitEntry && !CollectionUtils.isEmpty(categoryEntries)) {
                this.categoryEntries.clear();
                this.categoryEntries.addAll(categoryEntries);
                // Only the first five category entries are kept. The adapter's item count reads
                // this same list, so it is capped at five as well.
                if (this.categoryEntries.size() > 5) {
                    this.categoryEntries = this.categoryEntries.subList(0, 5);
                }
                this.categoryAdapter.setDatas(this.categoryEntries);
                categoryRecyclerView.setVisibility(View.VISIBLE);
                if (appBarTraceListener != null) {
                    appBarTraceListener.registerView(R.id.rvCategory, categoryRecyclerView);
                }
            } else {
                categoryRecyclerView.setVisibility(View.GONE);
            }
        }
        // Makes the next category exposure callback in onViewShow skip
        // categoryAdapter.onPageResume once. The delayed onPageResume below re-runs exposure after
        // the new resources are shown.
        skipNextScrollRefresh = true;
        ThreadUtils.INSTANCE.uiDelay(200L, new Runnable() {
            @Override
            public void run() {
                if (appBarTraceListener != null) {
                    appBarTraceListener.onPageResume();
                }
            }
        });
    }

    public void onResDataLoaded(List<JumpEntity> resEntries, List<JumpEntity> floatRes, List<JumpEntity> categoryEntries, JumpEntity batchEntry){

    }

    @Override
    public void showTab(List<TabItemConfig> datas) {
        // clear() empties the previous list object before the field is pointed at `datas`. This
        // matters for anyone still holding the old reference.
        tabConfigs.clear();
        tabConfigs = datas;
        if (tabLayout!=null) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            // Old tab fragments are removed and the transaction is executed right away. The new
            // pager adapter on the same child FragmentManager then starts without the stale
            // fragments still attached.
            if (CollectionUtils.isNotEmpty(tabFragments)) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                for (Fragment fragment :tabFragments) {
                    transaction.remove(fragment);
                }
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            tabNames.clear();
            tabFragments.clear();
            tabLayout.removeAllTabs();
            // Cleared before a new listener is added, so repeated showTab calls do not stack
            // duplicate tab-click reports.
            tabLayout.clearOnTabSelectedListeners();
            for (int i=0;i<tabConfigs.size();i++) {
                TabItemConfig item = tabConfigs.get(i);
                tabNames.add(item.showName);
                tabFragments.add(HomeJobListFragment.newInstance(item,i));
            }
            pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(),tabFragments,tabNames);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new QTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(QTabLayout.Tab tab) {
                    int position = tab.getPosition();
                    Map<String,Object> dialogTracker = new HashMap<>();
                    dialogTracker.put("listIndex",position);
                    dialogTracker.put("index",position);
                    dialogTracker.put("pointInfo", tabConfigs.get(position).pointInfo);
                    tabEventEntity.distinctFields = dialogTracker;
                    EventReporter.INSTANCE.trackerClickEvent(tabEventEntity);
                }

                @Override
                public void onTabUnselected(QTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(QTabLayout.Tab tab) {

                }
            });
            traceScrollListener = new HorizontalScrollTraceListener() {
                @Override
                public void onScrollToTraces() {
                    super.onScrollToTraces();
                }
                @Override
                public void onViewShow(@NonNull List<Integer> pos) {
                    super.onViewShow(pos);
                    if (!isFragmentVisible()){
                        return;
                    }
                    if (pos.isEmpty()) {
                        return;
                    }
                    // tab view ids are their index plus 10000
                    for (Integer ids:pos){
                        Map<String,Object> dialogTracker = new HashMap<>();
                        dialogTracker.put("listIndex",ids-10000);
                        dialogTracker.put("index",ids-10000);
                        dialogTracker.put("pointInfo", tabConfigs.get(ids-10000).pointInfo);
                        tabEventEntity.distinctFields = dialogTracker;
                        EventReporter.INSTANCE.trackerExposureEvent(tabEventEntity);
                    }
                }
            };
            tabLayout.setOnScrollChangeListener(traceScrollListener);
            applyTabCustomViews(tabConfigs,null);
            updateJobListScrollListener();
        }
        if (tabRecyclerView!=null){
            tabAdapter.setDatas(datas);
            // Needs a non-empty `datas`, since the first config becomes the selected tab and
            // get(0) would throw on an empty list.
            currentTabConfig = datas.get(0);
            pageIndex = 1;
            callbackToken = null;
            tabIndex = 0;
            lastTabIndex = 0;
            tabRecyclerView.scrollToPosition(0);
            requestJobList();
        }
    }

    @Override
    public void showPerfectRes(List<JumpEntity> resEntries) {

    }

    /**
     * Only the first entry is used. Without an image, the chain falls through to the
     * recommended-job request; with one, the date is saved only once the popup is actually shown.
     */
    @Override
    public void showActivityPop(List<JumpEntity> resEntries) {
        if (!CollectionUtils.isEmpty(resEntries)) {
            JumpEntity res = resEntries.get(0);
            // Returns without requesting recommended jobs when the host is going away.
            if (refreshLayout == null || hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                return;
            }
            if (!StringUtils.isEmpty(res.image)) {
                ImageLoaderHolder.getLoader().preLoadImage(hostActivity, res.image, new ImageLoadCallback() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        ActivityPopupWindow popupWindow = new ActivityPopupWindow(hostActivity, res);
                        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
                        Date currentTime = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(currentTime);
                        SPUtil.setStringPopupValue(hostActivity, activityDialogTimeKey, dateString);
                        presenter.performRecommendJob();
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        presenter.performRecommendJob();
                    }
                });
            } else {
                presenter.performRecommendJob();
            }
        } else {
            presenter.performRecommendJob();
        }
    }

    public void checkActivityPopupWindow(){
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        String value = SPUtil.getStringPopupValue(hostActivity, activityDialogTimeKey, null);
        if (value != null && value.equals(dateString)) {
            presenter.performRecommendJob();
        } else {
            presenter.getActivityPopStatus();
        }
    }

    @Override
    public void setSearches(List<HintDefaultEntity> searches) {
        if (searchSwitchLayout != null) {
            searchSwitchLayout.setSearches(searches);
        }
    }

    public void setTabSelected(int index,boolean isSelect){
        // The tab must have a custom view from applyTabCustomViews, or getCustomView returns null.
        if (tabLayout.getTabAt(index)==null){
            return;
        }
        View textView = tabLayout.getTabAt(index).getCustomView().findViewById(R.id.text1);
        if (textView instanceof TabTextView){
            ((TabTextView) textView).setTabSelect(isSelect);
        }
    }

    public void applyTabCustomViews(List<TabItemConfig> configs, List<HomeTabBean> tabDatas){
        int bWidth;
        for (int i = 0; i < tabNames.size(); i++) {
            String text = tabNames.get(i);
            if (tabLayout.getTabAt(i)!=null) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_custom_view_text, null);
                TabTextView textView = view.findViewById(R.id.text1);
                TextView redDot = view.findViewById(R.id.ivRedDot);
                boolean setAngle = true;
                String angle = "hot";
                if (configs != null) {
                    // With `configs`, the badge shows the literal text "hot" only when hotTag ==
                    // 1. With `tabDatas`, the badge text comes from the bean, and an empty angle
                    // hides it. `configs` must be at least as long as tabNames, because it is
                    // indexed by i.
                    setAngle = configs.get(i).hotTag == 1;
                } else if (tabDatas != null) {
                    HomeTabBean bean = tabDatas.get(i);
                    setAngle = !TextUtils.isEmpty(bean.getAngle());
                    angle = bean.getAngle();
                } else {
                    setAngle = false;
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                textPaint = textView.getPaint();
                textPaint.getTextBounds(text, 0, text.length(), tabTextBounds);
                if (setAngle) {
                    redDot.setText(angle);
                    tabTextPaint = redDot.getPaint();
                    tabTextPaint.getTextBounds(angle, 0, angle.length(), badgeBounds);
                    ConstraintLayout.LayoutParams badgeParams = (ConstraintLayout.LayoutParams) redDot.getLayoutParams();
                    bWidth = badgeBounds.width() + DensityUtils.dp2px(hostActivity, 8);
                    badgeParams.width = bWidth;
                    // Badge width is its text width plus 8dp, but never under 25dp.
                    badgeParams.width = badgeParams.width < DensityUtils.dp2px(hostActivity, 25) ? DensityUtils.dp2px(hostActivity, 25) : badgeParams.width;
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Tab width is title width plus twice (badge width − 7dp). Example at 1px per
                    // dp: a 20px badge text gives 28px, which is above the 25px floor. A 40px
                    // title then gives 40 + 2 × (28 − 7) = 82px.
                    layoutParams.width = tabTextBounds.width() + (badgeParams.width - DensityUtils.dp2px(hostActivity, 7)) * 2;
                    view.setLayoutParams(layoutParams);
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Tabs without a badge are title width plus a fixed 28dp.
                    params1.width = tabTextBounds.width() + DensityUtils.dp2px(hostActivity, 28);
                    view.setLayoutParams(params1);
                }
                params.topMargin = DensityUtils.dp2px(hostActivity, 12);
                params.height = DensityUtils.dp2px(hostActivity, 51);
                textView.setLayoutParams(params);
                textView.setText(text);
                // This id is what exposure reports map back to a tab index, so it must stay index
                // + 10000.
                view.setId(i + 10000);
                traceScrollListener.registerView(view.getId(), view);

                tabLayout.getTabAt(i).setCustomView(view, textView);
            }
        }
        // Tab exposure is re-evaluated on the UI thread 500 ms after the custom views are set.
        ThreadUtils.INSTANCE.uiDelay(500L, new Runnable() {
            @Override
            public void run() {
                traceScrollListener.onPageResume();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Every child fragment gets the result first. Then request 1010 with RESULT_OK refreshes
        // the city, and 210/220/230 with result code 102 are routed to onSignSuccess with that
        // same code.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            setCityAndRefresh();
        } else if (requestCode == 210 && resultCode == 102) {
            onSignSuccess(210);
        } else if (requestCode == 220 && resultCode == 102) {
            onSignSuccess(220);
        } else if (requestCode == 230 && resultCode == 102) {
            onSignSuccess(230);
        }
    }
}
