package app.launcher;

import com.prirara.video.Launcher_Maker;

import r5.j_2;
import s5.c_2;
import s5.d_2;

public final class AdLoadHandler extends d_2 {
    public final Launcher_Maker activity;

    public AdLoadHandler(Launcher_Maker maker) {
        this.activity = maker;
    }

    /**
     * With helper null, a later share click skips showing an ad.
     */
    @Override
    public final void a(j_2 adLoadError) {
        this.activity.helper = null;
    }

    @Override
    public final void b(Object loaded) {
        c_2 interstitialAd = (c_2) loaded;
        // Stored first, then the clearer is attached so later callbacks can drop it.
        this.activity.helper = interstitialAd;
        interstitialAd.a(new AdLifecycleClearer(this));
    }
}
