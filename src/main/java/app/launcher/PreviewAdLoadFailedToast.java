package app.launcher;

import android.widget.Toast;

import com.prirara.video.Launcher_Preview;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class PreviewAdLoadFailedToast extends AdListener {
    public final Launcher_Preview preview;

    public PreviewAdLoadFailedToast(Launcher_Preview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adLoadError) {
        // Same layout as the launcher toast: getDomain is the domain, getCode the code and getMessage the message. getCode must
        // be an integer for %d.
        String format = String.format("domain: %s, code: %d, message: %s", adLoadError.getDomain(), adLoadError.getCode(), adLoadError.getMessage());
        Toast.makeText(this.preview, "Failed to load native ad: " + format, Toast.LENGTH_SHORT).show();
    }
}
