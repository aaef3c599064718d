package app.launcher;

import android.widget.Toast;

import com.prirara.video.Launcher_Preview;

import r5.c_2;
import r5.j_2;

public final class PreviewAdLoadFailedToast extends c_2 {
    public final Launcher_Preview preview;

    public PreviewAdLoadFailedToast(Launcher_Preview cardDesign) {
        this.preview = cardDesign;
    }

    @Override
    public final void c(j_2 adLoadError) {
        // Same layout as the launcher toast: c is the domain, a the code and b the message. a must
        // be an integer for %d.
        String format = String.format("domain: %s, code: %d, message: %s", adLoadError.c, adLoadError.a, adLoadError.b);
        Launcher_Preview cardDesign = this.preview;
        Toast.makeText(cardDesign, "Failed to load native ad: " + format, 0).show();
    }
}
