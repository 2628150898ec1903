/*
 * Runs the backup settings screen, offering load and save of a backup file from local storage or
 * from Google Drive. Taps on list rows go to the adapter callback, which opens the system document
 * picker, the sign-in flow or one of three dialogs; picker and sign-in results return through
 * handleActivityResult. The Drive rows work only while gdriveManager is non-null, and
 * updateGdriveAccount sets or clears it from onStart, from sign-in results and from sign-out. The
 * three dialog fields also act as a lock: while any of them is non-null, no other dialog opens.
 * When a loaded backup asks for a restart, dismissing the load dialog shuts the whole app down.
 */
package com.mycompany.app.setting;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.DriveScopes;
import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogBackupLoad;
import com.mycompany.app.dialog.DialogBackupSave;
import com.mycompany.app.dialog.DialogListGdrive;
import com.mycompany.app.gdrive.GdriveManager;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.web.WebViewSecret;

import java.util.ArrayList;
import java.util.List;

public class SettingBackup extends SettingActivity
{
    /**
     * Set in onCreate and cleared in onDestroy; both the sign-in and sign-out paths check it for
     * null first.
     */
    public GoogleSignInClient signInClient;

    /**
     * Non-null only while a Drive account is attached, so the Drive rows use it as the signed-in
     * test.
     */
    public GdriveManager gdriveManager;

    public DialogBackupLoad loadDialog;
    /**
     * Reset to false each time a load dialog opens; the dialog's callback sets it, and the dismiss
     * listener reads it to decide whether to shut the app down.
     */
    public boolean restartNeeded;

    public DialogBackupSave saveDialog;
    public DialogListGdrive gdriveDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each of these codes (36, 18, 9) is one that handleActivityResult dispatches on, and each
        // is passed here with a null intent before any row can launch a real request.
        launchForResult(36, null);
        launchForResult(18, null);
        launchForResult(9, null);

        // Requests the Drive file scope on top of the base sign-in options.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.o)
                .requestScopes(
                        new Scope(DriveScopes.DRIVE_FILE));
        builder.a.add(GoogleSignInOptions.p);
        GoogleSignInOptions gso = builder.build();
        signInClient = new GoogleSignInClient(context, Preconditions.checkNotNull(gso));
        initView(R.layout.setting_list, R.string.backup);
        themeDark = MainApp.isDarkMode;

