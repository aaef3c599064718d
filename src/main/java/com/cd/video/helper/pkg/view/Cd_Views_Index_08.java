package com.cd.video.helper.pkg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A start or end marker of the song picker's waveform. It takes focus when touched, is outlined
 * while it has it, and tells the listener how far it is dragged and when it gets focus or the
 * touch is lifted.
 */
public class Cd_Views_Index_08 extends ImageView {

    public interface RangeHandleListener {
        void onHandleReleased(Cd_Views_Index_08 handle);

        /** The marker was dragged dx pixels (negative: to the left). */
        void onHandleMoved(Cd_Views_Index_08 handle, int dx);
    }

    private final Paint focusPaint = new Paint();
    private RangeHandleListener listener;
    private float lastX;

    public Cd_Views_Index_08(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        focusPaint.setColor(Color.WHITE);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(3f);
    }

    public void setListener(RangeHandleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen coordinates: the marker itself moves while it is dragged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            lastX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && listener != null) {
            int dx = Math.round(event.getRawX() - lastX);
            if (dx != 0) {
                lastX += dx;
                listener.onHandleMoved(this, dx);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onHandleReleased(this);
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && listener != null) {
            listener.onHandleReleased(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFocused()) {
            canvas.drawRect(1, 1, getWidth() - 2, getHeight() - 2, focusPaint);
        }
    }
}
