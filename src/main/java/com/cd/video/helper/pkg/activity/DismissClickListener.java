/*
 * Click listener that only closes the dialog it belongs to, such as the app-not-found warning.
 */
package com.cd.video.helper.pkg.activity;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
