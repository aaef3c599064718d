// Stands in for Google Mobile Ads (not served): BaseAdView, the banner view. No ad is ever loaded
// into it, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private String adUnitId;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Answers no fill to the listener, if any; nothing is shown. */
    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        if (listener != null) {
            NoFill.answer(listener::onAdFailedToLoad);
        }
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Empty, it takes no room unless its parent fixes its size. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize(0, widthSpec), resolveSize(0, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
