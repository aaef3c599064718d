package app.launcher;

import android.widget.CompoundButton;

import com.prirara.video.Launcher_Preview;

public final class CopyrightCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Launcher_Preview preview;

    public CopyrightCheckListener(Launcher_Preview preview) {
        this.preview = preview;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking leaves category unchanged. Only the box turned on sets it.
        if (isChecked) {
            this.preview.category = "Copyright";
        }
    }
}
