/*
 * Forwards a click on one of MessageDialog's two buttons. Index 0 calls leftListener with
 * BUTTON_POSITIVE and index 1 calls rightListener with BUTTON_NEGATIVE. A missing listener is
 * skipped, and the dialog is dismissed after the listener either way.
 */
package app.web;

import android.content.DialogInterface;
import android.view.View;

/** MessageDialog's buttons: 0 the left one, 1 the right one; each answers its listener, then closes. */
public final class ButtonClickListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final int which;

    public ButtonClickListener(MessageDialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        DialogInterface.OnClickListener listener = which == 0 ? dialog.leftListener : dialog.rightListener;
        if (listener != null) {
            listener.onClick(dialog, which == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
    }
}
