/*
 * Singleton hub of the offline module. Until init runs, isOpen and isForceReloadEnable are false,
 * getOfflineRes returns the URL unchanged and getOfflineFile returns null. Page URLs and resource
 * requests both pass through getUsableCurDir, which accepts a project only when its current
 * package info, its enabled state and its cur/ contents agree. The single-thread executor
 * serializes background work, while the concurrent collections let other threads read flows and
 * disabled projects as they change.
 */
package app.offline;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineRuleConfig;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.offline.download.Downloader;
import app.offline.flow.FlowInterceptor;
import app.offline.manager.CurOffPkgManager;
import app.offline.page.PageManager;
import app.offline.util.OfflineParamUtils;
import app.offline.util.OfflineStorage;

/**
 * The offline module's state: its thread (updates, applies and cleans run there one after
 * another), the downloader, the running update flows, the pages in use, the switched-off projects,
 * and which local file serves a page.
 */
public class OfflineManager {
    private static final OfflineManager INSTANCE = new OfflineManager();

    /**
     * One named thread, so tasks run strictly in submission order and never overlap.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "offline"));
    private final Downloader downloader = new Downloader();
    /**
     * Never vetoes: every project may start an update flow.
     */
    private final FlowInterceptor interceptor = projectName -> false;
    /**
     * Copy-on-write, so readers can iterate while flows are added or removed on another thread.
     */
    private final List<ResourceFlow> resourceFlows = new CopyOnWriteArrayList<>();
    private final PageManager pageManager = new PageManager();
    /**
     * Projects switched off at runtime; checked on every lookup, so a disabled project is loaded
     * from the network.
     */
    private final Set<String> disabled = ConcurrentHashMap.newKeySet();
    /**
     * Volatile so that values set by init are seen by the offline thread and the WebView request
     * threads.
     */
    private volatile Application application;
    private volatile OfflineParams params;

    public static OfflineManager getInstance() {
        return INSTANCE;
    }

    /**
     * Not guarded; a second call replaces both values.
     */
    public void init(Application application, OfflineParams params) {
        this.application = application;
        this.params = params;
    }

    public boolean isInit() {
        return application != null;
    }

    public Application getApplication() {
        return application;
    }

    public OfflineParams getParams() {
        return params;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Downloader getDownLoader() {
        return downloader;
    }

    public FlowInterceptor getInterceptor() {
        return interceptor;
    }

    public List<ResourceFlow> getResourceFlows() {
        return resourceFlows;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public void addDisable(String projectName) {
        disabled.add(projectName);
    }

    public void removeDisable(String projectName) {
        disabled.remove(projectName);
    }

    public boolean isOpen() {
        // Short-circuits before params is touched, so before init this returns false instead of
        // throwing.
        return isInit() && params.getSwitchParams().open;
    }

    public boolean isForceReloadEnable() {
        return isInit() && params.getSwitchParams().forceReload;
    }

    /**
     * The page's offline file, file://…/cur/&lt;entry&gt; with the URL's query and route kept, while
     * the project is enabled and its files are whole; else the URL itself.
     */
    public String getOfflineRes(String url, String bisName) {
        File cur = getUsableCurDir(bisName);
        if (cur == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder file = Uri.fromFile(new File(cur, getCurPkg(bisName).entryName)).buildUpon();
        file.encodedQuery(uri.getEncodedQuery()).encodedFragment(uri.getEncodedFragment());
        return file.build().toString();
    }

    /**
     * The package file answering a request URL: the entry html, or a file of one of its modules
     * (found from the path segment naming the module); null when the package can't serve it.
     */
    public File getOfflineFile(String url) {
        Uri uri = Uri.parse(url);
        // The project is chosen from the request's host alone.
        OfflineRuleConfig rule = OfflineParamUtils.getOfflinePages(uri.getHost());
        File cur = rule == null ? null : getUsableCurDir(rule.getOffWeb());
        if (cur == null) {
            return null;
        }
        OffPkgInfo info = getCurPkg(rule.getOffWeb());
        List<String> segments = uri.getPathSegments();
        // Finds the first segment that starts a package path: a final segment equal to the entry
        // name, or an earlier one naming a module. For example, /app/static/js/a.js with module
        // static maps to cur/static/js/a.js.
        for (int i = 0; i < segments.size(); i++) {
            String segment = segments.get(i);
            boolean entry = i == segments.size() - 1 && segment.equals(info.entryName);
            if (entry || i < segments.size() - 1 && info.subPkgMd5Map.containsKey(segment)) {
                File file = new File(cur, TextUtils.join(File.separator, segments.subList(i, segments.size())));
                // A matching path whose file is absent returns null, so the request goes to the
                // network.
                return file.isFile() ? file : null;
            }
        }
        // No segment matched, as with a non-package request on the same host.
        return null;
    }

    private OffPkgInfo getCurPkg(String bisName) {
        return CurOffPkgManager.getInstance().getCurOffPkgInfo(bisName);
    }

    /** cur/ of the project while it is on, enabled and holds its entry html and every module. */
    private File getUsableCurDir(String bisName) {
        OffPkgInfo info = getCurPkg(bisName);
        // Any one of these yields null: module not initialised, no current package, disabled at
        // runtime, or switched off in storage.
        if (!isInit() || info == null || disabled.contains(bisName) || !OfflineStorage.isOffProjectEnable(bisName)) {
            return null;
        }
        File cur = new File(OfflineStorage.getCurPkgPath(bisName));
        if (info.entryName == null || !new File(cur, info.entryName).isFile()) {
            return null;
        }
        // A single missing module folder makes the whole project fall back to the network.
        for (String module : info.subPkgMd5Map.keySet()) {
            if (!new File(cur, module).isDirectory()) {
                return null;
            }
        }
        return cur;
    }
}
