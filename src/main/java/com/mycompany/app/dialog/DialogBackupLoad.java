/*
 * Restores the settings from a backup file. The constructor asks for confirmation, showing the
 * file's title. A tap on the load view reads the bytes on a worker thread, from Drive or from the
 * device, and applyBackup then rewrites each stored preference file and reloads the app's
 * settings. The result is posted back to the main thread through the root view: on success the
 * listener is told, a toast shows the outcome, and the dialog closes. dismiss sets the fields to
 * null, and the worker and the posted task check them, so nothing runs after the dialog is gone.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.gdrive.GdriveManager;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.setting.SettingBackup;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Bottom dialog that restores the settings from a .dat file of DialogBackupSave: a file of the
 * device (its uri) or, with a Drive manager, a Drive path. After a restore the listener is told
 * (the app is to end, so that every screen starts from the restored settings).
 */
public class DialogBackupLoad extends MyDialogBottom {
    public Context context;
    public String path;
    public GdriveManager manager;
    public DialogSetFull.DialogApplyListener listener;
    public MyDialogLinear rootView;
    public TextView messageView;
    public MyLineText loadView;

    public DialogBackupLoad(SettingBackup activity, String path, GdriveManager manager,
                            DialogSetFull.DialogApplyListener listener) {
        super(activity);
        context = getContext();
        this.path = path;
        this.manager = manager;
        this.listener = listener;
        rootView = (MyDialogLinear) View.inflate(context, R.layout.dialog_backup_load, null);
        messageView = rootView.findViewById(R.id.message_view);
        loadView = rootView.findViewById(R.id.load_view);
        // Dark mode picks other text colors for the message and the load view.
        messageView.setTextColor(MainApp.isDarkMode ? -328966 : -16777216);
        loadView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
        messageView.setText(context.getString(R.string.backup_load_ask, MainUtil.getPathTitle(path)));
        loadView.setOnClickListener(view -> load());
        setContentView(rootView);
    }

    /** Writes every store of a backup over the current settings and reads them again. */
    public static boolean applyBackup(Context context, byte[] data) {
        try {
            // Reads the layout that getBackup writes: store name, then an object mapping each key
            // to a [type, value] pair.
            JSONObject backup = new JSONObject(new String(data, StandardCharsets.UTF_8));
            Iterator<String> names = backup.keys();
            List<SharedPreferences.Editor> editors = new ArrayList<>();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject store = backup.getJSONObject(name);
                // clear() drops every key of the store, so keys missing from the backup are gone
                // after the commit. Stores the backup does not name are left as they are.
                SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                        .edit().clear();
                Iterator<String> keys = store.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray entry = store.getJSONArray(key);
                    String type = entry.getString(0);
                    if ("b".equals(type)) {
                        editor.putBoolean(key, entry.getBoolean(1));
                    } else if ("i".equals(type)) {
                        editor.putInt(key, entry.getInt(1));
                    } else if ("l".equals(type)) {
                        editor.putLong(key, entry.getLong(1));
                    } else if ("f".equals(type)) {
                        // JSON holds the float as a double, so it is cast back to float.
                        editor.putFloat(key, (float) entry.getDouble(1));
                    } else if ("s".equals(type)) {
                        Set<String> set = new HashSet<>();
                        JSONArray values = entry.getJSONArray(1);
                        for (int i = 0; i < values.length(); i++) {
                            set.add(values.getString(i));
                        }
                        editor.putStringSet(key, set);
                    } else {
                        // Any other type letter, such as the t that getBackup writes for strings,
                        // is stored as a string.
                        editor.putString(key, entry.getString(1));
                    }
                }
                editors.add(editor);
            }
            // Nothing is committed until the whole backup has parsed, so a bad entry anywhere
            // leaves every store unchanged and returns false.
            for (SharedPreferences.Editor item : editors) {
                item.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached only after the commit loop, so the app's settings in memory follow the restored
        // files.
        MainApp.loadPrefs(context);
        return true;
    }

    public void load() {
        // A disabled load view means a restore is already running, so a second tap does nothing.
        if (loadView == null || !loadView.isEnabled()) {
            return;
        }
        loadView.setEnabled(false);
        rootView.showProgress(true);
        // The worker uses copies of the fields, because dismiss may set them to null while it
        // runs.
        final Context ctx = context;
        final GdriveManager drive = manager;
        final String from = path;
        new Thread(() -> {
            byte[] data = null;
            if (drive != null) {
                data = drive.downloadFile(from);
            } else {
                try (InputStream in = MainUtil.openInputStream(ctx, from)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    data = out.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A failed read leaves data null, so no backup is applied and the toast reports an
            // invalid file.
            final boolean done = data != null && applyBackup(ctx, data);
            View root = rootView;
            if (root == null) {
                return;
            }
            root.post(() -> {
                // The dialog may have been dismissed while the worker ran.
                if (context == null) {
                    return;
                }
                if (done && listener != null) {
                    listener.onApply();
                }
                MainUtil.showToast(context, done ? R.string.backup_loaded : R.string.invalid_file);
                dismiss();
            });
        }).start();
    }

    @Override
    public void dismiss() {
        active = false;
        // A second call finds context null and returns at once.
        if (context == null) {
            return;
        }
        if (loadView != null) {
            loadView.release();
            loadView = null;
        }
        context = null;
        manager = null;
        listener = null;
        rootView = null;
        messageView = null;
        super.dismiss();
    }
}
