/*
 * Backs a grid of template thumbnails loaded from paths, each cell numbered from 1. A tap copies
 * that position's entries from the parallel TemplateData lists into the shared loader, then opens
 * Launcher_Preview. The constructor also makes sure the app's video folder exists and hides
 * Launcher_Cat2's loader layout when paths has entries.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.prirara.video.Launcher_Cat2;
import com.prirara.video.Launcher_Preview;

import java.io.File;
import java.util.ArrayList;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;
import data.TemplateData;

public final class VideoGridAdapter extends BaseAdapter {
    public Activity activity;
    public Cd_Loader_Index_01 loader;
    /**
     * Set on each tap and used as the index into every TemplateData list.
     */
    public int selectedIndex;
    public String folderPath;
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * Overwritten by each getView call, so it holds only the most recently built cell's image.
     */
    public ImageView thumbView;

    public VideoGridAdapter(Activity activity, ArrayList paths) {
        this.activity = activity;
        // The video folder path is captured once and handed to the loader on each tap.
        this.folderPath = AppFolders.videoDir.getAbsolutePath().toString();
        File folder = new File(this.folderPath);
        // mkdirs also creates any missing parent folders.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The caller's list is stored, not copied, so later changes to it show up in the grid.
        this.paths = paths;
        this.loader = Cd_Loader_Index_01.instance;
        try {
            // Any exception while hiding the layout is ignored, so construction never fails here.
            if (paths.size() > 0) {
                int i = 0;
                while (true) {
                    if (i >= this.paths.size()) {
                        break;
                    }
                    Launcher_Cat2.loadersLayout.setVisibility(View.GONE);
                    i++;
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final int getCount() {
        return this.paths.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    @SuppressLint({"ViewHolder"})
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, and convertView is not reused.
        View cell = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.i_cat1, parent, false);
        this.thumbView = cell.findViewById(R.id.imgStickerItem);
        ((TextView) cell.findViewById(R.id.txt123)).setText(String.valueOf(position + 1));
        Glide.with(this.activity.getApplicationContext()).load(this.paths.get(position)).placeholder(R.drawable.img_video_loader).into(this.thumbView);
        // Each cell's listener captures its own position through the final parameter.
        this.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoGridAdapter.this.selectedIndex = position;
                // videoFolderPath is static, so it is shared by every loader user.
                Cd_Loader_Index_01.videoFolderPath = folderPath;
                loader.workDir = AppFolders.workDir;
                // The TemplateData lists are parallel. Tapping the third cell, position 2, reads
                // index 2 of each, so every list needs at least position + 1 entries.
                loader.templateKey = TemplateData.creditBy.get(selectedIndex);
                loader.templateName = TemplateData.filterNames.get(selectedIndex);
                // photoNumbers holds strings, which are parsed here into an int count.
                loader.imageCount = Integer.valueOf(TemplateData.photoNumbers.get(selectedIndex));
                loader.templateMusic = TemplateData.songs.get(selectedIndex);
                loader.templateThumb = TemplateData.showImages.get(selectedIndex);
                loader.videoUrl = TemplateData.videoLinks.get(selectedIndex);
                loader.templateZip = TemplateData.filterZips.get(selectedIndex);
                loader.templateCategory = TemplateData.albums.get(selectedIndex);
                loader.templateDuration = TemplateData.sizes.get(selectedIndex);
                loader.templateExtra = TemplateData.descriptions.get(selectedIndex);
                Intent intent = new Intent(activity, Launcher_Preview.class);
                // Launcher_Preview is started only after every loader field above is set.
                activity.startActivity(intent);
            }
        });
        return cell;
    }
}
