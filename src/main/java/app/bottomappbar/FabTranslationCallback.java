package app.bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

/**
 * Moves the button to the x position that getFabTranslationX derives from fabAlignmentMode.
 * (getFabTranslationX is private in BottomAppBar; BarPositions computes it from public state.)
 */
public final class FabTranslationCallback extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar appBar;
    public final int fabAlignmentMode;

    public FabTranslationCallback(BottomAppBar bottomAppBar, int fabAlignmentMode) {
        this.appBar = bottomAppBar;
        this.fabAlignmentMode = fabAlignmentMode;
    }

    @Override
    public final void onHidden(FloatingActionButton floatingActionButton) {
        // translationX is set before show is called, so the button is already placed when show
        // runs.
        floatingActionButton.setTranslationX(BarPositions.fabTranslationX(this.appBar, this.fabAlignmentMode));
        floatingActionButton.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public final void onShown(FloatingActionButton fab) {
                Objects.requireNonNull(FabTranslationCallback.this.appBar);
            }
        });
    }
}
