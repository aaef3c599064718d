// Stands in for Google Mobile Ads (not served): AdManagerAdView, the banner. It stays empty.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    private AdSize[] adSizes;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void loadAd(AdManagerAdRequest request) {
        super.loadAd(request);
    }
}
