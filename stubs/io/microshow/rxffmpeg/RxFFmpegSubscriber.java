// Stands in for RxFFmpeg (not served): the subscriber that turns the Flowable's events into
// onProgress / onFinish / onError(String) calls.
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress>
        implements RxFFmpegInvoke.IFFmpegListener {
    public static final int STATE_CANCEL = -100;
    public static final int STATE_PROGRESS = 100;

    @Override
    public void onNext(RxFFmpegProgress progress) {
        if (progress.state == STATE_CANCEL) {
            onCancel();
        } else {
            onProgress(progress.progress, progress.progressTime);
        }
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
