/*
 * Shows a grid of birthday video templates fetched as JSON from a remote address, with a native ad
 * above it when a network is available. onCreate sets up the loader animation and the offline
 * notice, creates the app folders, and starts AppListLoader. The loader's background step fills
 * the parallel static lists in TemplateData in shuffled order, and its post step hands the image
 * list to VideoGridAdapter. loadNativeAd and populateNativeAdView fetch and bind one native ad,
 * which is kept in nativeAd so that a newer ad or onDestroy can release it. Back navigation
 * returns to CD_Act_First and closes this screen.
 */
package com.prirara.video;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;

import json.JsonParser;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;
import com.cd.video.helper.pkg.activity.CD_Act_First;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.picker.VideoGridAdapter;
import app.screens.VideoApplication;
import data.TemplateData;
import app.screens.AdCallbackStubA;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.AppFolders;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;


public class Launcher_Cat2 extends Activity {
    /**
     * Absolute path of the media folder; it stays null until an onCreate sets it, after the folder
     * has been created if absent.
     */
    public static String mediaDir = null;
    /**
     * Static references to views of the most recently created instance; each onCreate reassigns
     * them.
     */
    public static RelativeLayout loadersLayout;
    public static LottieAnimationView loaderView;
    public static TextView onlineText;
    /**
     * Template list address, built once when the class loads from a decrypted prefix followed by a
     * fixed relative path.
     */
    public static String jsonUrl;

    public ImageView backImage;
    /**
     * The native ad currently shown; a newer load destroys and replaces it, and onDestroy destroys
     * it.
     */
    public NativeAd nativeAd;

