package com.mycompany.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.db.book.DbBookPms;
import com.mycompany.app.main.MainItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class DialogSetPmsTest {
    @Test
    public void sitePermissionsAreSetAndKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainItem.ChildItem item = new MainItem.ChildItem();
        item.path = "example.com";
        item.allow = 0x2;
        int[] applied = {0};
        DialogSetPms dialog = new DialogSetPms(activity, item, () -> applied[0]++);
        dialog.show();
        RecyclerView list = dialog.listView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // location (row 2): blocked
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
        assertEquals(1, applied[0]);
        Cursor cursor = DbBookPms.getInstance(activity).getReadableDatabase().query(DbBookPms.DB_TABLE,
                new String[]{"_allow", "_block"}, "_path=?", new String[]{"example.com"}, null, null, null);
        cursor.moveToFirst();
        assertEquals(0x2, cursor.getInt(0));
        assertEquals(0x8, cursor.getInt(1));
        cursor.close();
    }
}
