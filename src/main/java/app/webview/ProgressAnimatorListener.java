/*
 * Hides a page's progress bar when its progress animation ends, but only once the stored progress
 * has reached 100; an animation that ends earlier leaves the bar shown. It pairs with
 * ProgressUpdateListener, whose updates write the progress value that this check reads.
 */
package app.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the progress bar once the progress animation has reached 100: kind 0 for a
 * {@link WebPageController} (system view), kind 1 for a {@link WebPageController2} (X5 view).
 */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object controller;

    public ProgressAnimatorListener(int kind, Object controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Kind picks the controller's class, and any kind other than 0 is cast to
        // WebPageController2, so a kind that does not match its controller fails with
        // ClassCastException.
        switch (kind) {
            case 0: {
                WebPageController pageController = (WebPageController) controller;
                if (pageController.progress >= 100) {
                    pageController.progressBar.setVisibility(View.GONE);
                }
                return;
            }
            case 1:
            default: {
                WebPageController2 pageController = (WebPageController2) controller;
                if (pageController.webPageLoadState >= 100) {
                    pageController.progressBar.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