        List<SettingListAdapter.SettingItem> settingList = getSettingItems();
        // The ids in this switch match the ids given to the rows in getSettingItems: 2 and 3 are
        // the local load and save rows, 7 and 8 the Drive ones.
        listAdapter = new SettingListAdapter(settingList, false,
                layoutManager, (holder, id, checked, value) -> {
            switch(id)
            {
                // Opens the system picker for any openable document; the chosen file comes back
                // under code 9, and its extension is checked there, not here.
                case 2:
                {
                    try
                    {
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("dat");
                        if(TextUtils.isEmpty(mimeType))
                        {
                            mimeType = "*/*";
                        }
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType(mimeType);
                        // Persistable read permission lets takeUriPermission keep access to the
                        // picked file after the picker returns.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                        launchForResult(9, intent);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
                case 3:
                    showBackupSave(null);
                    break;
                case 6:
                {
                    // Already signed in, so this row signs out; the completion callback passes a
                    // null account, which destroys the manager without the failure toast because
                    // isLogin is false.
                    if(gdriveManager != null)
                    {
                        if(signInClient != null)
                        {
                            signInClient.signOut().addOnCompleteListener(this,
                                    task -> updateGdriveAccount(null, false));
                        }
                        break;
                    }
                    // Not signed in: launches the sign-in screen, whose result arrives under code
                    // 36.
                    if(signInClient != null)
                    {
                        try
                        {
                            launchForResult(36, signInClient.getSignInIntent());
                        }
                        catch (ActivityNotFoundException e)
                        {
                            MainUtil.showToast(this, R.string.not_installed);
                        }
                        catch (Exception e)
                        {
                            MainUtil.showToast(this, R.string.invalid_error);
                        }
                    }
                    break;
                }
                case 7:
                {
                    // The guard returns from the callback rather than breaking, so no other dialog
                    // is stacked on top of an open one.
                    if(gdriveManager != null)
                    {
                        if(isDialogShowing())
                        {
                            return;
                        }
                        dismissGdriveDialog();
                        gdriveDialog = new DialogListGdrive(this, gdriveManager,
                                path -> {
                            // The list dialog must be cleared first, because showBackupLoad
                            // refuses to open while gdriveDialog is non-null.
                            dismissGdriveDialog();
                            showBackupLoad(gdriveManager, path);
                        });
                        gdriveDialog.setOnDismissListener(dialogInterface -> dismissGdriveDialog());
                        gdriveDialog.show();
                        break;
                    }
                    MainUtil.showToast(this, R.string.sign_in_needed);
                    break;
                }
                case 8:
                {
                    if(gdriveManager != null)
                    {
                        showBackupSave(gdriveManager);
                        break;
                    }
                    MainUtil.showToast(this, R.string.sign_in_needed);
                    break;
                }
            }
        });
        listView.setAdapter(listAdapter);
        initList();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        if(gdriveManager != null)
        {
            gdriveManager.onDestroy();
            gdriveManager = null;
        }
        // The client is dropped here, and both the sign-in and sign-out branches skip their work
        // when it is null.
        signInClient = null;
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        if(gdriveDialog != null)
        {
            // Refreshes the Drive listing at the folder it last showed, so changes made while the
            // screen was paused appear.
            gdriveDialog.loadList(gdriveDialog.currentPath);
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // Dialogs are torn down only when the activity is finishing, not on an ordinary pause.
        if(isFinishing())
        {
            dismissGdriveDialog();
            dismissLoadDialog();
            dismissSaveDialog();
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Restores an earlier sign-in without showing the sign-in screen; with isLogin false, a
        // missing account shows no failure toast.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        updateGdriveAccount(account, false);
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode,
                                    final Intent intent)
    {
        // Code 18 counts only while a save dialog is open; without one, the code falls through and
        // is dropped by the code 9 check below.
        if(saveDialog != null && requestCode == 18)
        {
            if(resultCode != RESULT_OK || intent == null)
            {
                return;
            }
            saveDialog.setPath(intent.getData());
            return;
        }
        if(requestCode == 36)
        {
            // If the result is OK but no account can be read, updateGdriveAccount shows the
            // sign-in failure toast; a cancelled sign-in gives isLogin false and shows nothing.
            boolean isLogin = resultCode == RESULT_OK;
            GoogleSignInAccount account = null;
            try
            {
                // getResult throws when sign-in failed, and the catch below leaves account null,
                // which signs the screen out.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                account = task.getResult();
            }
            catch (Exception e)
            {
                // handled as not signed in
            }
            updateGdriveAccount(account, isLogin);
            return;
        }
        // From here on only a successful document pick under code 9 with a result intent carries
        // on.
        if(requestCode != 9 || resultCode != RESULT_OK
                || intent == null)
        {
            return;
        }
        Uri uri = intent.getData();
        if(uri == null)
        {
            MainUtil.showToast(SettingBackup.this, R.string.wrong_path);
            return;
        }
        String filePath = uri.toString();
        if(TextUtils.isEmpty(filePath))
        {
            MainUtil.showToast(SettingBackup.this, R.string.wrong_path);
            return;
        }
        // The extension of the file's display title must equal "dat" exactly, so "backup.dat"
        // passes while "backup.DAT" or "backup.zip" gets the wrong-path toast.
        String ext = MainUtil.getExtension(MainUtil.getUriTitle(context, filePath));
        if(!"dat".equals(ext))
        {
            MainUtil.showToast(SettingBackup.this, R.string.wrong_path);
            return;
        }
        // Keeps read access to the file before the load dialog reads it; the null manager tells
        // the dialog to load from the local file.
        MainUtil.takeUriPermission(context, uri);
        showBackupLoad(null, filePath);
    }

    @Override
    public final List<SettingListAdapter.SettingItem> getSettingItems()
    {
        int iconNotice;
        int iconGoogle;
        // Only the icons change with dark mode; the rows and their ids stay the same.
        if(MainApp.isDarkMode)
        {
            iconNotice = R.drawable.outline_new_releases_dark_24;
            iconGoogle = R.drawable.outline_google_plus_dark;
        }
        else
        {
            iconNotice = R.drawable.outline_new_releases_black_24;
            iconGoogle = R.drawable.outline_google_plus_light;
        }
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(0, true, 0));
        list.add(new SettingListAdapter.SettingItem(1,
                R.string.notice2, null, iconNotice, false));
        list.add(new SettingListAdapter.SettingItem(
                2, R.string.load_file, 0, 0, 1));
        list.add(new SettingListAdapter.SettingItem(
                3, R.string.save_file, 0, 0, 2));
        list.add(new SettingListAdapter.SettingItem(4, false, 0));
        list.add(new SettingListAdapter.SettingItem(5,
                0, "Google Drive", iconGoogle, false));
        // This is the only row built from a boolean alone, the same form updateGdriveAccount hands
        // to updateItem to show the sign-in state.
        list.add(new SettingListAdapter.SettingItem(false));
        list.add(new SettingListAdapter.SettingItem(
                7, R.string.load_file, 0, 0, 1));
        list.add(new SettingListAdapter.SettingItem(
                8, R.string.save_file, 0, 0, 2));
        list.add(new SettingListAdapter.SettingItem(9, false, 0));
        return list;
    }

    public final void updateGdriveAccount(GoogleSignInAccount account, boolean isLogin)
    {
        boolean isSuccess = false;
        if(account != null)
        {
            // A new manager replaces the field only if setDrive succeeds for this account;
            // otherwise the failure branch runs.
            GdriveManager gdriveManager = new GdriveManager();
            if(gdriveManager.setDrive(context, account))
            {
                this.gdriveManager = gdriveManager;
                isSuccess = true;
            }
        }
        // On failure, any existing manager is destroyed and cleared, so the Drive rows go back to
        // asking for sign-in.
        if(!isSuccess)
        {
            if(this.gdriveManager != null)
            {
                this.gdriveManager.onDestroy();
                this.gdriveManager = null;
            }
            if(isLogin)
            {
                MainUtil.showToast(this, R.string.sign_in_fail);
            }
        }
        if(listAdapter != null)
        {
            // Refreshes the row that shows the sign-in state with whether a Drive account is now
            // attached.
            listAdapter.updateItem(new SettingListAdapter.SettingItem(isSuccess));
        }
    }

    public final void dismissLoadDialog()
    {
        if(loadDialog != null && loadDialog.isShowing())
        {
            loadDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, because isDialogShowing tests
        // the fields, not their visibility.
        loadDialog = null;
    }

    public final void dismissSaveDialog()
    {
        if(saveDialog != null && saveDialog.isShowing())
        {
            saveDialog.dismiss();
        }
        saveDialog = null;
    }

    public final void dismissGdriveDialog()
    {
        if(gdriveDialog != null && gdriveDialog.isShowing())
        {
            gdriveDialog.dismiss();
        }
        gdriveDialog = null;
    }

    /**
     * Tests only whether the fields are set, so a dialog stays counted until its dismiss helper
     * nulls its field.
     */
    public final boolean isDialogShowing()
    {
        if(gdriveDialog != null)
        {
            return true;
        }
        else if(loadDialog != null)
        {
            return true;
        }
        else if(saveDialog != null)
        {
            return true;
        }
        return false;
    }

    public final void showBackupLoad(GdriveManager manager, String path)
    {
        if(isDialogShowing())
        {
            return;
        }
        dismissLoadDialog();
        // Starts from false each time, so a restart request from an earlier load dialog cannot
        // carry over.
        restartNeeded = false;
        loadDialog = new DialogBackupLoad(this, path, manager, () -> restartNeeded = true);
        loadDialog.setOnDismissListener(dialogInterface -> {
            dismissLoadDialog();
            if(!restartNeeded)
            {
                return;
            }
            // The shutdown runs on a new thread started from the dismiss listener.
            new Thread()
            {
                @Override
                public void run()
                {
                    SettingBackup.this.checkAppFinish();
                }
            }.start();
        });
        loadDialog.show();
    }

    // shuts the app down after a backup has been loaded
    private void checkAppFinish()
    {
        // In this mode, if a process with the name below is running, WebViewSecret is started with
        // an EXTRA_START value of 4 before shutdown; a failure here is only logged and shutdown
        // goes on.
        if(MainConst.SECRET_MODE)
        {
            try
            {
                ActivityManager manager = (ActivityManager) getSystemService("activity");
                if(manager != null)
                {
                    List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
                    if(processes != null)
                    {
                        for(ActivityManager.RunningAppProcessInfo info : processes)
                        {
                            if("com.mycompany.app.soulbrowses:secret".equals(info.processName))
                            {
                                Intent intent = new Intent(context, WebViewSecret.class);
                                intent.putExtra("EXTRA_START", 4);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_hold, R.anim.fade_hold);
                                break;
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        // Text-to-speech and sync are stopped before the process exits.
        if(PrefTts.ttsActive)
        {
            MainApp app = MainApp.getApp(getApplicationContext());
            if(app != null)
            {
                app.stopTts();
            }
        }
        if(PrefSync.mSyncEnabled)
        {
            MainUtil.stopSync(context);
        }
        try
        {
            // Finishes this task's activities, then ends the process; an exception is only logged.
            ActivityCompat.finishAffinity(this);
            System.exit(0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void showBackupSave(GdriveManager manager)
    {
        if(isDialogShowing())
        {
            return;
        }
        dismissSaveDialog();
        // A null manager makes this a local save, whose chosen path comes back under code 18 and
        // reaches the dialog through setPath while saveDialog is still set.
        saveDialog = new DialogBackupSave(this, manager);
        saveDialog.setOnDismissListener(dialogInterface -> dismissSaveDialog());
        saveDialog.show();
    }
}
