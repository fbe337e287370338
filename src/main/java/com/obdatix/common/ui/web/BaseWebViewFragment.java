/*
 * Hosts a web page inside a fragment with its own title bar, progress bar and blank-screen help
 * dialog, on top of BaseWebFragment's load cycle. prepareData and onViewInflated read the
 * arguments; ensurePageLoaded then loads inline HTML first, otherwise the url, and finishes the
 * activity when neither is present. Page events drive the views: progress shows or hides the bar,
 * shouldOverrideUrlLoading toggles FLAG_SECURE on the window, and onPageFinish ends the launch
 * probe. A file input on the page goes through onShowFileChooser, which stores the page's
 * callback; a permission consumer or onActivityResult later answers that callback and clears it.
 */
package com.obdatix.common.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.boqin.qpermission.bean.PermissionResult;
import com.obdatix.biz.jsbridge.bean.JumpBean;
import com.obdatix.common.R;
import com.obdatix.common.network.QtsNetworkStateReceiver;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.ui.MainWebContainerActivity;
import com.obdatix.offline.widget.BaseWebFragment;
import com.qtshe.mobile.qpm.QPM;

import core.app.base.extras.bundle.parse.BundleParamUtils;
import core.app.bridge.nav.AppNavHandler;
import core.app.common.util.ActivityUtils;
import core.app.common.util.ImageFileUtils;
import core.app.common.util.PhotoCompressor;
import app.config.common.util.StringUtils;
import core.app.common.util.ToastUtils;
import core.app.common.util.agent.UserAgentUtils;
import core.app.common.util.debug.DebugConfig;
import core.app.common.web.chooser.AlbumPermissionConsumer;
import core.app.common.web.chooser.AlbumPermissionErrorConsumer;
import core.app.common.web.chooser.CameraPermissionConsumer;
import core.app.common.web.chooser.CameraPermissionErrorConsumer;
import app.offline.log.AdLogger;
import app.offline.monitor.page.PageModeConstants;
import core.app.widget.dialog.sheet.ActionSheet;
import permission.PermissionManager;
import app.lib.tracker.auto.click.core.ClickTracker;
import core.sdk.tracker.page.WebFragmentCallbacks;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own nav handler, since getIAppNavHandler returns this, so bridge calls to
 * setNavTitle, setShareBtnVisible and setAppNavVisible change this fragment's views.
 */
