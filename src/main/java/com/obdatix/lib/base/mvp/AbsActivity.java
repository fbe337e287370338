/*
 * Runs in a fixed order: super.onCreate, then the content view, then initView, so initView can
 * look up views from the layout. The type parameter P is not used here.
 */
package com.obdatix.lib.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the MVP screens: the content view comes from {@link #getLayoutId()}, then
 * {@link #initView()} runs, both inside onCreate.
 */
public abstract class AbsActivity<P> extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId must return a valid layout resource.
        setContentView(getLayoutId());
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();
}
