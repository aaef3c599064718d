package app.bottomappbar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Sets the menu's translationX from getActionMenuViewTranslationX when the task runs, not when it is built.
 * (getActionMenuViewTranslationX is protected in BottomAppBar; BarPositions computes it here.)
 */
public final class MenuTranslateTask implements Runnable {
    public final BottomAppBar appBar;
    public final boolean fabAttached;
    public final ActionMenuView menuView;
    public final int fabAlignmentMode;

    public MenuTranslateTask(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int fabAlignmentMode, boolean fabAttached) {
        this.appBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.fabAlignmentMode = fabAlignmentMode;
        this.fabAttached = fabAttached;
    }

    @Override
    public final void run() {
        // Computed at run time, so a posted task sees the layout after a menu swap.
        this.menuView.setTranslationX(BarPositions.menuTranslationX(this.appBar, this.menuView, this.fabAlignmentMode, this.fabAttached));
    }
}
