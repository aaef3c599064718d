/*
 * Runnable that writes a percentage into the activity's tv_percentage view, so 42 shows as " 42%"
 * with a leading space. If that view is not in the current layout, it does nothing.
 */
package app.screens;

import android.widget.TextView;

import com.cd.video.helper.pkg.activity.VideoScreenShowDwn;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public final class ProgressTextUpdater implements Runnable {
    public final VideoScreenShowDwn activity;
    public final int percent;

    @Override
    public final void run() {
        TextView textView = this.activity.findViewById(R.id.tv_percentage);
        if (textView != null) {
            textView.setText(" " + this.percent + "%");
        }
    }

    public ProgressTextUpdater(VideoScreenShowDwn activity, int percent) {
        this.activity = activity;
        this.percent = percent;
    }
}
