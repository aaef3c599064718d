// Stands in for RxFFmpeg (not served): one progress report of a running ffmpeg command.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public int state;
    /** Percent done, 0..100. */
    public int progress;
    /** Output time reached so far, in microseconds. */
    public long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
