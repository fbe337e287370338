/*
 * Hosts a web page in a fragment. onCreate reads the closeAfterJump and FetchParams arguments.
 * onViewCreated gets a WebView from OfflineResourceInitializer, and only when one exists it wires
 * settings, the JS bridge, the chrome and view clients, URL-driven nav and status bar options,
 * blank monitoring and a connectivity receiver. The URL is loaded when the fragment becomes
 * visible, or earlier on an idle pass if shouldLoadWhenHidden allows it. Main-frame load errors
 * show an empty view whose button reloads the page under a loading dialog with a 10 second
 * timeout. Visibility changes forward show/hide and resume/pause to the bridge, WebView and
 * WebHelper, and onDestroyView detaches everything.
 */
package com.obdatix.offline.widget;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.commonwidget.QEmptyView;
import com.obdatix.common.network.QtsNetworkStateReceiver;
import com.obdatix.jsbridge.JsBridgeManager;
import com.obdatix.jsbridge.calljs.CallJsLifeCycleChanged;
import com.obdatix.lib.base.mvvm.BaseViewModelFragment;
import com.obdatix.offline.preFetch.entity.FetchParams;

import app.bus.api.event.Subscriber;
import app.lib.common.EmptyStateHelper;
import app.config.common.util.StatusBarUtils;
import app.common.util.thread.ThreadUtils;
import core.app.common.util.ToastUtils;
import app.lib.jsbridge.call.JsCaller;
import core.app.bridge.nav.AppNavHandler;
import app.lib.jsbridge.core.DefaultJsHandler;
import app.lib.jsbridge.core.JsBridgeListener;
import app.lib.jsbridge.core.NativeCallHandler;
import app.offline.WebConfigManager;
import app.offline.prefetch.PreFetchCache;
import app.offline.init.OfflineResourceInitializer;
import app.lib.offline.page.error.ResourceError;
import app.lib.offline.page.error.ResourceRequest;
import app.lib.offline.page.mode.BasePageStatus;
import app.offline.monitor.page.PageModeConstants;
import app.lib.offline.web.OfflineWebViewClient;
import app.lib.offline.web.WebHelper;
import app.jsbridge.handler.StatusBarStyleHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses implement prepareData and initViews. This class never assigns emptyView, yet
 * showEmptyState and reloadPage read it, so a subclass has to set it, normally in initViews.
 */
public abstract class BaseWebFragment extends BaseViewModelFragment implements QtsNetworkStateReceiver.NetStateListener, JsBridgeListener, OfflineWebViewClient.PageLoadListener {
    /**
     * Argument key for a serializable FetchParams. Its preFetchUniId is put into the bridge cache,
     * and its PreFetchCache entry is cleared in onDestroyView.
     */
    public static final String FETCH_PARAMS_ARG = "fetchParams";

