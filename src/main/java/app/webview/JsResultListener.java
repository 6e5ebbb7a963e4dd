package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Button listener of the alert/confirm dialogs of both web views. Kinds 0 (alert's negative) and
 * 2 (confirm's negative) cancel the script's result; kinds 1 and 3 confirm it. The result is either
 * an X5 {@link JsResult} or an {@link android.webkit.JsResult}.
 */
public final class JsResultListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object result;

    public JsResultListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    public JsResultListener(android.webkit.JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            case 2: {
                answer(false);
                break;
            }
            case 1:
            case 3:
            default: {
                answer(true);
                break;
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void answer(boolean confirm) {
        if (result instanceof JsResult) {
            JsResult x5Result = (JsResult) result;
            if (confirm) {
                x5Result.confirm();
            } else {
                x5Result.cancel();
            }
        } else if (result instanceof android.webkit.JsResult) {
            android.webkit.JsResult systemResult = (android.webkit.JsResult) result;
            if (confirm) {
                systemResult.confirm();
            } else {
                systemResult.cancel();
            }
        }
    }
}
