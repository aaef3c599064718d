package app.picker;

import android.view.View;

import model.ImageData;

/**
 * Click handler for one folder row in FolderListAdapter.
 */
public final class ItemSelectListener implements View.OnClickListener {
    public final FolderListAdapter adapter;
    public final String path;
    public final ImageData item;

    public ItemSelectListener(FolderListAdapter folderListAdapter, String str, ImageData imageData) {
        this.adapter = folderListAdapter;
        this.path = str;
        this.item = imageData;
    }

    @Override
    public final void onClick(View view) {
        // The folder is stored before the callback fires, so listeners see the new selection.
        // notifyDataSetChanged then redraws every checkbox against it.
        this.adapter.loader.selectedFolder = this.path;
        ChangeCallback<Object> changeCallback = this.adapter.callback;
        if (changeCallback != null) {
            changeCallback.onChanged();
        }
        this.adapter.notifyDataSetChanged();
    }
}
