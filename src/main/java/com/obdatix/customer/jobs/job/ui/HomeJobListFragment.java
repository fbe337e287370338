/*
 * Shows one tab's jobs as a RecyclerView list that pages through a backend job-list request.
 * onCreateView reads the tab from the arguments, builds the list and adapter, and starts the first
 * load through onPageRefresh. After that, the adapter's load-more hook calls loadPage for each
 * later page. Each request carries the current page number and the token from the previous reply,
 * and the observer replaces the rows on page 1 or appends them otherwise before advancing the
 * page. Scroll listeners may be registered before the view exists, because they are kept and
 * attached once the RecyclerView is created.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.jobs.home.job.api.HomeJobApi;
import app.config.jobs.home.job.callback.JobHolderCallback;
import app.config.jobs.home.job.presenter.HomeJobPresenter;
import app.config.network.ApiServiceFactory;

/**
 * The job list of one home tab, paged from the backend.
 */
public class HomeJobListFragment extends Fragment {
    /**
     * Every listener added and not yet removed. These are replayed onto each new RecyclerView in
     * onCreateView, so callers may register before the view exists.
     */
    private final List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();
    private RecyclerView recyclerView;
    private CommonMuliteAdapter adapter;
    private TabItemConfig tab;
    /**
     * Next page to request, counted from 1. It is reset to 1 by onPageRefresh and raised only
     * after a reply with results has been applied.
     */
    private int page = 1;
    /**
     * Token from the previous page's reply, sent back with the next request. It is null before the
     * first page and is then sent as an empty string.
     */
    private String callbackToken;

    /**
     * The tab is stored as a Serializable argument so it survives fragment recreation; index is
     * stored but never read in this class.
     */
    public static HomeJobListFragment newInstance(TabItemConfig tab, int index) {
        HomeJobListFragment fragment = new HomeJobListFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab", tab);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tab must be among the arguments, since requireArguments throws when none were set,
        // so create this fragment through newInstance.
        tab = (TabItemConfig) requireArguments().getSerializable("tab");
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new CommonMuliteAdapter(requireContext());
        // Registers under key 1 an anonymous JobHolderCallback that overrides nothing.
        adapter.registerHolderCallBack(1, new JobHolderCallback() {
        });
        adapter.setLoadMoreListener(this::loadPage);
        recyclerView.setAdapter(adapter);
        // Attaches the listeners registered before the view existed; listeners added later are
        // attached directly by addOnScrollListener.
        for (RecyclerView.OnScrollListener l : scrollListeners) {
            recyclerView.addOnScrollListener(l);
        }
        // Every view creation starts over from page 1.
        onPageRefresh();
        return recyclerView;
    }

    /** Loads the list again from its first page. */
    public void onPageRefresh() {
        // Clearing the token keeps the first request from continuing an earlier paging session.
        page = 1;
        callbackToken = null;
        loadPage();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListeners.add(listener);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    public void removeScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListeners.remove(listener);
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(listener);
        }
    }

    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("pageSize", HomeJobPresenter.PAGE_SIZE);
        params.put("moduleId", tab.moduleId);
        // A null label goes out as an empty string, and so does a null token below, so the params
        // map never carries a null value.
        params.put("labelId", tab.labelId == null ? "" : tab.labelId);
        params.put("callbackToken", callbackToken == null ? "" : callbackToken);
        ApiServiceFactory.create(HomeJobApi.class).getJobList(params)
                .compose(new DefaultTransformer<>(requireContext()))
                .subscribe(new BaseObserver<BaseResponse<WorkListEntity>>(requireContext()) {
                    @Override
                    public void onNext(BaseResponse<WorkListEntity> response) {
                        WorkListEntity list = response.getData();
                        // A reply without results leaves the page, the token and the load-more
                        // state untouched.
                        if (list == null || list.getResults() == null) {
                            return;
                        }
                        // Page 1 replaces the rows, as a refresh does, and any later page appends.
                        // For example, after two applied replies page is 3, and the third reply is
                        // appended to the rows.
                        if (page == 1) {
                            adapter.setEmptyView(R.layout.home_job_list_empty_type5);
                            adapter.setDatas(list.getResults());
                        } else {
                            adapter.addDatas(list.getResults());
                        }
                        // Advancing only here, after the results are applied, makes the next
                        // load-more request the following page.
                        callbackToken = list.getCallbackToken();
                        page++;
                        // The end flag tells the adapter to stop asking for more; otherwise it is
                        // told this load finished so it can ask again.
                        if (list.isEnd()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
    }
}
