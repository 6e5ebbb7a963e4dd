package app.browser;

import android.app.Dialog;
import android.content.DialogInterface;

import app.browser2.AppState;

/** The notice's cancel: closes it only where the settings let it be cancelled (else it shows again). */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public NegativeClickListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (cancelable) {
            dialog.dismiss();
        } else {
            // the dialog's button closes it after this call: show it again after that
            AppState.mainHandler.post(((Dialog) dialog)::show);
        }
    }
}
