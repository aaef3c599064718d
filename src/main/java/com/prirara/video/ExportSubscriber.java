/*
 * Receives the callbacks of the RxFFmpeg export that Launcher_Maker starts and shows them in that
 * activity's UI. Progress updates the percentage text in the progress dialog. Completion registers
 * the output file with the media scanner and replaces the progress dialog with a completion
 * dialog. An error closes the progress dialog and shows a toast. All state it reads and writes,
 * such as outputPath, videoSeconds and both dialogs, lives on the owning activity.
 */
package com.prirara.video;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

import app.launcher.ShareButtonClickListener;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public final class ExportSubscriber extends RxFFmpegSubscriber {
    public final Launcher_Maker owner;

    public ExportSubscriber(Launcher_Maker maker) {
        this.owner = maker;
    }

    @Override // io.microshow.rxffmpeg.RxFFmpegSubscriber
    public final void onFinish() {
        // Registers the exported video with the media scanner.
        owner.new MediaScanClient(owner.getApplicationContext(), new File(owner.outputPath));
        String absolutePath = owner.outputPath;
        try {
            if (owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            } else if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The completion dialog cannot be cancelled, so the user leaves it only through its own
        // controls. Its play button receives the output path.
        owner.congratsDialog = new Dialog(owner, android.R.style.Theme_DeviceDefault_Light_Dialog);
        owner.congratsDialog.setContentView(R.layout.dia_congo);
        owner.congratsDialog.setCancelable(false);
        owner.congratsDialog.setCanceledOnTouchOutside(false);
        TextView pathText = owner.congratsDialog.findViewById(R.id.txtMenu2);
        View playButton = owner.congratsDialog.findViewById(R.id.playVideoButton);
        pathText.setText("Video Path : " + absolutePath);
        playButton.setOnClickListener(new ShareButtonClickListener(owner, absolutePath));
        owner.congratsDialog.show();
    }

    @Override // io.microshow.rxffmpeg.RxFFmpegSubscriber
    public final void onProgress(int progress, long progressTime) {
        // The arithmetic treats progressTime as microseconds. Worked: with videoSeconds 17 and
        // progressTime 8,500,000, 850,000,000 / 17 = 50,000,000, and / 1,000,000 = 50, shown as
        // "50 %". A videoSeconds of 0 throws ArithmeticException, which the catch logs, leaving
        // the text unchanged.
        long scaledTime = 100L * progressTime;
        try {
            owner.progressText.setText("" + (((int) (scaledTime / owner.videoSeconds)) / 1000000) + " %");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // io.microshow.rxffmpeg.RxFFmpegSubscriber
    public final void onError(String message) {
        // The progress dialog closes and the user is told the export failed.
        owner.progressDialog.dismiss();
        Toast.makeText(owner, "Video could not be saved: " + message, Toast.LENGTH_LONG).show();
    }

    @Override // io.microshow.rxffmpeg.RxFFmpegSubscriber
    public final void onCancel() {
    }
}
