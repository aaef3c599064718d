/*
 * Binds one grid cell per image in the shared loader's selected folder. Each bind shows the
 * image's selection count as a badge, loads the thumbnail through Glide and attaches a new
 * SelectPicClickListener. That listener updates the loader's selection and the item's count, then
 * asks this adapter to rebind the cell.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import java.util.List;

import model.ImageData;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/**
 * Grid of the images in loader.selectedFolder. Taps add them to the selection through
 * SelectPicClickListener.
 */
public final class MainAdapter extends RecyclerView.Adapter {
    /**
     * Shared singleton instance. Both getItemCount and onBindViewHolder read the selected folder
     * from it, so they see the same state.
     */
    public Cd_Loader_Index_01 loader;
    public LayoutInflater inflater;
    public com.bumptech.glide.RequestManager imageLoader;

    /**
     * Optional. SelectPicClickListener calls onChanged on it after each selection, but only when
     * it is non-null.
     */
    public UpdateListener< Object > listener;

    public MainAdapter( Context context ) {
        loader = Cd_Loader_Index_01.instance;
        inflater = LayoutInflater.from( context );
        imageLoader = com.bumptech.glide.Glide.with( context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = inflater.inflate( R.layout.child_element_main, parent, false );
        return new MainViewHolder( view );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position ) {
        final MainViewHolder mainHolder = ( MainViewHolder ) holder;

        // The list is fetched on every bind and indexed by position. It must match the list that
        // getItemCount sized, so selectedFolder must not change without notifying the adapter.
        final List< ImageData > list = loader.getImagesByFolder( loader.selectedFolder );
        final ImageData item = list.get( position );

        mainHolder.countText.setSelected( true );
        // A count of zero shows an empty badge. For example, an image tapped twice has selectCount
        // 2 and shows "2".
        mainHolder.countText.setText( ( item.selectCount == 0 ) ? "" : String.valueOf( item.selectCount ) );

        // Glide loads the image asynchronously into the recycled ImageView, so the new request
        // replaces whatever the cell showed before.
        imageLoader
            .load( item.imagePath )
            .into( mainHolder.thumbnail );

        // A new listener is made on every bind. It captures this holder, the item and the bound
        // position, which it later passes to notifyItemChanged.
        mainHolder.selectArea.setOnClickListener( new SelectPicClickListener( this, mainHolder, item, position ) );
    }

    @Override
    public int getItemCount() {
        // Fetches the same folder list that onBindViewHolder indexes, so every bound position is
        // below this size.
        return loader.getImagesByFolder( loader.selectedFolder ).size();
    }

    /**
     * Caches the cell's child views once per inflated layout, so binding doesn't repeat
     * findViewById.
     */
    public final class MainViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView thumbnail;
        public TextView countText;
        public View selectArea;

        public MainViewHolder( View root ) {
            super( root );
            this.root = root;
            this.thumbnail = root.findViewById( R.id.imageview3 );
            this.countText = root.findViewById( R.id.textviews3 );
            this.selectArea = root.findViewById( R.id.mviews1 );
        }

    }
}
