/*
 * Media player completion listener that stores the current wall-clock time in milliseconds in the
 * shared static ByteTableHolder.lastCompletionTime every time playback finishes.
 */
package app.screens;

import android.media.MediaPlayer;

public final class CompletionTimestampRecorder implements MediaPlayer.OnCompletionListener {
    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer player) {
        ByteTableHolder.lastCompletionTime = System.currentTimeMillis();
    }
}
