/*
 * Once a Lottie composition finishes loading, switches the maker activity's loaderView to
 * RenderMode.SOFTWARE, so it is drawn on the CPU instead of on a hardware layer.
 */
package app.launcher;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;
import com.prirara.video.Launcher_Maker;

public final class LottieRenderListener implements LottieOnCompositionLoadedListener {
    public final Launcher_Maker activity;

    public LottieRenderListener(Launcher_Maker maker) {
        this.activity = maker;
    }

    @Override
    public final void onCompositionLoaded(LottieComposition lottieComposition) {
        this.activity.loaderView.setRenderMode(RenderMode.SOFTWARE);
    }
}
