/*
 * Lets the user reorder the selected pictures by dragging them around a two-column grid, with an
 * adaptive banner ad above or below it when the device is online. On create it takes the shared
 * Cd_Loader_Index_01 instance, sets its isSwapping flag, builds the ad or collapses the ad
 * container, and wires the grid to SwapImageAdapter and ItemTouchCallback. Each drag step swaps
 * two adapter items and lowers the loader's minChangedPosition, and dropping an item rebinds the
 * whole grid. Leaving goes through goBack or onBackPressed, and both clear isSwapping. Opened from
 * the preview, the activity just returns RESULT_OK; otherwise goBack starts CD_Video_Act_Previews
 * with task-clearing flags.
 */
package com.cd.video.helper.pkg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.MobileAds;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.prirara.video.View.EmptyRecyclerView;

import java.util.ArrayList;

import app.screens.VideoApplication;

import app.gallery.SwapImageAdapter;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class CD_Video_Act_Swapping_Picture extends AppCompatActivity {
    public static final int DEFAULT_INDEX;
    /**
     * Created with the activity and attached to the grid in init, so drags reach its callbacks.
     */
    public ItemTouchCallback itemTouchCallback = new ItemTouchCallback();
    public SwapImageAdapter adapter;
    /**
     * True only when the starting intent carries "extra_from_preview". It decides whether leaving
     * returns a result or starts the preview screen.
     */
    public boolean fromPreview = false;
    public EmptyRecyclerView gridView;
    /**
     * Same object as Cd_Loader_Index_01.instance, captured in onCreate. This screen writes its
     * isSwapping and minChangedPosition fields.
     */
    public Cd_Loader_Index_01 loader;

    public ImageView savedImageView;

    /**
     * Found in onCreate before any ad work, so loadBanner can rely on it being set.
     */
    public FrameLayout adContainer;
    /**
     * Null until loadBanner runs, which happens only when online. The lifecycle methods check for
     * null before pausing, resuming or destroying it.
     */
    public AdManagerAdView adView;

    /**
     * Builds a new banner view on every call and replaces whatever the container held, so only one
     * banner is ever attached. It then applies the given size and starts a request with no extra
     * parameters. It needs adContainer to be assigned first.
     */
    public final void loadBanner(AdSize adSize) {

        // Create a new ad view.
        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_Banner));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Start loading the ad.
        adView.setAdSizes(adSize);
        AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
        AdManagerAdRequest adRequest = requestBuilder.build();
        adView.loadAd(adRequest);


    }


    /**
     * Opened from the preview, back behaves like the back image: it clears the flag, returns
     * RESULT_OK and finishes, and the default back handling is skipped.
     */
    public void onBackPressed() {
        if (this.fromPreview) {
            goBack();
            return;
        }
        // Any exception from the selection check or the refresh is swallowed, so back still leaves
        // the screen.
        try {
            // The selection is refreshed only when at least one image is selected.
            if (this.loader.selectedImages.size() > 0) {
                CD_Select_Pics.refreshSelection();
            }
        } catch (Exception e) {
        }
        // Clears the flag that onCreate set, before the default back handling finishes the
        // activity.
        this.loader.isSwapping = false;
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_video_act_swapping_picture);
        // Everything up to the grid setup is in one try, so a failure in intent or ad handling
        // still leaves the grid working.
        try {
            if (getIntent().hasExtra("extra_from_preview")) {
                this.fromPreview = true;
            }



            Cd_Loader_Index_01 instance = Cd_Loader_Index_01.instance;
            this.loader = instance;
            // goBack and onBackPressed set this back to false.
            instance.isSwapping = true;


            // Ads are set up only when a network is available. Offline, the container's height is
            // set to 0 so it takes no space.
            if (VideoApplication.isNetworkAvailable(getApplicationContext())) {



                MobileAds.initialize(this, new AdInitListener());

                // The list is empty, so the request configuration names no test devices.
                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.setRequestConfiguration(
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());


                // Gather the view.
                adContainer = findViewById(R.id.ad_view_container);

                // Use the container width, or the screen width while the container has none, for the ad width.
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // In onCreate the container has usually not been laid out yet, so getWidth returns
                // 0 and the screen width is used.
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0.0F) {
                    adWidthPixels = widthPixels;
                }

                // Pixels become dp for the adaptive size. For example, 1080 px at density 2.625
                // gives 411.4, and the cast makes it 411.
                int adWidth = (int) (adWidthPixels / density);

                loadBanner(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        /* context= */ this, /* adWidth= */ adWidth));

            } else {

                // Offline branch: the banner is never built, so adView stays null and the height
                // is forced to 0.
                adContainer = findViewById(R.id.ad_view_container);
                ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
                lp.height = 0;
            }

        } catch (Exception e) {
        }
        // Looked up after the try, so these views exist even when ad setup threw.
        this.gridView = findViewById(R.id.gridview_saved_creation);
        this.savedImageView = findViewById(R.id.img_saved_creation);
        ((TextView) findViewById(R.id.txt_saved_creation)).setText("Swap Images");
        // Must run after gridView is assigned, because init configures it.
        init();
        this.savedImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                goBack();

            }
        });
    }

    /**
     * isSwapping is cleared first on both paths. From the preview it returns RESULT_OK to the
     * caller. Otherwise it opens CD_Video_Act_Previews with CLEAR_TASK and CLEAR_TOP and finishes
     * this activity.
     */
    public final void goBack() {
        this.loader.isSwapping = false;
        if (this.fromPreview) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        Intent intent = new Intent(CD_Video_Act_Swapping_Picture.this, CD_Video_Act_Previews.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * A new adapter is built on each call. The grid shows select_picture_linear2 as its empty view
     * when there is nothing to list.
     */
    public final void init() {
        // Two columns, vertical.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        this.adapter = new SwapImageAdapter(this);
        this.gridView.setLayoutManager(gridLayoutManager);
        this.gridView.setItemAnimator(new DefaultItemAnimator());
        this.gridView.setEmptyView(findViewById(R.id.select_picture_linear2));
        this.gridView.setAdapter(this.adapter);
        // Connects ItemTouchCallback to the grid so that long-press drags call onMove, onMoved and
        // onSelectedChanged.
        new ItemTouchHelper(this.itemTouchCallback).attachToRecyclerView(this.gridView);
    }

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * The banner is paused before super.onPause. A failure there is ignored so the pause still
     * completes.
     */
    public void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * Rebinds every grid item on return, then resumes the banner if one was built.
     */
    public void onResume() {
        super.onResume();
        try {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }

            if (adView != null) {
                adView.resume();
            }

        } catch (Exception e) {
        }
    }

    /**
     * The banner is destroyed before super.onDestroy so it does not outlive the activity.
     */
    public void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Inflates the shared menu resource and then removes its deleteall item, so that action never
     * shows on this screen.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_button_deleteall, menu);
        menu.removeItem(R.id.deleteall);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The item with id img_saved_creation acts like the back image. Every item is still passed on
     * to super.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.img_saved_creation) {
            goBack();
        }
        return super.onOptionsItemSelected(item);
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Allows dragging in four directions and no swiping. Each accepted move is written to the
     * adapter and the loader.
     */
    public final class ItemTouchCallback extends ItemTouchHelper.Callback {
        ItemTouchCallback() {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // All four directions are allowed because a two-column grid needs sideways moves as
            // well as vertical ones. Swipe flags are 0, so onSwiped is never called.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Accepting every target lets ItemTouchHelper go on to call onMoved, where the swap is
            // actually done.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            // super.onMoved runs first, then the data is swapped to match the visual move.
            onItemMoved(viewHolder, fromPos, target, toPos);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The new action state is passed on so a drop can be spotted.
            onDragStateChanged(actionState);
        }

        /**
         * Swaps by the holders' current adapter positions, then keeps the smallest position
         * touched so far. For example, with minChangedPosition 5, a move from 3 to 2 gives min(5,
         * min(3, 2)) = 2. It also sets the static imagesReordered flag.
         */
        public void onItemMoved(RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos) {
            CD_Video_Act_Swapping_Picture.this.adapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            Cd_Loader_Index_01 loader = CD_Video_Act_Swapping_Picture.this.loader;
            loader.minChangedPosition = Math.min(loader.minChangedPosition, Math.min(fromPos, toPos));
            Cd_Loader_Index_01.imagesReordered = true;
        }

        public void e() {
        }

        public void k() {
        }

        public void h() {
        }

        public void onDragStateChanged(int state) {
            // The idle state comes once when the drag is
            // released, not on every move.
            if (state == ItemTouchHelper.ACTION_STATE_IDLE) {
                // Rebinds every cell once, after the drop, rather than after each intermediate
                // swap.
                CD_Video_Act_Swapping_Picture.this.adapter.notifyDataSetChanged();
            }
        }
    }
}
