/*
 * Lists the unpacked themes once, when the adapter is built, so a theme unpacked later appears
 * only in a new adapter. Each row binds the theme's name and thumbnail and compares the theme with
 * the loader's current theme folder to pick its background. A tap writes the new path and flag
 * into Cd_Loader_Index_01's static fields and, when the adapter sits in the photo-effects editor,
 * calls its onRestart so the change is read at once; from any other context the flags wait for the
 * editor's own restart.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.activity.CD_Act_on_PhotoEffects;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

/**
 * The editor's effect list: every unpacked theme (a folder of the theme folder with image/d0.png),
 * shown by its thumb.jpg and name; the one in use is highlighted. A tap records the theme as
 * changed (Cd_Loader_Index_01.themeUpdated, updatedThemePath ending in "/"), which the editor
 * applies in onRestart; the editor is asked to do so at once.
 */
public final class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {
    public final Context context;
    public final ArrayList<File> themes = new ArrayList<>();

    public EffectAdapter(Context context) {
        this.context = context;
        // listFiles gives null when the theme folder is missing or unreadable, and the list then
        // stays empty.
        File[] folders = AppFolders.getThemeFolder(context).listFiles();
        if (folders != null) {
            // File order is by pathname, character by character, so "theme10" comes before
            // "theme6".
            Arrays.sort(folders);
            for (File folder : folders) {
                // Plain files and folders without image/d0.png are skipped, since the child path
                // is then not a file.
                if (new File(folder, "image/d0.png").isFile()) {
                    themes.add(folder);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.child_element_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final File theme = themes.get(position);
        String current = Cd_Loader_Index_01.instance.themeFolder;
        // Both sides go through File, which drops the trailing "/" that themeFolder keeps, so the
        // paths compare equal; a null themeFolder highlights nothing.
        boolean selected = current != null && new File(current).getAbsolutePath().equals(theme.getAbsolutePath());
        holder.name.setText(theme.getName());
        // Both colours are set on every bind, because a recycled holder may still show the
        // highlight of an earlier theme.
        holder.itemView.setBackgroundColor(selected ? Color.DKGRAY : Color.TRANSPARENT);
        Glide.with(context).load(new File(theme, "thumb.jpg")).into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trailing "/" gives the same form as themeFolder.
                Cd_Loader_Index_01.updatedThemePath = theme.getAbsolutePath() + "/";
                Cd_Loader_Index_01.themeUpdated = true;
                if (context instanceof CD_Act_on_PhotoEffects) {
                    ((CD_Act_on_PhotoEffects) context).onRestart();
                }
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView name;

        public Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.img_effect_thumb);
            name = view.findViewById(R.id.txt_effect_name);
        }
    }
}
