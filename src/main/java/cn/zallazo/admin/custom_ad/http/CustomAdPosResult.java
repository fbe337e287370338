/*
 * Holds one ad parsed from a JSON response and exposes it through getters and setters. The static
 * toBean builds an instance by reading each known key with org.json's opt methods, so missing keys
 * fall back to empty strings, zero or false instead of failing. It fills the nested header, video
 * and tracker beans only when their JSON objects are present. URL arrays go through getJsonUrls,
 * which drops empty entries. Any parse error is swallowed and the partly or wholly default
 * instance is still returned, so callers never receive null from toBean.
 */
package cn.zallazo.admin.custom_ad.http;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Values arrive either from toBean or through the setters; every getter returns its field
 * unchanged except getPkg.
 */
public class CustomAdPosResult implements Serializable {

    /**
     * Filled from the JSON key "ldp" by toBean.
     */
    public String jumpPage;
    /**
     * imgUrl, desc and iconUrl come from the keys "img", "description" and "icon". The other
     * scalar fields through wechatPath are read from keys with the same name as the field.
     */
    public String imgUrl;
    public String title;
    public String desc;
    public String iconUrl;
    /**
     * Stored as read; getPkg turns null or empty into an empty string.
     */
    public String pkg;
    public int ctype;
    public int acceleration;
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0.
     */
    public int bidPrice;
    public boolean keen;
    public String moment;
    public String storePkg;
    public String deeplink;
    public String wechatId;
    public String wechatPath;
    /**
     * Both report lists come from getJsonUrls. Once toBean gets past the initial parse they are
     * empty rather than null and hold no empty strings.
     */
    public List<String> displayReport;
    public List<String> clickReport;

    /**
     * toBean never sets this flag, nor mPostId, mChannelName, isDownload or
     * isShowSecondarySureDialog; they change only through their setters or direct assignment.
     */
    public boolean isOutFunction;
    /**
     * Set from the "heads" object only when it exists, otherwise left null.
     */
    public HeadersBean mHeadersBean;
    /**
     * Null unless the JSON has a "video" object.
     */
    public VideoBean video;
    /**
     * Null when "trackers" is absent or empty; otherwise it holds one entry per object element.
     */
    public List<TrackerBean> trackers;//追踪的类型

    public String mPostId;

    public String mChannelName;//广告渠道名

    public boolean isDownload;//是否为下载类应用

    /**
     * dpt, dps and dpf are filled by getJsonUrls from arrays with the same key names.
     */
    public List<String> dpt;

    public List<String> dps;

    public List<String> dpf;

    public boolean isShowSecondarySureDialog;

