/*
 * Backs settings up and restores them twice: once through a file in the download folder, and once
 * through a local DriveServer after a faked sign-in. A string preference acts as the marker; it is
 * set to saved before the backup and changed before the restore, and the restore must bring saved
 * back. The restore ends the process with System.exit, so each test installs a SecurityManager
 * that records the status and throws instead. Teardown removes the manager and clears the static
 * URL and path.
 */
package com.mycompany.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefTts;

import drive.DriveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.Permission;

/** Settings backup to a file and to Google Drive (a replacement server), restore, and the app's end after it. */
@RunWith(RobolectricTestRunner.class)
public class SettingBackupTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written by whichever thread calls System.exit and read by the waiting test thread, hence
     * volatile; it stays null until an exit is attempted.
     */
    volatile Integer exitStatus;

    @Before
    @SuppressWarnings("removal")
    public void setUp() {
        // the restore ends the app with System.exit, which is stopped here and noted
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission, so only exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                // The status is stored before throwing, because the throw is what stops the exit.
                throw new SecurityException("exit");
            }
        });
    }

    @After
    @SuppressWarnings("removal")
    public void tearDown() {
        System.setSecurityManager(null);
        PrefSync.mDriveUrl = null;
        PrefPath.mUriDown = null;
    }

    /**
     * Sets the marker both in the static field and in stored preferences (key index 12 as it
     * stands). The backup captures the stored value, and a restore shows up in the field.
     */
    static void setName(Context context, String name) {
        PrefTts.mVpnName = name;
        PrefSet.setString(12, context, "mVpnName", name);
    }

    /**
     * Confirms the pending restore, then waits until the dialog is gone and an exit was attempted.
     * It expects status 0, the marker back at saved, and the activity finishing.
     */
    void restoreEndsTheApp(SettingBackup activity) throws Exception {
        activity.loadDialog.loadView.performClick();
        SettingPassListTest.waitFor(() -> activity.loadDialog == null && exitStatus != null);
        assertEquals(0, (int) exitStatus);
        assertEquals("saved", PrefTts.mVpnName);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backsUpToAFileAndRestores() throws Exception {
        File dir = new File(context.getCacheDir(), "backup");
        PrefPath.mUriDown = dir.getPath();
        setName(context, "saved");
        SettingBackup activity = Robolectric.buildActivity(SettingBackup.class).setup().get();
        // The row with id 3 opens the file save dialog; the row with id 2 below opens a document
        // picker.
        SettingInfoTest.row(activity, 3).itemView.performClick();
        activity.saveDialog.nameEdit.setText("mine.dat");
        activity.saveDialog.saveView.performClick();
        SettingPassListTest.waitFor(() -> activity.saveDialog == null);
        File file = new File(dir, "mine.dat");
        assertTrue(file.isFile());

        setName(context, "changed");
        SettingInfoTest.row(activity, 2).itemView.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The picker result is faked with a file URI to the backup just written, which opens the
        // load dialog.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertNotNull(activity.loadDialog);
        restoreEndsTheApp(activity);
    }

    @Test
    public void backsUpToDriveAfterSignInAndRestoresFromItsList() throws Exception {
        DriveServer server = new DriveServer();
        try {
            PrefSync.mDriveUrl = server.getRootUrl();
            setName(context, "saved");
            SettingBackup activity = Robolectric.buildActivity(SettingBackup.class).setup().get();
            SettingInfoTest.row(activity, 8).itemView.performClick();
            // Before sign-in, the Drive save row opens no dialog.
            assertEquals(null, activity.saveDialog);

            // The sign-in button in the row with id 6 starts an activity for result. Returning an
            // email and an id token gives the activity its Drive manager.
            SettingInfoTest.row(activity, 6).itemView.findViewById(com.mycompany.app.R.id.sign_view).performClick();
            Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                    new Intent().putExtra("email", "me@example.com").putExtra("idToken", "token"));
            assertNotNull(activity.gdriveManager);

            SettingInfoTest.row(activity, 8).itemView.performClick();
            activity.saveDialog.nameEdit.setText("drive.dat");
            activity.saveDialog.saveView.performClick();
            SettingPassListTest.waitFor(() -> activity.saveDialog == null);
            // The upload is checked on the server side, by name under root.
            assertNotNull(server.find("root", "drive.dat"));

            setName(context, "changed");
            SettingInfoTest.row(activity, 7).itemView.performClick();
            // The row with id 7 lists the Drive files; the list task clears itself when it is
            // done.
            SettingPassListTest.waitFor(() -> activity.gdriveDialog.listTask == null);
            assertEquals("drive.dat", activity.gdriveDialog.adapter.items.get(0).name);
            // Choosing the entry by path closes the Drive dialog and goes straight to the load
            // dialog that restoreEndsTheApp confirms.
            activity.gdriveDialog.adapter.listener.onItemClick("/drive.dat", false);
            assertEquals(null, activity.gdriveDialog);
            restoreEndsTheApp(activity);
        } finally {
            server.stop();
        }
    }
}
