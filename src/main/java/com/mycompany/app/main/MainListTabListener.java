/*
 * Tab listener whose constructor and onTabSelected each throw a NullPointerException through throw
 * null.
 */
package com.mycompany.app.main;

import com.mycompany.app.fragment.FragmentTabPath;

class MainListTabListener implements FragmentTabPath.FragmentTabListener {
    public MainListTabListener() {
        throw null;
    }

    @Override
    public final void onTabSelected(String path) {
        throw null;
    }
}
