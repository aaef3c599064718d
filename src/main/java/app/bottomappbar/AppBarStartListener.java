/*
 * Reacts to an animation start only by null-checking the bar it was built with;
 * Objects.requireNonNull throws NullPointerException if the constructor received null.
 */
package app.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class AppBarStartListener extends AnimatorListenerAdapter {
    public final BottomAppBar appBar;

    public AppBarStartListener(BottomAppBar bottomAppBar) {
        this.appBar = bottomAppBar;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Objects.requireNonNull(this.appBar);
    }
}
