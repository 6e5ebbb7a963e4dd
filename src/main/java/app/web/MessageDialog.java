/*
 * Shows a two-button message dialog with optional plain and HTML text. Callers fill the public
 * fields (texts, button labels, listeners) before the first show, because onCreate reads them once
 * while building the content view. Both constructors size the window to a dimension resource width
 * and wrap-content height; the one-argument form cannot be cancelled, while the two-argument form
 * can. show does nothing for a finishing or destroyed activity, dismiss swallows exceptions, and a
 * window setup failure is reported through a separate system-alert dialog.
 */
package app.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import envisionarylife.club.R;

public final class MessageDialog extends Dialog {
    public final Context context;
    /**
     * Starts at 300 but becomes WRAP_CONTENT once setup succeeds; if setup throws early, width
     * stays 0 and height 300, and onCreate uses those values.
     */
    public int height;
    public CharSequence message;
    public String htmlMessage;
    /**
     * Not read in this class; the ButtonClickListener instances created in onCreate receive this
     * dialog.
     */
    public DialogInterface.OnClickListener leftListener;
    public String leftButtonText;
    public String rightButtonText;
    public DialogInterface.OnClickListener rightListener;
    public int width;

    public MessageDialog(Context context) {
        super(context, R.style.ij);
        this.width = 0;
        this.height = 300;
        this.message = null;
        this.htmlMessage = null;
        this.rightButtonText = null;
        this.leftButtonText = null;
        this.leftListener = null;
        this.rightListener = null;
        this.context = context;
        try {
            context.getResources();
            Window dialogWindow = getWindow();
            // The same pixel size goes to the width field, which is reused for the content view in
            // onCreate, and to the window attributes.
            int screenWidth = context.getResources().getDimensionPixelSize(R.dimen.cc);
            this.width = screenWidth;
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = screenWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // With both off, neither the back key nor an outside tap closes the dialog, so only
            // the buttons can.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } catch (Exception e) {
            // Window or resource failures are shown in an error dialog rather than thrown to the
            // caller.
            showErrorDialog(context, e.getLocalizedMessage());
        }
    }

    public static void showErrorDialog(Context context, String msg) {
        // A null context means nothing is shown, with no error.
        if (context == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.au)).setMessage(msg).setIcon(R.drawable.bd).setPositiveButton(context.getString(R.string.ak), new ErrorDialogOkListener()).create();
        Window window = dialog.getWindow();
        // 2003 is WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, which lets the dialog appear as a
        // system-level window rather than inside an activity.
        window.setType(2003);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public final void dismiss() {
        try {
            // Exceptions, such as a window that is no longer attached, are dropped so closing
            // never crashes the caller.
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle savedInstanceState) {
        View contentView = View.inflate(this.context, R.layout.ad, null);
        TextView leftButton = (TextView) contentView.findViewById(R.id.d1);
        TextView messageView = (TextView) contentView.findViewById(R.id.e8);
        TextView rightButton = (TextView) contentView.findViewById(R.id.e0);
        TextView htmlMessageView = (TextView) contentView.findViewById(R.id.d2);
        // A null htmlMessage sets null text instead of passing null to Html.fromHtml.
        htmlMessageView.setText(this.htmlMessage == null ? null : Html.fromHtml(this.htmlMessage));
        messageView.setText(this.message);
        // Index 0 marks the left button and 1 the right one.
        leftButton.setOnClickListener(new ButtonClickListener(this, 0));
        rightButton.setOnClickListener(new ButtonClickListener(this, 1));
        leftButton.setText(this.leftButtonText);
        rightButton.setText(this.rightButtonText);
        // For example, width from the dimension resource and height WRAP_CONTENT (-2) after normal
        // setup.
        addContentView(contentView, new ViewGroup.LayoutParams(this.width, this.height));
    }

    @Override // android.app.Dialog
    public final void show() {
        // The context must be an Activity or this cast throws; a null context skips both checks
        // and still reaches super.show().
        Activity activity = (Activity) this.context;
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

    // Cancelable variant; the int argument only selects this constructor.
    public MessageDialog(Context context, int mode) {
        super(context, R.style.ij);
        this.width = 0;
        this.height = 300;
        this.message = null;
        this.htmlMessage = null;
        this.rightButtonText = null;
        this.leftButtonText = null;
        this.leftListener = null;
        this.rightListener = null;
        this.context = context;
        try {
            context.getResources();
            Window dialogWindow = getWindow();
            int screenWidth = context.getResources().getDimensionPixelSize(R.dimen.cc);
            this.width = screenWidth;
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = screenWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // Unlike the one-argument constructor, outside taps and the back key can close this
            // dialog.
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        } catch (Exception e) {
            showErrorDialog(context, e.getLocalizedMessage());
        }
    }
}
