// Stands in for SmartRate (guy4444, not served): a small rating dialog with the given texts.
// Ratings of openStoreFromStars or more open the app's store page; lower ones just thank the
// user.
package guy4444.smartrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public final class SmartRate {
    private SmartRate() {
    }

    public static void Rate(final Activity activity, String title, String content, String continueText,
            String cancelText, final String thanksForFeedback, int mainColor, final int openStoreFromStars) {
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);
        TextView text = new TextView(activity);
        text.setText(content);
        layout.addView(text);
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1f);
        layout.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(continueText, (d, which) -> {
                    if (stars.getRating() < 1) {
                        return;
                    }
                    if (stars.getRating() >= openStoreFromStars) {
                        openStore(activity);
                    } else {
                        Toast.makeText(activity, thanksForFeedback, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mainColor);
    }

    private static void openStore(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
