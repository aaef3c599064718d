/*
 * Removes one image from the selection when its remove button is tapped. It removes by the
 * position captured at bind time, notifies the album adapter's callback, and warns once fewer than
 * the required images remain in preview mode. It ends by rebinding the whole grid so that captured
 * positions match the list again.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.prirara.video.Launcher_Album1;

import model.ImageData;

public final class RemoveImageListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    /**
     * Position at bind time; stays valid only because each removal rebinds every row.
     */
    public final int position;
    public final ImageData item;

    public RemoveImageListener(AlbumAdapter adapter, ImageData item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    @SuppressLint({"ShowToast"})
    public final void onClick(View view) {
        this.adapter.loader.selectedImages.indexOf(this.item);
        if (Launcher_Album1.fromPreview) {
            // From preview, minChangedPosition drops to one before the removed slot, clamped at 0.
            // Removing position 5 gives at most 4; removing position 0 gives 0.
            this.adapter.loader.minChangedPosition = Math.min(this.adapter.loader.minChangedPosition, Math.max(0, this.position - 1));
        }
        // Removal uses the position, not the item, so duplicate entries of one image are removed
        // one at a time.
        this.adapter.loader.removeSelectedImage(this.position);
        ChangeCallback<Object> callback = this.adapter.callback;
        if (callback != null) {
            callback.onChanged();
        }
        // The toast shows only when fromPreview is set and 3 or fewer images remain after removal,
        // for example 4 reduced to 3.
        if (!(this.adapter.loader.selectedImages.size() > 3 || !Launcher_Album1.fromPreview)) {
            Toast.makeText(this.adapter.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
        }
        this.adapter.notifyDataSetChanged();
    }
}
