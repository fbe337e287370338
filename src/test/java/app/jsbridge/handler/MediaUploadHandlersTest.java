/*
 * Exercises the bridge handlers that pick media, save a downloaded image and upload a file. These
 * answer only after an activity result or a network round trip. Each call gets a new id, cb_1,
 * cb_2 and so on. reply() idles until the script answering the newest id has been evaluated, then
 * reads that reply. answer() plays the part of the picker or camera by popping the activity the
 * handler started for a result and feeding a result back. TestBackend serves and receives files in
 * its data directory, and the FileProvider root cache is emptied around every test.
 */
package app.jsbridge.handler;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.offline.widget.EnhOfflineWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import app.config.network.ApiServiceFactory;
import testing.TestBackend;
import testing.WebPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaUploadHandlersTest {
    /**
     * Files put under dataDir are served at the base URL, and uploaded files are written back
     * under dataDir, as the tests below read them.
     */
    @Rule
    public TestBackend backend = new TestBackend();
    private final BaseWebActivity activity = WebPages.open(BaseWebActivity.class, "https://h5.example/a").get();
    private final EnhOfflineWebView webView = WebPages.fragment(activity).webView;

    /**
     * Source of the callback ids. It is pre-incremented, so the first call uses cb_1 and reply()
     * always means the latest call.
     */
    private int calls;

    /** FileProvider keeps the roots it first read: the cache folder of an earlier test. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The private static map is reached by reflection. Without clearing it, a URI made in this
        // test would resolve against another test's cache folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private void call(String name, String params) {
        WebPages.post(webView, "{'handlerName':'callNative','data':{'name':'" + name + "','params':" + params + "},'callbackId':'cb_" + ++calls + "'}");
    }

    /** The reply to the last call, once it came. */
    private JSONObject reply() throws Exception {
        String id = "cb_" + calls;
        // Handlers answer asynchronously, so this waits on the last evaluated script. The match
        // relies on the exact JSON spelling "responseId":"cb_N", with no spaces.
        TestBackend.idleUntil(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"responseId\":\"" + id + "\""));
        return WebPages.reply(webView, id);
    }

    /** Answers the picker or camera the handler started. */
    private Intent answer(int resultCode, Intent data) {
        // Pops the oldest start-for-result, so each answer consumes exactly one pending picker or
        // camera request.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The result goes back together with the original intent, so the activity can route it to
        // the handler that is waiting.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        // Returned so the test can check how the picker or camera was asked for.
        return started.intent;
    }

    @Test
    public void picksFromTheAlbumAndCameraAndAnswersPathsErrorsAndCancels() throws Exception {
        // Three picked URIs. Each is registered below with content pic0, pic1 and pic2, while
        // count 2 lets only two of them through.
        ClipData clip = ClipData.newRawUri("pics", Uri.parse("content://picker.test/0"));
        clip.addItem(new ClipData.Item(Uri.parse("content://picker.test/1")));
        clip.addItem(new ClipData.Item(Uri.parse("content://picker.test/2")));
        for (int i = 0; i < 3; i++) {
            shadowOf(activity.getContentResolver()).registerInputStream(clip.getItemAt(i).getUri(), new ByteArrayInputStream(("pic" + i).getBytes()));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        call("selectImageFileFromAlbum", "{'count':2}");
        Intent started = answer(Activity.RESULT_OK, picked);
        // A count above one asks the picker to allow multiple selection.
        assertTrue(started.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        JSONArray files = reply().getJSONObject("data").getJSONArray("fileList");
        assertEquals(2, files.length());
        // The returned paths are readable as plain files. Index 1 reads pic1, so clip order is
        // kept and the third item is dropped.
        assertEquals("pic1", Files.readString(new File(files.getJSONObject(1).getString("path")).toPath()));

        call("selectVideoFileFromAlbum", "null");
        assertEquals("video/*", answer(Activity.RESULT_CANCELED, null).getType());
        assertEquals(2, reply().getInt("code"));

        call("selectImageFileFromCamera", "null");
        // peek leaves the request queued for answer() below. It is needed now to learn where the
        // camera was told to write, through EXTRA_OUTPUT.
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // No real camera runs, so the test writes the photo itself under cache/images, using the
        // output URI's last segment as the name.
        Files.writeString(new File(activity.getCacheDir(), "images/" + photo).toPath(), "photo");
        answer(Activity.RESULT_OK, null);
        assertTrue(reply().getJSONObject("data").getJSONArray("fileList").getJSONObject(0).getString("path").endsWith(photo));

        // Same flow, but nothing is written to the output target. RESULT_OK then answers code 1.
        call("selectImageFileFromCamera", "null");
        answer(Activity.RESULT_OK, null);
        assertEquals(1, reply().getInt("code"));
    }

    @Test
    public void savesTheDownloadedImageToPicturesThenAnswersAndAnswersAFailedDownload() throws Exception {
        // A 4x3 blank PNG under h5/ in the data directory, fetched below as the base URL plus
        // pic.png.
        File png = backend.dataDir.resolve("h5/pic.png").toFile();
        png.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", png);

        call("saveImageToPhotosAlbum", "{'imageUrl':'" + ApiServiceFactory.getBaseUrl() + "pic.png'}");
        JSONObject reply = reply();
        assertEquals(0, reply.getInt("code"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list();
        assertEquals(1, saved.length);
        // The saved name is app_ followed by exactly 14 digits and .png. It is the only file in
        // the app's Pictures folder.
        assertTrue(saved[0].matches("app_\\d{14}\\.png"));
        // The image is also registered in the media store, with the same display name under the
        // Pictures relative path.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(saved[0], row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals("Pictures", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)));
        }

        // The missing file makes the download fail. The handler answers -1 and shows the failure
        // toast.
        call("saveImageToPhotosAlbum", "{'imageUrl':'" + ApiServiceFactory.getBaseUrl() + "missing.png'}");
        assertEquals(-1, reply().getInt("code"));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadsTheFileWithItsFormFieldsAndAnswersTheErrorsAsWritten() throws Exception {
        File file = new File(activity.getCacheDir(), "resume.txt");
        // Non-ASCII content checks that the bytes reach the backend unchanged, read back as UTF-8.
        Files.writeString(file.toPath(), "简历内容");
        String url = ApiServiceFactory.getBaseUrl() + "uploadCenter/image/app";

        // name sets the file's field name, and the formData entries come back under fields in the
        // backend's answer.
        call("uploadFile", "{'url':'" + url + "','filePath':'" + file + "','name':'resume','formData':{'scene':'apply','uid':'7'},'readTimeout':5}");
        JSONObject data = reply().getJSONObject("data");
        JSONObject stored = data.getJSONArray("files").getJSONObject(0);
        assertEquals("resume", stored.getString("name"));
        // The backend's answer gives each stored file's path relative to dataDir.
        assertEquals("简历内容", Files.readString(backend.dataDir.resolve(stored.getString("path")), StandardCharsets.UTF_8));
        assertEquals("apply", data.getJSONObject("fields").getString("scene"));
        assertEquals("7", data.getJSONObject("fields").getString("uid"));

        // A path that does not exist is refused with the file-missing message.
        call("uploadFile", "{'url':'" + url + "','filePath':'" + file + "-gone'}");
        assertEquals("文件不存在", reply().getString("msg"));
        // An existing file under the app's shared_prefs folder is still refused with the
        // illegal-path message, so a file existing is not enough for it to be uploaded.
        File prefs = new File(activity.getDataDir(), "shared_prefs/user.xml");
        prefs.getParentFile().mkdirs();
        Files.writeString(prefs.toPath(), "<map/>");
        call("uploadFile", "{'url':'" + url + "','filePath':'" + prefs + "'}");
        assertEquals("文件路径不合法", reply().getString("msg"));
        // An endpoint the backend does not know makes the upload fail with code 5007.
        call("uploadFile", "{'url':'" + ApiServiceFactory.getBaseUrl() + "nowhere','filePath':'" + file + "'}");
        assertEquals(5007, reply().getInt("code"));
    }
}
