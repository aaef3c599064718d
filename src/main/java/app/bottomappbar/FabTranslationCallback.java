package app.bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

/**
 * Moves the button to the x position that A derives from offset.
 * (A is BottomAppBar's private getFabTranslationX; BarPositions computes it from public state,
 * and m(listener, true) is the package-private form of show(listener).)
 */
public final class FabTranslationCallback extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar appBar;
    public final int offset;

    public FabTranslationCallback(BottomAppBar bottomAppBar, int offset) {
        this.appBar = bottomAppBar;
        this.offset = offset;
    }

    @Override
    public final void onHidden(FloatingActionButton floatingActionButton) {
        // translationX is set before m is called with true, so the button is already placed when m
        // runs.
        floatingActionButton.setTranslationX(BarPositions.fabTranslationX(this.appBar, this.offset));
        floatingActionButton.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public final void onShown(FloatingActionButton fab) {
                Objects.requireNonNull(FabTranslationCallback.this.appBar);
            }
        });
    }
}
