/*
 * Saves a remote image to the device gallery for JS. onCall parses an ImageBean and calls
 * saveImage, which shows a loading indicator and preloads the URL with Glide. The listener
 * dismisses the indicator, draws the loaded Drawable into a Bitmap and hands it to save2Album,
 * which writes a file, inserts a MediaStore row and answers JS. Failure paths reply through fail
 * with code -1, and most also show a toast and send a probe. Every step shares the source field,
 * so probes can name the data being handled.
 */
package app.jsbridge.handler;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdatix.biz.jsbridge.bean.ImageBean;
import com.qtshe.mobile.qpm.QPM;
import com.qtshe.mobile.qpm.bean.BridgeLogBean;
import com.qtshe.mobile.qpm.bean.PayloadBean;

import lib.annotation.JsBridgeRegister;
import app.config.bridge.GsonProvider;
import app.config.bridge.handler.BaseJsHandler;
import app.lib.jsbridge.callback.CallBackFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.HttpException;

/**
 * Downloads an image from a URL sent by JS and stores it in the picture gallery. Failures show up
 * as toasts and probes, and JS hears the outcome once the image is saved or has failed.
 */
@JsBridgeRegister(name = "saveImageToPhotosAlbum")
public class SaveImageToAlbumHandler extends BaseJsHandler {

    /**
     * Holds the raw JS data from onCall, then the image URL once saveImage runs. reportProbe
     * appends it to each probe, and a later call on the same handler overwrites it.
     */
    public String source = "";

    /**
     * 沿着原因向下获取错误信息。
     *
     * @param e 错误对象
     * @return 返回错误信息
     */
    private Throwable unwrapCause(GlideException e) {
        if (null == e) {
            return null;
        }

        try {
            // Follows only the first cause at each level until it is not a GlideException. For
            // example, a GlideException whose first cause is a GlideException wrapping a
            // SocketTimeoutException yields that SocketTimeoutException. A null input gives null.
            List<Throwable> throwable = e.getCauses();
            if ((null != throwable) && (!throwable.isEmpty())) {
                if (throwable.get(0) instanceof GlideException) {
                    return unwrapCause((GlideException) throwable.get(0));
                } else {
                    return throwable.get(0);
                }
            } else {
                // With no recorded causes the exception itself is returned, and reportNetError
                // classifies it as other_net_error.
                return e;
            }
        } catch (Exception ex) {
            // A failure while walking the cause chain is probed as a bridge exception and yields
            // null.
            reportProbe("获取错误信息时出错：" + e.getMessage(), "jsBridgeException");
            return null;
        }
    }

    /**
     * 显示toast
     *
     * @param msg 要显示的信息
     */
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 上报错误日志
     *
     * @param msg 信息
     */
    private void reportProbe(String msg, String type) {
        // 错误上报
        try {
            // Each probe carries a fixed event type, the caller's type string, the bridge function
            // name, and msg with source appended. Any error while probing is swallowed, so
            // reporting never changes what JS receives.
            PayloadBean payloadBean = new PayloadBean();
            payloadBean.setEventType("27");
            payloadBean.setType(type);

            BridgeLogBean logBean = new BridgeLogBean();
            logBean.setFnName("saveImageToPhotosAlbum");
            logBean.setExtra(msg + "，数据源：" + source);
            payloadBean.setBridgeLogBean(logBean);
            QPM.getJsBridgeProbe().probe(payloadBean);
        } catch (Exception e) {
            // 啥都不做，上报错误，不能影响用户
        }
    }

    /**
     * 上报网络异常日志
     *
     * @param e1  异常对象
     * @param url 错误链接
     */
    private void reportNetError(Throwable e1, String url) {
        // 错误上报
        try {
            PayloadBean payloadBean = new PayloadBean();
            payloadBean.setEventType("27");
            // Picks the probe type from the cause class: read or write timeout, connection
            // failure, retrofit HttpException, or else other_net_error. A null cause falls to the
            // last branch and then throws at getMessage, so nothing is sent.
            if (e1 instanceof SocketTimeoutException) {
                // 读/写超时
                payloadBean.setType("socket_timeout");
            } else if (e1 instanceof ConnectException) {
                // 连接异常
                payloadBean.setType("connect_error");
            } else if (e1 instanceof HttpException) {
                // http,服务或接口异常
                payloadBean.setType("service_error");
            } else {
                // 其它
                payloadBean.setType("other_net_error");
            }

            BridgeLogBean logBean = new BridgeLogBean();
            logBean.setFnName("saveImageToPhotosAlbum");
            logBean.setExtra("错误信息：" + e1.getMessage() + ",url：" + url);
            payloadBean.setBridgeLogBean(logBean);
            QPM.getJsBridgeProbe().probe(payloadBean);
        } catch (Exception e) {
            // 啥都不做，上报错误，不能影响用户
        }
    }

    @Override
    public void onCall(String data, CallBackFunction function) {
        // This is set before parsing so that a probe for a malformed payload shows the raw JSON.
        source = data;
        try {
            ImageBean imageBean = GsonProvider.gson.fromJson(data, ImageBean.class);
            // Null data makes fromJson return null, and the resulting NullPointerException here
            // takes the same probe-and-fail path.
            saveImage(imageBean.getImageUrl(), function);
        } catch (Exception e) {
            reportProbe("错误信息：" + e.getMessage(), "jsBridgeException");
            fail(function, e.getMessage());
        }
    }

