package com.mycompany.app.web;

/**
 * A cell of a grid of quick items placed at the bottom of the page (QuickSearch), whose second
 * action its listener takes.
 */
public class WebTabGridItem {
    /** Told of the second action of a cell. */
    public interface TabGridListener {
        void onClick2();
    }
}
