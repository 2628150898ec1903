package com.mycompany.app.setting;

import android.widget.PopupMenu;

/**
 * Drops the folder popup once it closes, so the next tap on a folder row can open one again.
 */
class SettingStorage$3 implements PopupMenu.OnDismissListener {
    public final SettingStorage storage;

    public SettingStorage$3(SettingStorage storage) {
        this.storage = storage;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        storage.popupMenu = null;
    }
}
