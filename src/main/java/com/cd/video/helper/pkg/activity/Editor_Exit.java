package com.cd.video.helper.pkg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.h0_2;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.screens.AdVideoCallbacks;
import app.screens.VideoApplication;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import r5.j_2;
import r5.o_2;
import r5.p_2;

import w6.x20;

import x5.s2_2;

/**
 * Exit screen that shows a native ad with two buttons: one closes this screen, the other returns
 * to the first screen.
 */
public class Editor_Exit extends Activity {
    public TextView exitButton, homeButton;
    public e6.b_2 nativeAd;
    public final void loadNativeAd() {
        r5.d_2.a_2 builder = new r5.d_2.a_2(this,getResources().getString(R.string.ads_n_slash));
        builder.b(
                new e6.b_2.c_2() {
                    @Override
                    public void a(e6.b_2 ad) {
                        // An ad that arrives after the activity is finishing, destroyed or
                        // changing configuration is never shown. a() is still called on it, the
                        // same call made on replaced ads and in onDestroy.
                        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                            ad.a();
                            return;
                        }
                        // Only the latest ad is held. The previous one gets the same a() call
                        // before it is replaced.
                        if(nativeAd!=null)
                            nativeAd.a();
                        nativeAd = ad;

                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                        // The view is inflated without a parent and filled before it is added.
                        // removeAllViews keeps only one ad view in the placeholder.
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_exit, null);
                        populateUnifiedNativeAdView(ad, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });
        p_2.a_2 videoOptionsBuilder = new p_2.a_2();
        // This flag is set on the video options, which are then passed into the ad config through
        // field d.
        videoOptionsBuilder.a = true;
        p_2 adOptions = videoOptionsBuilder.a();
        e6.c_2.a_2 adconfigBuilder = new e6.c_2.a_2();
        adconfigBuilder.d = adOptions;
        e6.c_2 adconfig = adconfigBuilder.a();

        builder.d(adconfig);

        // Implement on AdListener
        r5.c_2 adListener = new r5.c_2() {
            @Override
            public void c(j_2 adError) {
                // The message carries the error's domain, code and text; the failure is shown only
                // as a short toast.
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s",
                                adError.c,
                                adError.a,
                                adError.b);
                Toast.makeText(
                                Editor_Exit.this, "Failed to load native ad: " + error, Toast.LENGTH_SHORT)
                        .show();
            }
        };

        builder.c(adListener);
        r5.d_2 adLoader = builder.a();
        adLoader.a(
                new s5.a_2.a_3()
                        .b()
                        .a);
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView. 1024 is the
        // fullscreen window flag.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.editor_exit);

        try {
            // Without network no ad is requested, and the placeholder stays empty.
            if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
                h0_2.e(this, new ExitAdInitListener());
                loadNativeAd();
            }
        } catch (Exception e2) {
        }
        this.exitButton = (TextView) findViewById(R.id.exitAllApp);
        this.homeButton = (TextView) findViewById(R.id.homeApp);
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        this.homeButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint({"InlinedApi"})
            public void onClick(View arg0) {
                Intent intent = new Intent(Editor_Exit.this, CD_Act_First.class);
                intent.setFlags(32768);
                intent.setFlags(67108864);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the held ad when the screen is destroyed. nativeAd is null if no ad ever
        // arrived.
        if (nativeAd != null) {
            nativeAd.a();
        }
        super.onDestroy();
    }
    private void populateUnifiedNativeAdView( e6.b_2 nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        adView.getMediaView().setMediaContent(nativeAd.f());

        if (nativeAd.c() == null) {
            // Missing text fields are made INVISIBLE, so the layout keeps their space. A missing
            // icon uses GONE, so it takes none.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        if (((x20)nativeAd).c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ((x20)nativeAd).c.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the native ad with its view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        o_2 vc = ((s2_2)nativeAd.f()).a();

        // Attach video callbacks only when the ad has video content.
        if (vc.a()) {
            vc.b(
                    new AdVideoCallbacks());
        }
    }

}
