/*
 * Shows the loader's shared selection list itself, not a copy, so a reorder here changes the order
 * every other screen reads. moveItem mutates that list, raises the static imagesReordered flag,
 * tells RecyclerView of the single move and then calls the listener, in that order.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import model.ImageData;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/**
 * The editor's photo strip: one thumbnail per entry of loader.selectedImages, in order. A drag
 * moves an entry (moveItem); changeListener is told after each move.
 */
public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    public final Context context;
    public final ArrayList<ImageData> images;
    public ItemChangeListener<Object> changeListener;

    public ImageAdapter(Context context) {
        this.context = context;
        this.images = Cd_Loader_Index_01.instance.selectedImages;
    }

    /** Moves the entry at from to position to, shifting the ones between. */
    public void moveItem(int from, int to) {
        // Out-of-range or equal positions change nothing: no flag, no notify and no listener call.
        if (from < 0 || to < 0 || from >= images.size() || to >= images.size() || from == to) {
            return;
        }
        // Adjacent swaps carry the entry step by step; from 1 to 3 on [A,B,C,D] gives [A,C,B,D]
        // and then [A,C,D,B], so B lands at 3 and C and D move down one.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(images, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(images, i, i - 1);
            }
        }
        Cd_Loader_Index_01.imagesReordered = true;
        // The swaps leave the same order as one remove and insert, which is what notifyItemMoved
        // describes.
        notifyItemMoved(from, to);
        if (changeListener != null) {
            changeListener.onItemsChanged();
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.child_element_photo_strip, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(context).load(new File(images.get(position).imagePath)).into(holder.image);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View view) {
            super(view);
            // The inflated layout's root must itself be an ImageView, or this cast throws.
            image = (ImageView) view;
        }
    }
}
