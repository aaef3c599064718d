/*
 * Once a Lottie composition finishes loading, switches the preview's loaderAnimation view to
 * RenderMode.SOFTWARE, so it is drawn on the CPU instead of on a hardware layer.
 */
package app.launcher;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;
import com.prirara.video.Launcher_Preview;

public final class LottiePreviewListener implements LottieOnCompositionLoadedListener {
    public final Launcher_Preview preview;

    public LottiePreviewListener(Launcher_Preview preview) {
        this.preview = preview;
    }

    @Override
    public final void onCompositionLoaded(LottieComposition lottieComposition) {
        this.preview.loaderAnimation.setRenderMode(RenderMode.SOFTWARE);
    }
}
