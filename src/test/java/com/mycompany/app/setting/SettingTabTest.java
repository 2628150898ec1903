/*
 * Checks the tab-bar position setting end to end. Clicking row 1 opens the screen's position
 * dialog, its line menu picks an entry, the dialog's value view shows it, and the dialog's text
 * view applies it. The stored PrefWeb.mTabBar2 is then checked, along with the row summary and the
 * value again after PrefWeb.load rereads preferences. A change must therefore show up both on
 * screen and in storage.
 */
package com.mycompany.app.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupMenu;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogSetTabPos;
import com.mycompany.app.pref.PrefWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class SettingTabTest {
    @Test
    public void tabBarPositionIsPickedAppliedAndKept() {
        SettingTab activity = Robolectric.buildActivity(SettingTab.class).setup().get();
        SettingInfoTest.row(activity, 1).itemView.performClick();
        // The test reads the dialog the screen keeps in tabPosDialog, so that field must hold the
        // open dialog after the click.
        DialogSetTabPos dialog = activity.tabPosDialog;
        dialog.mLineMenu.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // menu item 3 is position 4, the tab bar under the bottom bar
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(3));
        assertEquals(activity.getString(R.string.tab_below_bottom), dialog.mValueView.getText().toString());
        dialog.mTextView.performClick();
        // Runs whatever the apply click left on the main looper, so the stored value and the
        // summary are final before they are read.
        ShadowLooper.idleMainLooper();

        assertEquals(4, PrefWeb.mTabBar2);
        TextView summary = SettingInfoTest.row(activity, 1).itemView.findViewById(R.id.summary_view);
        assertEquals(activity.getString(R.string.tab_below_bottom), summary.getText().toString());
        // Reloading from the application and reading 4 again shows the position was persisted, not
        // just held in the static field.
        PrefWeb.load(RuntimeEnvironment.getApplication());
        assertEquals(4, PrefWeb.mTabBar2);
    }
}
