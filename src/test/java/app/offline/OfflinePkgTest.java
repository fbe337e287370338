/*
 * Robolectric tests of the offline H5 package flow. A fake backend publishes project packages, the
 * app's onCreate installs them, and the tests then check the files on disk, how a WebView proxy
 * maps page URLs to those files, and the reports the logger sink collects. Each test publishes
 * data to the TestBackend rule, then starts the app or asks for config again. It then waits with
 * TestBackend.idleUntil and drain until the background executor has caught up before asserting.
 * The managers keep their state in statics, so @Before resets the request time, remote configs and
 * logger, and @After destroys every proxy handed out so no project stays marked in use.
 */
package app.offline;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.galrarel.customer.App;
import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.ReportLog;
import com.obdatix.offline.widget.EnhOfflineWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import app.offline.log.OfflineLogSink;
import app.offline.manager.NewOffPkgManager;
import app.offline.task.CheckAndUpdateTask;
import app.offline.util.OfflineStorage;
import app.offline.webview.IOfflineWebView;
import offline.webproxy.OfflineResourceInterceptor;
import offline.webproxy.OfflineWebProxy;
import offline.webproxy.OfflineWebProxyFactory;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflinePkgTest {
    /**
     * A page under the demo project's host with both a query and a fragment, so the tests can
     * check both survive the mapping to a local file: the expected offline URL is the file URI of
     * index.html followed by ?from=home#/pages/job?id=7.
     */
    private static final String PAGE = "http://demo.h5.local/h5/demo/index.html?from=home#/pages/job?id=7";

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * A copy-on-write list, so the sink can add reports from another thread while a test reads
     * them; reported() filters it by type.
     */
    private final List<ReportLog> reports = new CopyOnWriteArrayList<>();
    /**
     * Every proxy made through proxy(), so teardown can destroy them and no page keeps a project
     * in use into the next test.
     */
    private final List<OfflineWebProxy> proxies = new CopyOnWriteArrayList<>();

    @Before
    public void fresh() {
        // Statics live as long as a process: each test is a fresh one.
        TestBackend.idleUntil(() -> !OfflinePkgManager.isRequesting);
        // Waiting for the last request and then draining the executor means no earlier task runs
        // after the resets below and undoes them.
        drain();
        // Zero lets the start's config request go ahead instead of being skipped as too recent.
        OfflinePkgManager.setLastRequestTime(0);
        // Keeps a config fetched in an earlier test from counting, e.g. toward the size of 2 that
        // everyPendingPackageIsAppliedAtStart waits for.
        NewOffPkgManager.remoteConfigs = null;
        // Drops log lines and keeps every report, which is what reported() reads.
        OfflinePkgManager.setLogger(new OfflineLogSink() {
            @Override
            public void log(String tag, String msg) {
            }

            @Override
            public void onReport(ReportLog reportLog) {
                reports.add(reportLog);
            }
        });
    }

    @After
    public void freeThePages() {
        // Destroying each proxy releases its project; draining afterwards runs whatever the
        // executor still has queued before the next test starts.
        proxies.forEach(OfflineWebProxy::destroy);
        drain();
    }

    /** A project at the given version, for the pages of &lt;project&gt;.h5.local: modules qtsjs and css. */
    private void publish(String project, int version, String js, String css) throws Exception {
        // Every call writes the same four backend paths, so publishing a higher version with one
        // changed file makes only that module differ; the host in package.json is the one PAGE
        // uses.
        backend.data("offline/" + project + "/package.json", "{\"version\":" + version + ",\"clientType\":1,\"host\":\"" + project + ".h5.local\"}")
                .data("offline/" + project + "/index.html", "<html>" + project + " v" + version + "</html>")
                .data("offline/" + project + "/qtsjs/app.js", js)
                .data("offline/" + project + "/css/app.css", css);
    }

    /**
     * Runs the Application's onCreate again; calling it a second time, as
     * everyPendingPackageIsAppliedAtStart does, stands for a new launch.
     */
    private static void start() {
        ((App) RuntimeEnvironment.getApplication()).onCreate();
    }

    /**
     * Each round queues a no-op countdown behind whatever is already on the executor and waits for
     * it; three rounds give tasks that queue follow-up work a chance to have that run too.
     */
    private static void drain() {
        for (int i = 0; i < 3; i++) {
            CountDownLatch ran = new CountDownLatch(1);
            OfflineManager.getInstance().getExecutor().execute(ran::countDown);
            TestBackend.idleUntil(() -> ran.getCount() == 0);
        }
    }

    /**
     * Null when the project has no installed package, which is what the cleaning test checks after
     * cleanOffPkg.
     */
    private static String installedId(String project) {
        OffPkgInfo info = OfflineConfigManager.getCurOffPkgInfo(project);
        return info == null ? null : info.id;
    }

    /**
     * The project is the part of the id before the first dash, e.g. demo-2 gives demo; an id
     * without a dash makes substring throw.
     */
    private static void awaitInstalled(String id) {
        TestBackend.idleUntil(() -> id.equals(installedId(id.substring(0, id.indexOf('-')))));
        drain();
    }

    /**
     * Reads from the project's current package directory, so asserts see what was installed rather
     * than what the backend serves.
     */
    private static String cur(String project, String path) throws Exception {
        return Files.readString(new File(OfflineStorage.getCurPkgPath(project), path).toPath());
    }

    /**
     * The interface needs no methods here, so an empty anonymous instance serves as the view; the
     * proxy is recorded for teardown.
     */
    private OfflineWebProxy proxy() {
        OfflineWebProxy proxy = OfflineWebProxyFactory.getProxy(new IOfflineWebView() {
        });
        proxies.add(proxy);
        return proxy;
    }

    /**
     * URLs of the reports of one type, sorted so asserts don't depend on the order downloads
     * finished; a missing url entry shows as the string null.
     */
    private List<String> reported(String type) {
        return reports.stream().filter(r -> r.type.equals(type)).map(r -> String.valueOf(r.getOfflineBean().get("url")))
                .sorted().collect(Collectors.toList());
    }

    /**
     * A plain GET that is not for the main frame and has no headers; only the URL varies between
     * calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void startInstallsVersionOneAndItsPagesLoadFromTheOfflineFiles() throws Exception {
        publish("demo", 1, "js1", "css1");
        start();
        awaitInstalled("demo-1");
        assertEquals("<html>demo v1</html>", cur("demo", "index.html"));
        assertEquals("js1", cur("demo", "qtsjs/app.js"));
        assertEquals("css1", cur("demo", "css/app.css"));

        OfflineWebProxy proxy = proxy();
        String file = proxy.loadUrl(PAGE);
        // The query and fragment of PAGE are kept on the file URL, so the page still sees its
        // route.
        assertEquals(Uri.fromFile(new File(OfflineStorage.getCurPkgPath("demo"), "index.html")) + "?from=home#/pages/job?id=7", file);
        assertTrue(proxy.isOffline());
        // Loading an offline page marks the project in use, which is what holds back a newer
        // package in the next test.
        assertTrue(OfflineManager.getInstance().getPageManager().isInUse("demo"));

        // The app's bridge WebView loads through its proxy.
        EnhOfflineWebView webView = new EnhOfflineWebView(RuntimeEnvironment.getApplication());
        webView.loadUrl(PAGE);
        // The bridge WebView hands the same mapped file URL on to the platform's loadUrl, as the
        // shadow records.
        assertEquals(file, shadowOf(webView).getLastLoadedUrl());
        webView.destroy();

        OfflineResourceInterceptor interceptor = new OfflineResourceInterceptor();
        // Served from the package even with a query string added to the path.
        WebResourceResponse js = interceptor.shouldInterceptRequest(null, request("http://demo.h5.local/h5/demo/qtsjs/app.js?v=1"));
        assertEquals("js1", new String(js.getData().readAllBytes(), StandardCharsets.UTF_8));
        // A file the package lacks and a host with no package both give null, so the WebView
        // fetches them itself.
        assertNull(interceptor.shouldInterceptRequest(null, request("http://demo.h5.local/h5/demo/qtsjs/other.js")));
        assertNull(interceptor.shouldInterceptRequest(null, request("http://other.host/qtsjs/app.js")));

        // The same WebView going to a page no package serves: online, and the package is free again.
        assertEquals("http://other.host/a.html", proxy.loadUrl("http://other.host/a.html"));
        assertFalse(proxy.isOffline());
        assertFalse(OfflineManager.getInstance().getPageManager().isInUse("demo"));
        // Loading PAGE again marks demo in use once more, so destroying the proxy must release it
        // too.
        proxy.loadUrl(PAGE);
        proxy.destroy();
        assertFalse(OfflineManager.getInstance().getPageManager().isInUse("demo"));
    }

    @Test
    public void versionTwoDownloadsOnlyTheChangedModuleAndMovesItInOnceThePageIsGone() throws Exception {
        publish("demo", 1, "js1", "css1");
        start();
        awaitInstalled("demo-1");
        OfflineWebProxy page = proxy();
        page.loadUrl(PAGE);
        // Leaves only the reports of the update below.
        reports.clear();

        publish("demo", 2, "js2", "css1");
        // true forces the request despite the recent one, which the plain call at the end of the
        // test does not.
        OfflinePkgManager.requestConfig(true);
        // The downloaded version is staged as the new package info; drain then lets any move-in
        // attempt run.
        TestBackend.idleUntil(() -> OfflineConfigManager.getNewOffPkgInfo("demo") != null);
        drain();
        // In use: it waits, the page keeps version 1.
        assertEquals("demo-1", installedId("demo"));
        assertEquals("js1", cur("demo", "qtsjs/app.js"));
        String base = System.getProperty("app.api.baseUrl") + "offline/demo/";
        // Only index.html and the changed qtsjs module, fetched as a zip, were downloaded; css1 is
        // the same in both versions, so css has no download.
        assertEquals(List.of(base + "index.html", base + "qtsjs.zip"), reported("DownloadSuccess"));

        // Releasing the last page lets the staged version 2 move in.
        page.destroy();
        awaitInstalled("demo-2");
        assertEquals("js2", cur("demo", "qtsjs/app.js"));
        assertEquals("css1", cur("demo", "css/app.css"));
        assertEquals("<html>demo v2</html>", cur("demo", "index.html"));
        // After the move the staged info is cleared.
        assertNull(OfflineConfigManager.getNewOffPkgInfo("demo"));
        assertTrue(proxy().loadUrl(PAGE).startsWith("file:"));

        // A check within a minute of the last one asks nothing.
        OfflinePkgManager.requestConfig();
        // Read right after the call: it stays false because the last request was under a minute
        // ago and this one was skipped.
        assertFalse(OfflinePkgManager.isRequesting);
    }

    @Test
    public void everyPendingPackageIsAppliedAtStart() throws Exception {
        publish("demo", 1, "js1", "css1");
        publish("shop", 1, "shop-js1", "shop-css1");
        start();
        awaitInstalled("demo-1");
        awaitInstalled("shop-1");
        // Both projects in use, so the fetched version 2 packages are staged but not moved in
        // while this run lasts.
        OfflineManager.getInstance().getPageManager().addLoadProject("demo");
        OfflineManager.getInstance().getPageManager().addLoadProject("shop");
        publish("demo", 2, "js2", "css1");
        publish("shop", 2, "shop-js1", "shop-css2");
        OfflinePkgManager.requestConfig(true);
        // Waits until the remote config lists both projects, then drains so both downloads are
        // staged.
        TestBackend.idleUntil(() -> NewOffPkgManager.getRemoteConfig() != null && NewOffPkgManager.getRemoteConfig().size() == 2);
        drain();
        // Freed only after staging; the second start must then install both pending packages.
        OfflineManager.getInstance().getPageManager().removeProject("demo");
        OfflineManager.getInstance().getPageManager().removeProject("shop");

        start();
        awaitInstalled("demo-2");
        awaitInstalled("shop-2");
        assertEquals("js2", cur("demo", "qtsjs/app.js"));
        assertEquals("shop-css2", cur("shop", "css/app.css"));
    }

    @Test
    public void aZipWhoseMd5DoesNotMatchIsRefusedAndTheOldFilesStay() throws Exception {
        publish("demo", 1, "js1", "css1");
        start();
        awaitInstalled("demo-1");

        // Blocks an executor task until hold is released, so the work queued behind it can't start
        // before the server copy is changed.
        CountDownLatch hold = new CountDownLatch(1);
        OfflineManager.getInstance().getExecutor().execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        publish("demo", 2, "js2", "css1");
        OfflinePkgManager.requestConfig(true);
        // Once the request ends, the config carrying the md5 of the original zip has been fetched.
        TestBackend.idleUntil(() -> !OfflinePkgManager.isRequesting);
        // The zip changes on the server after its md5 was given.
        backend.data("offline/demo/qtsjs/app.js", "tampered");
        // Released now, the download reads the tampered file, whose md5 no longer matches.
        hold.countDown();
        TestBackend.idleUntil(() -> !reported("FlowFailure").isEmpty());
        drain();

        // One download failure; the installed version stays, nothing is left staged and no
        // resource flow is left running.
        assertEquals(1, reported("DownloadFailure").size());
        assertEquals("demo-1", installedId("demo"));
        assertNull(OfflineConfigManager.getNewOffPkgInfo("demo"));
        assertEquals("js1", cur("demo", "qtsjs/app.js"));
        assertEquals("<html>demo v1</html>", cur("demo", "index.html"));
        assertTrue(proxy().loadUrl(PAGE).startsWith("file:"));
        assertTrue(OfflineManager.getInstance().getResourceFlows().isEmpty());
    }

    @Test
    public void cleaningRemovesTheFilesAndPagesGoOnline() throws Exception {
        publish("demo", 1, "js1", "css1");
        publish("shop", 1, "shop-js1", "shop-css1");
        start();
        awaitInstalled("demo-1");
        awaitInstalled("shop-1");

        // Deleting the module files is enough for the page to go online: its URL comes back
        // unchanged.
        OfflinePkgManager.cleanH5Res("demo");
        assertFalse(new File(OfflineStorage.getCurPkgPath("demo"), "qtsjs").exists());
        assertEquals(PAGE, proxy().loadUrl(PAGE));

        // The installed record survives cleanH5Res until cleanOffPkg drops it and the project's
        // bis directory, leaving shop untouched.
        assertNotNull(OfflinePkgManager.getValidOffVersion("demo"));
        OfflineConfigManager.cleanOffPkg("demo");
        assertNull(installedId("demo"));
        assertNull(OfflinePkgManager.getValidOffVersion("demo"));
        assertNotNull(OfflinePkgManager.getValidOffVersion("shop"));
        assertFalse(new File(OfflineStorage.getBisDir("demo")).exists());

        // Clears the whole current config and the resource directory; the asserts come after drain
        // so anything it runs on the executor has finished.
        OfflinePkgManager.cleanCurOffPkg();
        drain();
        assertTrue(OfflinePkgManager.getCurConfig().isEmpty());
        assertNull(OfflinePkgManager.getCurConfigStr());
        assertFalse(new File(OfflineStorage.getResDir()).exists());
    }

    @Test
    public void aTaskGivenOnlyAProjectEndsItsFlowAndFreesIt() {
        OfflineProjectInfo project = new OfflineProjectInfo();
        project.name = "demo";
        // It has no package URL: the download fails and the flow ends in error.
        List<OfflineProjectInfo> ended = new ArrayList<>();
        // run() is called on the test thread, so the listener has been called by the time it
        // returns, and exactly one callback must have fired.
        new CheckAndUpdateTask(project, new ResourceFlow.FlowListener() {
            public void done(OfflineProjectInfo p) {
                ended.add(p);
            }

            public void error(OfflineProjectInfo p, Throwable e) {
                ended.add(p);
            }
        }).run();
        assertEquals(List.of(project), ended);
        // The flow is removed from the manager's list even though it ended in error.
        assertTrue(OfflineManager.getInstance().getResourceFlows().isEmpty());
    }
}
