package com.cd.video.helper.pkg.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * A tap on a song of the picker's list: only that row stays checked, it becomes the selected song,
 * and the picker opens it (decoding it and drawing its waveform).
 */
public final class SongItemClickListener implements View.OnClickListener {
    public final CD_Act_Song.SongListAdapter adapter;
    public final int position;

    public SongItemClickListener(CD_Act_Song.SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.checkedStates.clear();
        adapter.checkedStates.put(position, true);
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        Context context = view.getContext();
        while (!(context instanceof CD_Act_Song)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        CD_Act_Song act = (CD_Act_Song) context;
        if (act.playing) {
            act.pausePlayback();
        }
        act.selectedSong = adapter.songs.get(position);
        act.currentPath = act.selectedSong.path;
        CD_Act_Song.openSong(act);
    }
}
