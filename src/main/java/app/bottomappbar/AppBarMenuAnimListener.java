package app.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class AppBarMenuAnimListener extends AnimatorListenerAdapter {
    public final BottomAppBar appBar;
    public final boolean fabAttached;
    /**
     * Set on cancel. Android still calls onAnimationEnd afterwards, and this flag makes that call
     * do nothing.
     */
    public boolean cancelled;
    public final ActionMenuView menuView;
    public final int fabAlignmentMode;
    /**
     * Menu to swap in once the animation ends, 0 for none. BottomAppBar keeps its own pending menu id
     * private, so whoever asks for the swap sets it here.
     */
    public int pendingMenuResId;

    public AppBarMenuAnimListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int fabAlignmentMode, boolean fabAttached) {
        this.appBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.fabAlignmentMode = fabAlignmentMode;
        this.fabAttached = fabAttached;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            // Read before pendingMenuResId is zeroed below, because it decides whether the translation is posted
            // or run now.
            boolean hasPendingMenu = this.pendingMenuResId != 0;
            BottomAppBar bottomAppBar = this.appBar;
            int pendingMenuResId = this.pendingMenuResId;
            if (pendingMenuResId != 0) {
                // Zeroed first, so the pending id is applied only once.
                this.pendingMenuResId = 0;
                bottomAppBar.getMenu().clear();
                bottomAppBar.replaceMenu(pendingMenuResId);
            }
            Objects.requireNonNull(this.appBar);
            MenuTranslateTask translateTask = new MenuTranslateTask(this.appBar, this.menuView, this.fabAlignmentMode, this.fabAttached);
            // after a menu swap the view has to be laid out again before it is moved
            if (hasPendingMenu) {
                this.menuView.post(translateTask);
            } else {
                translateTask.run();
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }
}
