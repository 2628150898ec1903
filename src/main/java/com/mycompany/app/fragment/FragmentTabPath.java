package com.mycompany.app.fragment;

/**
 * The path tabs of a folder list: a tab names a folder, and choosing it reports the folder's path.
 */
public class FragmentTabPath {
    public interface FragmentTabListener {
        void onTabSelected(String path);
    }
}
