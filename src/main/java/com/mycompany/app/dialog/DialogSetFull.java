package com.mycompany.app.dialog;

public class DialogSetFull {
    /** Told when a settings dialog has stored a changed value. */
    public interface DialogApplyListener {
        void onApply();
    }
}
