package com.mycompany.app.view;

/**
 * Told when a fading view starts to show or hide, when it has finished, and when a fade was
 * cancelled by a newer one.
 */
public interface MyFadeListener {
    void onFadeStart(boolean show, boolean animate);

    void onFadeEnd(boolean show);

    void onFadeCancel();
}
