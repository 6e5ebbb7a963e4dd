/*
 * Copies each frame of a page's progress animation into the controller's progress field and into
 * its bar. That field is what ProgressAnimatorListener compares with 100 when the animation ends.
 */
package app.webview;

import android.animation.ValueAnimator;

/**
 * Follows the progress animation of a page: kind 0 updates a {@link WebPageController} (system view),
 * kind 1 a {@link WebPageController2} (X5 view).
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object controller;

    public ProgressUpdateListener(int kind, Object controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; a float animator
        // would throw ClassCastException here.
        int value = (Integer) animation.getAnimatedValue();
        // Kind 0 means the system view's controller; every other kind is treated as
        // WebPageController2.
        switch (kind) {
            case 0: {
                WebPageController pageController = (WebPageController) controller;
                pageController.progress = value;
                pageController.progressBar.setProgress(value);
                return;
            }
            case 1:
            default: {
                WebPageController2 pageController = (WebPageController2) controller;
                pageController.webPageLoadState = value;
                pageController.progressBar.setProgress(value);
                return;
            }
        }
    }
}
