/*
 * Checks under Robolectric that a value animator carrying an AppBarStartListener for a
 * BottomAppBar still starts. The listener's start callback runs inside start(), so a throw there
 * would fail the test.
 */
package app.bottomappbar;

import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.view.ContextThemeWrapper;

import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppBarStartListenerTest {
    @Test
    public void barAnimationStartsWithTheListenerAttached() {
        // The bar gets a Material Components theme context because Material widgets read theme
        // attributes when constructed.
        BottomAppBar bar = new BottomAppBar(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(new AppBarStartListener(bar));
        animator.start();
        assertTrue(animator.isStarted());
    }
}
