/*
 * Binds the loader's selection list on each call, read through the loader captured when the
 * adapter was built, so each cell shows the current entry. swapItems reorders that shared list
 * with one remove and insert and reports a single move; unlike ImageAdapter it sets no reorder
 * flag and calls no listener.
 */
package app.gallery;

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

import java.util.ArrayList;
import java.util.Collections;

import model.ImageData;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/**
 * Grid of loader.selectedImages in their order, each cell numbered from 1. swapItems moves an
 * entry one drag step, as ItemTouchHelper reports it.
 */
public final class SwapImageAdapter extends RecyclerView.Adapter<SwapImageAdapter.SwapViewHolder> {
    public final Cd_Loader_Index_01 loader = Cd_Loader_Index_01.instance;
    public final LayoutInflater inflater;
    public final RequestManager glide;

    public SwapImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        glide = Glide.with(context);
    }

    /** Moves the entry at from to to; the entries between shift by one. */
    public void swapItems(int from, int to) {
        ArrayList<ImageData> images = loader.selectedImages;
        // from equal to to passes this check; the remove and insert then leave the list as it was.
        if (from < 0 || to < 0 || from >= images.size() || to >= images.size()) {
            return;
        }
        // From 0 to 2 on [A,B,C,D]: removing A gives [B,C,D], inserting at 2 gives [B,C,A,D].
        images.add(to, images.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return loader.selectedImages.size();
    }

    @Override
    public SwapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwapViewHolder(inflater.inflate(R.layout.child_element_swap, parent, false));
    }

    @Override
    public void onBindViewHolder(SwapViewHolder holder, int position) {
        // The number comes from the adapter position at bind time, plus one.
        holder.number.setText(String.valueOf(position + 1));
        glide.load(loader.selectedImages.get(position).imagePath).into(holder.image);
    }

    public static final class SwapViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView number;

        public SwapViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_swap);
            number = view.findViewById(R.id.txt_swap_number);
        }
    }
}
