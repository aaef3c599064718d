/*
 * Shows the selected images, each with a remove button whose click is handled by
 * RemovePicClickListener. The selection is read from the shared loader on every call. The view
 * type of a position decides whether it is a real image or an invisible filler cell, and
 * getItemCount adds the fillers while isComplete is false. The remove button's visibility depends
 * on the selection size and the activity's edit mode.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.activity.CD_Select_Pics;

import model.ImageData;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/**
 * Adapter over loader.selectedImages. While isComplete is false it appends CD_FILL_SIZE invisible
 * filler cells after the selected items.
 */
public final class SelectPicsAdapter extends RecyclerView.Adapter< RecyclerView.ViewHolder > {
    public Cd_Loader_Index_01 loader;
    public CD_Select_Pics activity;
    public LayoutInflater inflater;
    public com.bumptech.glide.RequestManager imageLoader;
    /**
     * While false, getItemCount adds CD_FILL_SIZE positions and getItemViewType reports those
     * positions as fillers.
     */
    public boolean isComplete = false;
    public UpdateListener< Object > listener;

    public SelectPicsAdapter( CD_Select_Pics activity ) {
        this.activity = activity;
        this.loader   = Cd_Loader_Index_01.instance;
        this.inflater = LayoutInflater.from( activity );
        this.imageLoader = com.bumptech.glide.Glide.with( activity );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = inflater.inflate( R.layout.child_element_delete_picture, parent, false );

        RecyclerView.ViewHolder holder = new SelectPicViewHolder( view );

        // The visibility set here is only a first value; onBindViewHolder sets it again for every
        // position.
        if ( getItemViewType( viewType ) == CD_LAYOUT_FILL ) {
            view.setVisibility( View.INVISIBLE );
        } else {
            view.setVisibility( View.VISIBLE );
        }

        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position ) {
        final SelectPicViewHolder picHolder = ( SelectPicViewHolder ) holder;

        // For example, with 5 selected images and isComplete false there are 25 items: positions 0
        // to 4 are normal and 5 to 24 are fillers.
        final int viewType = getItemViewType( position );
        if ( viewType == CD_LAYOUT_FILL ) {
            picHolder.root.setVisibility( View.INVISIBLE );
        } else {
            picHolder.root.setVisibility( View.VISIBLE );
            final ImageData item;
            // A position at or past the end of the list binds a fresh ImageData instead of
            // throwing.
            if ( loader.selectedImages.size() <= position ) {
                item = new ImageData();
            } else {
                item = loader.selectedImages.get( position );
            }

            imageLoader
                .load( item.imagePath )
                .into( picHolder.thumbnail );

            // Checked again on every bind, so the buttons follow changes to the selection size.
            if ( hidesRemoveButton() ) {
                picHolder.removeButton.setVisibility( View.GONE );
            } else {
                picHolder.removeButton.setVisibility( View.VISIBLE );
            }

            // A new listener is attached on each bind with the item and the bound position.
            picHolder.removeButton.setOnClickListener( new RemovePicClickListener( this, item, position ) );
        }
    }

    /**
     * Hidden only in edit mode with three or fewer images. For example, 3 selected in edit mode
     * hides the button, while 4 shows it.
     */
    public boolean hidesRemoveButton() {
        return ( loader.selectedImages.size() <= 3 ) && activity.isEditMode;
    }

    @Override
    public int getItemViewType( int position ) {
        // Once isComplete is true, every position is normal.
        if ( !isComplete && position >= loader.selectedImages.size() ) {
            return CD_LAYOUT_FILL;
        } else {
            return CD_LAYOUT_NORMAL;
        }
    }

    // While isComplete is false, empty filler cells follow the selected items.
    @Override
    public int getItemCount() {
        // For example, an empty selection gives 20 filler cells while incomplete and 0 once
        // complete.
        return isComplete ? loader.selectedImages.size() : loader.selectedImages.size() + CD_FILL_SIZE;
    }

    final static int CD_LAYOUT_NORMAL = 0;
    final static int CD_LAYOUT_FILL   = 1;
    /**
     * The number of filler cells added after the selection while isComplete is false.
     */
    final static int CD_FILL_SIZE     = 20;

    /**
     * Looks up its views once per inflated layout. removeButton's visibility is toggled on each
     * bind.
     */
    public final class SelectPicViewHolder extends RecyclerView.ViewHolder {

        public View root, checkOverlay;
        public ImageView thumbnail, removeButton;

        public SelectPicViewHolder( View root ) {
            super( root );
            this.root = root;
            this.thumbnail    = root.findViewById( R.id.imageviews1 );
            this.removeButton = root.findViewById( R.id.imageviews2 );
            this.checkOverlay = root.findViewById( R.id.mviews1 );
        }
    }
}
