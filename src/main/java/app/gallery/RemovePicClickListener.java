package app.gallery;

import android.view.View;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import model.ImageData;

/**
 * The remove button of a cell in the selected strip: takes the entry at position out of
 * loader.selectedImages (its photo counts one copy less) and records the position as changed.
 */
public final class RemovePicClickListener implements View.OnClickListener {
    public final SelectPicsAdapter adapter;
    public final ImageData item;
    public final int position;

    public RemovePicClickListener( SelectPicsAdapter adapter, ImageData item, int position ) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick( View v ) {
        Cd_Loader_Index_01 loader = adapter.loader;
        loader.removeSelectedImage( position );
        loader.minChangedPosition = Math.min( loader.minChangedPosition, position );
        adapter.notifyDataSetChanged();
        if ( adapter.listener != null ) {
            adapter.listener.onChanged();
        }
    }
}