    public int getAcceleration() {
        return acceleration;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public List<String> getDpf() {
        return dpf;
    }

    public List<String> getDps() {
        return dps;
    }

    public List<String> getDpt() {
        return dpt;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getWechatPath() {
        return wechatPath;
    }

    public int getCtype() {
        return ctype;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getClickReport() {
        return clickReport;
    }

    public List<String> getDisplayReport() {
        return displayReport;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpPage() {
        return jumpPage;
    }

    public String getMoment() {
        return moment;
    }

    /**
     * Normalises a null or empty package to "" so callers can compare it without a null check.
     */
    public String getPkg() {
        return TextUtils.isEmpty(pkg) ? "" : pkg;
    }

    public String getTitle() {
        return title;
    }

    public boolean isKeen() {
        return keen;
    }

    public String getStorePkg() {
        return storePkg;
    }

    public String getPostId() {
        return mPostId;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public boolean isShowSecondarySureDialog() {
        return isShowSecondarySureDialog;
    }

    public boolean isOutFunction() {
        return isOutFunction;
    }

    public void setOutFunction(boolean outFunction) {
        isOutFunction = outFunction;
    }

    public void setAcceleration(int acceleration) {
        this.acceleration = acceleration;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDpf(List<String> dpf) {
        this.dpf = dpf;
    }

    public void setDps(List<String> dps) {
        this.dps = dps;
    }

    public void setDpt(List<String> dpt) {
        this.dpt = dpt;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setWechatPath(String wechatPath) {
        this.wechatPath = wechatPath;
    }

    public void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }


    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setClickReport(List<String> clickReport) {
        this.clickReport = clickReport;
    }

    public void setDisplayReport(List<String> displayReport) {
        this.displayReport = displayReport;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJumpPage(String jumpPage) {
        this.jumpPage = jumpPage;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeen(boolean keen) {
        this.keen = keen;
    }

    public void setStorePkg(String storePkg) {
        this.storePkg = storePkg;
    }

    public void setPostId(String postId) {
        mPostId = postId;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setShowSecondarySureDialog(boolean showSecondarySureDialog) {
        isShowSecondarySureDialog = showSecondarySureDialog;
    }

    @Override
    public String toString() {
        // Includes only ctype, the text and image fields and the two report lists; the remaining
        // fields are left out.
        return "ChannelAdPosResult{" + ", ctype=" + ctype +
                "jumpPage='" + jumpPage + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", displayReport=" + displayReport +
                ", clickReport=" + clickReport +
                '}';
    }

    /**
     * Parses one ad object and expects jsonData to be a JSON object string. A malformed string
     * makes the JSONObject constructor throw, which is caught, so the result is then a bean with
     * every field at its Java default.
     */
    public static CustomAdPosResult toBean(String jsonData) {

        CustomAdPosResult customAdPosResult = new CustomAdPosResult();
        // Everything below sits inside one try. An error part way keeps the fields already set and
        // skips the rest: for example, a failure in the video block leaves trackers null.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            // opt methods do not throw on a missing key: absent strings become "", absent numbers
            // 0 and absent booleans false.
            String jumpPage = jsonObject.optString("ldp");
            String imgUrl = jsonObject.optString("img");
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("description");
            String iconUrl = jsonObject.optString("icon");
            String pkg = jsonObject.optString("pkg");
            int ctype = jsonObject.optInt("ctype");
            int acceleration = jsonObject.optInt("acceleration");
            int bidPrice = jsonObject.optInt("bidPrice");
            boolean keen = jsonObject.optBoolean("keen");
            String momentStr = jsonObject.optString("moment");
            String storePkg = jsonObject.optString("storePkg");

            String deeplink = jsonObject.optString("deeplink");
            String wechatId = jsonObject.optString("wechatId");
            String wechatPath = jsonObject.optString("wechatPath");

            // Scalars are copied through the setters before any nested object is built.
            customAdPosResult.setJumpPage(jumpPage);
            customAdPosResult.setImgUrl(imgUrl);
            customAdPosResult.setTitle(title);
            customAdPosResult.setDesc(desc);
            customAdPosResult.setIconUrl(iconUrl);
            customAdPosResult.setPkg(pkg);
            customAdPosResult.setCtype(ctype);
            customAdPosResult.setAcceleration(acceleration);
            customAdPosResult.setBidPrice(bidPrice);
            customAdPosResult.setKeen(keen);
            customAdPosResult.setMoment(momentStr);
            customAdPosResult.setStorePkg(storePkg);
            customAdPosResult.setDeeplink(deeplink);
            customAdPosResult.setWechatId(wechatId);
            customAdPosResult.setWechatPath(wechatPath);

            // optJSONObject returns null when the key is missing or holds a non-object, so the
            // header bean is created only for a real object.
            JSONObject heads = jsonObject.optJSONObject("heads");
            if (heads != null) {
                HeadersBean headersBean = new HeadersBean();
                headersBean.headName = heads.optString("headName");
                // Read from the key "headVaule", spelled as the field is.
                headersBean.headVaule = heads.optString("headVaule");
                headersBean.requested = heads.optString("requested");

                customAdPosResult.mHeadersBean = headersBean;
            }

            // optJSONArray gives null for a missing key, and getJsonUrls turns that into an empty
            // list.
            customAdPosResult.setDisplayReport(getJsonUrls(jsonObject.optJSONArray("displayReport")));
            customAdPosResult.setClickReport(getJsonUrls(jsonObject.optJSONArray("clickReport")));
            customAdPosResult.setDpt(getJsonUrls(jsonObject.optJSONArray("dpt")));
            customAdPosResult.setDps(getJsonUrls(jsonObject.optJSONArray("dps")));
            customAdPosResult.setDpf(getJsonUrls(jsonObject.optJSONArray("dpf")));

            // Video fields are read the same way. A missing or non-object "end_card" leaves
            // end_card null.
            JSONObject videoAdvObj = jsonObject.optJSONObject("video");
            if (videoAdvObj != null) {
                VideoBean videoBean = new VideoBean();
                videoBean.type = videoAdvObj.optInt("type");
                videoBean.url = videoAdvObj.optString("url");
                videoBean.width = videoAdvObj.optInt("width");
                videoBean.height = videoAdvObj.optInt("height");
                videoBean.cover = videoAdvObj.optString("cover");
                videoBean.size = videoAdvObj.optInt("size");
                videoBean.mime = videoAdvObj.optString("mime");
                videoBean.duration = videoAdvObj.optInt("duration");
                // skip is kept as a string; VideoBean.isCanSkip treats only "1" as skippable.
                videoBean.skip = videoAdvObj.optString("skip");
                videoBean.min_time = videoAdvObj.optInt("min_time");
                videoBean.expires = videoAdvObj.optInt("expires");
                JSONObject endCardAdvObj = videoAdvObj.optJSONObject("end_card");
                if (endCardAdvObj != null) {
                    VideoEndCardBean endCardBean = new VideoEndCardBean();
                    endCardBean.type = endCardAdvObj.optInt("type");
                    endCardBean.url = endCardAdvObj.optString("url");
                    endCardBean.html = endCardAdvObj.optString("html");
                    endCardBean.title = endCardAdvObj.optString("title");
                    endCardBean.desc = endCardAdvObj.optString("desc");
                    videoBean.end_card = endCardBean;
                }

                customAdPosResult.video = videoBean;
            }

            //存储追踪url
            JSONArray trackersJsonArr = jsonObject.optJSONArray("trackers");

            // An empty array is treated like a missing one and leaves trackers null rather than an
            // empty list.
            if (trackersJsonArr != null && trackersJsonArr.length() > 0) {

                List<TrackerBean> trackers = new ArrayList<>();
                for (int i = 0; i < trackersJsonArr.length(); i++) {

                    // Elements that are not JSON objects give null and are skipped, so trackers
                    // can be shorter than the array.
                    JSONObject object = trackersJsonArr.optJSONObject(i);
                    if (object != null) {
                        TrackerBean tracker = new TrackerBean();
                        tracker.type = object.optInt("type");

                        JSONArray urlArr = object.optJSONArray("urls");
                        // Unlike getJsonUrls, this keeps tracker URLs even when they are empty. A
                        // missing or empty "urls" array leaves tracker.urls null.
                        if (urlArr != null && urlArr.length() > 0) {
                            List<String> urls = new ArrayList<>();
                            for (int j = 0; j < urlArr.length(); j++) {
                                // Non-string elements are turned into text, so a numeric 5 is
                                // stored as "5".
                                urls.add(urlArr.optString(j));
                            }
                            tracker.urls = urls;
                        }

                        trackers.add(tracker);
                    }

                }
                customAdPosResult.trackers = trackers;
            }

        } catch (Throwable e) {
        }

        // Returned even after an exception, so callers should test individual fields such as
        // imgUrl for emptiness rather than test the bean for null.
        return customAdPosResult;
    }

    /**
     * Copies the non-empty string elements of an array into a new list; for example ["a", "", "b"]
     * gives [a, b]. A null array throws at length() inside the try and the exception is swallowed,
     * so the result is an empty list, never null.
     */
    public static List<String> getJsonUrls(JSONArray jsonArray) {

        List<String> urls = new ArrayList<>();
        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                String url = jsonArray.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        } catch (Throwable e) {
        }

        return urls;
    }


    /**
     * Header values from the "heads" object; each field holds "" when its key is missing.
     */
    public static class HeadersBean {
        public String headName;
        public String headVaule;
        public String requested;
    }

    /**
     * Video details from the "video" object; numbers default to 0 and strings to "" when missing.
     */
    public static class VideoBean {

        public int type;
        public String url;
        public int width;
        public int height;
        public String cover;
        public int size;
        public String mime;
        public int duration;
        public String skip;
        public int min_time;
        public int expires;
        public VideoEndCardBean end_card;

        /**
         * Objects.equals tolerates a null skip and returns false. Any value other than exactly
         * "1", such as "true" or "01", counts as not skippable.
         */
        public boolean isCanSkip() {
            return Objects.equals(this.skip, "1");
        }
    }

    /**
     * End-card content nested in the video object; it exists only when "end_card" was an object.
     */
    public static class VideoEndCardBean {

        public int type;
        public String url;
        public String html;
        public String title;
        public String desc;

    }


    /**
     * One tracker entry: type defaults to 0, and urls stays null when the entry had no non-empty
     * "urls" array.
     */
    public static class TrackerBean {

        public int type;
        public List<String> urls;

    }
}
