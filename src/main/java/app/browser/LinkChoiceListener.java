/*
 * Acts on a link in one of two ways. As a dialog listener it closes the dialog and sends the
 * picked index to choose. As a Runnable it downloads the link, optionally under fileName. Both
 * ways end in download, which stores the name for the link before BrowserUtils.setupMenu is
 * called, so the name is already in place when the menu is set up.
 */
package app.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import app.browser2.WebBrowserActivity;

/**
 * The long-press choice on an image (0 save, 1 open, 2 copy its address, 3 close), and, as kind 1 of the
 * Runnable form, a page's download (JS bridge {@code down}): both go to the bottom bar's download.
 */
public final class LinkChoiceListener implements DialogInterface.OnClickListener, Runnable {
    public final Context context;
    public final String fileName;
    public final String link;
    public final int kind;

    /**
     * Builds the image form from a system web view hit, with a null file name and kind 0, so only
     * the hit's extra string is kept as the link.
     */
    public LinkChoiceListener(HitLongClickListener owner, WebView.HitTestResult result) {
        this(owner.activity, null, result.getExtra(), 0);
    }

    public LinkChoiceListener(Context context, String fileName, String link, int kind) {
        this.context = context;
        this.fileName = fileName;
        this.link = link;
        this.kind = kind;
    }

    @Override
    public void run() {
        download(context, link, fileName);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        choose(context, link, which);
    }

    public static void download(Context context, String link, String fileName) {
        // A null fileName stores no name. choose's save case always passes null.
        if (fileName != null) {
            BrowserUtils.putParam(link, fileName);
        }
        BrowserUtils.setupMenu(context, link);
    }

    public static void choose(Context context, String link, int which) {
        // which is the item index. Index 3 and any other value fall to default and do nothing,
        // because the caller has already dismissed the dialog.
        switch (which) {
            case 0:
                download(context, link, null);
                return;
            case 1:
                ((WebBrowserActivity) context).loadUrl(link);
                return;
            case 2:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The link serves as both the clip's label and its text.
                clipboard.setPrimaryClip(ClipData.newPlainText(link, link));
                return;
            default:
        }
    }
}
