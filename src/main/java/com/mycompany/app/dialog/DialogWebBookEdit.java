package com.mycompany.app.dialog;

import android.graphics.Bitmap;

/**
 * Editing a saved entry (a bookmark, a memo, a search engine): its listener is told the id, title
 * and address saved.
 */
public class DialogWebBookEdit {
    public interface BookEditListener {
        Bitmap getIcon();

        void onEdited(long id, String title, String url);
    }
}
