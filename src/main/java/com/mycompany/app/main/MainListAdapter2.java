package com.mycompany.app.main;

/**
 * The adapter of the drag-sortable list screen (MainListView2). A list task asks its screen for
 * it; MainListView has none.
 */
public class MainListAdapter2 {
}
