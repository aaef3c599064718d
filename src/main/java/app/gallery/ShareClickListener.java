/*
 * Opens the share screen for the tapped saved video. The click records its position in the
 * adapter, then sends that video's path as EXTRA_TEXT to CD_Act_Share in a new task with
 * FLAG_ACTIVITY_CLEAR_TOP. After starting the activity, it calls the static share hook, if one is
 * set.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cd.video.helper.pkg.activity.CD_Act_Share;
import com.cd.video.helper.pkg.activity.CD_Video_Act_Saved_Talent;

import app.helper.ShareHook;

public final class ShareClickListener implements View.OnClickListener {
    public final SavedVideosAdapter adapter;
    public final int position;

    public ShareClickListener( SavedVideosAdapter adapter, int position ) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick( View v ) {
        // The path is read back through selectedPosition, so this assignment must come first.
        adapter.selectedPosition = position;

        Intent shareIntent = new Intent( adapter.activity, CD_Act_Share.class );
        shareIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        shareIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

        shareIntent.putExtra( Intent.EXTRA_TEXT,
                              adapter.videos.get( adapter.selectedPosition ).path );
        Activity activity = adapter.activity;

        activity.startActivity( shareIntent );
        // This is a static field that may be null. It runs only after the share activity has been
        // started.
        ShareHook hook = CD_Video_Act_Saved_Talent.shareHook;
        if ( hook != null ) {
            hook.onShared( activity );
        }
    }
}
