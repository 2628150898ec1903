package com.mycompany.app.dialog;

public class DialogSeekAudio {
    /**
     * Told each value a seek dialog sets.
     */
    public interface DialogSeekListener {
        void onSeekChanged(int value);
    }
}
