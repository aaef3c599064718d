/*
 * Shows the images in the shared loader's selectedImages list as a grid of thumbnails, each with a
 * remove button, optionally followed by blank slots. getItemCount and getItemViewType both read
 * loadMore and the live list size, so every slot past the list becomes view type 1.
 * onBindViewHolder hides those slots and, for real images, loads the thumbnail with Glide and
 * attaches a RemoveImageListener. That listener changes the loader's list and then rebinds the
 * whole adapter.
 */
package app.picker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.prirara.video.Launcher_Album1;

import model.ImageData;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public final class AlbumAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Notified by RemoveImageListener after each removal; may stay null.
     */
    public ChangeCallback<Object> callback;
    public LayoutInflater inflater;
    /**
     * When true, the grid holds only the selected images, with no blank slots.
     */
    public boolean loadMore = false;
    /**
     * Shared singleton; its selectedImages list is read on every count, type and bind call.
     */
    public Cd_Loader_Index_01 loader;
    public RequestManager requestManager;

    public final class AlbumViewHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public ImageView removeButton;
        public View root;
        public ImageView thumb;

        public AlbumViewHolder(View view) {
            super(view);
            this.root = view;
            this.thumb = view.findViewById(R.id.imgThumbs);
            this.removeButton = view.findViewById(R.id.imgDeletePics);
            this.clickArea = view.findViewById(R.id.mView1);
        }
    }

    public AlbumAdapter(Activity activity) {
        this.activity = activity;
        this.loader = Cd_Loader_Index_01.instance;
        this.inflater = LayoutInflater.from(activity);
        // Glide is bound to the application context, so requests follow the app's lifecycle rather
        // than this activity's.
        this.requestManager = Glide.with(activity.getApplicationContext());
    }

    // Unless loadMore is set, 20 empty placeholder slots follow the selected images
    @Override
    public final int getItemCount() {
        // With 4 selected images and loadMore false this returns 24, so positions 4 to 23 are
        // blank slots.
        return this.loadMore ? this.loader.selectedImages.size() : this.loader.selectedImages.size() + 20;
    }

    // View type 1 is an empty placeholder slot
    @Override
    public final int getItemViewType(int position) {
        // With 4 selected images and loadMore false, position 3 is type 0 and position 4 is type
        // 1.
        return (this.loadMore || position < this.loader.selectedImages.size()) ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AlbumViewHolder.
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // INVISIBLE keeps the slot's space in the grid, where GONE would collapse it.
            holder.root.setVisibility(View.INVISIBLE);
        } else {
            holder.root.setVisibility(View.VISIBLE);
            ImageData item;
            // Guards against a position past the end of the list, so get is never called out of
            // range.
            if (this.loader.selectedImages.size() > position) {
                item = this.loader.selectedImages.get(position);
            } else {
                item = new ImageData();
            }
            this.requestManager.load(item.imagePath).into(holder.thumb);
            // From preview, 3 or fewer images hide the remove button and 4 or more show it.
            holder.removeButton.setVisibility((this.loader.selectedImages.size() <= 3 && Launcher_Album1.fromPreview) ? View.GONE : View.VISIBLE);
            // The listener keeps this position. RemoveImageListener calls notifyDataSetChanged after
            // each removal so positions are rebound.
            holder.removeButton.setOnClickListener(new RemoveImageListener(this, item, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without attaching because RecyclerView attaches item views
        // itself.
        View itemView = this.inflater.inflate(R.layout.i_album, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(itemView);
        if (getItemViewType(viewType) == 1) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        return holder;
    }
}
