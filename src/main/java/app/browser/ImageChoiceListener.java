/*
 * Relays a choice from an X5 web view's long-press dialog. It closes the dialog first, then passes
 * the hit's extra string and the picked index to LinkChoiceListener.choose, which carries out the
 * action.
 */
package app.browser;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

/** The X5 twin of LinkChoiceListener's long-press choice. */
public final class ImageChoiceListener implements DialogInterface.OnClickListener {
    public final LinkLongClickListener owner;
    public final WebView.HitTestResult result;

    public ImageChoiceListener(LinkLongClickListener owner, WebView.HitTestResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LinkChoiceListener.choose(owner.activity, result.getExtra(), which);
    }
}
