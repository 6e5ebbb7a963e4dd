// Stand-in for the app.dispatch package: only the members this app calls.
package app.dispatch;

import android.view.View;
import android.view.Window;

public class MenuPresenter {
    public View rootView;
    public CharSequence title;
    public Window.Callback windowCallback;
    public boolean menuPrepared;
}
