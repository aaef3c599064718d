package app.picker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/**
 * One slot per template image. An empty path marks a slot that has no image yet.
 */
public final class MakerImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> paths = new ArrayList<>();

    public final class MakerImageViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frame;
        public ImageView thumb;

        public MakerImageViewHolder(View view) {
            super(view);
            this.thumb = (ImageView) view.findViewById(R.id.selectImg);
            this.frame = (FrameLayout) view.findViewById(R.id.frameSelect);
            TextView textView = (TextView) view.findViewById(R.id.txtNumber);
            ImageView imageView = (ImageView) view.findViewById(R.id.imgSelectThumb);
        }
    }

    public MakerImageAdapter(Context context2, ArrayList<String> arrayList) {
        this.context = context2;
        this.paths = arrayList;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero slots.
        ArrayList<String> arrayList = this.paths;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MakerImageViewHolder makerImageViewHolder = (MakerImageViewHolder) viewHolder;
        // Empty slots hide the thumbnail. Filled slots decode the whole file at full size on every
        // bind and are made visible again, since a recycled holder may have been hidden.
        if (!((String) this.paths.get(i)).equals("")) {
            makerImageViewHolder.thumb.setImageBitmap(BitmapFactory.decodeFile((String) this.paths.get(i), new BitmapFactory.Options()));
            makerImageViewHolder.thumb.setVisibility(View.VISIBLE);
        } else {
            makerImageViewHolder.thumb.setVisibility(View.GONE);
        }
        // Every slot, empty or filled, opens the picker for its own index.
        makerImageViewHolder.itemView.setOnClickListener(new MakerItemClickListener(this, i));
    }

    /** Rebinds every slot after paths changed. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MakerImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.i_maker, viewGroup, false));
    }
}
