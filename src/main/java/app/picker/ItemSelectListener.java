/*
 * Handles a tap on a folder row by making that folder the loader's selectedFolder, notifying the
 * adapter's callback and rebinding every folder row.
 */
package app.picker;

import android.view.View;

import model.ImageData;

public final class ItemSelectListener implements View.OnClickListener {
    public final FolderListAdapter adapter;
    public final String folderName;
    public final ImageData item;

    public ItemSelectListener(FolderListAdapter adapter, String folderName, ImageData item) {
        this.adapter = adapter;
        this.folderName = folderName;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.loader.selectedFolder = this.folderName;
        ChangeCallback<Object> callback = this.adapter.callback;
        if (callback != null) {
            callback.onChanged();
        }
        // Every row is rebound because both the old and the new checked rows change.
        this.adapter.notifyDataSetChanged();
    }
}
