/*
 * Lets the user turn the picture named by the "mUrl" extra into an image at the video's size, and
 * returns the saved file's path as "cropUrl". In crop mode an aspect-locked ImageCropView picks
 * the region. In full mode the image is shown sharp over a blurred copy of itself, and the seek
 * bar sets the blur radius. The cropMode flag is set by the two tab listeners and decides what
 * CropTask captures when Done is tapped. onCreate must run first, because it fills in the views,
 * cropParams, originalBitmap and the progress dialog that every listener and the task rely on.
 */
package com.prirara.video.ActivityPKG.crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.prirara.video.Launcher_Maker;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import imaging.BitmapUtils;
import imaging.BlurHelper;
import imaging.CropParams;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public class Launcher_Crop extends Activity {
    public ImageView doneButton, resultView, previewView, exitButton;
    public FrameLayout mainFrame;
    public ImageCropView cropView;
    public ProgressBar loadingBar;
    public ProgressDialog progressDialog;
    public RelativeLayout imageViews;
    public SeekBar blurSeekBar;
    public String filePath;
    public TextView cropsButton, fullImgButton;
    public CropParams cropParams;
    /**
     * originalBitmap is decoded once in onCreate and is the source of every blur. croppedBitmap
     * first holds the captured image and is then replaced by its scaled copy.
     */
    public Bitmap originalBitmap, croppedBitmap;
    public Cd_Loader_Index_01 loader;
    public Uri imageUri;
    public boolean cropMode = true;

    public final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            onBackPressed();
        }
    }

    public final class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            // On API levels below 26 the bar's minimum stays 0, so a release at 0 is bumped to 1.
            int progress = seekBar.getProgress();
            if (progress == 0) {
                progress++;
            }
            BlurHelper blur = new BlurHelper(getApplicationContext());
            blur.bitmap = originalBitmap;
            // Progress 1 to 24 is used as the radius unchanged, and anything else becomes 25. For
            // example, a release at 0 becomes 1 and gives radius 1, while 25 gives 25.
            blur.radius = (progress < 25 && progress > 0) ? progress : 25.0f;
            blur.blurEnabled = true;
            blur.into(previewView);
        }
    }

    public final class CropClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            blurSeekBar.setVisibility(View.GONE);
            cropMode = true;
            setCropMode(true);
        }
    }

    /**
     * The capture runs on the UI thread in onPreExecute, the scaling runs off it, and the save and
     * finish run back on the UI thread.
     */
    public final class CropTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... params) {
            // The output always has the video size: the image onPreExecute took, scaled.
            croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, loader.videoWidth, loader.videoHeight, true);
            return null;
        }

        @Override
        @SuppressLint("ShowToast")
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The scaled bitmap is saved under cropParams.fileName, and the returned path goes
            // back as RESULT_OK before the dialog is dismissed.
            finishWithResult(BitmapUtils.saveBitmap(Launcher_Crop.this, cropParams.fileName, croppedBitmap), false);
            if (progressDialog != null | progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Hiding Done stops further taps from starting a second task while this one runs.
            doneButton.setVisibility(View.GONE);
            // Views are read on the UI thread: in crop mode the crop view's selection, otherwise
            // mainFrame as it appears on screen.
            croppedBitmap = cropMode ? cropView.getCroppedImage() : BitmapUtils.viewToBitmap(mainFrame);
        }
    }

    public final class DoneClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // CropTask crops, saves and finishes.
            new CropTask().execute();
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    public final class FullImageClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            blurSeekBar.setVisibility(View.VISIBLE);
            cropMode = false;
            setCropMode(false);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back and the exit button both end with RESULT_CANCELED and an intent with no extra.
        finishWithResult(null, true);
    }

    /**
     * Only a non-cancelled finish puts the path into the intent. A cancelled finish returns an
     * empty intent.
     */
    public final void finishWithResult(String croppedPath, boolean cancelled) {
        Intent intent = new Intent();
        int resultCode = RESULT_OK;
        if (cancelled) {
            resultCode = RESULT_CANCELED;
        } else {
            intent.putExtra("cropUrl", croppedPath);
        }
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Both tabs are first reset to the m_selector_10 background, and then the chosen tab gets
     * m_selector_9.
     */
    public final void setCropMode(boolean crop) {
        fullImgButton.setBackgroundResource(R.drawable.m_selector_10);
        cropsButton.setBackgroundResource(R.drawable.m_selector_10);
        if (crop) {
            cropsButton.setBackgroundResource(R.drawable.m_selector_9);
            cropView.setVisibility(View.VISIBLE);
            imageViews.setVisibility(View.GONE);
            // The crop view reloads the file each time crop mode is entered.
            cropView.setImageFilePath(filePath);
            // apply the crop aspect ratio and reset the view's matrix
            int width = cropParams.width;
            int height = cropParams.height;
            // Any dimension of zero or less throws here, which during onCreate stops the activity
            // from starting.
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
            }
            cropView.setAspectRatio(width, height);
            // Resetting the matrix and zoom keeps an earlier pan or zoom from carrying over when
            // the tab is switched back.
            cropView.setImageMatrix(cropView.getImageViewMatrix());
            cropView.zoomTo(1.0F);
            cropView.postInvalidate();
            cropView.requestLayout();
            return;
        }
        fullImgButton.setBackgroundResource(R.drawable.m_selector_9);
        cropView.setVisibility(View.GONE);
        imageViews.setVisibility(View.VISIBLE);
        // The bar is reset to 10 while the first blur uses radius 5. The bar's value is only
        // applied on the next release.
        blurSeekBar.setProgress(10);
        BlurHelper blur = new BlurHelper(getApplicationContext());
        blur.bitmap = originalBitmap;
        blur.radius = 5;
        blur.blurEnabled = true;
        blur.into(previewView);
        // The untouched image from the URI sits in resultView above the blurred copy in
        // previewView.
        resultView.setImageURI(imageUri);
    }

    @SuppressLint("NewApi")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_crop_photo);
        cropsButton = findViewById(R.id.txtCrops);
        fullImgButton = findViewById(R.id.txtFullImg);
        exitButton = findViewById(R.id.imgExitBack);
        cropView = findViewById(R.id.btncropview);
        doneButton = findViewById(R.id.btnDone);
        loadingBar = findViewById(R.id.imageLoaders);
        resultView = findViewById(R.id.imgCrop2);
        previewView = findViewById(R.id.imgCrop1);
        mainFrame = findViewById(R.id.frameMain1);
        imageViews = findViewById(R.id.relativeImgViews);
        blurSeekBar = findViewById(R.id.seekBlur1);
        loader = Cd_Loader_Index_01.instance;
        imageUri = getIntent().getParcelableExtra("mUrl");
        // The file name follows Launcher_Maker.selectedPosition, so index 3 saves as "image3.png".
        cropParams = new CropParams(loader.videoHeight, "image" + Launcher_Maker.selectedPosition + ".png", loader.videoWidth);
        // The same URI string is used to decode originalBitmap and as the crop view's file path.
        filePath = imageUri.toString();
        originalBitmap = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainFrame.getLayoutParams();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        // The frame keeps the cropParams ratio and fits the shorter screen side. On a 1080x1920
        // portrait screen with cropParams 1280 wide and 720 high, the frame is 1080 wide and
        // 1080*720/1280 = 607 high.
        if (width < height) {
            layoutParams.width = width;
            layoutParams.height = (width * cropParams.height) / cropParams.width;
        } else {
            layoutParams.width = (cropParams.width * height) / cropParams.height;
            layoutParams.height = height;
        }
        mainFrame.setLayoutParams(layoutParams);
        setCropMode(cropMode);
        cropsButton.setOnClickListener(new CropClickListener());
        fullImgButton.setOnClickListener(new FullImageClickListener());
        doneButton.setOnClickListener(new DoneClickListener());
        exitButton.setOnClickListener(new BackClickListener());
        // ProgressBar min is only settable from API 26, which is why the listener also guards
        // against 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            blurSeekBar.setMin(1);
        }
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(10);
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener());
        // The dialog can't be dismissed by the user. Only CropTask shows it and closes it.
        this.progressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        this.progressDialog.setTitle("Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }
}
