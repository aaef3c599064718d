/*
 * Handles a tap on an image in the folder list. It refuses the image if the file can't be decoded
 * or if its thumbnail hasn't loaded, and shows a toast instead. Otherwise it appends the image to
 * the loader's selectedImages, raises its selectCount, rebinds the row so the count label updates,
 * and notifies the adapter's callback.
 */
package app.picker;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import model.ImageData;

public final class ImageClickListener implements View.OnClickListener {
    public final FolderImageAdapter adapter;
    public final FolderImageAdapter.FolderImageViewHolder holder;
    /**
     * Position at bind time, used to rebind only this row.
     */
    public final int position;
    public final ImageData item;

    public ImageClickListener(FolderImageAdapter adapter, ImageData item, FolderImageAdapter.FolderImageViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // BitmapFactory.decodeFile returns null when the file can't be decoded. This decodes the
        // whole image only to test it.
        if (BitmapFactory.decodeFile(this.item.imagePath) == null) {
            Toast.makeText(this.adapter.loader, "Image currpted or not support.", Toast.LENGTH_LONG).show();
        } else if (this.holder.thumb.getDrawable() == null) {
            Toast.makeText(this.adapter.loader, "Image currpted or not support.", Toast.LENGTH_LONG).show();
        } else {
            // The same image can be added more than once; each tap appends another entry.
            this.adapter.loader.selectedImages.add(this.item);
            // An image picked once goes from 1 to 2, and its label then reads "2".
            this.item.selectCount++;
            this.adapter.notifyItemChanged(this.position);
            ChangeCallback<Object> callback = this.adapter.callback;
            if (callback != null) {
                callback.onChanged();
            }
        }
    }
}
