package app.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

/**
 * Follows the bar's mode animation; both callbacks only null-check. The bar's mode animator is
 * private to BottomAppBar, which clears it in its own listener.
 */
public final class AppBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar appBar;

    public AppBarAnimatorListener(BottomAppBar bottomAppBar) {
        this.appBar = bottomAppBar;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Objects.requireNonNull(this.appBar);
    }

    /**
     * Android calls onAnimationEnd after a cancel as well.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        Objects.requireNonNull(this.appBar);
    }
}
