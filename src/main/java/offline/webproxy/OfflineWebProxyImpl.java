/*
 * Maps each online page URL to an offline package file URL when a package covers it. loadUrl
 * resets pageInfo and lets OfflineParamUtils fill in the business name. It then asks
 * OfflineManager for a local resource and treats a file-scheme result as an offline load,
 * registering the project with the page manager. When the page stays online, a gray package for
 * the host adds a gray parameter instead. reLoadUrl always reloads on the main thread, and destroy
 * frees the project.
 */
package offline.webproxy;

import android.net.Uri;
import android.text.TextUtils;

import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineRuleConfig;

import app.common.util.thread.ThreadUtils;
import app.offline.OfflineConfigManager;
import app.offline.OfflineManager;
import app.offline.log.AdLogger;
import app.offline.page.OfflinePageInfo;
import app.offline.util.MainThreadExecutor;
import app.offline.util.OfflineParamUtils;
import app.offline.util.UrlUtils;
import app.offline.webview.IOfflineWebView;
import app.offline.webview.IReloadableWebView;

public class OfflineWebProxyImpl implements OfflineWebProxy {
    public static final String TAG = "f";

    public final IOfflineWebView webView;
    public final OfflinePageInfo pageInfo;
    /**
     * This is true only while the current page was mapped to a file URL by loadUrl. Each reload
     * clears it, so isOffline reports false until the next mapping.
     */
    public boolean offlineLoaded;
    public String originalUrl;

    @Override
    public void reLoadUrl(final boolean isForce) {
        // Either way, reloadIfNeeded runs on the main thread: directly when already there, or
        // later through a posted task.
        if (ThreadUtils.INSTANCE.isMainThread()) {
            reloadIfNeeded(isForce);
        } else {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    reloadIfNeeded(isForce);
                }
            });
        }
    }

    private void reloadIfNeeded(boolean isForce) {
        try {
            // A forced reload ignores the force-reload switch. A normal reload needs both an
            // IReloadableWebView and OfflineManager's force-reload setting, and otherwise nothing
            // happens.
            if (isForce && webView instanceof IReloadableWebView) {
                ((IReloadableWebView) webView).reloadOfflineWeb();
                offlineLoaded = false;
            } else if (canForceReload() && webView != null) {
                ((IReloadableWebView) webView).reloadOfflineWeb();
                AdLogger.i(TAG, "reLoadUrl");
                offlineLoaded = false;
            }
        } catch (Exception e) {
            AdLogger.e(TAG, "reload:" + e);
        }
    }

    private boolean canForceReload() {
        return webView instanceof IReloadableWebView
                && OfflineManager.getInstance().isForceReloadEnable();
    }

    public OfflineWebProxyImpl(IOfflineWebView webView) {
        this.webView = webView;
        pageInfo = new OfflinePageInfo();
    }

    @Override
    public void destroy() {
        String bisName = pageInfo.bisName;
        // Only a page that got a business name frees its project and then runs
        // checkAndReplaceExist.
        if (!TextUtils.isEmpty(bisName)) {
            OfflineManager.getInstance().getPageManager().removeProject(bisName);
            AdLogger.d(TAG, "离线页面退出：" + bisName);
            OfflineConfigManager.checkAndReplaceExist();
        }
    }

    @Override
    public String getBisName() {
        return pageInfo.bisName;
    }

    @Override
    public String getOfflineUrl() {
        return pageInfo.offlineUrl;
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public String getSimpleUrl() {
        return pageInfo.simpleUrl;
    }

    @Override
    public boolean isOffline() {
        return offlineLoaded;
    }

    @Override
    public String loadUrl(String url) {
        // Null URLs and URLs that UrlUtils does not treat as online are returned unchanged,
        // without touching any state.
        if (url != null && UrlUtils.isOnlineUrl(url)) {
            String offlineHost = null;
            String offlineUrl = url;
            try {
                // Reset before mapping so that a previous page's bisName, offlineUrl or offline
                // state is never reused; a previous offline page's project is freed.
                if (offlineLoaded) {
                    OfflineManager.getInstance().getPageManager().removeProject(pageInfo.bisName);
                }
                offlineLoaded = false;
                pageInfo.reset();
                this.originalUrl = url;
                // pageInfo was just reset, so any bisName checked below can only have been set by
                // this call. The returned URL may also carry the added offline parameters.
                offlineUrl = OfflineParamUtils.addOfflineParam(url, pageInfo);
                Uri uri = Uri.parse(offlineUrl);
                offlineHost = uri.getHost();
                String scheme = uri.getScheme();
                // only http(s) urls are mapped to offline packages
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return url;
                }
                AdLogger.d(TAG, "离线包项目映射：" + offlineUrl);
            } catch (Exception e) {
                AdLogger.e(TAG, e);
            }
            if (!TextUtils.isEmpty(pageInfo.bisName)) {
                offlineUrl = OfflineManager.getInstance()
                        .getOfflineRes(offlineUrl, pageInfo.bisName);
                AdLogger.i(TAG, "离线包url映射结果: " + offlineUrl);
                // Only a file-scheme result counts as offline. For example, if the package lookup
                // hands back the same https URL, offlineLoaded stays false.
                offlineLoaded = UrlUtils.isFileScheme(offlineUrl);
            }
            if (offlineLoaded) {
                // Registering the project lets destroy, or the next loadUrl, remove it again.
                OfflineManager.getInstance().getPageManager().addLoadProject(pageInfo.bisName);
                pageInfo.offlineUrl = offlineUrl;
                url = offlineUrl;
            } else if (!TextUtils.isEmpty(offlineHost)) {
                OfflineRuleConfig offlinePages =
                        OfflineParamUtils.getOfflinePages(offlineHost);
                if (offlinePages != null && !TextUtils.isEmpty(offlinePages.getOffWeb())) {
                    OffPkgInfo pkgInfo = OfflineConfigManager.getCurOffPkgInfo(
                            offlinePages.getOffWeb());
                    if (pkgInfo != null && pkgInfo.isGray()) {
                        url = UrlUtils.appendStandardParam(url, "gray",
                                Boolean.TRUE);
                        this.originalUrl = url;
                    }
                }
            }
        }
        return url;
    }
}
