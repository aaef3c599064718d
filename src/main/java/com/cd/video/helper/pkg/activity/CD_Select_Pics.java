package com.cd.video.helper.pkg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import java.util.ArrayList;

import app.gallery.MainAdapter;
import app.gallery.SelectPicsAdapter;
import model.ImageData;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/**
 * Picks the photos of a video: the gallery folders on top, the selected folder's photos below
 * (a tap adds one copy), and the strip of the selection at the bottom (a cell's button removes
 * it). Opened with "extra_from_preview" it edits the selection of the screen that opened it and
 * returns RESULT_OK; opened from home it starts a new selection and goes on to the preview.
 */
public class CD_Select_Pics extends AppCompatActivity {
    /** At least this many photos make a video. */
    public static final int MIN_IMAGES = 3;
    /** The picker last shown, for refreshSelection. */
    public static CD_Select_Pics current;

    public Cd_Loader_Index_01 loader;
    public boolean isEditMode = false;
    public ArrayList<String> folders = new ArrayList<>();
    public FolderAdapter folderAdapter;
    public MainAdapter mainAdapter;
    public SelectPicsAdapter selectedAdapter;
    public RecyclerView selectedStrip;
    public TextView countText;

    /** Redraws the open picker after the selection changed elsewhere (the swap screen). */
    public static void refreshSelection() {
        if (current != null) {
            current.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_video_act_select_pics);
        loader = Cd_Loader_Index_01.instance;
        isEditMode = getIntent().hasExtra("extra_from_preview");
        if (isEditMode) {
            loader.loadGallery();
        } else {
            loader.resetState();
        }
        folders.addAll(loader.imagesByFolder.keySet());
        if (!loader.imagesByFolder.containsKey(loader.selectedFolder) && !folders.isEmpty()) {
            loader.selectedFolder = folders.get(0);
        }
        countText = findViewById(R.id.txt_select_count);

        RecyclerView folderList = findViewById(R.id.rv_folders);
        folderList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        folderAdapter = new FolderAdapter();
        folderList.setAdapter(folderAdapter);

        RecyclerView photoGrid = findViewById(R.id.rv_photos);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        mainAdapter = new MainAdapter(this);
        mainAdapter.listener = this::onPhotoAdded;
        photoGrid.setAdapter(mainAdapter);

        selectedStrip = findViewById(R.id.rv_selected);
        selectedStrip.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectedAdapter = new SelectPicsAdapter(this);
        selectedAdapter.listener = this::refresh;
        selectedStrip.setAdapter(selectedAdapter);

        findViewById(R.id.btn_select_done).setOnClickListener(v -> done());
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
        refresh();
    }

    public void onPhotoAdded() {
        refresh();
        selectedStrip.scrollToPosition(loader.selectedImages.size() - 1);
    }

    /** Counts, badges and strip follow loader.selectedImages. */
    public void refresh() {
        countText.setText(loader.selectedImages.size() + " selected");
        mainAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }

    public void done() {
        if (loader.selectedImages.size() < MIN_IMAGES) {
            Toast.makeText(this, "Select at least " + MIN_IMAGES + " images", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isEditMode) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        startActivity(new Intent(this, CD_Video_Act_Previews.class));
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** The gallery folders, each with its newest photo and its name; a tap shows its photos. */
    public final class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderHolder(getLayoutInflater().inflate(R.layout.child_element_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderHolder holder, int position) {
            final String folder = folders.get(position);
            ArrayList<ImageData> images = loader.getImagesByFolder(folder);
            holder.name.setText(folder + " (" + images.size() + ")");
            holder.itemView.setSelected(folder.equals(loader.selectedFolder));
            Glide.with(CD_Select_Pics.this).load(images.get(0).imagePath).into(holder.cover);
            holder.itemView.setOnClickListener(v -> {
                loader.selectedFolder = folder;
                notifyDataSetChanged();
                mainAdapter.notifyDataSetChanged();
            });
        }

        public final class FolderHolder extends RecyclerView.ViewHolder {
            public final ImageView cover;
            public final TextView name;

            public FolderHolder(View view) {
                super(view);
                cover = view.findViewById(R.id.img_folder);
                name = view.findViewById(R.id.txt_folder);
            }
        }
    }
}
