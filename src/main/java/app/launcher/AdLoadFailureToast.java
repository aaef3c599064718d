package app.launcher;

import android.widget.Toast;

import com.prirara.video.Launcher_Maker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadFailureToast extends AdListener {
    public final Launcher_Maker activity;

    public AdLoadFailureToast(Launcher_Maker maker) {
        this.activity = maker;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adLoadError) {
        // Here getDomain fills domain, getCode fills code and getMessage fills message. %d needs getCode to be an integer, or
        // format throws.
        Toast.makeText(this.activity, "Failed to load native ad: " + String.format("domain: %s, code: %d, message: %s", adLoadError.getDomain(), adLoadError.getCode(), adLoadError.getMessage()), Toast.LENGTH_SHORT).show();
    }
}
