/*
 * Click listener that dismisses the dialog given at construction, whichever view it is attached
 * to.
 */
package app.screens;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final android.app.Dialog dialog;

    public DialogDismissListener(android.app.Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
