/*
 * Carries the parts an AppDialog reads. The context is fixed at construction, and every other
 * field stays null until set. AppDialog leaves out the message, the items and each button while
 * they are null.
 */
package ui;

import android.content.Context;
import android.content.DialogInterface;

/** What a DialogBuilder puts into its dialog. */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnCancelListener cancelListener;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
