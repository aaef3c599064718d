/*
 * Handles a tap on a slot. It reads that slot's entry from the activity's "images" JSON array and
 * copies its "w" and "h" into the loader's video size. It then records the slot in
 * Launcher_Maker.selectedPosition and starts Launcher_Album1 for a result. A JSON failure is
 * printed, and the album screen still opens.
 */
package app.picker;

import android.content.Intent;
import android.view.View;

import com.prirara.video.Launcher_Album1;
import com.prirara.video.Launcher_Maker;

import org.json.JSONException;
import org.json.JSONObject;

public final class MakerItemClickListener implements View.OnClickListener {
    public final MakerImageAdapter adapter;
    public final int position;

    public MakerItemClickListener(MakerImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's context is cast, so it must be a Launcher_Maker.
        Launcher_Maker makerActivity = (Launcher_Maker) this.adapter.context;
        try {
            JSONObject imageEntry = makerActivity.jsonConfig.getJSONArray("images").getJSONObject(position);
            // An entry of {"w":"720","h":"1280"} gives a width of 720 and a height of 1280. A
            // non-numeric value throws NumberFormatException, which this catch does not handle.
            makerActivity.loader.videoWidth = Integer.valueOf(imageEntry.getString("w"));
            makerActivity.loader.videoHeight = Integer.valueOf(imageEntry.getString("h"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // selectedPosition is static and must be set before Launcher_Album1 starts. The result comes
        // back with request code 102.
        Launcher_Maker.selectedPosition = position;
        Intent intent = new Intent(makerActivity, Launcher_Album1.class);
        makerActivity.startActivityForResult(intent, 102);
        // missingIndex is cleared right after the album screen is started.
        makerActivity.missingIndex = null;
    }
}
