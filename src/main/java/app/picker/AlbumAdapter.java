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

/**
 * Shows loader.selectedImages. From preview, remove buttons are hidden while three or fewer images
 * remain.
 */
public final class AlbumAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ChangeCallback<Object> callback;
    public LayoutInflater inflater;
    public boolean loadMore = false;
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
            this.thumb = (ImageView) view.findViewById(R.id.imgThumbs);
            this.removeButton = (ImageView) view.findViewById(R.id.imgDeletePics);
            this.clickArea = view.findViewById(R.id.mView1);
        }
    }

    public AlbumAdapter(Activity activity2) {
        this.activity = activity2;
        this.loader = Cd_Loader_Index_01.instance;
        this.inflater = LayoutInflater.from(activity2);
        this.requestManager = Glide.with(activity2.getApplicationContext());
    }

    // Unless loadMore is set, 20 empty placeholder slots follow the selected images
    @Override
    public final int getItemCount() {
        // With 4 images and loadMore false, the count is 24.
        return this.loadMore ? this.loader.selectedImages.size() : this.loader.selectedImages.size() + 20;
    }

    // View type 1 is an empty placeholder slot
    @Override
    public final int getItemViewType(int i) {
        return (this.loadMore || i < this.loader.selectedImages.size()) ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        int viewType = getItemViewType(i);
        if (viewType == 1) {
            // INVISIBLE rather than GONE keeps the placeholder's space in the grid.
            albumViewHolder.root.setVisibility(View.INVISIBLE);
        } else {
            // Set visible explicitly, since a recycled holder may have been a hidden placeholder.
            albumViewHolder.root.setVisibility(View.VISIBLE);
            ImageData item;
            // A type-0 position past the end of the list binds an empty ImageData instead of
            // throwing.
            if (this.loader.selectedImages.size() > i) {
                item = (ImageData) this.loader.selectedImages.get(i);
            } else {
                item = new ImageData();
            }
            this.requestManager.load(item.imagePath).into(albumViewHolder.thumb);
            albumViewHolder.removeButton.setVisibility((this.loader.selectedImages.size() <= 3 && Launcher_Album1.fromPreview) ? View.GONE : View.VISIBLE);
            // The listener keeps position i. RemoveImageListener calls notifyDataSetChanged after
            // each removal so positions are rebound.
            albumViewHolder.removeButton.setOnClickListener(new RemoveImageListener(this, item, i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.i_album, viewGroup, false);
        AlbumViewHolder albumViewHolder = new AlbumViewHolder(inflate);
        if (getItemViewType(i) == 1) {
            inflate.setVisibility(4);
        } else {
            inflate.setVisibility(0);
        }
        return albumViewHolder;
    }
}
