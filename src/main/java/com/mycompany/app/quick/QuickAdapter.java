package com.mycompany.app.quick;

/**
 * The items of the quick-access page. Only what the browser's purchase check reads is here yet.
 */
public class QuickAdapter {
    /** The page is being edited. */
    public boolean editMode;

    /** One tile of the quick-access page; type 7 is the news tile. */
    public static class QuickItem {
        public int type;
    }
}
