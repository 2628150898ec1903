package com.mycompany.app.dialog;

public class DialogDownPage {
    /**
     * Told where a page or file was saved: the second value is the saved file's path, empty when
     * saving failed.
     */
    public interface DownPageListener {
        void onResult(String path, String text);
    }
}
