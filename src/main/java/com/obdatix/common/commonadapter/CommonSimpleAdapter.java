/*
 * The owner gives a holder class, registers one callback object and sets the data. Each new holder
 * is built by reflection and handed that callback, and each bind calls render with the item and
 * its position.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of one kind, each drawn by a holder of the given class, which gets the callback
 * the owner registered.
 */
public class CommonSimpleAdapter<T> extends RecyclerView.Adapter<CommonViewHolder<T>> {
    private final Class<? extends CommonViewHolder> holderClass;
    private final Context context;
    private List<T> datas = new ArrayList<>();
    private Object holderCallback;

    public CommonSimpleAdapter(Class<? extends CommonViewHolder> holderClass, Context context) {
        this.holderClass = holderClass;
        this.context = context;
    }

    public void registerHolderCallBack(Object callback) {
        holderCallback = callback;
    }

    public void setDatas(List<T> datas) {
        // null becomes an empty list; any other list is kept as is, not copied.
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    /** The page is shown again; the items of a simple list report no exposure of their own. */
    public void onPageResume() {
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public CommonViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // getConstructor finds only a public (Context, ViewGroup) constructor; without one,
            // creation fails with IllegalStateException.
            CommonViewHolder<T> holder = holderClass.getConstructor(Context.class, ViewGroup.class).newInstance(context, parent);
            // Holders made before a later registerHolderCallBack keep the older callback.
            holder.holderCallback = holderCallback;
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no holder " + holderClass, e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder<T> holder, int position) {
        holder.render(datas.get(position), position);
    }
}