    /**
     * Writes JPEG at quality 90 unless isPng. The order is: a direct file into targetDir, then a
     * MediaStore row written through the content resolver, then the answer to JS.
     */
    public void save2Album(Context context, Bitmap bitmap, String displayName, boolean isPng, CallBackFunction function) {
        // JPEG is the default; isPng switches both the compress format and the MIME type.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String mimeType;
        if (isPng) {
            format = Bitmap.CompressFormat.PNG;
            mimeType = "image/png";
        } else {
            mimeType = "image/jpeg";
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        File targetDir;

        // On Android 10 and later, the direct file goes to the app-specific external Pictures
        // folder and MediaStore places the row by RELATIVE_PATH. Earlier versions write into the
        // public Pictures folder and give MediaStore the absolute path in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            targetDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            contentValues.put(MediaStore.MediaColumns.DATA, targetDir.getAbsolutePath() + "/" + displayName);

        }

        // The direct-file write does not affect the result. Its IOException is only printed here,
        // and if mkdir fails no file is written, yet the MediaStore step still runs.
        if (targetDir.exists()) {
            // 目录是否存在
            File file = new File(targetDir + "/" + displayName);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(format, 90, fileOutputStream);
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // mkdir creates only the last folder, so a missing parent leaves isDir false.
            boolean isDir = targetDir.mkdir();
            if (isDir) {
                // 创建目录
                File file = new File(targetDir + "/" + displayName);
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    bitmap.compress(format, 90, fileOutputStream);
                    fileOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    reportProbe("写入到相册出错：" + e.getMessage(), "save_to_album_fail");
                }
            }
        }

        try {
            // DISPLAY_NAME is added only now, and MIME_TYPE is put again with the same value.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
            // A null Uri from insert means no row was created, which leads to a toast, a probe and
            // fail.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (null != uri) {
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                // A null stream ends without a toast or a probe; JS is told it failed.
                if (null != outputStream) {
                    try {
                        // The finally block closes the stream even if compress throws, and that
                        // exception then reaches the outer catch.
                        bitmap.compress(format, 90, outputStream);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                    // Success is reported only after the MediaStore write, whatever happened to
                    // the direct file.
                    showToast("保存成功");
                    if (null != function) {
                        function.onCallBack(defaultResponse());
                    }
                } else {
                    fail(function, "保存失败");
                }
            } else {
                showToast("保存失败");
                reportProbe("存储路径为空", "save_to_album_fail");
                fail(function, "存储路径为空");
            }
        } catch (Exception e) {
            // Covers insert, open and write errors, including a throw from compress.
            showToast("保存失败");
            reportProbe("添加文件出错：" + e.getMessage(), "save_to_album_fail");
            fail(function, e.getMessage());
        }
    }

    /** Tells JS that the image was not saved. */
    private void fail(CallBackFunction function, String msg) {
        // A null function means no reply is sent; otherwise JS gets code -1 with msg.
        if (null != function) {
            function.onCallBack(buildResponse(-1, msg, null));
        }
    }

    /**
     * 保存远端图片
     *
     * @param imageUrl 图片链接
     * @param function 返回结果
     *                 {@link CallBackFunction}
     */
    public void saveImage(String imageUrl, CallBackFunction function) {
        source = imageUrl;
        // The indicator is dismissed in both listener callbacks.
        showLoading("下载中");
        // Both the source and the decoded data are cached on disk, so saving the same URL again
        // can skip the download.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {

            /**
             * 图片资源加载失败
             *
             * @param e                错误对象
             * @param model            加载的数据模型
             * @param target           加载目标
             * @param isFirstResource 是否为第一个资源
             * @return 返回result
             */
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Probes the unwrapped cause, shows a toast, closes the indicator and replies with
                // a download-failed message.
                reportNetError(unwrapCause(e), imageUrl);
                showToast("保存失败");
                dismissLoading();
                fail(function, "下载失败");
                // Returning false lets Glide continue its own failure handling.
                return false;
            }

            /**
             * 图片资源加载成功
             *
             * @param resource        图片资源类
             * @param model           加载的数据模型
             * @param target          加载目标
             * @param dataSource      数据来源
             * @param isFirstResource 是否为第一个资源
             * @return 返回result
             */
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                dismissLoading();
                Bitmap bitmap;
                // 组装文件命名
                boolean isPng = imageUrl.endsWith("png");
                // Names are app_ plus a 14-digit local timestamp and the extension, so two saves
                // within the same second get the same name.
                String fileName = "app_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + (isPng ? ".png" : ".jpg");
                int w = resource.getIntrinsicWidth(), h = resource.getIntrinsicHeight();
                // Drawables that are not opaque get ARGB_8888 to keep transparency. Opaque ones
                // get RGB_565, which uses half the memory: a 1000×800 image needs 1.6 MB instead
                // of 3.2 MB.
                bitmap = Bitmap.createBitmap(w, h, resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // Without these bounds the drawable draws into whatever bounds it already had, not
                // across the full bitmap.
                resource.setBounds(0, 0, w, h);
                resource.draw(canvas);
                if (null != bitmap) {
                    // Catches anything that escapes save2Album, such as errors from the
                    // direct-file write that are not IOExceptions.
                    try {
                        // 保存图片到相册
                        save2Album(context, bitmap, fileName, isPng, function);
                    } catch (Exception e) {
                        showToast("保存失败");
                        reportProbe("保存图片到相册出错：" + e.getMessage(), "save_to_album_fail");
                        e.printStackTrace();
                        fail(function, e.getMessage());
                    }
                } else {
                    // This branch sends no reply to JS.
                    showToast("保存失败");
                    reportProbe("图片为空", "jsBridgeException");
                }
                return false;
            }
        };
        // preload starts the request without a view, and the listener above receives the outcome.
        requestBuilder.addListener(listener).preload();
    }
}
