// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): one native ad a custom adapter hands to the mediation layer, express (a view) or self-render (texts and images).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomNativeAd {
    MediationCustomBaseLoader.Listener listener;
    double biddingPrice;
    private boolean expressAd;
    private String title;
    private String description;
    private String imageUrl;
    private String iconUrl;

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public void setBiddingPrice(double price) {
        biddingPrice = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The express ad's view; self-render ads have none. */
    public View getExpressView() {
        return null;
    }

    /** Asked of express ads before their view is shown. */
    public void render() {
    }

    /** The mediation layer hands over the app's view of a self-render ad. */
    public void registerViewForInteraction(ViewGroup container) {
    }

    public void callRenderSuccess(float width, float height) {
        // This stub drops the width and height and only sends a "render" event to the listener.
        // The real SDK passes the rendered size on to the mediation layer.
        event("render");
    }

    public void callAdShow() {
        event("show");
    }

    public void callAdClick() {
        event("click");
    }

    public void callDislikeSelected(int position, String value) {
        event("close");
    }

    private void event(String name) {
        if (listener != null) {
            listener.onAdEvent(name);
        }
    }
}
