/*
 * Feeds a list of job items to a RecyclerView, drawing each one with a CommonJobVH built from
 * fixed trace data. On every bind it also records an exposure entry for that row in viewDataMap,
 * keyed by track position and row index. A caller can swap in its own map through setComputerMap.
 * The sign-up button's visibility is read once from a switch config in the constructor.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import app.config.common.switcher.SwitchConfigUtil;
import app.config.jobs.module.job.callback.OnSignClickListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecommendAdapter extends RecyclerView.Adapter<CommonJobVH> {
    /**
     * Maps an exposure key to the row's view and jump data; the map is a ConcurrentHashMap and is
     * filled on every bind.
     */
    public Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    public List<WorkEntity> jobList;
    public OnSignClickListener signClickListener;
    public TrackPositionIdEntity trackPosition;
    public TrackPositionIdEntity listTrackPosition;
    public boolean signOpen;


    public RecommendAdapter(Context context, List<WorkEntity> jobList, TrackPositionIdEntity trackPositionIdEntity){
        // Read once here, so later changes to the switch do not reach holders that already exist.
        signOpen = !SwitchConfigUtil.isHidden(context, 63);
        this.jobList = jobList;
        this.trackPosition = trackPositionIdEntity;
        listTrackPosition = new TrackPositionIdEntity(1062L, 1005L);

    }

    private void trackItemExposure(View itemView, int position, WorkEntity jobEntry) {
        if (trackPosition == null) {
            return;
        }
        // The first operand is a String, so the rest is appended as text, while position + 1000 is
        // added first because of the parentheses; with positions 1030 and 1001 and row 2 the key
        // is "103010011002".
        String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + (position + 1000);
        // Every position overwrites its entry on each bind, so the entry holds the view now
        // showing that position.
        JumpEntity jumpEntity = new JumpEntity();
        jumpEntity.businessType = 1;
        jumpEntity.businessId = jobEntry.getPartJobId();
        jumpEntity.distance = jobEntry.getDistance();
        jumpEntity.qtsRemark = jobEntry.qtsRemark;
        jumpEntity.algorithmStrategyId = jobEntry.algorithmStrategyId;
        jumpEntity.sourceId = jobEntry.sourceId;
        jumpEntity.listTag = 1;
        // Only special job type 1 gets a JSON remark; every other type gets an empty string, never
        // a leftover value.
        if (jobEntry.specialJobType == 1){
            jumpEntity.remark = "{\"specialJobType\":1}";
        }else{
            jumpEntity.remark = "";
        }
        jumpEntity.ptpModParam = jobEntry.ptpModParam;
        viewDataMap.put(key, new ViewAndDataEntity(trackPosition, (long) position, itemView, jumpEntity));
    }

    @Override
    public int getItemCount() {
        return jobList == null ? 0 : jobList.size();
    }

    /**
     * A null map keeps the current one; a non-null map replaces it, so exposure entries from later
     * binds go into the caller's map.
     */
    public void setComputerMap(@Nullable Map<String, ViewAndDataEntity> computerMap) {
        if (computerMap == null) {
            return;
        }
        viewDataMap = computerMap;
    }

    public void setOnSignClickListener(OnSignClickListener onSignClickListener) {
        this.signClickListener = onSignClickListener;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommonJobVH holder) {
        super.onViewAttachedToWindow(holder);

    }

    @NonNull
    @Override
    public CommonJobVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonJobVH(parent, signOpen, signClickListener, new TraceData(trackPosition.positionFir, trackPosition.positionSec, 0L), new TraceData(listTrackPosition.positionFir, listTrackPosition.positionSec, 0L), "common");
    }

    @Override
    public void onBindViewHolder(@NonNull CommonJobVH holder, int position) {
        // Binding runs only for positions below getItemCount, which is 0 when jobList is null, so
        // the list is non-null here.
        WorkEntity jobEntity = jobList.get(position);
        holder.render( jobEntity,position);

        trackItemExposure(holder.itemView, position, jobEntity);

    }
}
