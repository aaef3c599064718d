package app.bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

/**
 * Moves the button to the x position that A derives from offset.
 */
public final class FabTranslationCallback extends FloatingActionButton.a_2 {
    public final BottomAppBar appBar;
    public final int offset;

    public FabTranslationCallback(BottomAppBar bottomAppBar, int offset) {
        this.appBar = bottomAppBar;
        this.offset = offset;
    }

    @Override
    public final void a(FloatingActionButton floatingActionButton) {
        // translationX is set before m is called with true, so the button is already placed when m
        // runs.
        floatingActionButton.setTranslationX(this.appBar.A(this.offset));
        floatingActionButton.m(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                Objects.requireNonNull(FabTranslationCallback.this.appBar);
            }
        }, true);
    }
}
