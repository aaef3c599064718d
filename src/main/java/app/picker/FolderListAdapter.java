package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import model.ImageData;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/**
 * Lists the keys of loader.imagesByFolder, sorted ignoring case, and checks the row equal to
 * loader.selectedFolder.
 */
public final class FolderListAdapter extends RecyclerView.Adapter {
    public ChangeCallback<Object> callback;
    public ArrayList<String> folderNames;
    public RequestManager app;
    public LayoutInflater inflater;
    public Cd_Loader_Index_01 loader;

    /**
     * Orders folder names ignoring case, so "beach" sorts before "Zoo".
     */
    public final class CaseInsensitiveComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            return ((String) obj).compareToIgnoreCase((String) obj2);
        }
    }

    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public View clickArea;
        public View root;
        public ImageView thumb;
        public TextView title;

        public FolderViewHolder(View view) {
            super(view);
            this.root = view;
            this.checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
            this.thumb = (ImageView) view.findViewById(R.id.imageView1);
            this.title = (TextView) view.findViewById(R.id.textView1);
            this.clickArea = view.findViewById(R.id.clickableView);
        }
    }

    public FolderListAdapter(Context context) {
        try {
            Cd_Loader_Index_01 loader2 = Cd_Loader_Index_01.instance;
            this.loader = loader2;
            // Copies the keys into a new list, so sorting does not touch the map.
            this.folderNames = new ArrayList<>(loader2.imagesByFolder.keySet());
            this.app = Glide.with(context);
            Collections.sort(this.folderNames, new CaseInsensitiveComparator());
            // The first folder after sorting starts out selected. With no folders, get(0) throws
            // and the catch leaves inflater unset. getItemCount is then 0, so onCreateViewHolder
            // is not reached.
            this.loader.selectedFolder = this.folderNames.get(0);
            this.inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        return this.folderNames.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
        String str = this.folderNames.get(i);
        // Each row shows its folder's first image as the cover, so every listed folder must hold
        // at least one image.
        ImageData item = (ImageData) this.loader.getImagesByFolder(str).get(0);
        folderViewHolder.title.setSelected(true);
        folderViewHolder.title.setText(item.folderName);
        ((RequestBuilder) this.app.load(item.imagePath).placeholder(R.drawable.loadingglidephtoo)).into(folderViewHolder.thumb);
        // Rows are unchecked explicitly as well as checked, because holders are recycled and can
        // keep an old state.
        folderViewHolder.checkBox.setChecked(str.equals(this.loader.selectedFolder));
        folderViewHolder.clickArea.setOnClickListener(new ItemSelectListener(this, str, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FolderViewHolder(this.inflater.inflate(R.layout.items, viewGroup, false));
    }
}
