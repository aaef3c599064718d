package app.launcher;

import android.widget.Toast;

import com.prirara.video.Launcher_Preview;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class PreviewAdLoadFailedToast extends AdListener {
    public final Launcher_Preview preview;

    public PreviewAdLoadFailedToast(Launcher_Preview cardDesign) {
        this.preview = cardDesign;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adLoadError) {
        // Same layout as the launcher toast: c is the domain, a the code and b the message. a must
        // be an integer for %d.
        String format = String.format("domain: %s, code: %d, message: %s", adLoadError.getDomain(), adLoadError.getCode(), adLoadError.getMessage());
        Launcher_Preview cardDesign = this.preview;
        Toast.makeText(cardDesign, "Failed to load native ad: " + format, 0).show();
    }
}
