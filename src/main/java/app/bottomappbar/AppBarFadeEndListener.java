package app.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

/**
 * Follows the bar's menu animation; both callbacks only null-check. The bar's menu animator is
 * private to BottomAppBar, which clears it in its own listener.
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
     * Android also calls this after a cancel, whether the animation finished or not.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        Objects.requireNonNull(this.appBar);
        Objects.requireNonNull(this.appBar);
    }
}
