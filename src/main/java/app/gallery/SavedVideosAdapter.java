/*
 * Lists saved videos with a thumbnail, formatted duration, title and date. Tapping a row hands off
 * to ShareClickListener, which opens the share screen. Each row's toolbar menu can send the file
 * to a system chooser, open the viewer activity with the whole list and position, or delete the
 * video after confirmation and restart at the home activity. getFileUri turns a file path into a
 * MediaStore content uri for the share intent.
 */
package app.gallery;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cd.video.helper.pkg.activity.CD_Act_First;
import com.cd.video.helper.pkg.activity.CD_Video_Act_Views;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

import model.VideoItem;
import storage.AppFolders;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public final class SavedVideosAdapter extends RecyclerView.Adapter< SavedVideosAdapter.SavedViewHolder > {
    /**
     * The list passed to the constructor is stored directly, so the delete handler's removals
     * change the caller's list too.
     */
    public ArrayList< VideoItem > videos;
    public Activity activity;
    /**
     * Written by ShareClickListener just before it reads the video at this index.
     */
    public int selectedPosition;

    public SavedVideosAdapter( Activity activity, ArrayList< VideoItem > videos ) {
        this.videos = videos;
        this.activity = activity;
    }

    @NonNull
    @Override
    public SavedViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        return new SavedViewHolder(
            LayoutInflater
                .from( activity )
                .inflate( R.layout.child_element_saved, parent, false ) );
    }

    @Override
    public void onBindViewHolder( @NonNull SavedViewHolder holder, final int position ) {
        // durationText holds the formatted duration and titleText holds the title.
        holder.durationText.setText(
            AppFolders.formatDuration( videos.get( position ).duration ) );

        // Glide is tied to the application context rather than the activity.
        com.bumptech.glide.Glide
            .with( activity.getApplicationContext() )
            .load( videos.get( position ).path )
            .into( holder.thumbnail );

        holder.titleText.setText( videos.get( position ).title );
        // Formatted with the default locale's date style.
        holder.dateText.setText(
            DateFormat
                .getDateInstance()
                .format( videos.get( position ).dateTaken ) );

        // The click listener captures the position at bind time.
        holder.container.setOnClickListener( new ShareClickListener( this, position ) );

        Toolbar toolbar = holder.toolbar;
        // The menu listener holds the VideoItem itself rather than a position, and looks up the
        // current index only when a menu item is clicked.
        ShareMenuListener listener = new ShareMenuListener( videos.get( position ) );

        // Toolbar.inflateMenu adds items to the existing menu. Clearing it first keeps a recycled
        // holder from collecting duplicate items on each rebind.
        toolbar.getMenu().clear();
        toolbar.inflateMenu( R.menu.image_button_shareall );
        toolbar.setOnMenuItemClickListener( listener );
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public final class ShareMenuListener implements Toolbar.OnMenuItemClickListener {
        public VideoItem video;

        public ShareMenuListener( VideoItem video ) {
            this.video = video;
        }

        @Override
        public boolean onMenuItemClick( MenuItem item ) {
            // Looking the index up at click time means earlier removals from videos don't shift
            // which video is acted on.
            final int position = videos.indexOf( this.video );
            int itemId = item.getItemId();
            if ( itemId == R.id.share1s ) {
                File file = new File( videos.get( position ).path );
                // May be null when the file is neither indexed nor present on disk.
                Uri uri = getFileUri( activity, file );

                Intent intent = new Intent( Intent.ACTION_SEND );
                intent.setType( "video/*" );
                intent.putExtra( Intent.EXTRA_SUBJECT, videos.get( position ).title );
                intent.putExtra( Intent.EXTRA_TITLE, videos.get( position ).title );
                intent.putExtra( Intent.EXTRA_STREAM, uri);
                activity.startActivity( Intent.createChooser( intent, "Share Video" ) );
            } else if ( itemId == R.id.plays ) {
                // The viewer receives the full list plus the index, not only the tapped video.
                activity.startActivity( new Intent( activity, CD_Video_Act_Views.class )
                    .putExtra( "SER_VIDEO_DATA", videos ).putExtra( "VIDEO_POS", position ) );
            } else if ( itemId == R.id.deletes ) {
                AlertDialog.Builder builder = new AlertDialog.Builder( activity,
                    R.style.Theme_MovieMaker_AlertDialog );

                builder.setMessage( "Are you sure want delete ?" );

                builder.setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // remove returns the removed VideoItem, and its path is the file that gets
                        // deleted. The list shrinks before notifyItemRemoved is called, so the
                        // adapter count already matches.
                        AppFolders.deleteFile( new File( videos.remove( position ).path ) );
                        notifyItemRemoved( position );

                        // After a delete, the app returns to CD_Act_First and this activity
                        // finishes.
                        Intent homeIntent = new Intent( activity, CD_Act_First.class );
                        homeIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
                        homeIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        activity.startActivity( homeIntent );
                        activity.finish();
                    }
                } );

                // A null listener makes "No" just dismiss the dialog.
                builder.setNegativeButton( "No", null );

                AlertDialog dialog = builder.create();
                dialog.show();
            }

            // Returns false for every item, so each click is reported to the toolbar as not
            // consumed.
            return false;
        }

        // Finds the MediaStore uri of the file, inserting an entry if the file exists but is not indexed.
        public Uri getFileUri( Context context, File file ) {
            String fileAbsolutePath = file.getAbsolutePath();
            // Matches on the _data column against the exact absolute path.
            Cursor cursor = context.getContentResolver()
                .query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{ MediaStore.Video.Media._ID },
                    "_data=? ",
                    new String[]{ fileAbsolutePath },
                    null );

            Uri fileUri = null;

            // Only the first matching row is used.
            if ( cursor != null && cursor.moveToFirst() ) {
                int id = cursor.getInt( cursor.getColumnIndex( BaseColumns._ID ) );
                Uri baseUri = Uri.parse( "content://media/external/video/media" );
                fileUri = Uri.withAppendedPath( baseUri, "" + id );
            } else {
                // The file is inserted only if it exists; otherwise fileUri stays null.
                if ( file.exists() ) {
                    ContentValues values = new ContentValues();
                    values.put( MediaStore.Video.Media.DATA, fileAbsolutePath );
                    fileUri = context.getContentResolver().insert( MediaStore.Video.Media
                                                                       .EXTERNAL_CONTENT_URI,
                                                                   values );
                }
            }

            // The cursor is closed on both the found and not-found paths.
            if ( cursor != null ) {
                cursor.close();
            }

            return fileUri;
        }
    }

    /**
     * Holds the row's views: the whole-row click target, thumbnail, three text fields and the
     * toolbar whose menu is rebuilt on each bind.
     */
    public final class SavedViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView thumbnail;
        public TextView durationText, titleText, dateText;
        public Toolbar toolbar;

        public SavedViewHolder( View itemView ) {
            super( itemView );
            container = itemView.findViewById( R.id.saved_video_creation_view );
            thumbnail = itemView.findViewById( R.id.saved_video_creation_img );
            durationText = itemView.findViewById( R.id.saved_video_creation_start0 );
            titleText = itemView.findViewById( R.id.saved_video_creation_longtime );
            dateText = itemView.findViewById( R.id.saved_video_creation_end0 );
            toolbar = itemView.findViewById( R.id.saved_video_creation_tools );
        }
    }
}
