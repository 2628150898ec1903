package com.mycompany.app.view;

/**
 * Told when a fading view starts to fade, when it has faded in (true) or out (false), and when a
 * fade is cancelled.
 */
public interface MyFadeListener {
    void onFadeCancel();

    void onFadeEnd(boolean shown);

    void onFadeStart(boolean show, boolean animate);
}
