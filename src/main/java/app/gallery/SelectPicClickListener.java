package app.gallery;

import android.view.View;
import android.widget.Toast;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import model.ImageData;

/**
 * Adds the tapped gallery image to loader.selectedImages, unless its thumbnail holds no image.
 */
public final class SelectPicClickListener implements View.OnClickListener {
    public final MainAdapter adapter;
    public final ImageData item;
    public final MainAdapter.MainViewHolder holder;
    public final int position;

    @Override
    public void onClick( View v ) {
        // A thumbnail with no drawable is treated as an unreadable image, and the item is not
        // selected.
        if ( holder.thumbnail.getDrawable() == null ) {
            Toast.makeText( adapter.loader, "Image currpted or not support.",
                            Toast.LENGTH_LONG ).show();
        } else {
            Cd_Loader_Index_01 loader = adapter.loader;

            // The same item may be added more than once. selectCount records how many times and is shown
            // as the cell's badge.
            loader.selectedImages.add( item );
            item.selectCount += 1;

            adapter.notifyItemChanged( position );

            if ( adapter.listener != null ) {
                adapter.listener.onChanged();
            }
        }
    }

    public SelectPicClickListener( MainAdapter adapter, MainAdapter.MainViewHolder holder, ImageData item, int position ) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }
}
