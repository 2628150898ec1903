package com.mycompany.app.dialog;

public class DialogPrintPage {
    /** Told of a path (or address) the dialog picked. */
    public interface PathChangeListener {
        void onPathChanged(String path);
    }
}