public class BaseWebViewFragment extends BaseWebFragment implements View.OnClickListener, WebFragmentCallbacks, QtsNetworkStateReceiver.NetworkStateListener, AppNavHandler {
    /**
     * Prefix checked against each successfully finished page url; a match makes onPageFinish press
     * back on the host activity.
     */
    public static final String CUSTOMER_SERVICE_URL = "https://work.weixin.qq.com/kfid";
    /**
     * Request codes for startActivityForResult, each handled by its own branch of
     * onActivityResult. The REQUEST_TAKE_PHOTO branch reads photoFile, so photoFile must point to
     * the capture target before that result returns.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x1;
    public static final int REQUEST_TAKE_PHOTO = 0x2;
    public static final int REQUEST_RECORD_VIDEO = 0x4;

    /**
     * Pending answer to the page's file input: fileCallback takes a single Uri before Lollipop,
     * fileCallbackLollipop takes an array from Lollipop on. Each is set to null right after it is
     * answered.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbackLollipop;
    public LinearLayout webContainer;
    public FrameLayout rootView;

    public View titleBar;
    public ImageView backButton;
    public ImageView shareButton;
    public TextView rightText;
    public TextView titleText;
    public ImageView closeButton;
    public ProgressBar progressBar;
    public BlankHelpDialog blankHelpDialog;
    /**
     * Photo capture target; the REQUEST_TAKE_PHOTO branch compresses the image back into this same
     * file and passes its Uri to the page.
     */
    public File photoFile;
    /**
     * True for 2000 ms after the first back press in the main container; a second press inside
     * that window finishes the activity.
     */
    public boolean exitPending = false;
    public String htmlContent;
    /**
     * Holds a single permission request; each new request disposes the previous one, and
     * onDestroyView disposes the last one.
     */
    public Disposable permissionSubscription;
    /**
     * True while FLAG_SECURE is clear, so the next protected url sets it; false while the flag is
     * set, so the next unprotected url clears it.
     */
    public boolean secureFlagOn = true;
    /**
     * Set when either sheet item is tapped, so the sheet's dismiss listener leaves
     * fileCallbackLollipop to the permission flow instead of answering null.
     */
    public boolean cameraRequested = false;

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_base_web;
    }

    @Override
    public boolean shouldShowWebViewError() {
        // The web error view is shown only when DebugConfig reports web debugging.
        return DebugConfig.isWebDebug();
    }

    /**
     * Suffix match on the whole url, so anything after the path blocks a match: a url ending in
     * app/qtsVerify matches, but the same url with ?x=1 appended does not.
     */
    private boolean isSecureUrl(String url) {
        return url.endsWith("app/redPackAccount/qtsVerify")
                || url.endsWith("app/qtsVerify")
                || url.endsWith("app/salaryCard/addBankCard")
                || url.endsWith("app/redPackAccount/salaryCard/addBankCard");
    }

    /**
     * A subclass can return false to keep the title bar and progress bar hidden, even when
     * setAppNavVisible(true) is called.
     */
    public boolean canShowTitleBar() {
        return true;
    }

    @Override
    public void initViews(View rootView) {
        this.rootView = rootView.findViewById(R.id.root_view);
        this.webContainer = rootView.findViewById(R.id.ll_webview_container);
        if (webContainer != null) {
            // Clearing the container first keeps a repeated initViews call from adding the WebView
            // a second time.
            this.webContainer.removeAllViews();
            this.webContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onViewInflated(View rootView) {
        titleBar = rootView.findViewById(R.id.layTitle);
        backButton = rootView.findViewById(R.id.ivBack);
        shareButton = rootView.findViewById(R.id.ivShare);
        rightText = rootView.findViewById(R.id.tvRight);
        titleText = rootView.findViewById(R.id.tvTitle);
        closeButton = rootView.findViewById(R.id.ivClose);
        progressBar = rootView.findViewById(R.id.web_progress_bar);
        emptyView = rootView.findViewById(R.id.error_view);
        // Only an explicit "visible" argument of false hides the nav; a missing argument parses as
        // true and leaves the layout as inflated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean navVisible = BundleParamUtils.parse(bundle, "visible", true);
            if (!navVisible) {
                setAppNavVisible(false);
            }
        }
        // onClick tells these views apart by identity. setRightButton later replaces rightText's
        // listener when initRightJump finds jump data.
        shareButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public ViewGroup getLogContainer() {
        // Log overlays attach to the root FrameLayout found in initViews.
        return rootView;
    }

    @Override
    public void applySettings(WebSettings webViewSetting) {
        // Base settings are applied first; the user agent suffix and the download and picture
        // listeners are then added on top.
        super.applySettings(webViewSetting);
        UserAgentUtils.appendUA(webViewSetting);
        setupWebListeners();
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // UNKNOWN_TYPE means no link, image or editable text
                // was hit. Returning true consumes the press; every other case keeps the default
                // handling.
                int type = webView.getHitTestResult().getType();
                boolean handled = false;
                // consume long presses on blank areas on Android 8.0/8.1
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1) {
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    @Override
    public void initRightJump() {
        // Removing the cache entry on read means the jump data applies once. A null or any value
        // that is not a JumpBean leaves the title bar unchanged.
        Object object = jsBridgeManager.removePageCacheData("rightJumpData");
        if (!(object instanceof JumpBean)) {
            return;
        }
        final JumpBean entity = (JumpBean)object;
        setRightTextColor(getResources().getColor(R.color.green_v46));
        // A tap opens the jump url in a new BaseWebActivity, with the button text as title after
        // passing through getNonNUllString.
        setRightButton(entity.getText(), view -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", StringUtils.getNonNUllString(entity.getText()));
            bundle.putString("prdUrl", entity.getUrl());
            ActivityUtils.startActivity(getActivity(), BaseWebActivity.class, bundle);
        });
        // A visible right button hides the share icon, and showShareButton does the reverse, so
        // only one of the two is shown at a time.
        if (entity.isShowBtn()) {
            setRightVisible(View.VISIBLE);
            hideShareButton();
        } else {
            setRightVisible(View.GONE);
        }
    }

    @Override
    public void prepareData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, neither url nor htmlContent is set here.
            url = BaseWebActivity.getWebUrl(bundle);
            // Inline HTML takes precedence over url in ensurePageLoaded. It defaults to an empty
            // string when absent.
            htmlContent = BundleParamUtils.parse(bundle, "content", "");
        }
    }

    @Nullable
    @Override
    public String getCustomComponentName() {
        // Reads the url straight from the arguments when it is still empty, and falls back to the
        // class name when no url can be found.
        if (TextUtils.isEmpty(url)) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                url = BaseWebActivity.getWebUrl(bundle);
            }
        }
        return TextUtils.isEmpty(url) ? "BaseWebViewFragment" : url;
    }

    @Nullable
    @Override
    public String getFlutterUrlName() {
        return null;
    }

    @Override
    public AppNavHandler getIAppNavHandler() {
        return this;
    }

    @Override
    public void ensurePageLoaded() {
        // Order is inline HTML, then url, then failure. The HTML is loaded with a null base URL,
        // which WebView treats as about:blank, so relative links inside it have no origin.
        if (!StringUtils.isEmpty(htmlContent)) {
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        } else if (StringUtils.isEmpty(url)) {
            // Having neither HTML nor a url counts as an argument error: a short toast is shown
            // and the host activity is finished.
            ToastUtils.showShortStr(getString(R.string.extras_error));
            getActivity().finish();
        } else {
            super.ensurePageLoaded();
        }
    }

    @Override
    public boolean isNoNavPath(String path) {
        // Only exact matches count: "/mjb/" matches, but "/mjb" or "/mjb/x" do not.
        return "/mjb/".equals(path) || "/resume/".equals(path);
    }

    /**
     * The first press arms exitPending and shows a long toast, and a Timer clears the flag after
     * 2000 ms and then cancels itself. A press before then finishes the activity. The flag is
     * reset on the timer thread and read on the main thread.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showLongStr("再按一次退出程序");
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    timer.cancel();
                }
            };
            timer.schedule(task, 2000);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onBackProcess() {
        // The double-press exit only applies inside MainWebContainerActivity; in any other host a
        // single back press finishes the activity.
        if (getActivity() instanceof MainWebContainerActivity) {
            handleBackPress();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is tracked first. Back steps through the WebView history and finishes the
        // activity only when there is none left; close finishes at once. Share and right text are
        // tracked but do nothing else here.
        ClickTracker.onClick(v);
        if (v == backButton) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().finish();
            }
        } else if (v == closeButton) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending permission result from calling back into a fragment whose
        // views are gone.
        if (permissionSubscription != null) {
            permissionSubscription.dispose();
        }
        hideDialogLoading();
        super.onDestroyView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar hides whatever the nav state. Below 100 it is shown and updated only
        // while the nav is visible: progress 40 with the nav shown puts the bar at 40, and with
        // the nav hidden the bar stays hidden.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else if (navVisible) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Before a new request, any earlier pending callback is answered with null, because
        // WebView does not open another chooser until each one has been answered.
        if (fileCallbackLollipop != null) {
            fileCallbackLollipop.onReceiveValue(null);
            fileCallbackLollipop = null;
        }
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0
                && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {// 加载界面点击图片上传按钮时的回调
            fileCallbackLollipop = filePathCallback;
            // Each item disposes the previous permission request and starts a new one under its
            // own section id; from there the consumer classes take over fileCallbackLollipop.
            ActionSheet.ActionSheetBuilder.with(getActivity()).withItemTexts("拍照", "我的相册").withItemClicks(cameraItem -> {
                cameraRequested = true;
                if (permissionSubscription != null) {
                    permissionSubscription.dispose();
                }
                permissionSubscription = PermissionManager.INSTANCE.requestSectionPermission(getActivity(), 2404L)
                        .subscribe(new CameraPermissionConsumer(this), new CameraPermissionErrorConsumer(this));
            }, albumItem -> {
                cameraRequested = true;
                if (permissionSubscription != null) {
                    permissionSubscription.dispose();
                }
                permissionSubscription = PermissionManager.INSTANCE.requestSectionPermission(getActivity(), 2205L)
                        .subscribe(new AlbumPermissionConsumer(this), new AlbumPermissionErrorConsumer(this));
            }).withDismissListener(dialogInterface -> {
                // The sheet also dismisses after an item tap. The flag tells these cases apart, so
                // only a dismiss with no choice answers null, and the flag is reset for the next
                // sheet.
                if (cameraRequested) {
                    cameraRequested = false;
                } else {
                    fileCallbackLollipop.onReceiveValue(null);
                    fileCallbackLollipop = null;
                }
            }).show();
        } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0
                && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
            fileCallbackLollipop = filePathCallback;
            if (permissionSubscription != null) {
                permissionSubscription.dispose();
            }
            permissionSubscription = PermissionManager.INSTANCE.requestSectionPermission(getActivity(), 2404L)
                    .subscribe(new Consumer<PermissionResult>() {
                        @Override
                        public void accept(PermissionResult result) throws Exception {
                            // Granted opens the video recorder; denied answers null at once.
                            if (result.isGranted()) {
                                openVideoCapture();
                            } else {
                                if (fileCallbackLollipop != null) {
                                    fileCallbackLollipop.onReceiveValue(null);
                                    fileCallbackLollipop = null;
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed request answers null too, so the page's file input is not left waiting.
                            if (fileCallbackLollipop != null) {
                                fileCallbackLollipop.onReceiveValue(null);
                                fileCallbackLollipop = null;
                            }
                        }
                    });
        } else if (fileChooserParams != null) {
            fileCallbackLollipop = filePathCallback;
            // The system chooser result comes back in the REQUEST_FILE_CHOOSER branch of
            // onActivityResult, which answers the stored callback.
            Intent intent = fileChooserParams.createIntent();
            startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        }
        // Returning true tells WebView the request is handled here, so the page waits for the
        // stored callback.
        return true;
    }

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {
        super.onPageStart(view, url, favicon);
    }

    @Override
    public void onPageFinish(String url, boolean result) {
        // Only a successful load ends the launch probe. The probe is keyed by the fragment's url
        // field, not by the finished url passed in.
        super.onPageFinish(url, result);
        if (result) {
            QPM.getPageLaunchProbe().endCustomActivity(this.url);
            // A successful load of a page starting with CUSTOMER_SERVICE_URL is followed at once
            // by the activity's back press.
            if (url.startsWith(CUSTOMER_SERVICE_URL)) {
                ComponentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Toggles FLAG_SECURE once per change of kind. Going to qtsVerify sets it, then going to
        // addBankCard changes nothing, then going to any other page clears it. Any exception, such
        // as one from a null activity, is ignored.
        try {
            Window window = getActivity().getWindow();
            if (window != null) {
                // block screenshots on verification and bank card pages
                boolean secureUrl = isSecureUrl(url);
                if (secureFlagOn && secureUrl) {
                    secureFlagOn = false;
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } else if (!secureUrl && !secureFlagOn) {
                    secureFlagOn = true;
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } catch (Exception e) {
        }
        // Returning false lets WebView load the url itself.
        return false;
    }

    private void setupWebListeners() {
        // Downloads are handed to any app that handles ACTION_VIEW for the url. When no app does,
        // startActivity throws, and the exception is swallowed.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimeType, contentLength) -> {
            try {
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
            }
        });
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
            }
        });
    }

    /**
     * 唤起相机,录视频
     */
    private void openVideoCapture() {
        // Quality 1 asks for high quality and the limit is 10 seconds; the result returns as
        // REQUEST_RECORD_VIDEO.
        Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        videoCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(videoCaptureIntent, REQUEST_RECORD_VIDEO);
    }

    /**
     * Replacing the click listener means taps on the right text no longer reach this fragment's
     * onClick.
     */
    private void setRightButton(String text, View.OnClickListener listener) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(listener);
    }

    private void showShareButton() {
        shareButton.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
    }

    private void hideShareButton() {
        shareButton.setVisibility(View.GONE);
    }
    @Override
    public void onBlankMonitor(boolean isBlank) {
        // A PageModeConstants.currentMode of 3 or 4 skips the dialog. Otherwise the dialog is
        // built once and reused, and it is shown and logged with the current url only when it is
        // not already showing. A non-blank result dismisses it.
        if (isBlank) {
            try {
                if (PageModeConstants.currentMode == 3 || PageModeConstants.currentMode == 4) {
                    return;
                }
                if (blankHelpDialog == null) {
                    blankHelpDialog = new BlankHelpDialog(getActivity());
                    blankHelpDialog.setListener(new BlankHelpDialog.HelpActionListener() {
                        @Override
                        public void onReload() {
                            webView.reload();
                        }

                        @Override
                        public void onBack() {
                            BaseWebViewFragment.this.getActivity().onBackPressed();
                        }
                    });
                }
                if (!blankHelpDialog.isShowing()) {
                    blankHelpDialog.show();
                    AdLogger.i("BlankMonitor", "显示白屏兜底弹窗,url=" + webView.getUrl());
                }
            } catch (Exception e) {
            }
        } else {
            if (blankHelpDialog != null && blankHelpDialog.isShowing()) {
                blankHelpDialog.dismiss();
            }
        }
    }

    public void setRightVisible(int visible) {
        rightText.setVisibility(visible);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightText.setTextColor(color);
    }

    @Override
    public void setNavTitle(String text) {
        // titleSet is marked even for empty text, which leaves the previous title in place.
        titleSet = true;
        if (!TextUtils.isEmpty(text)) {
            try {
                // A fixed phrase in the title is swapped for the app_name string before display;
                // exceptions are ignored.
                titleText.setText(text.replace("示例应用", getString(R.string.app_name)));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setShareBtnVisible(boolean visible) {
        if (visible) {
            showShareButton();
        } else {
            hideShareButton();
        }
    }

    @Override
    public void setAppNavVisible(boolean visible) {
        // Showing needs both the request and canShowTitleBar. navVisible records the outcome, and
        // onProgressChanged reads it.
        if (visible && canShowTitleBar()) {
            titleBar.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            navVisible = true;
        } else {
            titleBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            navVisible = false;
        }
    }

    @Override
    public void loadPageUrl() {
        super.loadPageUrl();
        // After the base load, a loading timeout starts only if loading actually began and the
        // fragment is visible.
        if (startLoading && isFragmentVisible()) {
            startLoadingTimeout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Answers whichever callback fits the OS level. For the file chooser from Lollipop on,
        // each picked uri is compressed with the same arguments as the photo branch into a new
        // image file; a null bitmap keeps the original uri, and any exception sends the raw
        // results instead.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (fileCallbackLollipop == null) {
                    return;
                }
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                try {
                    // resultTemp keeps the order of the picks. With two picks where only the
                    // second compresses, the page gets the original uri followed by the new file's
                    // uri.
                    Uri[] resultTemp = new Uri[results.length];
                    int i = 0;
                    for (Uri uri : results) {
                        Bitmap bitmap = PhotoCompressor.compressPhoto(getActivity(), uri, 3000, 4000, 5000);
                        if (bitmap != null) {
                            File photoFile = ImageFileUtils.getImageFile(getActivity());
                            ImageFileUtils.saveBitmapFile(bitmap, photoFile);
                            resultTemp[i] = Uri.fromFile(photoFile);
                        } else {
                            resultTemp[i] = uri;
                        }
                        i++;
                    }
                    fileCallbackLollipop.onReceiveValue(resultTemp);
                    fileCallbackLollipop = null;
                } catch (Exception e) {
                    fileCallbackLollipop.onReceiveValue(results);
                    fileCallbackLollipop = null;
                }

            } else {
                if (fileCallback == null) {
                    return;
                }
                // A cancelled result or a missing intent answers null.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                        : intent.getData();
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // A missing file or a non-OK result answers an empty array, or Uri.EMPTY before
            // Lollipop, instead of a photo.
            if (photoFile == null || !photoFile.exists() || resultCode != Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (fileCallbackLollipop == null) {
                        return;
                    }
                    fileCallbackLollipop.onReceiveValue(new Uri[]{});
                    fileCallbackLollipop = null;
                } else {
                    if (fileCallback == null) {
                        return;
                    }
                    fileCallback.onReceiveValue(Uri.EMPTY);
                    fileCallback = null;
                }
                return;
            }
            // Compression writes back over photoFile, so the uri still names the same file. If
            // compression fails or returns null, the uncompressed photo is sent.
            Uri uri = Uri.fromFile(photoFile);
            try {
                Bitmap bitmap = PhotoCompressor.compressPhoto(getActivity(), uri, 3000, 4000, 5000);
                if (bitmap != null) {
                    ImageFileUtils.saveBitmapFile(bitmap, photoFile);
                    uri = Uri.fromFile(photoFile);
                }
            } catch (Exception e) {
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (fileCallbackLollipop == null) {
                    return;
                }
                fileCallbackLollipop.onReceiveValue(new Uri[]{uri});
                fileCallbackLollipop = null;
            } else {
                if (fileCallback == null) {
                    return;
                }
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            }
        } else if (requestCode == REQUEST_RECORD_VIDEO) {
            // For video, RESULT_OK sends the data uri returned by the recorder. Any other result
            // sends an empty array, or Uri.EMPTY on the single-Uri callback.
            if (fileCallback == null && fileCallbackLollipop == null) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (fileCallbackLollipop != null) {
                if (resultCode == Activity.RESULT_OK) {
                    fileCallbackLollipop.onReceiveValue(new Uri[]{result});
                    fileCallbackLollipop = null;
                } else {
                    fileCallbackLollipop.onReceiveValue(new Uri[]{});
                    fileCallbackLollipop = null;
                }
            } else if (fileCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                } else {
                    fileCallback.onReceiveValue(Uri.EMPTY);
                    fileCallback = null;
                }
            }

        }
    }
}
