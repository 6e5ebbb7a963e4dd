/*
 * Closes the saved-to dialog from either button: onClick dismisses it whatever the kind, the
 * button pressed or the task.
 */
package download;

import android.content.DialogInterface;

import app.dispatch.DispatchTask;

/** The saved-to dialog's buttons (0 negative, 1 positive): both close it. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final DispatchTask task;
    public final int kind;

    public DialogClickListener(DispatchTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
