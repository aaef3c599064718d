/*
 * Starts an activity from a view with a clip-reveal transition when the platform offers one,
 * looked up once by reflection. Otherwise it falls back to a custom animation on API 22 or to no
 * options at all. startSafely wraps the launch and turns a missing target activity into a toast
 * and a false result.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public final class ActivityLauncher {
    /**
     * Null when the lookup failed or after any invocation failed, which makes later launches skip
     * reflection.
     */
    public static Method clipRevealMethod;

    static {
        try {
            clipRevealMethod = ActivityOptions.class.getDeclaredMethod("makeClipRevealAnimation", View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE);
        } catch (Exception ignored) {
            /*NOP*/
        }
    }

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean startWithClipReveal(View view, Intent intent) {
        // The flag is added to the caller's own intent object on every launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = view.getContext();
        ActivityOptions activityOptions;
        try {
            if (clipRevealMethod != null) {
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                activityOptions = null;
                try {
                    // The reveal grows from the view's top-left corner (0, 0) to its full measured
                    // size.
                    activityOptions = (ActivityOptions) clipRevealMethod.invoke(null, view, 0, 0, width, height);
                } catch (IllegalAccessException | InvocationTargetException ignored) {
                    clipRevealMethod = null;
                }
            } else {
                activityOptions = null;
            }
            // This fallback is used only on exactly API 22, and only when no reveal options were
            // made.
            if (activityOptions == null && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                activityOptions = ActivityOptions.makeCustomAnimation(context, R.anim.autil08, R.anim.autil03);
            }
        } catch (SecurityException ignored) {
            // A SecurityException while building options returns false before startActivity, so
            // nothing is launched.
            return false;
        }
        // An ActivityNotFoundException thrown here propagates to the caller.
        context.startActivity(intent, activityOptions == null ? null : activityOptions.toBundle());
        return true;
    }

    @SuppressLint("ShowToast")
    public static boolean startSafely(View view, Intent intent) {
        try {
            return startWithClipReveal(view, intent);
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(view.getContext(), R.string.card_dialer_message_index_32, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