    public boolean startLoading;
    public EnhOfflineWebView webView;
    public FetchParams fetchParams;
    public String url;
    public QEmptyView emptyView;
    public JsBridgeManager jsBridgeManager;
    public QtsNetworkStateReceiver networkReceiver;
    public OfflineWebViewClient webViewClient;
    public OffWebChromeClient chromeClient;
    /**
     * Set on the first visible callback and never reset here. Hide handling only pauses the bridge
     * and WebView after the page has been shown at least once.
     */
    public boolean hasBeenVisible = false;
    public WebHelper webHelper;
    /**
     * Posted by onPageFinish and removed in onDestroyView so it cannot run against a destroyed
     * WebView.
     */
    public Runnable titleUpdateTask;
    /**
     * Created lazily once and reused by every reload, so cancelEmptyHide can remove it by
     * identity.
     */
    public Runnable emptyHideTask;
    /**
     * Holds the last one-pixel scroll step used by forceRepaint, either 1 or -1.
     */
    public int scrollDirection;
    /**
     * Becomes true on the first onPageFinish and is never cleared here. It gates forceRepaint and
     * finishIfClosable.
     */
    public boolean pageFinished;
    /**
     * The single pending 10 second dismiss timer. It is replaced by startLoadingTimeout and
     * disposed by dismissLoading.
     */
    public Disposable loadingTimer;
    public boolean navVisible = true;
    /**
     * Once true, through setTitle, the delayed automatic title from the document no longer
     * applies.
     */
    public boolean titleSet = false;
    // 页面启动时间
    public long pageStartTime;
    /**
     * 页面完成后是否关闭自己
     */
    public boolean closeAfterJump;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied into the WebView trace start time in initWebView, so timing covers the span from
        // fragment creation. onVisibilityChanged overwrites it when the load is deferred.
        pageStartTime = System.currentTimeMillis();
        // Runs before the arguments are read, so fetchParams and closeAfterJump are not yet set
        // when a subclass's prepareData executes.
        prepareData();
        try {
            Bundle arguments = getArguments();
            if (arguments != null) {
                if(arguments.containsKey("closeAfterJump")){
                    try{
                        // Accepts either a Boolean or a String. The string "TRUE" in any case
                        // gives true, any other string gives false, and other types leave the flag
                        // false.
                        Object obj = arguments.get("closeAfterJump");
                        if (null != obj){
                            if(obj instanceof Boolean) {
                                closeAfterJump = (boolean) obj;
                            }else if(obj instanceof String) {
                                closeAfterJump = Boolean.parseBoolean(obj.toString());
                            }
                        }
                    }catch (Exception e){

                    }
                }
                // A missing key leaves fetchParams null. A wrong type throws on the cast and is
                // swallowed by the outer catch.
                fetchParams = (FetchParams) arguments.getSerializable(FETCH_PARAMS_ARG);
            }
        } catch (Exception ignored) {

        }
        // Created outside the try so it exists even when argument parsing fails. Later lifecycle
        // methods use webHelper without a null check.
        webHelper = new WebHelper();
    }


    private void registerNetworkReceiver(QtsNetworkStateReceiver networkReceiver) {
        try {
            if (networkReceiver != null) {
                IntentFilter mFilter = new IntentFilter();
                // Listens for connectivity broadcasts. Failures, including a null activity, are
                // swallowed, so the receiver may stay unregistered.
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getActivity().registerReceiver(networkReceiver, mFilter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
                } else {
                    getActivity().registerReceiver(networkReceiver, mFilter);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置 title bar 状态
     *
     * @param visible 是否显示
     */
    private void setNavVisible(boolean visible) {
        // Stored even when no nav handler exists, because onPageFinish reads navVisible to decide
        // on the automatic title.
        this.navVisible = visible;
        AppNavHandler handler = getIAppNavHandler();
        if (null != handler) {
            handler.setAppNavVisible(visible);
        }
    }

    /**
     * @param webSettings 设置
     */
    public void applySettings(WebSettings webSettings) {
        // Override point for subclasses, called from onViewCreated after initViews. The
        // shouldShowWebViewError flag is passed through to WebHelper.
        webHelper.initSetting(webSettings, webView, shouldShowWebViewError());
    }

    /**
     * Must run after initJsBridge, since it writes to jsBridgeManager's cache.
     */
    private void initWebView() {
        // WebView 基本设置
        chromeClient = new OffWebChromeClient(getActivity()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards progress to the overridable hook after the chrome client's own
                // handling.
                BaseWebFragment.this.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return BaseWebFragment.this.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        };

        if (fetchParams != null) {
            // Exposes the prefetch id to the page through the bridge cache.
            jsBridgeManager.setCacheData("preFetchUniId", fetchParams.preFetchUniId);
        }

        if (webView != null) {
            webView.setWebChromeClient(chromeClient);
            webView.getWebTraceInfo().startTime = pageStartTime;
            // PageErrorStatus routes main-frame load errors to onPageLoadError.
            webView.setOfflineWebPageStatus(new PageErrorStatus());
            // webView 客户端基本设置
            webViewClient = new OfflineWebViewClient(webView, getActivity());
            // Makes this fragment receive onPageStart, onPageFinish and shouldOverrideUrlLoading.
            webViewClient.setListener(this);
            webView.setWebViewClient(webViewClient);
        }
        // Hook that runs once both clients are attached but before URL parameters are applied and
        // the page is loaded.
        onWebViewReady();
    }

    // 页面加载完成且当前不可见时，按需关闭宿主 Activity
    private void finishIfClosable(){
        // Needs all three conditions. It is called both on page finish and on hide, so whichever
        // comes last finishes the activity; for example, a page that finishes loading after the
        // fragment was hidden closes the host.
        if(closeAfterJump && pageFinished && !isFragmentVisible()){
            Activity activity = getActivity();
            if(activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 初始化
     * 通过 url 参数判断是否需要隐藏导航栏 用于 sticky
     */
    private void handleUrlParams() {
        try {
            boolean stickyNav = false;
            boolean showNav = false;
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            // 检测 URL 是否需要隐藏标题栏
            if (!TextUtils.isEmpty(uri.getFragment())) {
                String path = !TextUtils.isEmpty(uri.getFragment()) ? uri.getPath() : null;
                // Only URLs that carry a fragment are checked against the no-nav paths.
                stickyNav = isNoNavPath(path);
            }

            if (!stickyNav) {
                // Query parameters are consulted only when the path did not already select sticky
                // mode.
                Map<String, String> param = WebHelper.getInitParams(uri);
                String barColor = param.get("statusBarColor");
                if (!TextUtils.isEmpty(barColor)) {
                    // statusBarColor=1 gives dark icons and any other non-empty value gives light
                    // ones. The early return skips the startLoading and displayAppHead handling
                    // entirely.
                    setImmersiveStatusBar("1".equals(barColor));
                    return;
                }
                // 是否立即显示加载中标识
                if ("1".equals(param.get("startLoading"))) {
                    startLoading = true;
                }
                // Only an explicit displayAppHead=0 hides the nav bar; a missing or other value
                // shows it.
                showNav = !"0".equals(param.get("displayAppHead"));

                // displayAppHead 为 0 时隐藏标题栏，其余情况显示
                setNavVisible(showNav);
            }

            if (stickyNav) {
                // Sticky paths always get dark status bar icons and a hidden nav bar.
                setImmersiveStatusBar(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EnhOfflineWebView createWebView() {
        // Override point. An exception thrown here is caught in onViewCreated.
        return OfflineResourceInitializer.instance.getWebView(getActivity());
    }

    public void onNetworkChanged(boolean isNetConnect) {
        // Only a reconnect acts. showEmptyState(false, …) reloads only when the empty view is
        // currently visible, and a disconnect does nothing.
        if (isNetConnect) {
            showEmptyState(false, false);
        }
    }

    public void loadPageUrl() {
        // Callers check webView for null before calling this.
        webView.loadUrl(url);
    }

    /**
     * 页面加载失败
     *
     * @param isNetError 是否是网络异常引起的
     */
    public void onPageLoadError(boolean isNetError) {
        // The empty view is shown first, then the loading dialog and its timer are dismissed.
        showEmptyState(true, isNetError);
        dismissLoading();
    }

    /**
     * 重新加载页面
     */
    public void reloadPage() {
        // Trace: reload starts, the loading dialog appears with a 10 second cap, any pending hide
        // is cancelled, and the empty view is hidden 800 ms later. If the load fails within those
        // 800 ms, showEmptyState(true, …) cancels the hide and then returns because the view is
        // still visible, so the old error state stays on screen.
        if (webView != null) {
            webView.reload();
            startLoadingTimeout();
            cancelEmptyHide();
            if(emptyHideTask == null){
                emptyHideTask = new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.GONE);
                    }
                };
            }
            webView.postDelayed(emptyHideTask, 800);
        }
    }

    /**
     * 显示或隐藏空视图 及其重新刷新操作
     *
     * @param show         显示或隐藏
     * @param isNetAbsence 是否是网络异常
     */
    public void showEmptyState(boolean show, boolean isNetAbsence) {
        if (show) {
            // Cancelled first so that a hide scheduled by a recent reload cannot remove the error
            // that is about to show.
            cancelEmptyHide();
            Context context = getContext();
            // Returns while the view is VISIBLE or INVISIBLE, or when detached, so a second error
            // never rebuilds an error state that is already shown.
            if (emptyView.getVisibility() != View.GONE || context == null) {
                return;
            }

            if (isNetAbsence) {
                emptyView.showNoNetState(EmptyStateHelper.getEmptyImage(), "当前无网络", "请确保网络畅通后重新加载");
            } else {
                emptyView.showServerBadState(EmptyStateHelper.getEmptyImage(), "服务器加载异常");
            }
            emptyView.setButtonText("重新加载");
            // The button goes through reloadPage, which also schedules the view's own hide.
            emptyView.setOnBtnClickListener(v -> reloadPage());
            emptyView.setVisibility(View.VISIBLE);
        } else if (emptyView.getVisibility() == View.VISIBLE) {
            reloadPage();
        }
    }

    /**
     * 设置 immersive 页的状态栏模式
     *
     * @param dark 状态栏模式 对应的栏的 icon 为 暗或亮
     */
    public void setImmersiveStatusBar(boolean dark) {
        // Needs a non-null webView. It hides the nav bar, marks the WebView sticky-immersive and
        // sets the status bar icon tone.
        startLoading = true;
        setNavVisible(false);
        webView.setIsImmersiveSticky(true);
        StatusBarUtils.setImmersedMode(getActivity(), dark);
    }

    public void startLoadingTimeout() {
        showLoading("加载中");
        // Disposing the previous timer keeps exactly one 10 second timeout, even when reloads
        // repeat.
        if (loadingTimer != null) {
            loadingTimer.dispose();
        }
        // Fires on the main thread. Both the normal and the error path dismiss the dialog.
        loadingTimer = Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                dismissLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoading();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // If this throws, webView keeps its previous value. A toast appears only when that
            // value is null and the fragment is visible.
            webView = createWebView();
        } catch (Exception e) {
            if (webView == null) {
                if (isVisible()) {
                    ToastUtils.shortToast("WebView组件缺失，无法加载页面");
                }
            }
        }
        if (webView != null) {
            // The order matters. initViews can place the already created WebView, the bridge must
            // exist before initWebView, handleUrlParams needs the WebView for immersive mode, and
            // the load comes last.
            initViews(view);
            applySettings(webView.getSettings());
            initJsBridge();
            initWebView();
            onViewInflated(view);
            handleUrlParams();
            initLogWidget();
            ensurePageLoaded();
            addBlankMonitor();
            // Registers only when no receiver is held. onDestroyView clears the field, so a
            // recreated view registers again.
            if(networkReceiver == null){
                networkReceiver = new QtsNetworkStateReceiver();
                networkReceiver.setListener(this);
                registerNetworkReceiver(networkReceiver);
            }
        } else if (shouldShowWebViewError()) {
            // With the default false flag, a missing WebView leaves a silent blank fragment
            // instead of throwing.
            throw new RuntimeException("WebView 为空");
        }
    }

    public void ensurePageLoaded() {
        if (webView == null) {
            return;
        }
        // 页面地址不为空
        if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(webView.getUrl())) {
            // 当前是否可见
            if (isFragmentVisible()) {
                loadPageUrl();
            } else {
                // 是否需要隐藏时也加载
                if (shouldLoadWhenHidden()) {
                    // Blank detection is turned off for pages loaded while hidden, since nothing
                    // is on screen to check.
                    PageModeConstants pageModeConstants = webView.getBlankMonitor();
                    if (pageModeConstants != null) {
                        // 当页面被隐藏时，空白检测不可用
                        pageModeConstants.setEnableBlankMonitor(false);
                    }

                    // Deferred until the main thread's queue is idle. The URL is checked again
                    // because becoming visible may already have loaded it. Returning false removes
                    // the handler after one run.
                    Looper.myQueue().addIdleHandler(() -> {
                        if (TextUtils.isEmpty(webView.getUrl())) {
                            loadPageUrl();
                            // 隐藏状态下加载时，主动通知页面 onPageShow
                            new CallJsLifeCycleChanged(webView).onPageShow();
                        }
                        return false;
                    });
                }
            }
        }
    }

    /**
     * Removes a pending empty-view hide scheduled by reloadPage, if any.
     */
    public void cancelEmptyHide() {
        if(webView != null && emptyHideTask != null){
            webView.removeCallbacks(emptyHideTask);
        }
    }

    /**
     * Called at the start of onCreate, before the arguments are parsed.
     */
    public abstract void prepareData();

    /**
     * 是否需要显示错误信息
     *
     * @return true 显示错误信息，false 不显示
     */
    public boolean shouldShowWebViewError() {
        // Default false. Settings get this flag, the log widget stays off, and a missing WebView
        // does not throw.
        return false;
    }

    /**
     * Hook registered with the WebView by addBlankMonitor and called with the blank-check result.
     */
    public void onBlankMonitor(boolean isBlankPage) {

    }

    public void onWebViewReady() {

    }

    public void addBlankMonitor() {
        if (webView != null) {
            webView.addOnBlankMonitorListener(this::onBlankMonitor);
        }
    }

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {

    }

    /**
     * Default returns false for every URL. Subclasses override it to change that.
     */
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    public void onViewInflated(View view) {

    }

    /**
     * Receives the root view as the first setup step. webView already exists at this point.
     */
    public abstract void initViews(View view);

    /**
     * 初始化 js 桥接
     */
    public void initJsBridge() {
        // The named "callNative" handler and the default handler share the manager's message
        // dispatcher, so both message paths reach the same dispatch.
        jsBridgeManager = JsBridgeManager.inject(getActivity(), webView, getJsBridgeListener());
        webView.registerHandler("callNative", new NativeCallHandler(jsBridgeManager.getMessageDispatcher(), webView));
        webView.setDefaultHandler(new DefaultJsHandler(jsBridgeManager.getMessageDispatcher(), webView));
    }


    /**
     * logwidget 开启
     */
    public void initLogWidget() {
        // Runs only when the error flag is on and a subclass supplies a container through
        // getLogContainer.
        if (webView != null && shouldShowWebViewError()) {
            // 获取 logcontainer
            ViewGroup logContainer = getLogContainer();
            if (logContainer == null) {
                return;
            }
            webHelper.initLogWidget(logContainer, webView, isFragmentVisible());
        }
    }

    public boolean shouldLoadWhenHidden() {
        // Default true, so hidden fragments load their page on an idle pass.
        return true;
    }

    public JsBridgeListener getJsBridgeListener() {
        return this;
    }

    public ViewGroup getLogContainer() {
        // Default null, which keeps the log widget off even when the flag is on.
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            if (webView != null) {
                if (TextUtils.isEmpty(webView.getUrl()) && !TextUtils.isEmpty(url)) {
                    // The trace start is reset here so a deferred load is timed from when it
                    // actually begins.
                    webView.getWebTraceInfo().startTime = System.currentTimeMillis();
                    loadPageUrl();
                }

                if (jsBridgeManager != null)
                    jsBridgeManager.onPageShow();
                // 页面展示过
                if (!hasBeenVisible) {
                    hasBeenVisible = true;
                }

                // Resumes the WebView and helper, rebinds the helper to the current activity, then
                // nudges rendering once the page has finished loading.
                webView.onResume();
                webHelper.onResume();
                webHelper.bindWebView(webView,getActivity());
                forceRepaint();
            }
        } else {
            // 页面展示过
            if (hasBeenVisible) {
                if (jsBridgeManager != null)
                    jsBridgeManager.onPageHidden();

                if (webView != null)
                    webView.onPause();
                webHelper.onPause();
            }
            // finishIfClosable checks closeAfterJump again together with pageFinished and
            // visibility.
            if(closeAfterJump) {
                finishIfClosable();
            }
        }
    }

    public final void setTitle(String title) {
        // Set even when no nav handler exists, which still blocks the automatic document title.
        titleSet = true;
        AppNavHandler handler = getIAppNavHandler();
        if (null != handler) {
            handler.setNavTitle(title);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears this page's prefetch entry, then tears down the helper and the bridge.
        if(fetchParams != null){
            PreFetchCache.clear(fetchParams);
        }
        webHelper.onDestroy();
        if (jsBridgeManager != null) {
            jsBridgeManager.onContainerDestroy();
        }
        if (webView != null) {
            // The title task and both clients are removed so no callbacks reach this fragment
            // after its view is gone.
            if (titleUpdateTask != null) {
                webView.removeCallbacks(titleUpdateTask);
            }
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            // The WebView is detached at once but blanked, cleared and destroyed 500 ms later on
            // the UI thread. The field stays set until then, so code that runs in that window
            // still sees the detached instance; a WebView made for a new view in that window is
            // left alone.
            final EnhOfflineWebView detached = webView;
            ThreadUtils.instance.uiDelay(500, () -> {
                detached.loadUrl("about:blank");
                detached.clearHistory();
                detached.destroy();
                if (webView == detached) {
                    webView = null;
                }
            });
        }
        // Unregisters only a receiver this fragment holds.
        if(getActivity() != null && networkReceiver != null){
            getActivity().unregisterReceiver(networkReceiver);
            // 视图重建时需重新注册
            networkReceiver = null;
        }
    }

    public void forceRepaint() {
        // Skipped until the first page finish, because there is nothing rendered to refresh before
        // that.
        if(!pageFinished){
            return;
        }
        try {
            // Mode 0 grows the bottom margin by one pixel and restores it on the next main-thread
            // pass, forcing two layouts with no lasting change.
            if (WebConfigManager.fixRenderExceptionType == 0) {
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin++;
                    webView.setLayoutParams(layoutParams);

                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin--;
                            webView.setLayoutParams(layoutParams);
                        }
                    });
                }
            } else if (WebConfigManager.fixRenderExceptionType == 1) {
                if(webView.getScrollY() > 0 && scrollDirection > 0) {
                    scrollDirection = -1;
                }else {
                    scrollDirection = 1;
                }
                webView.scrollBy(0, scrollDirection);
            }
        } catch (Exception e) { }
    }

    /**
     * Hook called by the chrome client on each progress update.
     */
    public void onProgressChanged(WebView view, int newProgress) {

    }

    /**
     * Under the WebChromeClient contract, false means this fragment will not invoke
     * filePathCallback. An override that returns true must invoke it.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public class PageErrorStatus extends BasePageStatus {
        @Override
        public void onLoadError(@Nullable ResourceRequest request, @Nullable ResourceError error) {
            super.onLoadError(request, error);
            // Only main-frame errors with both request and error present reach the fragment.
            // Subresource failures stop after the base handling.
            if (error == null || request == null || !request.isForMainFrame()) {
                return;
            }

            // Network-type descriptions show the no-network state, and unresolved-page
            // descriptions show the server error. Any other error shows nothing.
            if (WebHelper.isNetError(error.getDescription())) {
                onPageLoadError(true);
            } else if (WebHelper.isPageNotResolved(error.getDescription())) {
                onPageLoadError(false);
            }
        }
    }

    @Override
    public void onPageFinish(String url, boolean success) {
        // Marked before the close check so that a hidden fragment with closeAfterJump finishes
        // right away.
        pageFinished = true;
        finishIfClosable();
        // The title comes from the page after a load without error, while the nav bar is shown and
        // setTitle has not been called.
        if (success && navVisible && !titleSet) {
            String realUrl = getRealUrl();
            // URLs containing this marker get a fixed title instead of the document's own title.
            if (realUrl != null && realUrl.contains("qiyukf")) {
                setTitle("在线客服");
            } else {
                titleUpdateTask = new Runnable() {
                    @Override
                    public void run() {
                        String title = webView.getTitle();
                        if (!titleSet && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
                            setTitle(title);
                        }
                    }
                };
                // The title is read 400 ms later. It is skipped if setTitle ran in the meantime,
                // if the title is empty, or if it begins with "http".
                webView.postDelayed(titleUpdateTask, 400);
            }
        }
    }

    /**
     * 获取页面 url
     *
     * @return 页面 url
     */
    public String getPageUrl() {
        return url;
    }

    /**
     * Returns the WebView's current URL, which can differ from url after navigation, and can be
     * null before anything loads. It falls back to the configured url only when there is no
     * WebView.
     */
    public String getRealUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return url;
    }

    @Override
    public void showLoading(String msg) {
        showDialogLoading(msg);
    }

    @Override
    public void dismissLoading() {
        // Also disposes the timer so it cannot fire again later.
        hideDialogLoading();
        if (loadingTimer != null) {
            loadingTimer.dispose();
        }

    }

    /**
     * Not a framework override, so the host must forward key events here. It returns true to
     * consume every back-key press.
     */
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        if (evt.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 是否拦截返回键
                Object keyBackDisable = jsBridgeManager != null ? jsBridgeManager.getCacheData("keyBackDisable") : null;
                if (keyBackDisable instanceof Boolean && (boolean) keyBackDisable) {
                    JsCaller.instance.post(webView, "nativeKeyBack", null);
                } else if (chromeClient != null && chromeClient.isShowCustomView()) {
                    chromeClient.hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackProcess();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConnect(QtsNetworkStateReceiver.NetType type) {
        onNetworkChanged(true);
    }

    @Override
    public void onDisConnect() {
        onNetworkChanged(false);
    }



    /**
     * Exact match, including both slashes, so "/mine" does not match.
     */
    public boolean isNoNavPath(String path) {
        return "/mine/".equals(path) || "/resume/".equals(path);
    }

    public void onBackProcess() {
        // Default back handling, forwarded to the host activity when it is attached.
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int viewId) {
        // Searches the fragment's root view and returns null when no view exists.
        View rootView = getView();
        if (rootView != null) {
            return rootView.findViewById(viewId);
        }
        return null;
    }

    @Override
    public void onSubscriberInit(Subscriber subscriber) {
        // When the page changes the status bar style, the WebView is marked sticky-immersive and
        // the helper is rebound to the activity.
        if (subscriber instanceof StatusBarStyleHandler) {
            ((StatusBarStyleHandler) subscriber).setStatusBarListener(() -> {
                webView.setIsImmersiveSticky(true);
                webHelper.bindWebView(webView,getActivity());
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that permission requests made through the bridge receive their results.
        if (jsBridgeManager != null) {
            jsBridgeManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
