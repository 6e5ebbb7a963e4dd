/*
 * Runs one of thirteen numbered actions, or a default toast, chosen by the integer kind, using two
 * untyped payloads whose meaning depends on that kind. The actions cover finishing an
 * overflow-menu open, updating or unregistering lifecycle callbacks, a reflective stop call,
 * delivering a queued list to a fragment, releasing a tracked request, handing a found result to a
 * sink, loading or externally opening URLs, answering web permission requests, and announcing a
 * saved file with a dialog. The run method casts primary and secondary to the types its branch
 * expects, so a caller that pairs a kind with the wrong objects gets a ClassCastException. Cases
 * 8, 9 and 12 pass this same task on to newly created tasks or dialog listeners.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import androidx.fragment.app.u_2;

import app.browser2.StringCrypto;
import app.browser2.WebBrowserActivity;
import app.browser.ClientWrapper;
import compat.LifecycleCallbacks;
import permission.PermissionCompat;
import compat.ReflectionCache;
import download.DialogClickListener;
import menu.MenuCallback;
import menu.MenuModel;
import app.web.DownloadStarter;
import requests.RequestEntry;
import requests.RequestRouter;
import requests.RequestTracker;
import results.ResultItem;
import results.ResultSink;
import ui.BrowserCallback;
import ui.DialogBuilder;
import ui.DialogParams;
import app.browser.BrowserUtils;
import app.webview.BrowserChromeClient;
import app.webview.WebChromeClientImpl;

import envisionarylife.club.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 to 12 reaches the default, which needs
     * primary to be a String and secondary a Context.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * Takes arguments as primary, kind, secondary; the next constructor stores the same three
     * fields but takes them in a different order, so callers must match the one they use.
     */
    public DispatchTask(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchTask(Object secondary, Object primary, int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Fixes kind 6 and builds a new ClientWrapper, so run later asks that wrapper for an item and
     * passes it to the sink.
     */
    public DispatchTask(ResultSink sink) {
        kind = 6;
        primary = sink;
        secondary = new ClientWrapper(10);
    }

    // Decodes an encoded string literal; returns the input unchanged if it cannot be decoded.
    public static String decode(String encoded) {
        String payload;
        try {
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
            // catch turns into returning the original string.
            byte[] bytes = Base64.decode(encoded, 0);
            String text = new String(bytes);
            // Keeps the second piece after splitting; text yielding fewer than two pieces throws
            // ArrayIndexOutOfBoundsException and is also returned unchanged.
            payload = text.split("")[1];
        } catch (Exception e) {
            return encoded;
        }

        // Escaped single quotes are restored before the remaining replacements run on the result.
        String unescaped = payload.replace("\\'", "'");
        String withNewlines = unescaped.replace("", "\n");
        String result = withNewlines.replace("", "");
        return result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The menu callback is told of the mode change before any popup work, even if the
                // popup is not shown afterwards.
                OverflowMenuPresenter presenter = (OverflowMenuPresenter) primary;
                MenuModel menu = presenter.menu;
                if (menu != null) {
                    MenuCallback callback = menu.callback;
                    if (callback != null) {
                        callback.onMenuModeChange(menu);
                    }
                }
                View menuView = (View) presenter.menuView;
                // A null window token means the menu view is not attached, so the popup is neither
                // shown nor stored.
                if (menuView != null && menuView.getWindowToken() != null) {
                    OverflowPopup popup = (OverflowPopup) secondary;
                    boolean shown = false;
                    // A popup counts as shown if it already is, or if it has an anchor and is
                    // shown now; without an anchor it stays hidden and is not stored on the
                    // presenter.
                    if (!popup.isShowing()) {
                        if (popup.anchorView != null) {
                            popup.showPopup(0, 0, false, false);
                            shown = true;
                        }
                    } else {
                        shown = true;
                    }
                    if (shown) {
                        presenter.overflowPopup = popup;
                    }
                }
                // Cleared on every path through this case, including when no popup was shown.
                presenter.postedOpenRunnable = null;
                return;
            }
            case 1: {
                ((LifecycleCallbacks) secondary).currentActivity = primary;
                return;
            }
            case 2: {
                Application application = (Application) secondary;
                LifecycleCallbacks callbacks = (LifecycleCallbacks) primary;
                application.unregisterActivityLifecycleCallbacks(callbacks);
                return;
            }
            case 3: {
                // Invokes the cached stop method reflectively; only specific runtime errors are propagated.
                try {
                    // The three-argument cached method is preferred; the two-argument one is used
                    // only when it is null. If both are null, the NullPointerException is not
                    // exactly RuntimeException.class, so the catch below swallows it without
                    // logging.
                    Method stopWithReason = ReflectionCache.stopMethodWithReason;
                    Object token = primary;
                    Object receiver = secondary;
                    if (stopWithReason != null) {
                        Object[] args = new Object[3];
                        args[0] = token;
                        args[1] = Boolean.FALSE;
                        args[2] = StringCrypto.decrypt(decode(""));
                        stopWithReason.invoke(receiver, args);
                    } else {
                        Method stop = ReflectionCache.stopMethod;
                        Object[] args = {token, Boolean.FALSE};
                        stop.invoke(receiver, args);
                    }
                } catch (RuntimeException e) {
                    // Only an exception whose class is exactly RuntimeException, not a subclass,
                    // with a message starting with the decoded prefix is rethrown; every other
                    // RuntimeException is dropped.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        String message = e.getMessage();
                        if (message.startsWith(StringCrypto.decrypt(decode("")))) {
                            throw e;
                        }
                    }
                } catch (Throwable t) {
                    String tag = StringCrypto.decrypt(decode(""));
                    Log.e(tag, StringCrypto.decrypt(decode("")), t);
                }
                return;
            }
            case 4: {
                ClientWrapper wrapper = (ClientWrapper) primary;
                u_2 fragment = (u_2) secondary;
                if (fragment != null) {
                    String key = StringCrypto.decrypt(decode(""));
                    // The first lookup is unlocked; on a miss it is repeated while holding the
                    // monitor of the interned key, so every thread using an equal key string locks
                    // the same object, and if the list is still absent nothing is delivered.
                    LinkedList list = (LinkedList) ((HashMap) wrapper.queues).get(key);
                    deliver:
                    {
                        if (list == null) {
                            synchronized (key.intern()) {
                                list = (LinkedList) ((HashMap) wrapper.queues).get(key);
                                if (list == null) {
                                    break deliver;
                                }
                            }
                        }
                        // Runs outside the lock, after a non-null list has been found.
                        ClientWrapper.dispatchAll(list, fragment);
                    }
                    return;
                }
                // A null fragment is rejected here, so the branch either delivers or throws.
                String message = StringCrypto.decrypt(decode(""));
                throw new IllegalArgumentException(message);
            }
            case 5: {
                RequestTracker tracker = (RequestTracker) primary;
                RequestRouter router = (RequestRouter) tracker.holder.router;
                RequestEntry entry = (RequestEntry) secondary;
                // The entry goes back to the router before its id leaves the pending collection.
                router.release(entry);
                // Boxing the id selects remove(Object), so it is matched as a value rather than
                // taken as a position.
                tracker.pending.remove(Integer.valueOf(entry.id));
                return;
            }
            case 6: {
                // The wrapper built in the sink constructor is searched; a null result throws, and
                // the sink is never called.
                ResultItem item = ((ClientWrapper) secondary).findItem();
                if (item == null) {
                    String message = StringCrypto.decrypt(decode(""));
                    throw new IllegalStateException(message);
                }
                ((ResultSink) primary).accept(item);
                return;
            }
            case 7: {
                ((WebBrowserActivity) primary).loadUrl((String) secondary);
                return;
            }
            case 8: {
                BrowserCallback callback = (BrowserCallback) primary;
                WebBrowserActivity browser = callback.browser;
                // If the external opener returns false, a follow-up task wrapping this one is
                // posted to the main handler instead of being run inline.
                if (!browser.loadExternalUrl(browser.activity, (String) secondary)) {
                    callback.browser.mainHandler.post(new androidx.activity.OpenWithBrowserTask(10, this));
                }
                return;
            }
            case 9: {
                DownloadStarter client = (DownloadStarter) primary;
                WebBrowserActivity browser = client.host;
                // Same fallback as case 8, but reached through the download starter's host and
                // posting a task created with 11.
                if (!browser.loadExternalUrl(browser.activity, (String) secondary)) {
                    client.host.mainHandler.post(new androidx.activity.OpenWithBrowserTask(11, this));
                }
                return;
            }
            case 10: {
                BrowserChromeClient client = (BrowserChromeClient) primary;
                PermissionRequest request = (PermissionRequest) secondary;
                // Each resource is tested in order and can overwrite permission, and within one
                // resource the second pair of checks overrides the first, so for example a
                // resource matching both pairs ends with the second pair's value. permission stays
                // empty when no resource matches.
                String[] resources = request.getResources();
                int mode = BrowserChromeClient.DEFAULT_MODE;
                int length = resources.length;
                String permission = "";
                for (int i = 0; i < length; i++) {
                    String resource = resources[i];
                    if (!resource.contains(StringCrypto.decrypt(decode("")))) {
                        if (resource.contains(StringCrypto.decrypt(decode("")))) {
                            permission = StringCrypto.decrypt(decode(""));
                        }
                    } else {
                        permission = StringCrypto.decrypt(decode(""));
                    }
                    if (!resource.contains(StringCrypto.decrypt(decode("")))) {
                        if (!resource.contains(StringCrypto.decrypt(decode("")))) {
                            continue;
                        }
                    }
                    permission = StringCrypto.decrypt(decode(""));
                }
                // With nothing mapped, or a null host context, the check is skipped and everything
                // requested is granted below.
                if (!"".equals(permission)) {
                    Context context = client.host.context;
                    String[] permissions = {permission};
                    if (context != null) {
                        Boolean granted;
                        // Below API 23 runtime permissions do not exist, so the request counts as
                        // granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String required : permissions) {
                                if (PermissionCompat.checkPermission(context, required) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }
                            if (missing) {
                                // The system request is only started here; this web request is
                                // still denied right away, so the page must ask again after the
                                // user grants it.
                                PermissionCompat.requestPermissions((Activity) context, permissions);
                                granted = Boolean.FALSE;
                            } else {
                                granted = Boolean.TRUE;
                            }
                        } else {
                            granted = Boolean.TRUE;
                        }
                        if (!granted) {
                            Context hostContext = client.host.context;
                            BrowserUtils.showMessage(hostContext, StringCrypto.decrypt(decode("")));
                            request.deny();
                            return;
                        }
                    }
                }
                // Grants every requested resource, not just the one that was mapped to an app
                // permission.
                request.grant(request.getResources());
                return;
            }
            case 11: {
                WebChromeClientImpl client = (WebChromeClientImpl) primary;
                com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) secondary;
                // Same mapping, check and grant flow as case 10, for the other PermissionRequest
                // type, taking its context from the client's controller.
                String[] resources = request.getResources();
                int length = resources.length;
                String permission = "";
                for (int i = 0; i < length; i++) {
                    String resource = resources[i];
                    if (!resource.contains(StringCrypto.decrypt(decode("")))) {
                        if (resource.contains(StringCrypto.decrypt(decode("")))) {
                            permission = StringCrypto.decrypt(decode(""));
                        }
                    } else {
                        permission = StringCrypto.decrypt(decode(""));
                    }
                    if (!resource.contains(StringCrypto.decrypt(decode("")))) {
                        if (!resource.contains(StringCrypto.decrypt(decode("")))) {
                            continue;
                        }
                    }
                    permission = StringCrypto.decrypt(decode(""));
                }
                // An empty permission or a null controller context leads straight to granting
                // every resource.
                if (!"".equals(permission)) {
                    Context context = client.controller.context;
                    String[] permissions = {permission};
                    if (context != null) {
                        Boolean granted;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String required : permissions) {
                                if (PermissionCompat.checkPermission(context, required) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }
                            if (missing) {
                                PermissionCompat.requestPermissions((Activity) context, permissions);
                                granted = Boolean.FALSE;
                            } else {
                                granted = Boolean.TRUE;
                            }
                        } else {
                            granted = Boolean.TRUE;
                        }
                        // When the permission is still missing, a message is shown and the request
                        // is denied, mirroring case 10.
                        if (!granted) {
                            Context hostContext = client.controller.context;
                            BrowserUtils.showMessage(hostContext, StringCrypto.decrypt(decode("")));
                            request.deny();
                            return;
                        }
                    }
                }
                request.grant(request.getResources());
                return;
            }
            case 12: {
                Context context = (Context) secondary;
                File file = (File) primary;
                // The URI is parsed from a bare absolute path, so it carries no scheme.
                Uri uri = Uri.parse(file.getAbsolutePath());
                String action = StringCrypto.decrypt(decode(""));
                // The broadcast is sent before the dialog is built, so it goes out whichever
                // button is chosen.
                context.sendBroadcast(new Intent(action, uri));
                DialogBuilder builder = new DialogBuilder(context);
                DialogParams params = (DialogParams) builder.params;
                params.title = params.context.getText(R.string.b6);
                // The file's toString, its path, fills the first format slot of the message
                // resource.
                String message = String.format(context.getString(R.string.ap), file);
                Object paramsHolder = builder.params;
                ((DialogParams) paramsHolder).message = message;
                // Both buttons use listeners that wrap this task, told apart by 1 for positive and
                // 0 for negative.
                DialogClickListener positiveListener = new DialogClickListener(this, 1);
                DialogParams dialogParams = (DialogParams) paramsHolder;
                dialogParams.positiveButtonText = dialogParams.context.getText(R.string.ai);
                ((DialogParams) builder.params).positiveButtonListener = positiveListener;
                builder.setNegativeListener(new DialogClickListener(this, 0));
                Dialog dialog = builder.create();
                // Not cancelable, so the dialog only closes through one of its buttons.
                dialog.setCancelable(false);
                dialog.show();
                return;
            }
            default: {
                // Every unknown kind reaches this branch, which shows primary as a long toast.
                Toast.makeText((Context) secondary, (String) primary, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
