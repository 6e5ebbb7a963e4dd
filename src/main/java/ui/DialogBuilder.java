/*
 * Gathers a dialog's parts into a DialogParams, held as Object and cast back by each setter and by
 * create, which makes an AppDialog from it. Only the cancel and negative listeners can be set
 * here, and each call to create makes a new dialog from the same parameters.
 */
package ui;

import android.content.Context;
import android.content.DialogInterface;

/** Collects a dialog's parts in {@link #params}, then makes the dialog. */
public final class DialogBuilder {
    public final Object params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public DialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
        ((DialogParams) params).cancelListener = listener;
        return this;
    }

    public DialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        ((DialogParams) params).negativeButtonListener = listener;
        return this;
    }

    public AppDialog create() {
        return new AppDialog((DialogParams) params);
    }
}
