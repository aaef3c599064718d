package com.cd.video.helper.pkg.activity;

import android.view.View;

/**
 * A row of the editor's duration list: makes its value the seconds per slide (the editor's
 * frameDuration and loader.slideDuration), re-checks the list and updates the total time label.
 */
public final class DurationClickListener implements View.OnClickListener {
    public final CD_Act_on_PhotoEffects.DurationAdapter adapter;
    public final float value;

    public DurationClickListener(CD_Act_on_PhotoEffects.DurationAdapter adapter, float value) {
        this.adapter = adapter;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        CD_Act_on_PhotoEffects effects = (CD_Act_on_PhotoEffects) view.getContext();
        effects.frameDuration = value;
        effects.loader.slideDuration = value;
        adapter.notifyDataSetChanged();
        int total = (int) ((effects.framePaths.size() - 1) * value);
        effects.txtEndTime.setText(String.format("%02d:%02d", total / 60, total % 60));
    }
}
