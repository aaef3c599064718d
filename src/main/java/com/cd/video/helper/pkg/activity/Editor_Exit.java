/*
 * Shows a full-screen exit screen with two choices: finish this activity, or return to
 * CD_Act_First with the task cleared. When online it also shows a native ad. loadNativeAd builds
 * an AdLoader for the ads_n_slash unit with video starting muted. Each loaded ad replaces the held
 * nativeAd, inflates ad_unified_exit and is filled in by populateUnifiedNativeAdView. A failed
 * load shows a toast with the error's domain, code and message. The held ad is destroyed when
 * replaced, when it arrives too late to show, and in onDestroy.
 */
package com.cd.video.helper.pkg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import com.google.android.gms.ads.nativead.NativeAdView;

import app.screens.AdCallbackStubA;
import app.screens.VideoApplication;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;

import com.google.android.gms.ads.VideoOptions;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class Editor_Exit extends Activity {
    public TextView exitButton, homeButton;
    /**
     * The one ad currently shown. This activity owns it and calls destroy() on it when it is
     * replaced or in onDestroy.
     */
    public com.google.android.gms.ads.nativead.NativeAd nativeAd;
    /**
     * Must run after setContentView, because the load callback looks up fl_adplaceholder in this
     * activity's layout.
     */
    public final void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this,getResources().getString(R.string.ads_n_slash));
        builder.forNativeAd(
                new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd ad) {
                        // An ad that arrives after the activity is finishing, destroyed or
                        // changing configuration is never shown. destroy() is still called on it, the
                        // same call made on replaced ads and in onDestroy.
                        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                            ad.destroy();
                            return;
                        }
                        // Only the latest ad is held. The previous one gets the same destroy() call
                        // before it is replaced.
                        if(nativeAd!=null)
                            nativeAd.destroy();
                        nativeAd = ad;

                        // The placeholder is emptied before the new ad view is added, so it never
                        // holds more than one ad.
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                        // Inflated with no parent because it is added to the placeholder by hand
                        // below.
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_exit, null);
                        populateUnifiedNativeAdView(ad, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // This flag is set on the video options, which are then passed into the ad options through
        // setVideoOptions below.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        com.google.android.gms.ads.nativead.NativeAdOptions.Builder nativeAdOptionsBuilder = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
        nativeAdOptionsBuilder.setVideoOptions(videoOptions);
        com.google.android.gms.ads.nativead.NativeAdOptions nativeAdOptions = nativeAdOptionsBuilder.build();

        builder.withNativeAdOptions(nativeAdOptions);

        // Implement on AdListener
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Builds a one-line description from the error's domain, integer code and message
                // for the toast.
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s",
                                adError.getDomain(),
                                adError.getCode(),
                                adError.getMessage());
                Toast.makeText(
                                Editor_Exit.this, "Failed to load native ad: " + error, Toast.LENGTH_SHORT)
                        .show();
            }
        };

        // This listener receives load failures; successful loads go to the native ad callback
        // above.
        builder.withAdListener(adListener);
        AdLoader adLoader = builder.build();
        // Starts a load with a request that carries no extra parameters.
        adLoader.loadAd(
                new AdManagerAdRequest.Builder()
                        .build()
                        );
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the exit screen fills the display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.editor_exit);

        try {
            // Ad work runs only when online, and any exception from it is ignored so the buttons
            // below are still wired.
            if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
                // The load starts right after initialize is called, without waiting for
                // ExitAdInitListener.
                com.google.android.gms.ads.MobileAds.initialize(this, new ExitAdInitListener());
                loadNativeAd();
            }
        } catch (Exception e) {
        }
        this.exitButton = findViewById(R.id.exitAllApp);
        this.homeButton = findViewById(R.id.homeApp);
        // Finishes only this activity.
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        this.homeButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint({"InlinedApi"})
            public void onClick(View view) {
                // Goes back to CD_Act_First with CLEAR_TASK and CLEAR_TOP, then finishes this
                // screen.
                Intent intent = new Intent(Editor_Exit.this, CD_Act_First.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the last ad shown. nativeAd is still null if no ad ever loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
    /**
     * Registers each asset view with the NativeAdView, then fills in the text and images. Missing
     * body, call-to-action, price, store, rating or advertiser assets are made INVISIBLE and keep
     * their space. A missing icon is made GONE and frees its space. The casts require the layout
     * to use a TextView headline, a Button call-to-action, an ImageView icon and a RatingBar for
     * the stars.
     */
    private void populateUnifiedNativeAdView( com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The media view is filled unconditionally, without a null check like the other assets.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the native ad with its view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController videoController = nativeAd.getMediaContent().getVideoController();

        // Attach video callbacks only when the ad has video content.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(
                    new AdCallbackStubA());
        }
    }

}
