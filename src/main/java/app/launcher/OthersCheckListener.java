/*
 * Sets the preview's report category to "Others" when its button becomes checked. Unchecking
 * leaves the category as it was, so the next checked button replaces it.
 */
package app.launcher;

import android.widget.CompoundButton;

import com.prirara.video.Launcher_Preview;

public final class OthersCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Launcher_Preview preview;

    public OthersCheckListener(Launcher_Preview preview) {
        this.preview = preview;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.preview.category = "Others";
        }
    }
}
