/*
 * Builds an AlertDialog entirely in its constructor from a DialogParams. The title is always set,
 * while the message, item list and each button appear only when set. Tapping a list item calls
 * itemsListener with the row's position and then closes the dialog.
 */
package ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The app's dialog: heading, message or a list of items, and up to two buttons. */
public final class AppDialog extends AlertDialog {

    public AppDialog(DialogParams params) {
        super(params.context);
        setTitle(params.title);
        if (params.message != null) {
            setMessage(params.message);
        }
        if (params.items != null) {
            ListView list = new ListView(params.context);
            list.setAdapter(new ArrayAdapter<>(params.context, android.R.layout.simple_list_item_1, params.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (params.itemsListener != null) {
                    // The dialog itself is passed as the DialogInterface, with the tapped row as
                    // which.
                    params.itemsListener.onClick(this, position);
                }
                dismiss();
            });
            setView(list);
        }
        if (params.positiveButtonText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
        }
        // Set even when null, in which case cancelling runs no listener.
        setOnCancelListener(params.cancelListener);
    }

    public void close() {
        dismiss();
    }
}
