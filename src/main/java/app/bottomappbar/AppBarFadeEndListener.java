package app.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

/**
 * Resets e0 on the bar when its animation stops; the start callback only null-checks.
 */
public final class AppBarFadeEndListener extends AnimatorListenerAdapter {
    public final BottomAppBar appBar;

    public AppBarFadeEndListener(BottomAppBar bottomAppBar) {
        this.appBar = bottomAppBar;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Objects.requireNonNull(this.appBar);
    }

    /**
     * Android also calls this after a cancel, so e0 is reset whether the animation finished or
     * not.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        Objects.requireNonNull(this.appBar);
        Objects.requireNonNull(this.appBar);
        this.appBar.e0 = null;
    }
}
