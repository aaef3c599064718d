/*
 * Lays out the second child, the panel, with its top at slideRange times slideOffset, where
 * slideRange is the layout height less the drag view's height. Touch handling and slideTo both
 * change slideOffset through setOffset, which clamps it and shifts the panel without a new layout
 * pass; slideTo animates and, when the animation ends, settled derives the state and tells the
 * listener. Dragging shares downY, downOffset and dragging between onInterceptTouchEvent and
 * onTouchEvent, so a gesture started over a child carries on once it is intercepted.
 */
package com.prirara.video.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two children: the main content, and a panel that slides up over it. Collapsed, only the drag
 * view's height of the panel shows at the bottom; expanded, the panel covers the layout. The
 * offset runs from 0 (expanded) to 1 (collapsed). Dragging the drag view moves the panel, a tap
 * on it toggles.
 */
public class VerticalSlidingPanel extends ViewGroup {
    public enum SlideState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN }

    public interface PanelSlideListener {
        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }

    public SlideState slideState = SlideState.COLLAPSED;
    public boolean slideLocked;
    /**
     * Starts at 1, collapsed; onLayout reapplies it, so the panel keeps its place across layouts.
     */
    public float slideOffset = 1.0f;
    private View dragView;
    private boolean dragViewTouchEvents;
    private PanelSlideListener listener;
    private ValueAnimator animator;
    private final int touchSlop;
    /**
     * Touch Y and offset at ACTION_DOWN; a drag moves the panel relative to these.
     */
    private float downY, downOffset;
    private boolean dragging, downOnDragView;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setDragView(View view) {
        dragView = view;
    }

    public void setPanelSlideListener(PanelSlideListener l) {
        listener = l;
    }

    private View panel() {
        // Null with fewer than two children; layout and setOffset then leave the panel alone and
        // slideTo returns false.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int collapsedHeight() {
        return dragView != null ? dragView.getMeasuredHeight() : 0;
    }

    private int slideRange() {
        // E.g. a 1000 px layout with a 120 px drag view gives 880; an offset of 0.5 then puts the
        // panel top at 440.
        return Math.max(0, getMeasuredHeight() - collapsedHeight());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(w, h);
        View panel = panel();
        if (panel != null) {
            // The panel is measured first; when the drag view lies inside it, the drag view's
            // height is then current for collapsedHeight below.
            panel.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        if (getChildCount() > 0) {
            // The main content stops where the collapsed panel starts, so the two do not overlap.
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h - collapsedHeight()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        View panel = panel();
        if (panel != null) {
            int top = (int) (slideRange() * slideOffset);
            panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    private void setOffset(float offset) {
        // Clamps to [0, 1], so a drag past either end stops the panel there.
        slideOffset = Math.max(0f, Math.min(1f, offset));
        View panel = panel();
        if (panel != null) {
            // Moves the panel by the gap between its target top and its current top, without a
            // full layout.
            panel.offsetTopAndBottom((int) (slideRange() * slideOffset) - panel.getTop());
            invalidate();
        }
    }

    /** Animates the panel to the offset (0 expanded, 1 collapsed) and reports the new state. */
    public boolean slideTo(float offset) {
        if (slideLocked || panel() == null) {
            return false;
        }
        // The field is cleared before cancel, because cancel fires onAnimationEnd, and the check
        // there then skips settled for the replaced animator.
        ValueAnimator old = animator;
        animator = null;
        if (old != null) {
            old.cancel();
        }
        animator = ValueAnimator.ofFloat(slideOffset, offset).setDuration(200);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (a == animator) {
                    settled();
                }
            }
        });
        animator.start();
        return true;
    }

    private void settled() {
        View panel = panel();
        // The state comes from the final offset: exactly 0 is expanded, exactly 1 collapsed,
        // anything between anchored.
        if (slideOffset <= 0f) {
            slideState = SlideState.EXPANDED;
            if (listener != null) listener.onPanelExpanded(panel);
        } else if (slideOffset >= 1f) {
            slideState = SlideState.COLLAPSED;
            if (listener != null) listener.onPanelCollapsed(panel);
        } else {
            slideState = SlideState.ANCHORED;
            if (listener != null) listener.onPanelAnchored(panel);
        }
    }

    private boolean onDragView(MotionEvent ev) {
        if (dragView == null) {
            return false;
        }
        Rect hit = new Rect();
        dragView.getHitRect(hit);
        View parent = (View) dragView.getParent();
        // The drag view's rect is relative to its parent; move it into this layout's frame.
        for (View v = parent; v != null && v != this; v = (View) v.getParent()) {
            // Adds each ancestor's position up to this layout, e.g. a drag view at top 10 in a
            // panel at top 880 yields a rect starting at 890.
            hit.offset(v.getLeft(), v.getTop());
        }
        return hit.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downOnDragView = onDragView(ev);
                downY = ev.getY();
                downOffset = slideOffset;
                dragging = false;
                // Without drag view touch events, the drag view's children never see a touch.
                return downOnDragView && !dragViewTouchEvents;
            case MotionEvent.ACTION_MOVE:
                // Only a gesture that began on the drag view and moved past the touch slop is
                // taken over; dragging stays true so onTouchEvent moves the panel at once.
                dragging = downOnDragView && Math.abs(ev.getY() - downY) > touchSlop;
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideLocked) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downOnDragView = onDragView(ev);
                downY = ev.getY();
                downOffset = slideOffset;
                dragging = false;
                // Touches outside the drag view are not consumed, so the rest of that gesture does
                // not reach this view.
                return downOnDragView;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && slideRange() > 0) {
                    // E.g. with a range of 880 and a gesture starting collapsed, moving up 440 px
                    // gives 1 - 0.5 = 0.5.
                    setOffset(downOffset + (ev.getY() - downY) / slideRange());
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap toggles; a drag settles on the nearer end.
                slideTo(dragging ? (slideOffset < 0.5f ? 0f : 1f) : (downOffset < 0.5f ? 1f : 0f));
                return true;
            default:
                return true;
        }
    }
}
