/*
 * Measures a ScaleRelativeLayout built with base width and height attributes, under an exact width
 * and an at-most height, and returns "WxH".
 */
package com.prirara.video.View;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

@RunWith(RobolectricTestRunner.class)
public class ScaleRelativeLayoutTest {

    private static String measure(String baseWidth, String baseHeight, int width, int maxHeight) {
        ScaleRelativeLayout layout = new ScaleRelativeLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scaleBaseWidth, baseWidth).addAttribute(R.attr.scaleBaseHeight, baseHeight).build());
        layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        return layout.getMeasuredWidth() + "x" + layout.getMeasuredHeight();
    }

    @Test
    public void measuresToTheBaseRatioAndClampsToTheHeight() {
        // Height is width × baseWidth / baseHeight: 1080 × 360 / 640 = 607.5, truncated to 607.
        assertEquals("1080x607", measure("360", "640", 1080, 2000));
        // Too tall for 500: the height is clamped and the width follows the same ratio.
        assertEquals("888x500", measure("360", "640", 1080, 500));
        // Equal bases give a square.
        assertEquals("1080x1080", measure("480", "480", 1080, 2000));
    }
}