    static {
        // The address prefix is stored DES-encrypted and Base64-encoded.
        StringBuilder builder = new StringBuilder();
        // Keeps its initial value if any of the decryption steps below throws; the exception is
        // only printed.
        String prefix = "";
        try {
            // DESKeySpec takes its key material from the first 8 bytes of the given array.
            DESKeySpec keySpec = new DESKeySpec("YOUR_KEY".getBytes("UTF8"));
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            byte[] encrypted = Base64.decode("", Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // doFinal uses the provider's default DES mode and padding, and throws
            // BadPaddingException or IllegalBlockSizeException when the input is not a valid
            // ciphertext.
            byte[] decrypted = cipher.doFinal(encrypted);
            // The decrypted bytes are decoded with the platform default charset.
            prefix = new String(decrypted);
        } catch (InvalidKeyException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchAlgorithmException | BadPaddingException | NoSuchPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Prefix and path are joined with no separator, so a working address needs the prefix to
        // end with a slash.
        jsonUrl = builder.append(prefix).append("LovelyStatus/a_birthday_1/birthday.json").toString();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_cat2);


        // Ads are requested only when a network is available; offline, the banner container is
        // collapsed to zero height. Any exception is swallowed, so the rest of the screen still
        // builds.
        try {
            RelativeLayout bannerLayout = findViewById(R.id.relBannerAds);
            if(VideoApplication.isNetworkAvailable(getApplicationContext())) {
                // Initialization runs asynchronously; the ad load below is issued right away
                // without waiting for InitCallback.
                MobileAds.initialize(this, new InitCallback());

                loadNativeAd();
            } else {
                bannerLayout.getLayoutParams().height = 0;
            }
        } catch (Exception e) {

        }


        loadersLayout = findViewById(R.id.relLoders1);
        loaderView = findViewById(R.id.download_loader_view);
        onlineText = findViewById(R.id.txtOnline);

        loaderView.enableMergePathsForKitKatAndAbove(true);
        loaderView.setAnimation(R.raw.eff_loader);
        // Once the animation composition has loaded, the view switches to software rendering.
        loaderView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                loaderView.setRenderMode(RenderMode.SOFTWARE);
            }
        });
        // The loader animation loops for as long as the screen is shown.
        loaderView.loop(true);
        loaderView.playAnimation();

        // The offline notice is visible only when no network is available.
        try {
            if(VideoApplication.isNetworkAvailable(getApplicationContext())) {
                onlineText.setVisibility(View.GONE);
            }
            else {
                onlineText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        backImage = findViewById(R.id.imgBack123);
        TextView titleText = findViewById(R.id.txtCatName);
        titleText.setText("Birthday Magic Video");

        // Creates the app base folder, including any missing parents, before the media folder
        // inside it is resolved.
        File file = new File(AppFolders.getBaseDir(Launcher_Cat2.this).getAbsolutePath().toString());
        if (!file.exists()) {
            file.mkdirs();
        }

        // The media folder path is stored in the static mediaDir, and the folder is created if it
        // is missing.
        File mediaFolder = AppFolders.getMediaDir(Launcher_Cat2.this);
        mediaDir = mediaFolder.getAbsolutePath().toString();

        File mediaDirFile = new File(mediaDir);
        if (!mediaDirFile.exists()) {
            mediaDirFile.mkdirs();
        }

        String url = jsonUrl;

        // The fetch starts only when online. Otherwise a toast asks the user to check the
        // connection, and the grid is never filled.
        try {
            if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
                // Relaxes this thread's StrictMode policy to permit every operation, including
                // disk and network access, from this point on.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // The loader reads its URL from its constructor, so the empty varargs array passed
                // to execute is not read.
                new AppListLoader(url).execute(new String[0]);
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }

        // The on-screen back arrow takes the same path as the system back key.
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Fetches the template JSON off the main thread and fills TemplateData, then binds the grid on
     * the main thread. Results travel through the static TemplateData lists, because the task
     * always returns null.
     */
    public final class AppListLoader extends AsyncTask<String, Object, Object> {
        public String url;
        /**
         * Holds the Applications array after it has been shuffled in place.
         */
        public JSONArray applications = null;

        public AppListLoader(String url) {
            this.url = url;
        }

        public void onPreExecute() {
        }

        public Object doInBackground(String... urls) {
            try {
                JSONObject json = new JsonParser().fetchJson(url);

                // Each list is replaced with a new empty list before the fetch result is checked,
                // so a null or unparsable response leaves every list empty. The clear calls that
                // follow act on lists that are already empty.
                TemplateData.showImages = new ArrayList();
                TemplateData.filterNames = new ArrayList();
                TemplateData.filterZips = new ArrayList();
                TemplateData.videoLinks = new ArrayList();
                TemplateData.photoNumbers = new ArrayList();
                TemplateData.sizes = new ArrayList();
                TemplateData.songs = new ArrayList();
                TemplateData.artists = new ArrayList();
                TemplateData.albums = new ArrayList();
                TemplateData.creditBy = new ArrayList();
                TemplateData.uploadBy = new ArrayList();
                TemplateData.descriptions = new ArrayList();

                TemplateData.showImages.clear();
                TemplateData.filterNames.clear();
                TemplateData.filterZips.clear();
                TemplateData.videoLinks.clear();
                TemplateData.photoNumbers.clear();
                TemplateData.sizes.clear();
                TemplateData.songs.clear();
                TemplateData.artists.clear();
                TemplateData.albums.clear();
                TemplateData.creditBy.clear();
                TemplateData.uploadBy.clear();
                TemplateData.descriptions.clear();

                // A null response ends the task with all twelve lists empty.
                if (json == null)
                    return null;
                // getJSONArray throws JSONException if Applications is missing or is not an array;
                // the catch below handles it and the lists stay empty.
                applications = json.getJSONArray("Applications");

                // If shuffling fails, the exception is ignored and the array keeps whatever order
                // it had reached.
                try {
                    applications = shuffle(applications);
                } catch (Exception e) {
                }

                // Entry i is appended to every list in turn, so index i across all twelve lists
                // describes one template. If a key is missing, JSONException stops the loop
                // midway: the lists filled before the throw then hold one more entry than the
                // rest.
                for (int i = 0; i < this.applications.length(); i++) {
                    JSONObject template = applications.getJSONObject(i);

                    TemplateData.showImages.add(template.getString("Show_Image"));
                    TemplateData.filterNames.add(template.getString("Filter_Name"));
                    TemplateData.filterZips.add(template.getString("Filter_Zip"));
                    TemplateData.videoLinks.add(template.getString("VideoLink"));
                    TemplateData.sizes.add(template.getString("Size"));
                    TemplateData.photoNumbers.add(template.getString("PhotoNumber"));

                    TemplateData.songs.add(template.getString("Song"));
                    TemplateData.artists.add(template.getString("Artist"));
                    TemplateData.albums.add(template.getString("Album"));

                    TemplateData.creditBy.add(template.getString("Creditby"));
                    TemplateData.uploadBy.add(template.getString("Uploadby"));
                    TemplateData.descriptions.add(template.getString("Description"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. The grid gets one cell per entry in showImages, which is empty
         * if the fetch or parse failed. Exceptions here are swallowed.
         */
        public void onPostExecute(Object result) {
            try {
                GridView gridView = Launcher_Cat2.this.findViewById(R.id.gvViewCat);
                gridView.setAdapter(new VideoGridAdapter(Launcher_Cat2.this, TemplateData.showImages));
            } catch (Exception e) {
            }
        }
    }

    public void loadNativeAd() {
        // The ad unit id comes from a string resource.
        String adUnitId = Launcher_Cat2.this.getResources().getString(R.string.ads_n_small120);
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public final void onNativeAdLoaded(NativeAd ad) {
                // An ad that arrives after the activity is destroyed, finishing or being recreated
                // is destroyed at once and never attached to a view.
                if (Launcher_Cat2.this.isDestroyed() || Launcher_Cat2.this.isFinishing() || Launcher_Cat2.this.isChangingConfigurations()) {
                    ad.destroy();
                    return;
                }
                // Destroying the previous ad before the new one is stored means only one ad is
                // held at a time.
                NativeAd previousAd = Launcher_Cat2.this.nativeAd;
                if (previousAd != null) {
                    previousAd.destroy();
                }
                Launcher_Cat2.this.nativeAd = ad;
                FrameLayout frameLayout = Launcher_Cat2.this.findViewById(R.id.fl_adplaceholder);
                // The ad view is inflated without a parent and replaces any earlier ad view in the
                // placeholder only after it has been bound.
                NativeAdView adView = (NativeAdView) Launcher_Cat2.this.getLayoutInflater().inflate(R.layout.ad_unified_banner_120dp, null);
                Launcher_Cat2.this.populateNativeAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads start muted.
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // The toast reports the failure's domain, numeric code and message in a single
                // line.
                String error = String.format("domain: %s, code: %d, message: %s", adError.getDomain(), adError.getCode(), adError.getMessage());
                Toast.makeText(Launcher_Cat2.this, "Failed to load native ad: "+error, Toast.LENGTH_SHORT).show();
            }
        };
        builder.withAdListener(adListener);
        // One loadAd call requests one native ad, which is delivered to the listener registered
        // above.
        builder.build().loadAd(new AdManagerAdRequest.Builder().build());
    }

    /**
     * Registers each asset view with NativeAdView, then fills it from the ad. A null optional
     * asset hides its view: every view uses INVISIBLE, which keeps its layout space, except the
     * icon, which uses GONE and frees its space.
     */
    private void populateNativeAdView(NativeAd ad, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setBodyView(adView.findViewById(R.id.ad_body));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        adView.setPriceView(adView.findViewById(R.id.ad_price));

        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

        adView.setStoreView(adView.findViewById(R.id.ad_store));

        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        // The media view shows the image or video held in the ad's media content.
        adView.getMediaView().setMediaContent(ad.getMediaContent());

        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view has been registered and filled, which links the ad to this
        // view.
        adView.setNativeAd(ad);

        // Lifecycle callbacks are attached only when the media content includes video.
        VideoController videoController = ad.getMediaContent().getVideoController();
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new AdCallbackStubA());
        }
    }

    /**
     * Shuffles the array in place and returns the same array. Walking i down from the last index,
     * it swaps element i with a random j in 0..i. For 3 elements: i=2 picks j from {0,1,2}, i=1
     * picks from {0,1}, and i=0 can only pick 0, a no-op swap. An empty array is returned
     * unchanged.
     */
    public static JSONArray shuffle(JSONArray jsonArray) throws JSONException {
        // Fisher-Yates algorithm
        Random random = new Random();


        for (int i = jsonArray.length()-1; i >= 0  ; i--) {
            int j = random.nextInt(i+1);
            Object picked = jsonArray.get(j);
            jsonArray.put(j, jsonArray.get(i));
            jsonArray.put(i, picked);

        }

        return jsonArray;
    }

    /**
     * Replaces the default back behaviour. It starts CD_Act_First, clearing any activities above
     * an existing instance of it, then finishes this screen with a left-to-right slide.
     */
    public void onBackPressed() {
        Intent intent = new Intent(Launcher_Cat2.this, CD_Act_First.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Releases the held native ad before the superclass teardown. If destroy throws, the exception
     * is rethrown unchecked and super.onDestroy is not reached.
     */
    public void onDestroy() {
        try {

            NativeAd ad = this.nativeAd;
            if (ad != null) {
                ad.destroy();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onDestroy();
    }
}
