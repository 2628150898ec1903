/*
 * Runs resetLayout on the listener's activity, with the view width and screen orientation read at
 * the time the task runs.
 */
package com.mycompany.app.web;

class ZoneChangeRunnable implements Runnable {
    private final ZoneChangeDismissListener listener;

    ZoneChangeRunnable(final ZoneChangeDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.resetLayout(listener.activity.getViewWidth(),
                listener.activity.getScreenOrientation());
    }
}
