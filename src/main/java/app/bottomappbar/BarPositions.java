package app.bottomappbar;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.R;
import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * The two BottomAppBar positions that Material 1.6.0 keeps non-public (getFabTranslationX(int) is
 * private, getActionMenuViewTranslationX protected), computed from the bar's public view state.
 * The bar's system-window insets are private as well and count as 0 here.
 */
final class BarPositions {

    private BarPositions() {}

    /** The FAB's x translation for an alignment mode: 0 in the centre, near the end edge at END. */
    static float fabTranslationX(BottomAppBar bar, int mode) {
        if (mode != BottomAppBar.FAB_ALIGNMENT_MODE_END) {
            return 0;
        }
        int endOffset = bar.getResources().getDimensionPixelOffset(R.dimen.mtrl_bottomappbar_fabOffsetEndMode);
        return (bar.getMeasuredWidth() / 2 - endOffset) * (isRtl(bar) ? -1 : 1);
    }

    /**
     * The menu's x translation: with the FAB attached at the end, the menu moves to just after the
     * start-aligned content; otherwise it stays where the toolbar laid it out.
     */
    static int menuTranslationX(BottomAppBar bar, ActionMenuView menuView, int mode, boolean fabAttached) {
        if (mode != BottomAppBar.FAB_ALIGNMENT_MODE_END || !fabAttached) {
            return 0;
        }
        boolean rtl = isRtl(bar);
        int contentEnd = rtl ? bar.getMeasuredWidth() : 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child.getLayoutParams() instanceof Toolbar.LayoutParams
                    && (((Toolbar.LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.START) {
                contentEnd = rtl ? Math.min(contentEnd, child.getLeft()) : Math.max(contentEnd, child.getRight());
            }
        }
        return contentEnd - (rtl ? menuView.getRight() : menuView.getLeft());
    }

    private static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
