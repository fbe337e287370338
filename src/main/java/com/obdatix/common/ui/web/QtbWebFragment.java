/*
 * Adds a floating skip button to the base web fragment and fetches its settings after each
 * finished page. On every onPageFinish the title is taken from the WebView and the finished url is
 * posted to WebSkipApi. The answer is applied only if the WebView still shows that url, so a late
 * answer for an earlier page changes nothing. A single SkipClickListener is reused with its entity
 * swapped in, and a tap routes to the entity's target url.
 */
package com.obdatix.common.ui.web;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.R;
import com.obdatix.common.entity.WebEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import core.app.common.api.WebSkipApi;
import core.app.common.route.AppRouter;
import app.config.common.util.StringUtils;
import app.config.network.ApiServiceFactory;
import app.core.image.ImageLoaderHolder;
import app.lib.tracker.auto.click.core.ClickTracker;

import java.util.HashMap;

public class QtbWebFragment extends BaseWebViewFragment {

    public ImageView floatSkipButton;
    public SkipClickListener skipListener;

    @Override
    public void onPageFinish(String url, boolean result) {
        super.onPageFinish(url, result);
        if (!StringUtils.isEmpty(webView.getTitle())) {
            // Only a non-empty page title replaces the current title.
            setTitle(webView.getTitle());
        }

        loadSkipButton(url);
    }

    private void loadSkipButton(final String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        ApiServiceFactory.create(WebSkipApi.class).getWebSkipButton(map).compose(new DefaultTransformer<>(getActivity()))
                .subscribe(new ToastObserver<BaseResponse<WebEntity>>(getActivity()) {

                    @Override
                    public void onNext(BaseResponse<WebEntity> response) {
                        // A null response changes nothing; a response with null data goes to
                        // showSkipButton and hides the button.
                        if (response != null) {
                            showSkipButton(response.getData(), url);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Bound after the base view setup; showSkipButton needs this view before any answer
        // arrives.
        floatSkipButton = rootView.findViewById(R.id.iv_float_skip);
    }

    public void showSkipButton(WebEntity entity, String url) {
        // No skip data hides a button left from an earlier page.
        if (entity == null) {
            if (url.equals(webView.getUrl())) {
                floatSkipButton.setVisibility(View.GONE);
            }
            return;
        }
        // Compared with the WebView's current url, so an answer for a page that is no longer shown
        // is ignored.
        if (url.equals(webView.getUrl())) {
            if (entity.isShowed()) {
                floatSkipButton.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getLoader().displayImage(floatSkipButton, entity.getBackGroundUrl());
                if (skipListener == null) {
                    skipListener = new SkipClickListener(entity);
                } else {
                    skipListener.setEntity(entity);
                }
                floatSkipButton.setOnClickListener(skipListener);
            } else {
                floatSkipButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads its entity at tap time, so a setEntity call applies to the next tap.
     */
    public class SkipClickListener implements View.OnClickListener {
        public WebEntity entity;

        public SkipClickListener(WebEntity entity) {
            this.entity = entity;
        }

        public void setEntity(WebEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            ClickTracker.onClick(view);
            AppRouter.QTuanBaoRouter.routeToQTuanBaoWebActivity(getActivity(), entity.getTargetUrl());
        }
    }

}
