// Stands in for Google Mobile Ads (not served): NativeAdView, the frame holding a native ad's
// asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView, bodyView, callToActionView, iconView, priceView, starRatingView, storeView, advertiserView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only stores the ad. In the SDK, setting it registers the ad with the asset views so
     * that clicks and impressions are reported.
     */
    public void setNativeAd(NativeAd nativeAd) { this.nativeAd = nativeAd; }

    public void setMediaView(MediaView view) { this.mediaView = view; }

    public MediaView getMediaView() { return mediaView; }

    public void setHeadlineView(View view) { this.headlineView = view; }

    public View getHeadlineView() { return headlineView; }

    public void setBodyView(View view) { this.bodyView = view; }

    public View getBodyView() { return bodyView; }

    public void setCallToActionView(View view) { this.callToActionView = view; }

    public View getCallToActionView() { return callToActionView; }

    public void setIconView(View view) { this.iconView = view; }

    public View getIconView() { return iconView; }

    public void setPriceView(View view) { this.priceView = view; }

    public View getPriceView() { return priceView; }

    public void setStarRatingView(View view) { this.starRatingView = view; }

    public View getStarRatingView() { return starRatingView; }

    public void setStoreView(View view) { this.storeView = view; }

    public View getStoreView() { return storeView; }

    public void setAdvertiserView(View view) { this.advertiserView = view; }

    public View getAdvertiserView() { return advertiserView; }
}
