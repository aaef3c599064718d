/*
 * Draws a white, round-capped stroke shaped as an upward chevron, recomputed from the view's size
 * on every draw.
 */
package com.prirara.video.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The chevron on the album picker's sliding panel header: it points up, where the panel opens.
 */
public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The stroke is a tenth of the smaller side but at least 2 px, e.g. 48 by 48 gives 4.8.
        paint.setStrokeWidth(Math.max(2f, Math.min(w, h) / 10f));
        path.reset();
        // Points sit at 20%, 50% and 80% of the width; the middle one is higher, so the tip points
        // up.
        path.moveTo(w * 0.2f, h * 0.65f);
        path.lineTo(w * 0.5f, h * 0.35f);
        path.lineTo(w * 0.8f, h * 0.65f);
        canvas.drawPath(path, paint);
    }
}
