/*
 * Closes whichever dialog it is attached to when its button is pressed, and does nothing else.
 */
package app.web;

import android.content.DialogInterface;

/** OK of MessageDialog.showErrorDialog: closes it. */
public final class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
