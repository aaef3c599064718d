package com.cd.video.helper.pkg.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The editor's photo view: an ImageView kept square (the width wins), the shape of the exported
 * video, so the theme frames drawn over it line up.
 */
public class VideoPreviews extends AppCompatImageView {
    public VideoPreviews(Context context) {
        super(context);
    }

    public VideoPreviews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
