/*
 * Drives the storage settings screen end to end. With no folder held, a click on the
 * download-folder row sends a document-tree picker request. The picked tree URI is fed back as the
 * result, and the test checks that it lands in PrefPath, shows as the folder name in the row
 * summary, and survives a reload from stored preferences. A fresh screen then opens the zip row's
 * popup, whose first item takes that same held folder. summary() is the shared reader and idles
 * the main looper first.
 */
package com.mycompany.app.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.pref.PrefPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingStorageTest {
    /**
     * A document-tree URI for the Movies folder on primary storage; %3A is the encoded colon
     * between volume and folder, so the summary expected for it is Movies.
     */
    static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3AMovies";

    static String summary(SettingStorage activity, int id) {
        // Advances the main looper by 100 ms and runs what falls due, so summary text set by
        // posted work is in place before the row is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TextView view = SettingInfoTest.row(activity, id).itemView.findViewById(R.id.summary_view);
        return view.getText().toString();
    }

    @Test
    public void folderRowsPickAFolderAndKeepIt() {
        SettingStorage activity = Robolectric.buildActivity(SettingStorage.class).setup().get();
        assertEquals(activity.getString(R.string.default_folder), summary(activity, 1));

        // no folder held yet: the row opens the system folder picker
        SettingInfoTest.row(activity, 1).itemView.performClick();
        // The row's click must have asked for an activity result, and its action must be the
        // document-tree picker.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(TREE)));
        assertEquals(TREE, PrefPath.mUriDown);
        assertEquals("Movies", summary(activity, 1));
        // Clearing the field and reloading from the application proves the picked URI was written
        // to stored preferences, not only held in memory.
        PrefPath.mUriDown = null;
        PrefPath.load(RuntimeEnvironment.getApplication());
        assertEquals(TREE, PrefPath.mUriDown);

        // a folder held: the zip row offers it in a menu
        SettingStorage again = Robolectric.buildActivity(SettingStorage.class).setup().get();
        SettingInfoTest.row(again, 3).itemView.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The zip row's menu has two items, and item 0 applies the folder already held for
        // downloads, so mUriZip becomes TREE.
        assertEquals(2, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals(TREE, PrefPath.mUriZip);
        assertEquals("Movies", summary(again, 3));
    }
}
