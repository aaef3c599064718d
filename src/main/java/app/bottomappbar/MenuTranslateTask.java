package app.bottomappbar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Sets the menu's translationX from z when the task runs, not when it is built.
 * (z is BottomAppBar's protected getActionMenuViewTranslationX, here BarPositions.)
 */
public final class MenuTranslateTask implements Runnable {
    public final BottomAppBar appBar;
    public final boolean animate;
    public final ActionMenuView menuView;
    public final int position;

    public MenuTranslateTask(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int position, boolean animate) {
        this.appBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.position = position;
        this.animate = animate;
    }

    @Override
    public final void run() {
        // Computed at run time, so a posted task sees the layout after a menu swap.
        this.menuView.setTranslationX(BarPositions.menuTranslationX(this.appBar, this.menuView, this.position, this.animate));
    }
}
