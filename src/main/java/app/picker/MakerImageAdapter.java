/*
 * Shows a row of slots from a list of image paths. Each non-empty path is decoded straight into
 * its thumbnail with BitmapFactory, and an empty path hides the thumbnail. A tap on a slot goes to
 * MakerItemClickListener with that slot's position. The caller changes paths and then calls
 * refresh.
 */
package app.picker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public final class MakerImageAdapter extends RecyclerView.Adapter {
    /**
     * MakerItemClickListener casts this to Launcher_Maker, so the adapter must be built with that
     * activity.
     */
    public Context context;
    /**
     * The constructor replaces this list with the caller's own, which may be null.
     */
    public ArrayList<String> paths = new ArrayList<>();

    public final class MakerImageViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frame;
        public ImageView thumb;

        public MakerImageViewHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.selectImg);
            this.frame = view.findViewById(R.id.frameSelect);
        }
    }

    public MakerImageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public final int getItemCount() {
        ArrayList<String> paths = this.paths;
        if (paths != null) {
            // A null list counts as 0 slots.
            return paths.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MakerImageViewHolder holder = (MakerImageViewHolder) viewHolder;
        if (!this.paths.get(position).equals("")) {
            // The file is decoded synchronously with default Options, that is, at full size with
            // no sampling.
            holder.thumb.setImageBitmap(BitmapFactory.decodeFile(this.paths.get(position), new BitmapFactory.Options()));
            holder.thumb.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the empty slot's thumbnail from the layout entirely.
            holder.thumb.setVisibility(View.GONE);
        }
        // The listener keeps this position, so slots must be rebound after paths changes.
        holder.itemView.setOnClickListener(new MakerItemClickListener(this, position));
    }

    /** Rebinds every slot after paths changed. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MakerImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.i_maker, parent, false));
    }
}
