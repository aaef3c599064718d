package com.cd.video.helper.pkg.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.IBinder;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

/**
 * Renders the slideshow frames of loader.selectedImages into loader.effectFrames, on a worker
 * thread. Each photo gets FRAMES_PER_IMAGE square JPEG frames of Cd_Loader_Index_01.baseSize
 * pixels (the photo fitted on black); its last TRANSITION_FRAMES fade into the next photo. The
 * theme named by the "selected_theme" extra (a folder under AppFolders.getThemeFolder holding
 * image/d0.png, d1.png ...) is drawn over every frame, its frames in turn. Frame n is written to
 * frames/img_%05d.jpg (see getFrameFolder), so the files can be read as one ffmpeg image sequence.
 * <p>
 * Work starts at the photo before loader.minChangedPosition (its fade depends on the changed one)
 * or after the photos already rendered, whichever is earlier; frames before it are kept, and
 * minChangedPosition is reset to MAX_VALUE. The run stops
 * when Cd_Loader_Index_01.stopProcessing is set; isCompleted is true once every photo is rendered.
 * Progress shows in notification 1001.
 */
public class EffectService extends Service {
    public static final int FRAMES_PER_IMAGE = 30;
    public static final int TRANSITION_FRAMES = 10;
    public static final int NOTIFICATION_ID = 1001;
    public static volatile boolean isCompleted = false;

    /** Runs one render request at a time, in order. */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static File getFrameFolder(android.content.Context context) {
        return new File(AppFolders.getBaseDir(context), "frames");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String theme = intent == null ? null : intent.getStringExtra("selected_theme");
        isCompleted = false;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                renderFrames(theme);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    /** Renders what is missing or changed; see the class comment. */
    public void renderFrames(String theme) {
        Cd_Loader_Index_01 loader = Cd_Loader_Index_01.instance;
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < loader.selectedImages.size(); i++) {
            images.add(loader.selectedImages.get(i).imagePath);
        }
        int first;
        synchronized (loader.effectFrames) {
            // Complete photos kept; the last of them faded into nothing if a photo now follows it.
            int done = loader.effectFrames.size() / FRAMES_PER_IMAGE;
            if (done > 0 && done < images.size()) {
                done--;
            }
            first = Math.max(0, Math.min(Math.min(done, loader.minChangedPosition - 1), images.size()));
            loader.minChangedPosition = Integer.MAX_VALUE;
            while (loader.effectFrames.size() > first * FRAMES_PER_IMAGE) {
                loader.effectFrames.remove(loader.effectFrames.size() - 1);
            }
        }
        File folder = getFrameFolder(this);
        folder.mkdirs();
        ArrayList<Bitmap> overlays = loadTheme(theme);
        int size = Cd_Loader_Index_01.baseSize;
        Bitmap current = first < images.size() ? fit(images.get(first), size) : null;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = first; i < images.size(); i++) {
            Bitmap next = i + 1 < images.size() ? fit(images.get(i + 1), size) : null;
            for (int f = 0; f < FRAMES_PER_IMAGE; f++) {
                if (Cd_Loader_Index_01.stopProcessing) {
                    cancelNotification();
                    return;
                }
                int index = i * FRAMES_PER_IMAGE + f;
                Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(frame);
                canvas.drawColor(Color.BLACK);
                paint.setAlpha(255);
                canvas.drawBitmap(current, 0, 0, paint);
                int fade = f - (FRAMES_PER_IMAGE - TRANSITION_FRAMES) + 1;
                if (next != null && fade > 0) {
                    paint.setAlpha(255 * fade / (TRANSITION_FRAMES + 1));
                    canvas.drawBitmap(next, 0, 0, paint);
                }
                if (!overlays.isEmpty()) {
                    paint.setAlpha(255);
                    canvas.drawBitmap(overlays.get(index % overlays.size()), null, new Rect(0, 0, size, size), paint);
                }
                File file = new File(folder, String.format("img_%05d.jpg", index));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                frame.recycle();
                synchronized (loader.effectFrames) {
                    loader.effectFrames.add(file.getAbsolutePath());
                }
            }
            current = next;
            showProgress(i + 1, images.size());
        }
        cancelNotification();
        isCompleted = true;
    }

    /** The theme's overlay frames d0.png, d1.png ... in order; none for an unknown theme. */
    public ArrayList<Bitmap> loadTheme(String theme) {
        ArrayList<Bitmap> overlays = new ArrayList<>();
        File folder = new File(AppFolders.getThemeFolder(this), theme + "/image");
        for (int i = 0; theme != null && new File(folder, "d" + i + ".png").isFile(); i++) {
            overlays.add(BitmapFactory.decodeFile(new File(folder, "d" + i + ".png").getAbsolutePath()));
        }
        return overlays;
    }

    /** The photo scaled to fit a size-by-size black square, centred. */
    public static Bitmap fit(String path, int size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= size && bounds.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.BLACK);
        if (photo != null) {
            float scale = Math.min((float) size / photo.getWidth(), (float) size / photo.getHeight());
            float w = photo.getWidth() * scale;
            float h = photo.getHeight() * scale;
            canvas.drawBitmap(photo, null, new RectF((size - w) / 2, (size - h) / 2, (size + w) / 2, (size + h) / 2),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            photo.recycle();
        }
        return square;
    }

    public void showProgress(int done, int total) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("effects", "Preparing video", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "effects");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle("Preparing video")
                .setProgress(total, done, false).setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
