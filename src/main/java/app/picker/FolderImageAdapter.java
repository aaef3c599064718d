/*
 * Lists the images of the folder named by the loader's selectedFolder. Each row shows a thumbnail
 * and a label with the number of times the image has been picked. Count and contents are looked up
 * again on every call, so the adapter reflects whatever folder is currently selected once it is
 * rebound. A tap goes to ImageClickListener, which adds the image to the selection and rebinds the
 * row.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import model.ImageData;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public final class FolderImageAdapter extends RecyclerView.Adapter {
    public ChangeCallback<Object> callback;
    public LayoutInflater inflater;
    /**
     * The shared loader's selectedFolder decides which images this adapter lists.
     */
    public Cd_Loader_Index_01 loader = Cd_Loader_Index_01.instance;
    public RequestManager requestManager;

    public final class FolderImageViewHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public View root;
        public ImageView thumb;
        public TextView title;

        public FolderImageViewHolder(View view) {
            super(view);
            this.root = view;
            this.thumb = view.findViewById(R.id.imageView1);
            this.title = view.findViewById(R.id.textView1);
            this.clickArea = view.findViewById(R.id.clickableView);
        }
    }

    public FolderImageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.requestManager = Glide.with(context);
    }

    @Override
    public final int getItemCount() {
        Cd_Loader_Index_01 loader = this.loader;
        // The folder's image list is fetched on each call, so the count changes as soon as
        // selectedFolder changes.
        return loader.getImagesByFolder(loader.selectedFolder).size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderImageViewHolder holder = (FolderImageViewHolder) viewHolder;
        Cd_Loader_Index_01 loader = this.loader;
        // The position indexes the same per-folder list that getItemCount measured.
        ImageData item = loader.getImagesByFolder(loader.selectedFolder).get(position);
        // A TextView must be selected for marquee ellipsizing to scroll.
        holder.title.setSelected(true);
        TextView title = holder.title;
        String label = "";
        // A selectCount of 2 shows "2"; a count of 0 leaves the label blank.
        if (item.selectCount != 0) {
            label = String.valueOf(item.selectCount);
        }
        title.setText(label);
        // Glide loads the thumbnail asynchronously; ImageClickListener later checks whether it has
        // arrived.
        this.requestManager.load(item.imagePath).into(holder.thumb);
        // The listener keeps the bound position fixed, so rows must be rebound after the list changes.
        holder.clickArea.setOnClickListener(new ImageClickListener(this, item, holder, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderImageViewHolder(this.inflater.inflate(R.layout.items_by_folder, parent, false));
    }
}
