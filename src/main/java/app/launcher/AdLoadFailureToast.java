package app.launcher;

import android.widget.Toast;

import com.prirara.video.Launcher_Maker;

import r5.c_2;
import r5.j_2;

public final class AdLoadFailureToast extends c_2 {
    public final Launcher_Maker activity;

    public AdLoadFailureToast(Launcher_Maker maker) {
        this.activity = maker;
    }

    @Override
    public final void c(j_2 adLoadError) {
        // Field c fills domain, a fills code and b fills message. %d needs a to be an integer, or
        // format throws.
        Toast.makeText(this.activity, "Failed to load native ad: " + String.format("domain: %s, code: %d, message: %s", adLoadError.c, adLoadError.a, adLoadError.b), 0).show();
    }
}
