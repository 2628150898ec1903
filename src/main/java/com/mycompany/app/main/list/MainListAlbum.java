/*
 * Hosts one MainListView set up for albums, PDFs or archives, and forwards the activity's back,
 * touch, configuration, pause, resume and destroy events to it. onCreate picks the kind, builds
 * the list config and starts a search at once. AlbumListener turns both taps and selections into
 * openItem, which starts the viewer with the list's type, the item's path and its title. Every
 * callback checks listView first, since onDestroy sets it to null.
 */
package com.mycompany.app.main.list;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListListener;
import com.mycompany.app.main.MainListView;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefList;

/**
 * The albums, PDFs and archives of the device (EXTRA_TYPE 1, 2 or 3, else the kind shown last) as a
 * list screen; the archives include those the app made (DbCmp), the last made one in view. A tap
 * opens one in the image viewer; the header's kind menu switches between the three.
 */
public class MainListAlbum extends MainActivity {
    /**
     * Null before onCreate finishes and again after onDestroy; every callback here tests for that.
     */
    public MainListView listView;
    /**
     * False until the first onResume has run, so the reload in onResume can tell the first showing
     * from a return to the screen.
     */
    public boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("EXTRA_TYPE", PrefList.mViewType);
        // Any kind outside 1 to 3 becomes albums; for example a stored or passed 5 opens kind 1.
        if (type < 1 || type > 3) {
            type = 1;
        }
        // Stored back so a later start without the extra opens the same kind.
        PrefList.mViewType = type;
        RelativeLayout root = (RelativeLayout) View.inflate(this, R.layout.main_list_album, null);
        setContentView(root);
        MainListView.ListViewConfig config = new MainListView.ListViewConfig();
        config.listType = type;
        config.rootLayout = root;
        // The title array starts at index 0, so kind 1 takes the first title and kind 3 the third.
        config.titleRes = MainConst.stringResIdsO[type - 1];
        config.headerOffset = root.getResources().getDimensionPixelSize(R.dimen.list_header_height);
        config.hasFooter = true;
        config.showsAppBar = true;
        config.isEditable = true;
        listView = new MainListView(this, this, config, new AlbumListener(this));
        // Listing starts right away, with a null query.
        listView.searchList(null);
    }

    /** Opens an album, PDF or archive in the image viewer. */
    public static class AlbumListener implements MainListListener {
        public final MainListAlbum activity;

        public AlbumListener(MainListAlbum activity) {
            this.activity = activity;
        }

        @Override
        public void onClose() {
            activity.finish();
        }

        @Override
        public void onItemClick(int index, MainItem.ChildItem item, boolean fromList) {
            // The index and fromList are ignored; page -1 means the viewer gets no EXTRA_INDEX.
            activity.openItem(item, -1);
        }

        @Override
        public void onItemSelected(int type, MainItem.ChildItem item, boolean fromBook) {
            activity.openItem(item, -1);
        }
    }

    public void openItem(MainItem.ChildItem item, int page) {
        if (item == null || listView == null) {
            return;
        }
        Intent intent = MainUtil.getViewIntent(this);
        // The type is read from the list when the item opens, so the viewer gets whichever kind
        // the list shows at that moment.
        intent.putExtra("EXTRA_TYPE", listView.listType);
        intent.putExtra("EXTRA_PATH", item.path);
        intent.putExtra("EXTRA_NAME", item.title);
        // Only a page of 0 or more is passed on; AlbumListener always passes -1, which leaves it
        // out.
        if (page >= 0) {
            intent.putExtra("EXTRA_INDEX", page);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When handleBack returns true the list has used the press itself, and the activity stays
        // open.
        if (listView != null && listView.handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listView != null) {
            listView.onConfigChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        if (listView != null) {
            // Views are released first and the reference is then dropped, so later callbacks find
            // null and do nothing.
            listView.releaseViews();
            listView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (listView != null) {
            // Every touch reaches the list's scroll handling first and is still dispatched as
            // usual.
            listView.onScrollTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listView != null) {
            // isFinishing tells the list whether this pause ends the activity or only hides it.
            listView.stopListing(isFinishing());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the image viewer the list loads again, keeping the item viewed last in view.
        if (listView != null) {
            listView.onListDone(false, started);
        }
        // Set after the call, so the first onResume passes false.
        started = true;
    }
}
