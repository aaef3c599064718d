/*
 * Lists the loader's image folders as rows with a cover image, a name and a checkbox. The
 * constructor takes the keys of imagesByFolder, sorts them case-insensitively and makes the first
 * one the loader's selectedFolder. A tap goes to ItemSelectListener, which moves selectedFolder,
 * notifies callback and rebinds every row so the checkbox follows the choice.
 */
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
import com.bumptech.glide.RequestManager;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import model.ImageData;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public final class FolderListAdapter extends RecyclerView.Adapter {
    public ChangeCallback<Object> callback;
    /**
     * Sorted keys of the loader's imagesByFolder map; row positions index this list.
     */
    public ArrayList<String> folderNames;
    public RequestManager requestManager;
    public LayoutInflater inflater;
    public Cd_Loader_Index_01 loader;

    public final class CaseInsensitiveComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            // Sorts "apple" before "Banana", which a case-sensitive compare would put after it.
            return ((String) first).compareToIgnoreCase((String) second);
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
            this.checkBox = view.findViewById(R.id.cbSelect);
            this.thumb = view.findViewById(R.id.imageView1);
            this.title = view.findViewById(R.id.textView1);
            this.clickArea = view.findViewById(R.id.clickableView);
        }
    }

    public FolderListAdapter(Context context) {
        // Any exception is printed and swallowed, and fields not yet assigned stay null. An empty
        // map, for example, throws at get(0) before inflater is set.
        try {
            Cd_Loader_Index_01 loader = Cd_Loader_Index_01.instance;
            this.loader = loader;
            this.folderNames = new ArrayList<>(loader.imagesByFolder.keySet());
            this.requestManager = Glide.with(context);
            Collections.sort(this.folderNames, new CaseInsensitiveComparator());
            // The first folder in sorted order starts selected, so the image list has a folder as
            // soon as it is shown.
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
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        String folderName = this.folderNames.get(position);
        // The folder's first image serves as its cover, so each listed folder needs at least one
        // image.
        ImageData item = this.loader.getImagesByFolder(folderName).get(0);
        holder.title.setSelected(true);
        // The title comes from the image's folderName field, not from the map key.
        holder.title.setText(item.folderName);
        this.requestManager.load(item.imagePath).placeholder(R.drawable.loadingglidephtoo).into(holder.thumb);
        // Only the row whose key equals the loader's selectedFolder is checked.
        holder.checkBox.setChecked(folderName.equals(this.loader.selectedFolder));
        holder.clickArea.setOnClickListener(new ItemSelectListener(this, folderName, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(this.inflater.inflate(R.layout.items, parent, false));
    }
}
