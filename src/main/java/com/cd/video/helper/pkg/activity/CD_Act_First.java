/*
 * Home screen with five tabs and a native ad. On create, if the network is available it
 * initializes Mobile Ads and loads one native ad into a placeholder; otherwise it collapses the ad
 * container. It then asks PermissionRequester for permission, or calls the shared adHelper's
 * loadAd if permission is already held. Tab clicks store their id in pendingTabId. The
 * photo-editor and video-themes tabs need appDir/theme6/thumb.jpg; when it is missing they run
 * ThemeExtractTask, whose onPostExecute resumes the stored tab. A photo picked from the gallery is
 * cropped to a square by UCrop, and its path is then passed to the photo effects screen.
 */
package com.cd.video.helper.pkg.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.MobileAds;

import app.screens.AdCallbackStubD;
import app.screens.DialogDismissListener;
import app.screens.PermissionSettingsListener;
import app.screens.VideoApplication;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.service.EffectService;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prirara.video.Launcher_Cat2;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import permission.PermissionRequester;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;

import storage.AppFolders;

import com.google.android.gms.ads.VideoOptions;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/**
 * pendingTabId is shared by onClick, onActivityResult and ThemeExtractTask, so work held back by
 * theme extraction continues on the tab the user chose.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CD_Act_First extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Created in init, which onCreate calls before registering click listeners, so onClick and
	 * onRequestPermissionsResult can use it without a null check.
	 */
	public PermissionRequester permissionRequester;

	/**
	 * The ad currently on screen; it is destroyed when a newer one replaces it and again in
	 * onDestroy.
	 */
	public com.google.android.gms.ads.nativead.NativeAd nativeAd;
	
	/**
	 * Id used by ThemeExtractTask's showDialog(0) and dismissDialog(0); onCreateDialog builds the
	 * progress dialog for it.
	 */
	public static final int DIALOG_LOADING = 0;
	public ProgressDialog loadingDialog;
	/**
	 * Set in onCreate from AppFolders.getBaseDir; the copied theme zips and the extracted theme6
	 * folder live under it.
	 */
	public String appDir;
	/**
	 * Defaults to 0, which matches no tab, so an extraction with no stored tab only closes the
	 * dialog.
	 */
	public int pendingTabId;

	/**
	 * Builds an AdLoader for the unit id in R.string.ads_n_slash, shows each loaded ad in
	 * fl_adplaceholder, starts video assets muted and reports failures in a toast; onCreate calls
	 * it only when the network is available.
	 */
	public final void loadNativeAd() {
		com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this,
				getResources().getString(R.string.ads_n_slash));
		builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd ad) {
				// An ad that arrives after the activity is destroyed, finishing or being recreated
				// is sent destroy() and never shown.
				if (isDestroyed()) {
					ad.destroy();
					return;
				}

				if (isFinishing() || isChangingConfigurations()) {
					ad.destroy();
					return;
				}

				// Only one native ad is held at a time; the previous one gets destroy() before being
				// replaced, and onDestroy does the same for the last one.
				if (nativeAd != null) {
					nativeAd.destroy();
				}

				nativeAd = ad;

				ViewGroup frameLayout = findViewById(R.id.fl_adplaceholder);
				// Inflated with no parent because the view is added to the placeholder by hand
				// below.
				NativeAdView adView = (NativeAdView) getLayoutInflater()
						.inflate(R.layout.ad_unified_275, null);

				// This method sets the text and images of the native ad into the ad
				// view.
				mapUnifiedNativeAdToLayout(ad, adView);

				// Call the NativeAdView's setNativeAd method to register the
				// native ad object.
				adView.setNativeAd(ad);

				// Pass lifecycle callbacks to the video controller when the ad
				// has video content.
				VideoController videoController = ad.getMediaContent().getVideoController();
				if (videoController.hasVideoContent()) {
					videoController.setVideoLifecycleCallbacks(new AdCallbackStubD());
				}

				// Clearing first keeps only the newest ad view in the placeholder.
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
			}
		});

		VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
		videoOptionsBuilder.setStartMuted(true);
		VideoOptions videoOptions = videoOptionsBuilder.build();

		com.google.android.gms.ads.nativead.NativeAdOptions.Builder nativeAdOptionsBuilder = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
		nativeAdOptionsBuilder.setVideoOptions(videoOptions);
		builder.withNativeAdOptions(nativeAdOptionsBuilder.build());

		AdListener adListener = new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// The toast shows the error's domain, numeric code and message, joined in this
				// order.
				String error =
						String.format("domain: %s, code: %d, message: %s",
								loadAdError.getDomain(),
								loadAdError.getCode(),loadAdError.getMessage());
				Toast.makeText(CD_Act_First.this, "Failed to load native ad: "
						+ error, Toast.LENGTH_SHORT).show();
			}
		};
		builder.withAdListener(adListener);

		builder.build().loadAd(new AdManagerAdRequest.Builder().build());

	}

	/**
	 * Must run before any tab click, since it creates permissionRequester.
	 */
	public final void init() {

		permissionRequester = new PermissionRequester(this);
		if (permissionRequester.isPermissionNeeded()) {
			permissionRequester.requestPermission();
		} else {
			// When permission is still needed, the ad is loaded later, in
			// onRequestPermissionsResult, once permission is no longer needed.
			Cd_Loader_Index_01.adHelper.loadAd();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1008 is the gallery pick. The chosen image goes to UCrop, which writes a 1:1 JPEG of at
		// most 480x480 pixels to cacheDir/CropImage.jpg and returns to this method with another
		// request code.
		if (requestCode == 1008 && resultCode == RESULT_OK && data != null) {
			Uri imageUri = data.getData();
			File cropFile = new File(getCacheDir(),
					"CropImage.jpg");
			UCrop crop = UCrop.of(imageUri, Uri.fromFile(cropFile));
			crop.withAspectRatio(1.0f, 1.0f);
			crop.withMaxResultSize(480,480);
			UCrop.Options options = new UCrop.Options();
			options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
			crop.withOptions(options);
			crop.start(this);
		} else if (data != null) {
			// Any other result that carries data is treated as a UCrop result; a null output uri
			// means there is nothing to use, so the result is ignored.
			Uri resultUri = UCrop.getOutput(data);
			if (resultUri != null) {
				// Tries the "_data" column for a file path and falls back to the uri's own path
				// when the resolver returns no cursor.
				Cursor cursor = getContentResolver().query(resultUri, new String[]{"_data"}, null, null, null);
				if (cursor == null) {
					imagePath = resultUri.getPath();
				} else {
					cursor.moveToFirst();
					imagePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					cursor.close();
				}

				// With themes already extracted, the cropped path goes straight to the effects
				// screen. Otherwise extraction runs, and its onPostExecute reopens the gallery
				// picker for the photo-editor tab instead of using this path.
				File themeThumb = new File(appDir + "/theme6/thumb.jpg");
				if (themeThumb.isFile()) {
					pendingTabId=R.id.imgview_tab_photo_editor;
					Intent intent = new Intent(CD_Act_First.this, CD_Act_on_PhotoEffects.class);
					intent.putExtra("strIMagePath", imagePath);
					startActivity(intent);
				} else {
					new ThemeExtractTask().execute("");
				}
			}
		}
	}

	/**
	 * Path of the most recently cropped image, set in onActivityResult.
	 */
	public String imagePath;

	@Override
	public void onClick(View v) {

		// Each permission-gated tab only requests permission when it is needed.
		// onRequestPermissionsResult does not reopen the tab, so the user must tap it again after
		// granting.
		switch (v.getId()) {
		case R.id.imgview_tab_creation:
			pendingTabId=R.id.imgview_tab_creation;
			if (permissionRequester.isPermissionNeeded()) {
				permissionRequester.requestPermission();
			} else {
				Intent intent = new Intent(this,
						CD_Video_Act_Saved_Talent.class);
				startActivity(intent);
				// Only this tab finishes the home screen after opening its target.
				finish();
			}
			break;

		case R.id.imgview_tab_photo_editor:
			pendingTabId=R.id.imgview_tab_photo_editor;
			if (permissionRequester.isPermissionNeeded()) {
				permissionRequester.requestPermission();
			} else {
				File themeThumb = new File(appDir + "/theme6/thumb.jpg");
				if (themeThumb.isFile()) {
					Intent pickPhotoFromGalleryIntent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					CD_Act_First.this.startActivityForResult(
							pickPhotoFromGalleryIntent, 1008);
				} else {
					new ThemeExtractTask().execute("");
				}
			}
			break;

		case R.id.imgview_tab_moreapps:
			// Any exception from opening the store search, such as no app handling the market
			// scheme, is swallowed.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio"));
				startActivity(intent);
			} catch (Exception e) {

			}
			break;

		case R.id.imgview_tab_videothemes:
			pendingTabId=R.id.imgview_tab_videothemes;
			if (permissionRequester.isPermissionNeeded()) {
				permissionRequester.requestPermission();
			} else {
				File themeThumb = new File(appDir + "/theme6/thumb.jpg");
				if (themeThumb.isFile()) {
					// The same reset of isExiting and the adHelper callback is repeated in
					// onPostExecute; keep the two paths in step.
					Cd_Loader_Index_01.isExiting = false;
					Cd_Loader_Index_01.adHelper.setCallback(null);
					Intent intent = new Intent(CD_Act_First.this,
							CD_Select_Pics.class);
					startActivity(intent);
				} else {
					new ThemeExtractTask().execute("");
				}
			}
			break;
			
		case R.id.imgview_tab_magic:
			pendingTabId=R.id.imgview_tab_magic;
			if (permissionRequester.isPermissionNeeded()) {
				permissionRequester.requestPermission();
			} else {
				// Resets the current folder to the default name under the base dir and selects it
				// before launching; this tab does not check for extracted themes.
				AppFolders.currentName = AppFolders.defaultName;
				AppFolders.currentFolder = new File(
						AppFolders.getBaseDir(this),
						AppFolders.defaultName);

				AppFolders.selectFolder(AppFolders.currentFolder.getAbsolutePath());

				Intent intent = new Intent(this,
						Launcher_Cat2.class);
				startActivity(intent);
			}
			break;

		}

	}

	@SuppressLint("NewApi")
	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runs for every request code, so any result that leaves permission no longer needed loads
		// the ad.
		if (!permissionRequester.isPermissionNeeded()) {
			Cd_Loader_Index_01.adHelper.loadAd();
		}
		// Only the first result is checked. On denial a full-screen dialog appears: btnLATER
		// dismisses it, and btnDOES gets PermissionSettingsListener with this activity and the
		// dialog.
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_permission);
			dialog.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Touching outside does not close the dialog, so the user has to pick one of its
			// buttons.
			dialog.setCanceledOnTouchOutside(false);

			Button btnLATER = dialog
					.findViewById(R.id.btnLATER);
			Button btnDOES = dialog
					.findViewById(R.id.btnDOES);

			btnLATER.setOnClickListener(new DialogDismissListener(dialog));
			btnDOES.setOnClickListener(new PermissionSettingsListener(this,dialog));
			dialog.show();
		}

	}
	
	/**
	 * Copies every bundled asset whose name contains ".zip" into appDir, then unpacks only
	 * theme6.zip into appDir/theme6. An IOException is logged and returned; onPostExecute then shows
	 * it and stays on this screen instead of continuing to the pending one.
	 */
	public final class ThemeExtractTask extends AsyncTask<String, Integer, String> {
		@Override
		public final String doInBackground(String... params) {
			try {
				File myDir = new File(appDir);
				if (!myDir.exists()) {
					myDir.mkdirs();
				}
				AssetManager assetManager = getApplicationContext().getAssets();
				// list returns names relative to video_upper_themes, so the folder prefix is added
				// back when opening each one.
				String fileList[] = assetManager.list("video_upper_themes");
				for (String assetName : fileList) {
					if (assetName.indexOf(".zip") != -1) {
						byte[] buffer;
						try (InputStream in = assetManager.open("video_upper_themes/"
								+ assetName)) {
							int size = in.available();
							buffer = new byte[size];
							in.read(buffer);
						}
						try (FileOutputStream out = new FileOutputStream(appDir + "/"
								+ assetName)) {
							out.write(buffer);
						}
					}
				}
				// Only theme6.zip is unpacked; the other copied zips stay in appDir. extractZip
				// deletes theme6.zip when it finishes.
				extractZip(new File(appDir + "/theme6.zip"), new File(appDir
						+ "/theme6"));
			} catch (IOException e) {
				e.printStackTrace();
				return e.toString();
			}

			// Null tells onPostExecute that extraction succeeded.
			return null;
		}

		@Override
		public final void onPostExecute(String result) {
			// Closes the dialog that onPreExecute opened with showDialog(0), on both success and
			// failure.
			dismissDialog(0);
			if (result != null) {
				Toast.makeText(CD_Act_First.this, "Themes could not be unpacked: " + result, Toast.LENGTH_LONG).show();
				return;
			}
			// Continues the stored tab: video themes opens the picture selector and photo editor
			// opens the gallery pick (1008). Any other id does nothing more.
			if (pendingTabId == R.id.imgview_tab_videothemes) {
				Cd_Loader_Index_01.isExiting = false;
				Cd_Loader_Index_01.adHelper.setCallback(null);
				Intent intent = new Intent(CD_Act_First.this,
						CD_Select_Pics.class);
				startActivity(intent);
			} else if (pendingTabId == R.id.imgview_tab_photo_editor) {
				Intent pickPhotoFromGalleryIntent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				CD_Act_First.this.startActivityForResult(
						pickPhotoFromGalleryIntent, 1008);
			}
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			showDialog(0);
		}
	}

	/**
	 * Streams each entry to targetDirectory/entryName through an 8 KB buffer, creating directories
	 * as needed. For example, the entry "img/a.png" creates targetDirectory/img and then writes
	 * a.png into it. A directory that cannot be created raises FileNotFoundException.
	 */
	public static void extractZip(File zipFile, File targetDirectory)
			throws IOException {
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
				new FileInputStream(zipFile)));
		try {
			ZipEntry ze;
			int count;
			byte[] buffer = new byte[8192];
			while ((ze = zis.getNextEntry()) != null) {
				File file = new File(targetDirectory, ze.getName());
				// For a directory entry the entry itself must exist; for a file entry its parent
				// directory must exist.
				File dir = ze.isDirectory() ? file : file.getParentFile();
				if (!dir.isDirectory() && !dir.mkdirs())
					throw new FileNotFoundException(
							"Failed to ensure directory: "
									+ dir.getAbsolutePath());
				if (ze.isDirectory())
					continue;
				FileOutputStream fout = new FileOutputStream(file);
				try {
					while ((count = zis.read(buffer)) != -1)
						fout.write(buffer, 0, count);
				} finally {
					fout.close();
				}
			}
		} finally {
			zis.close();
			// Runs in finally, so the zip is deleted even after a failed extraction; the next
			// ThemeExtractTask copies it again from assets.
			if (zipFile.isFile())
				zipFile.delete();
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public final void onBackPressed() {
		try {
			// Sets isExiting, cancels the effect service's notification, then opens Editor_Exit
			// and finishes. Any exception is swallowed, leaving the user on this screen.
			Cd_Loader_Index_01.isExiting = true;

			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(EffectService.NOTIFICATION_ID);

			Intent exitIntent = new Intent(CD_Act_First.this,
					Editor_Exit.class);
			// setFlags replaces all flags with CLEAR_TASK, and addFlags then adds CLEAR_TOP to it.
			exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			exitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(exitIntent);
			finish();
		} catch (Exception e) {

		}
	}

	@Override
	public final View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@SuppressLint("InlinedApi")
	@Override
	public final Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_LOADING:
			loadingDialog = new ProgressDialog(CD_Act_First.this,
					android.R.style.Theme_DeviceDefault_Light_Dialog);
			loadingDialog.setMessage("Please wait untill theme load.");
			loadingDialog.setIndeterminate(false);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			return loadingDialog;
		}
		return null;
	}
	
	@Override
	public final View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_video_act_start_show_talent);

		// Resolved before init and before the click listeners are set, because both the tabs and
		// the extraction depend on it.
		appDir = AppFolders.getBaseDir(this).getAbsolutePath();
		try {
			RelativeLayout relAdmobAd = findViewById(R.id.rel_admob_ad);
			if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
				MobileAds.initialize(this, new AdsInitCallback());

				loadNativeAd();

			} else {
				// With no network, ads are never initialized and the container takes zero height.
				// Exceptions in ad setup are swallowed so the rest of onCreate still runs.
				relAdmobAd.getLayoutParams().height = 0;
			}
		} catch (Exception e) {

		}

		// init is called before the listeners are attached, so no tab click can see a null
		// permissionRequester.
		init();

		findViewById(R.id.imgview_tab_photo_editor).setOnClickListener(this);
		findViewById(R.id.imgview_tab_creation).setOnClickListener(this);
		findViewById(R.id.imgview_tab_videothemes).setOnClickListener(this);
		findViewById(R.id.imgview_tab_moreapps).setOnClickListener(this);
		findViewById(R.id.imgview_tab_magic).setOnClickListener(this);
	}
	
	
	@Override
	public final void onDestroy() {
		try {
			if (nativeAd != null) {
				// Releases the last ad kept by the load callback; errors are ignored so
				// super.onDestroy still runs.
				nativeAd.destroy();
			}
		} catch (Exception e) {

		}
		super.onDestroy();
	}
	
	@Override
	public final void onResume() {
		// onAppResume is called before super.onResume.
		Cd_Loader_Index_01.onAppResume();

		super.onResume();
	}

	/**
	 * Registers each asset view with the NativeAdView and always fills the headline and media.
	 * Each optional asset that is null is hidden: the icon with GONE, which frees its space, and
	 * the others with INVISIBLE, which keeps the layout's size.
	 */
	private void mapUnifiedNativeAdToLayout(com.google.android.gms.ads.nativead.NativeAd adFromGoogle,
											NativeAdView adView) {
		// Set the media view.
		// Set other ad assets.
		adView.setMediaView(adView.findViewById(R.id.ad_media));
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		((TextView) adView.getHeadlineView())
				.setText(adFromGoogle.getHeadline());

		adView.getMediaView()
				.setMediaContent(adFromGoogle.getMediaContent());

		// Missing optional assets are hidden.
		if (adFromGoogle.getBody() == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(adFromGoogle.getBody());
		}

		if (adFromGoogle.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(adFromGoogle.getCallToAction());
		}

		if (adFromGoogle.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					adFromGoogle.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (adFromGoogle.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(adFromGoogle.getPrice());
		}

		if (adFromGoogle.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(adFromGoogle.getStore());
		}

		if (adFromGoogle.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView())
					.setRating(adFromGoogle.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (adFromGoogle.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(adFromGoogle.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}
	}
}
