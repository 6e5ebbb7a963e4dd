package app.browser;

import android.content.DialogInterface;

/** The notice's cancel: closes it only where the settings let it be cancelled. */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public NegativeClickListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (cancelable) {
            dialog.dismiss();
        }
    }
}
