/*
 * Activity for picking images from device folders. It shows a folder list, a three-column photo
 * grid, and a four-column grid of chosen images inside a vertical sliding panel, all backed by the
 * shared Cd_Loader_Index_01 instance. Adapter callbacks refresh the grids and the selected-count
 * text. When the photo adapter reports with a non-empty selection and the screen was not opened
 * from a preview, the first selected image's path is returned as the "imgUrl" result. With network
 * access an adaptive banner is loaded on alternate openings and is paused, resumed and destroyed
 * along with the activity.
 */
package com.prirara.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.prirara.video.View.EmptyRecyclerView;
import com.prirara.video.View.ExpandIconView;
import com.prirara.video.View.VerticalSlidingPanel;

import java.util.ArrayList;

import app.screens.VideoApplication;

import model.ImageData;

import app.picker.ChangeCallback;
import app.picker.AlbumAdapter;
import app.picker.FolderListAdapter;
import app.picker.FolderImageAdapter;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Launcher_Album1 extends Activity implements VerticalSlidingPanel.PanelSlideListener {

    /**
     * Static, so it is shared by all instances and rewritten on each onCreate from the
     * "extra_from_preview" extra.
     */
    public static boolean fromPreview = false;
    public Cd_Loader_Index_01 mediaLoader;
    public RecyclerView folderLeftList;
    public RecyclerView folderRightList;
    public EmptyRecyclerView chooseList;
    public View selectImageLayout;
    public Button clearButton;
    public TextView totalText;
    public ImageView exitBackImage;
    /**
     * Set in onPause and cleared in onResume, so the count and grids are redrawn once after each
     * return to the screen.
     */
    public boolean needsRefresh = false;
    public VerticalSlidingPanel slidingPanel;
    public ExpandIconView expandIcon;
    public FolderListAdapter folderAdapter;
    public FolderImageAdapter photoAdapter;
    public AlbumAdapter chosenAdapter;

    public FrameLayout adContainer;
    public AdManagerAdView adView;

    public final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            onBackPressed();
        }
    }

    public final class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clearSelection();
        }
    }

    /**
     * Hooked to the folder list adapter, so a folder change redraws the photo grid.
     */
    public final class RightRefreshListener implements ChangeCallback<Object> {

        @Override
        public void onChanged() {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hooked to the chosen-images adapter, and keeps the count text in step with the loader's
     * selection.
     */
    public final class SelectionChangeListener implements ChangeCallback<Object> {

        @Override
        public void onChanged() {
            totalText.setText(String.valueOf(mediaLoader.selectedImages.size()));
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hooked to the photo adapter as its completion callback.
     */
    public final class DoneListener implements ChangeCallback<Object> {

        @Override
        public void onChanged() {
            String imagePath;
            // When the screen was opened from a preview nothing happens here; that path returns
            // through onBackPressed instead.
            if (mediaLoader.selectedImages.size() > 0 && !fromPreview) {
                ArrayList<ImageData> images = mediaLoader.selectedImages;
                if (images.size() > 0) {
                    // Only the first selected image's path is returned, even when several images
                    // are selected.
                    imagePath = images.get(0).imagePath;
                } else {
                    imagePath = new ImageData().imagePath;
                }
                // clearSelection removes every selected image, so the path is read before it runs.
                clearSelection();
                Intent intent = new Intent();
                intent.putExtra("imgUrl", imagePath);

                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // With the panel expanded, back only moves the panel to offset 1.0 and does nothing while
        // the panel is locked. The activity stays open in both cases.
        if (slidingPanel.slideState == VerticalSlidingPanel.SlideState.EXPANDED) {
            if (!slidingPanel.slideLocked) {
                slidingPanel.slideTo(1.0f);
            }
        } else if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            // A normal exit discards the loader's cached items and state, because the loader is a
            // shared instance that outlives this activity.
            mediaLoader.cachedItems.clear();
            mediaLoader.resetState();
            super.onBackPressed();
        }
    }

    public final void clearSelection() {
        // Removing from the last index down keeps the indices of entries not yet removed
        // unchanged. With 3 items it removes 2, then 1, then 0.
        for (int size = mediaLoader.selectedImages.size() - 1; size >= 0; size--) {
            mediaLoader.removeSelectedImage(size);
        }
        totalText.setText(String.valueOf(0));
        chosenAdapter.notifyDataSetChanged();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_photo);

        // This is a shared instance, so the selection and cache survive between openings of this
        // screen.
        mediaLoader = Cd_Loader_Index_01.instance;
        fromPreview = getIntent().hasExtra("extra_from_preview");

        try {
            if (VideoApplication.isNetworkAvailable(getApplicationContext())) {

                // The banner is loaded only on every second visit
                VideoApplication.mode += 1;
                if (VideoApplication.mode % 2 == 0) {

                    MobileAds.initialize(this, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus status) {
                        }
                    });

                    ArrayList<String> testDeviceIds = new ArrayList<>();
                    MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());

                    adContainer = findViewById(R.id.ad_view_container);
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float density = outMetrics.density;
                    // The container's width is 0 until it is laid out, so the screen width is used
                    // instead. Dividing by density gives dp: 1080 px at density 3 gives 360.
                    float adWidthPixels = adContainer.getWidth();
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }
                    int adWidth = (int) (adWidthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Launcher_Album1.this, adWidth);

                    loadBannerAd(adSize);
                }
            } else {
                adContainer = findViewById(R.id.ad_view_container);
                // Without network the ad slot is collapsed to zero height.
                adContainer.getLayoutParams().height = 0;
            }
        } catch (Exception e) {
        }


        // Reached even when ad setup throws, because the try above swallows any exception.
        totalText = findViewById(R.id.txtTotal);
        expandIcon = findViewById(R.id.iconView);
        folderLeftList = findViewById(R.id.recycleFolderLeft);
        folderRightList = findViewById(R.id.recycleFolderRight);
        chooseList = findViewById(R.id.recycleChoose);

        slidingPanel = findViewById(R.id.includeOverViews);
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.relHeader2));
        slidingPanel.setPanelSlideListener(this);

        selectImageLayout = findViewById(R.id.linSelectImage);
        clearButton = findViewById(R.id.btnClear);
        exitBackImage = findViewById(R.id.imgExitBack);

        folderAdapter = new FolderListAdapter(this);
        photoAdapter = new FolderImageAdapter(this);
        chosenAdapter = new AlbumAdapter(this);

        // Folders are listed vertically on the left, the current folder's photos fill three
        // columns, and chosen images fill four columns with a placeholder view shown when none are
        // chosen.
        folderLeftList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        folderLeftList.setItemAnimator(new DefaultItemAnimator());
        folderLeftList.setAdapter(folderAdapter);
        folderRightList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        folderRightList.setItemAnimator(new DefaultItemAnimator());
        folderRightList.setAdapter(photoAdapter);
        chooseList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        chooseList.setItemAnimator(new DefaultItemAnimator());
        chooseList.setAdapter(chosenAdapter);
        chooseList.setEmptyView(findViewById(R.id.linearNoImages));

        totalText.setText(String.valueOf(mediaLoader.selectedImages.size()));

        clearButton.setOnClickListener(new ClearClickListener());
        folderAdapter.callback = new RightRefreshListener();
        photoAdapter.callback = new DoneListener();
        chosenAdapter.callback = new SelectionChangeListener();
        exitBackImage.setOnClickListener(new BackClickListener());

    }

    /**
     * adContainer must already be set; onCreate finds it just before calling this. Any earlier
     * view in the container is removed first, so only one banner is shown.
     */
    public final void loadBannerAd(AdSize adSize) {

        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_Banner));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdSizes(adSize);

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onPanelCollapsed(View panel) {
        if (selectImageLayout != null) {
            selectImageLayout.setVisibility(View.VISIBLE);
        }
        // loadMore is false while the panel is collapsed and true while it is expanded.
        // notifyDataSetChanged makes the adapter rebind with the new value.
        chosenAdapter.loadMore = false;
        chosenAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View panel) {
        if (selectImageLayout != null) {
            // The select bar is hidden while the panel is expanded and shown again when it
            // collapses.
            selectImageLayout.setVisibility(View.GONE);
        }

        chosenAdapter.loadMore = true;
        chosenAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelShown(View panel) {
    }

    @Override
    public final void onDestroy() {
        try {

            // adView stays null when no banner was loaded, such as when offline or on odd-numbered
            // openings, so every lifecycle method checks it first.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    @Override
    public final void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
        }
        super.onPause();
        needsRefresh = true;
    }


    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Picks up any change to the shared loader's selection made while this screen was
            // paused.
            if (needsRefresh) {
                needsRefresh = false;
                totalText.setText(String.valueOf(mediaLoader.selectedImages.size()));
                photoAdapter.notifyDataSetChanged();
                chosenAdapter.notifyDataSetChanged();
            }

            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }
    }
}
