/*
 * Drives the app's launcher screen through a script of steps inside Robolectric and prints what
 * each step leaves showing. run grants permissions, starts the template server, installs the media
 * store and player durations, and lists the media folder's files; then it opens the launcher and
 * does play, settle and print for each step. screens is a stack of activity controllers whose head
 * is the screen in front. settle pushes the screens that the front one starts in this package and
 * pops finished ones, delivering their results; intents for other packages wait in pendingExternal
 * until a pick or cancel step answers them.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import permission.PermissionRequester;

/**
 * The app's start under its Robolectric host: opens the launcher screen as a user would and plays the
 * steps given in the system property "steps" (separated by ";"), printing after each one the screen,
 * its visible texts, the showing dialog and new toasts. Steps: click:ID-or-TEXT[#N], menu:ID, back,
 * pick:FILE (answers the open system picker with that file), click:next / click:prev (a video's media controller), cancel (closes the system picker),
 * shot:FILE (a screenshot of the screen's window, as PNG), type:ID=TEXT (focuses the field, sets its text),
 * wait:SECONDS (lets background work finish; the main looper's clock moves with the time waited). The phone's media are the files of the folder in the
 * system property "media" (photos .jpg/.png, songs .mp3, videos .mp4). Run it with ./start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AudioHost.class, MediaScannerHost.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    // Pairs a screen's controller with the request code it was opened with; -1 means it was not
    // started for a result, so settle delivers nothing back when it finishes.
    static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
        Activity get() {
            return controller.get();
        }
    }

    // push, peek and pop all work at the head, so the head is the screen in front; empty means the
    // app has closed.
    final Deque<Screen> screens = new ArrayDeque<>();
    // The last intent aimed at another package; it waits, with its request code beside it, for a
    // pick or cancel step.
    Intent pendingExternal;
    int pendingExternalCode = -1;
    // How many toasts have been printed so far, so print reports only toasts shown since then.
    int toasts;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission PermissionRequester lists before the app starts, so its
        // permission checks find them already granted.
        shadowOf(app).grantPermissions(PermissionRequester.permissions());
        TemplateHost.start();
        MediaStoreHost.install();
        PlayerDurations.install();
        // listFiles gives null when the folder is missing or not a directory, and the loop then
        // sees no files. Names are lower-cased, so "Song.MP3" counts as a song titled "song".
        File[] media = new File(System.getProperty("media", "media")).listFiles();
        for (File file : media == null ? new File[0] : media) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".mp3")) AudioHost.addSong(app, file, name.replace(".mp3", ""));
            else if (name.endsWith(".mp4")) MediaHost.addVideo(app, file, file.lastModified());
            else if (name.endsWith(".jpg") || name.endsWith(".png")) MediaStoreHost.addImage(app, file);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch, -1);
        settle();
        print("start");
        String steps = System.getProperty("steps", "");
        // Empty pieces are skipped, so a trailing ";" or "back;;back" plays only the real steps,
        // and the default "" plays none.
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            play(step.trim());
            settle();
            print(step.trim());
        }
    }

    void play(String step) throws Exception {
        // The argument is everything after the first colon, so "pick:/sd/a:b.jpg" passes
        // "/sd/a:b.jpg"; back and cancel have no colon and get "".
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        // null once the app has closed.
        Activity top = screens.isEmpty() ? null : screens.peek().get();
        if (step.startsWith("click:")) {
            View view = find(arg);
            if (view == null) throw new AssertionError("nothing to click named " + arg);
            view.performClick();
        } else if (step.startsWith("menu:")) {
            // The name is looked up as an id of the app's package, so menu:NAME selects R.id.NAME;
            // a name that does not exist gives 0.
            MenuItem item = new RoboMenuItem(top.getResources().getIdentifier(arg, "id", top.getPackageName()));
            top.onOptionsItemSelected(item);
        } else if (step.equals("back")) {
            top.onBackPressed();
        } else if (step.startsWith("pick:") || step.equals("cancel")) {
            if (pendingExternal == null) throw new AssertionError("no system picker is open");
            Intent data = step.equals("cancel") ? null : new Intent().setData(Uri.fromFile(new File(arg)));
            deliver(top, pendingExternalCode, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            pendingExternal = null;
        } else if (step.startsWith("shot:")) {
            // The bitmap takes the decor view's current laid-out size; under the NATIVE graphics
            // mode set on the class, draw renders real pixels into it.
            View root = top.getWindow().getDecorView();
            android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(shot));
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(arg)) {
                shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        } else if (step.startsWith("type:")) {
            // The text before the first '=' names the field and the rest is typed, so
            // "type:title=a=b" puts "a=b" into title; without an '=' indexOf gives -1 and
            // substring throws.
            View view = find(arg.substring(0, arg.indexOf('=')));
            if (!(view instanceof TextView)) throw new AssertionError("nothing to type into named " + arg);
            view.requestFocus();
            ((TextView) view).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("wait:")) {
            // Sleeps in 50 ms slices of real time so background threads can run, and moves the
            // main looper's clock by the real time each slice took so posted delays come due;
            // wait:1.5 takes about 30 slices, about 1500 ms in all.
            long last = System.currentTimeMillis();
            long end = last + (long) (Double.parseDouble(arg) * 1000);
            while (last < end) {
                Thread.sleep(50);
                long now = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
                last = now;
            }
        } else {
            throw new AssertionError("unknown step " + step);
        }
    }

    /** Follows started and finished screens until nothing changes. */
    void settle() throws Exception {
        // At most 50 rounds, so screens that keep starting one another end the loop. Each round
        // idles the main looper, runs the services that were started and lists scanned media
        // before it looks at the front screen.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            ServiceHost.runStarted(RuntimeEnvironment.getApplication());
            MediaStoreHost.scanned(RuntimeEnvironment.getApplication());
            if (screens.isEmpty()) return;
            Activity top = screens.peek().get();
            // An activity started for a result also leaves a for-result entry holding the same
            // Intent object; that identity check takes its request code and consumes the entry, so
            // a plain startActivity keeps code -1.
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                int code = -1;
                org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                        shadowOf(top).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent == next) {
                    code = forResult.requestCode;
                    shadowOf(top).getNextStartedActivityForResult();
                }
                // Only activities of the app's own package are built as screens. Any other intent,
                // including one with no component, is parked for a later pick or cancel step.
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(top.getPackageName())) {
                    // Pausing the current screen before the new one is built follows the order a
                    // phone uses.
                    screens.peek().controller.pause();
                    open(next, code);
                } else {
                    pendingExternal = next;
                    pendingExternalCode = code;
                    System.out.println("-> system screen: " + next);
                }
                // Goes round again so the new screen's posted work, and anything it starts, is
                // followed too.
                continue;
            }
            // A finishing screen is torn down through pause, stop and destroy. Its result code and
            // data go to the screen below only if it was opened for a result, and then the screen
            // below is resumed; popping the last screen ends settling with the app closed.
            if (top.isFinishing()) {
                Screen done = screens.pop();
                done.controller.pause().stop().destroy();
                if (screens.isEmpty()) return;
                Activity parent = screens.peek().get();
                if (done.requestCode >= 0) {
                    deliver(parent, done.requestCode, shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                }
                screens.peek().controller.resume();
                continue;
            }
            return;
        }
    }

    void open(Intent intent, int requestCode) {
        try {
            // The intent has to name a component. setup takes the activity through create, start,
            // postCreate, resume and visible, so its views are ready to find and dump.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), requestCode));
            prepareVideos(screens.peek().get().getWindow().getDecorView());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What a phone's VideoView does once its player has opened the file: the duration and onPrepared. */
    static void prepareVideos(View view) throws Exception {
        // Walks the whole tree, preparing each VideoView that already has a path; one with no path
        // is left as it is.
        if (view instanceof VideoView && shadowOf((VideoView) view).getVideoPath() != null) {
            MediaHost.prepare((VideoView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) prepareVideos(((ViewGroup) view).getChildAt(i));
        }
    }

    static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        // onActivityResult is protected, so it is reached by reflection, declared on Activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, resultCode),
                ClassParameter.from(Intent.class, data));
    }

    /** The showing dialog of the top screen, if any. */
    Dialog dialog() {
        // Only the latest dialog is considered. Its context is unwrapped through ContextWrapper
        // layers down to an Activity, and the dialog counts only if that Activity is the front
        // screen, so a dialog still open on a screen below is not reported.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || screens.isEmpty()) return null;
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == screens.peek().get() ? dialog : null;
    }

    /** The view named by id or text; "NAME#N" is the N-th such view on the screen. */
    View find(String name) {
        // N is read after the last '#', so "OK#2" is the second view named OK and "a#b#3" looks
        // for the name "a#b". N counts from 1; text after '#' that is not a number makes parseInt
        // throw.
        int nth = name.contains("#") ? Integer.parseInt(name.substring(name.lastIndexOf('#') + 1)) : 1;
        String plain = name.contains("#") ? name.substring(0, name.lastIndexOf('#')) : name;
        java.util.List<View> found = new java.util.ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) find(dialog.getWindow().getDecorView(), plain, found);
        // The screen is searched only when the dialog matched nothing, so a name shown in both
        // resolves to the dialog's view; fewer than N matches gives null.
        if (found.isEmpty() && !screens.isEmpty()) find(screens.peek().get().getWindow().getDecorView(), plain, found);
        return found.size() >= nth ? found.get(nth - 1) : null;
    }

    static void find(View view, String name, java.util.List<View> found) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view matches on its id's entry name or on a TextView's exact full text. Matches are
        // collected in tree order, parent before children, which sets what #N counts.
        if (name.equals(idName(view)) || (view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof VideoView && ReflectionHelpers.getField(view, "mMediaController") != null) {
            // The media controller's buttons (next, prev, pause ...) carry the framework's ids.
            int id = android.content.res.Resources.getSystem().getIdentifier(name, "id", "android");
            // A name the framework has no id for gives 0, and then no button is looked up.
            View button = id == 0 ? null : ((View) ReflectionHelpers.getField(view, "mMediaController")).findViewById(id);
            if (button != null && button.getVisibility() == View.VISIBLE) found.add(button);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), name, found);
        }
    }

    static String idName(View view) {
        // Ids below 0x7f000000 are not the app's own resource ids, so they get no name; an app id
        // whose name cannot be resolved also gives null.
        if (view.getId() == View.NO_ID || view.getId() < 0x7f000000) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    void print(String step) {
        System.out.println("== after " + step);
        if (screens.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        Activity top = screens.peek().get();
        System.out.println("screen: " + top.getClass().getSimpleName());
        dump(top.getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("dialog:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        // Compared with the count already printed, so only the latest toast is printed, and only
        // once, even when several were shown during a step.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    // Prints one line for each visible view of interest, all at the same indent, and still walks
    // into the children of a printed view. A hidden view hides its whole subtree.
    static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (id == null ? "" : "[" + id + "] ") + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof VideoView) {
            System.out.println(indent + "[" + id + "] VideoView playing " + shadowOf((VideoView) view).getVideoPath());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // Prints the adapter's item count; the rows currently laid out are ViewGroup children,
            // so the walk below dumps their texts too.
            System.out.println(indent + "[" + id + "] list of " + ((RecyclerView) view).getAdapter().getItemCount());
        } else if (id != null && view.isClickable()) {
            System.out.println(indent + "[" + id + "] " + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent);
        }
    }
}
