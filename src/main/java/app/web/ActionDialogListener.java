/*
 * Answers the activity's dialogs according to the kind fixed at construction, not according to
 * which dialog fired. Depending on kind, it updates the activity's state, opens a system screen,
 * asks for storage permission, starts the camera or file picker, dismisses the dialog, or finishes
 * the activity. Cancelling a dialog is routed into onClick as a negative button press, so a
 * cancelled file chooser menu reaches the cancel branch and releases the page's waiting callbacks.
 */
package app.web;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import app.browser2.WebBrowserActivity;
import permission.PermissionCompat;

/**
 * The screen's dialog answers: 0 the all-files dialog dismissed, 1 its button (the system's all-files setting),
 * 2 the storage dialog dismissed (asks for the permission), 3 the file chooser menu (camera, files, cancel),
 * 4 the exit dialog's stay, 5 its leave.
 */
public final class ActionDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final WebBrowserActivity browser;
    public final int kind;

    public ActionDialogListener(WebBrowserActivity browser, int kind) {
        this.browser = browser;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                browser.storagePermitted = false;
                return;
            case 1:
                // Opens the system's all-files access screen for this app, using a package: URI
                // built from its package name.
                browser.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + browser.getPackageName())));
                return;
            case 2:
                PermissionCompat.requestPermissions(browser, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                return;
            case 3:
                // which is the menu item index: 0 is the camera and 1 is files. Any other value,
                // including BUTTON_NEGATIVE passed from onCancel, cancels the chooser.
                if (which == 0) {
                    Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The photo is written to browser.cameraUri. Request code 11 tells the camera
                    // result apart from the picker's 10000.
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, browser.cameraUri);
                    browser.startActivityForResult(capture, 11);
                } else if (which == 1) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.addCategory(Intent.CATEGORY_OPENABLE);
                    pick.setType("*/*");
                    pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    browser.startActivityForResult(pick, 10000);
                } else {
                    browser.cancelFileCallbacks();
                }
                return;
            case 4:
                dialog.dismiss();
                return;
            // Kind 5, and any kind not listed, closes the dialog and finishes the activity.
            default:
                dialog.dismiss();
                browser.finish();
        }
    }
}
