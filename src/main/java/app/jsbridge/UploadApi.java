package app.jsbridge;

import com.google.gson.JsonObject;
import com.obdatix.biz.jsbridge.bean.PhotoV2Bean;
import com.obdatix.biz.jsbridge.bean.UploadAudioResp;
import com.obdatix.disciplehttp.entity.TimeoutConfig;
import com.obdatix.disciplehttp.response.BaseResponse;

import f.a.z;

import j.b0;

import m.r;
import m.z.a_2;
import m.z.o;
import m.z.x;
import m.z.y;

/**
 * Each call takes a request body and a TimeoutConfig. The two upload endpoints are fixed, while
 * uploadImage posts to the url passed in by the caller.
 */
public interface UploadApi {

    /**
     * 上传音频
     */
    @o("https://upload.appservice.example/uploadCenter/video/app")
    z<r<BaseResponse<UploadAudioResp>>> requestUploadAudio(@a_2 b0 body, @x TimeoutConfig timeout);

    /**
     * 上传图片
     */
    @o("https://upload.appservice.example/uploadCenter/image/app")
    z<r<BaseResponse<PhotoV2Bean>>> requestUploadHealthImage(@a_2 b0 body, @x TimeoutConfig timeout);

    /**
     * JS桥接 上传图片
     */
    @o
    z<r<BaseResponse<JsonObject>>> uploadImage(@y String url, @a_2 b0 body, @x TimeoutConfig timeout);

}
