/*
 * Keeps one list of WorkEntity rows: setDatas replaces it and resets paging, and addDatas appends
 * a page. Rows are CommonJobVH holders built with the callback registered for type 1, which also
 * adjusts each row through itemView and supplies the trace data. Each bind reports an exposure,
 * and onPageResume reports the rows on screen again. After each onLoadMore the owner must call
 * loadMoreComplete, loadMoreEnd or setDatas, or no further page is asked for.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.ArrayList;
import java.util.List;

import app.config.common.data.trace.EventTracker;
import app.config.jobs.home.job.callback.JobHolderCallback;

/**
 * A list of items by view type (1: job rows, drawn as the callback registered for the type says),
 * with an empty view, exposure of the rows shown, and paging: binding the last row asks for the
 * next page until the list is told it has ended.
 */
public class CommonMuliteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_JOB = 1;
    private static final int TYPE_EMPTY = -1;
    private final Context context;
    private final List<WorkEntity> datas = new ArrayList<>();
    private final SparseArray<JobHolderCallback> callbacks = new SparseArray<>();
    private LoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private int emptyLayout;
    /**
     * True from onLoadMore until loadMoreComplete, loadMoreEnd or setDatas; it keeps a rebind of
     * the last row from asking for the same page twice.
     */
    private boolean loading;
    /**
     * Set by loadMoreEnd and cleared only by setDatas, so rows appended later don't restart
     * paging.
     */
    private boolean loadEnd;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public CommonMuliteAdapter(Context context) {
        this.context = context;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void registerHolderCallBack(int viewType, JobHolderCallback callback) {
        callbacks.put(viewType, callback);
    }

    public int getDataCount() {
        return datas.size();
    }

    public void setDatas(List<WorkEntity> jobs) {
        datas.clear();
        datas.addAll(jobs);
        loading = false;
        loadEnd = false;
        notifyDataSetChanged();
    }

    public void addDatas(List<WorkEntity> jobs) {
        int start = datas.size();
        datas.addAll(jobs);
        // Only the insert is notified, so rows already shown are not rebound, and loading is left
        // for the owner to reset.
        notifyItemRangeInserted(start, jobs.size());
    }

    /** Shown in place of the rows while the list is empty. */
    public void setEmptyView(@LayoutRes int layout) {
        emptyLayout = layout;
        // The item count may change between 0 and 1 here, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /** A page came: the last row may ask for the next one again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** The last page came. */
    public void loadMoreEnd() {
        loading = false;
        loadEnd = true;
    }

    /** The page is shown again: the rows in sight are exposed again. */
    public void onPageResume() {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            // The range check skips NO_POSITION (-1) for views being removed and the empty view,
            // whose position 0 is not below a size of 0.
            if (position >= 0 && position < datas.size()) {
                traceExposure(position);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // With no rows there is one item for the empty view, but only if a layout was set. For
        // example, 0 rows with emptyLayout set gives 1, and 0 rows without it gives 0.
        return datas.isEmpty() && emptyLayout != 0 ? 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return datas.isEmpty() ? TYPE_EMPTY : TYPE_JOB;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View empty = LayoutInflater.from(context).inflate(emptyLayout, parent, false);
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        // viewType here is always TYPE_JOB, so a callback must be registered for type 1 before any
        // row is shown.
        JobHolderCallback callback = callbacks.get(viewType);
        return new CommonJobVH(parent, callback.isSignOpen(), callback, callback.getTrackData(), callback.getSignTrackData(), "home");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty view's holder is not a CommonJobVH and binds nothing.
        if (!(holder instanceof CommonJobVH)) {
            return;
        }
        ((CommonJobVH) holder).render(datas.get(position), position);
        callbacks.get(TYPE_JOB).itemView(holder.itemView, position);
        traceExposure(position);
        // With 20 rows, binding position 19 asks for the next page once; loading then stays true
        // until the owner reports back.
        if (position == datas.size() - 1 && loadMoreListener != null && !loading && !loadEnd) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    private void traceExposure(int position) {
        TraceData trace = callbacks.get(TYPE_JOB).getTrackData();
        if (trace != null) {
            // Positions are reported from 1, so row 0 is traced as 1. The callback's one TraceData
            // is changed in place for each row.
            trace.setPositionThi(position + 1);
            EventTracker.traceExposureEvent(trace);
        }
    }
}
