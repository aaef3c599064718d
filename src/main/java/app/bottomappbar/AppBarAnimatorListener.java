package app.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

/**
 * Clears d0 on the bar once its animation stops; the start callback only null-checks.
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
     * Android calls onAnimationEnd after a cancel as well, so d0 is reset either way.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        Objects.requireNonNull(this.appBar);
        this.appBar.d0 = null;
    }
}
