/*
 * Tests the saved-login list against its database. Rows are inserted directly, the activity loads
 * them on a task, and each case waits for that task to clear before acting. The secret mode flag
 * splits rows into two groups, marked in the _secret column. The list shows only the current
 * group, and delete all touches only that group. Import reads a CSV through a faked document pick
 * and may stop on a conflicting row; export writes passwords.csv into the download folder.
 * Teardown resets the flag and drops the database singleton, so the next case builds a new
 * instance.
 */
package com.mycompany.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupMenu;

import com.mycompany.app.Wait;
import com.mycompany.app.db.book.DbBookPass;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSync;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The saved-login screen: the two modes apart, view and edit, delete one or all, CSV import and export. */
@RunWith(RobolectricTestRunner.class)
public class SettingPassListTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waits for the condition, then idles the main looper so that callbacks posted by the finished
     * work run, and asserts the condition still holds. This catches a state that flips back once
     * those callbacks run.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads user, password and secret straight from the table for one path, or returns null when
     * no row matches; the try-with-resources block closes the cursor.
     */
    String[] row(String path) {
        try (Cursor cursor = DbBookPass.getInstance(context).getReadableDatabase().query(DbBookPass.DB_TABLE,
                new String[]{"_user_val", "_pass_val", "_secret"}, "_path=?", new String[]{path}, null, null, null)) {
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)} : null;
        }
    }

    @After
    public void tearDown() {
        PrefSync.secretMode = false;
        DbBookPass.mInstance = null;
    }

    @Test
    public void listsTheModeApartEditsAndDeletes() throws Exception {
        DbBookPass.insertItem(context, "a.example", null, "ann", "pw1", "https://a.example/login");
        // The second row is inserted with secret mode on, so it joins the other group. The flag is
        // turned off again before the activity starts, so only the first row should be listed.
        PrefSync.secretMode = true;
        DbBookPass.insertItem(context, "s.example", null, "sue", "pw2", null);
        PrefSync.secretMode = false;

        SettingPassList list = Robolectric.buildActivity(SettingPassList.class).setup().get();
        waitFor(() -> list.loadTask == null);
        // getLastIndex equals the number of listed logins in these cases: 1 here, 2 after the
        // import below, and 0 after delete all.
        assertEquals(1, list.adapter.getLastIndex());
        assertEquals("a.example", list.adapter.items.get(0).path);

        // a tap opens the login, read only until edit; save writes the new password
        list.adapter.listener.onItemClick(0, list.adapter.items.get(0), false);
        assertEquals("a.example", list.infoDialog.mHostText.getText().toString());
        assertTrue(!list.infoDialog.mPasswordEdit.isEnabled());
        list.infoDialog.mPasswordCopyButton.performClick();
        assertEquals("pw1", ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        list.infoDialog.mEditButton.performClick();
        list.infoDialog.mPasswordEdit.setText("pw9");
        list.infoDialog.mSaveButton.performClick();
        waitFor(() -> list.infoDialog == null);
        // The save is checked both in the database row and in the adapter's in-memory item.
        assertEquals("pw9", row("a.example")[1]);
        assertEquals("pw9", list.adapter.items.get(0).pass);

        // delete all removes this mode's rows only
        list.addButton.performClick();
        // The add button opens a dialog whose info_text entry runs delete all.
        list.itemDialog.findViewById(com.mycompany.app.R.id.info_text).performClick();
        assertEquals(null, row("a.example"));
        // The secret-mode row survives, with its _secret column still "1".
        assertEquals("1", row("s.example")[2]);
        assertEquals(0, list.adapter.getLastIndex());
    }

    @Test
    public void importsACsvWithReplaceAndExportsIt() throws Exception {
        // An existing login with password old, so the CSV row for b.example conflicts with it.
        DbBookPass.insertItem(context, "b.example", null, "bob", "old", null);
        File csv = new File(context.getCacheDir(), "logins.csv");
        Files.write(csv.toPath(), ("name,url,username,password\n"
                + "B,https://www.b.example/in,bob,new\n"
                + "C,https://c.example/,cat,cpw\n").getBytes(StandardCharsets.UTF_8));

        SettingPassList list = Robolectric.buildActivity(SettingPassList.class).setup().get();
        waitFor(() -> list.loadTask == null);
        list.menuButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 0 imports and item 1 exports; the popup's listener is called directly with the
        // chosen item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(0));
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));

        // b.example conflicts with a different password: the dialog stops on it, replace overwrites
        assertNotNull(list.loadDialog);
        waitFor(() -> list.loadDialog.m_origItem != null);
        assertEquals("old", list.loadDialog.m_passView.getText().toString());
        // m_funcView is the replace action. The dialog and then the load task must both clear
        // before the rows are read.
        list.loadDialog.m_funcView.performClick();
        waitFor(() -> list.loadDialog == null);
        waitFor(() -> list.loadTask == null);
        assertEquals("new", row("b.example")[1]);
        assertEquals("cpw", row("c.example")[1]);
        assertEquals(2, list.adapter.getLastIndex());

        // export writes them back as CSV into the download folder
        File dir = new File(context.getCacheDir(), "down");
        // The download path is set only just before exporting.
        PrefPath.mUriDown = dir.getPath();
        list.menuButton.performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        list.saveDialog.saveView.performClick();
        waitFor(() -> list.saveDialog == null || !list.saveDialog.isShowing());
        String text = new String(Files.readAllBytes(new File(dir, "passwords.csv").toPath()), StandardCharsets.UTF_8);
        // Only the head of the file is checked: the header, then the b.example line with its full
        // URL kept.
        assertTrue(text, text.startsWith("name,url,username,password\nb.example,https://www.b.example/in,bob,new\n"));
        PrefPath.mUriDown = null;
    }

    @Test
    public void aPasswordWithACommaOrQuoteIsExportedAndImportedWhole() throws Exception {
        // The password holds a comma and a double quote, both CSV delimiters, so the round trip
        // only holds if export escapes them and import reads them back.
        DbBookPass.insertItem(context, "d.example", null, "dan", "p,w\"x", "https://d.example/in");
        SettingPassList list = Robolectric.buildActivity(SettingPassList.class).setup().get();
        waitFor(() -> list.loadTask == null);

        // export, as before, into the download folder
        File dir = new File(context.getCacheDir(), "down2");
        PrefPath.mUriDown = dir.getPath();
        list.menuButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        list.saveDialog.saveView.performClick();
        waitFor(() -> list.saveDialog == null || !list.saveDialog.isShowing());
        File csv = new File(dir, "passwords.csv");
        assertTrue(csv.exists());

        // the login is gone, then the exported file is imported again: it comes back whole
        DbBookPass.getInstance(context).getWritableDatabase().delete(DbBookPass.DB_TABLE, null, null);
        list.menuButton.performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(0));
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        // The first wait ends once the dialog's task clears or the dialog is gone. The row must
        // exist by then, before the second wait lets everything settle.
        waitFor(() -> list.loadDialog == null || list.loadDialog.m_task == null);
        assertNotNull("the exported login is read back", row("d.example"));
        waitFor(() -> list.loadDialog == null && list.loadTask == null);
        assertEquals("dan", row("d.example")[0]);
        assertEquals("p,w\"x", row("d.example")[1]);
        PrefPath.mUriDown = null;
    }
}
