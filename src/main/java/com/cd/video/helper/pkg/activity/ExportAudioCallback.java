package com.cd.video.helper.pkg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/**
 * The photo editor's export after its audio step (the song copies joined into audioFile): runs
 * the video command. When that ends the new file is made known to the media scanner, the
 * progress view is hidden and the share screen opens on the file. A failed or cancelled step
 * shows a message and brings the editor back.
 */
public final class ExportAudioCallback extends RxFFmpegSubscriber {
    public final CD_Act_on_PhotoEffects effects;
    /** Length of the video being made, in microseconds. */
    public final long durationMicros;

    public ExportAudioCallback(CD_Act_on_PhotoEffects effects, long durationMicros) {
        this.effects = effects;
        this.durationMicros = durationMicros;
    }

    @Override
    public void onFinish() {
        RxFFmpegInvoke.getInstance().runCommandRxJava(("ffmpeg -y " + effects.videoCommand).split(" ")).subscribe(new VideoStep());
    }

    @Override
    public void onProgress(int progress, long progressTime) {
    }

    @Override
    public void onCancel() {
        end("Video saving was cancelled.");
    }

    @Override
    public void onError(String message) {
        end("Video could not be saved: " + message);
    }

    /** Hides the progress view and shows the editor again, with its Save and Music items. */
    public void end(String message) {
        effects.loaderView.cancelAnimation();
        effects.progressLayout.setVisibility(View.GONE);
        effects.editorLayout.setVisibility(View.VISIBLE);
        effects.invalidateOptionsMenu();
        if (message != null) {
            Toast.makeText(effects, message, Toast.LENGTH_LONG).show();
        }
    }

    public final class VideoStep extends RxFFmpegSubscriber {
        @Override
        public void onFinish() {
            File file = new File(effects.outputPath);
            effects.new SingleMediaScanner(effects.getApplicationContext(), file);
            end(null);
            Intent intent = new Intent(effects, CD_Act_Share.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
            effects.startActivity(intent);
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            TextView text = effects.findViewById(R.id.photo_editor_txt_saving);
            text.setText("Saving video... " + Math.min(100, progressTime * 100 / Math.max(1, durationMicros)) + "%");
        }

        @Override
        public void onCancel() {
            ExportAudioCallback.this.onCancel();
        }

        @Override
        public void onError(String message) {
            ExportAudioCallback.this.onError(message);
        }
    }
}
