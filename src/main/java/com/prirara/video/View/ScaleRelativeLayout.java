/*
 * Measures the layout to a fixed proportion taken from two styled integers, filling the available
 * width and shrinking to fit the height when needed.
 */
package com.prirara.video.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import styleable.LayoutStyleable;

public class ScaleRelativeLayout extends RelativeLayout {
    /**
     * These values are static, so each new instance's attributes overwrite them for every
     * instance. Unset attributes become 480.
     */
    public static int baseHeight = 640;
    public static int baseWidth = 360;

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, LayoutStyleable.scaleLayout);
        baseHeight = attributes.getInt(R.styleable.scaleLayout_scaleBaseHeight, 480);
        baseWidth = attributes.getInt(R.styleable.scaleLayout_scaleBaseWidth, 480);
        attributes.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (baseWidth == baseHeight) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int realWidth = widthSize;
        // With baseWidth 360, baseHeight 640 and a width of 1080, the height is 360*1080/640 =
        // 607, truncated.
        int realHeight = (int) ((((float) (baseWidth * widthSize)) / ((float) baseHeight)));
        // If that is too tall for a 500 height, the height becomes 500 and the width becomes
        // 640*500/360 = 888.
        if (realHeight > heightSize) {
            realHeight = heightSize;
            realWidth = (int) ((((float) (baseHeight * heightSize)) / ((float) baseWidth)));
        }
        // Both sizes are forced as EXACTLY, whatever mode the parent asked for.
        super.onMeasure(MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY));
    }
}
