/*
 * start posts this runnable on the view's queue, and run only sets VISIBLE. A later start posts it
 * again, and nothing here hides the view afterwards.
 */
package widget;

import android.view.View;

/**
 * Changes a view's visibility after a delay: a view hidden at first, such as the ad dialog's close
 * button, appears once the delay has passed.
 */
public class ViewAutoHider implements Runnable {
    private final View view;

    public ViewAutoHider(View view) {
        this.view = view;
    }

    public void start(long delayMillis) {
        view.postDelayed(this, delayMillis);
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
