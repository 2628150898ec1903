/*
 * Writes every named settings store into one JSON backup file. The constructor fills in a dated
 * file name and the target: the device folder from PrefPath, or Google Drive when a manager is
 * given. For a device folder, the path view opens a folder picker, and setPath takes its result.
 * save builds the bytes with getBackup and writes them on a worker thread, then posts the toast
 * and dismiss back through the root view. dismiss sets the root view to null, so a late result is
 * dropped.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.gdrive.GdriveManager;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.setting.SettingBackup;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Bottom dialog that saves the settings (every store of PrefSet.NAMES) as a .dat file: into a
 * folder of the device (picked with request 18), or with a Drive manager into Google Drive's root.
 */
public class DialogBackupSave extends MyDialogBottom {
    public SettingBackup activity;
    public Context context;
    public GdriveManager manager;
    public String folder;
    public MyDialogLinear rootView;
    public MyEditText nameEdit;
    public TextView pathView;
    public MyLineText saveView;

    public DialogBackupSave(SettingBackup activity, GdriveManager manager) {
        super(activity);
        this.activity = activity;
        this.manager = manager;
        context = getContext();
        folder = PrefPath.getDownPath(context);
        rootView = (MyDialogLinear) View.inflate(context, R.layout.dialog_pass_save, null);
        nameEdit = rootView.findViewById(R.id.name_edit);
        pathView = rootView.findViewById(R.id.path_view);
        saveView = rootView.findViewById(R.id.save_view);
        int color = MainApp.isDarkMode ? -328966 : -16777216;
        nameEdit.setTextColor(color);
        pathView.setTextColor(color);
        saveView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
        // The default name is backup_ followed by the year, month and day digits, then .dat.
        // Locale.US keeps those digits the same whatever the device language.
        nameEdit.setText("backup_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".dat");
        // With Drive, the path view only shows a label and opens no picker, because the file goes
        // to the Drive root.
        if (manager != null) {
            pathView.setText("Google Drive");
        } else {
            pathView.setText(MainUri.getUriName(context, folder));
            pathView.setOnClickListener(view -> MainUtil.pickDocumentTree(this.activity, folder));
        }
        saveView.setOnClickListener(view -> save());
        setContentView(rootView);
    }

    /** The settings of every store, as JSON: store name to key to [type, value]. */
    public static byte[] getBackup(Context context) throws Exception {
        JSONObject backup = new JSONObject();
        for (String name : PrefSet.NAMES) {
            JSONObject store = new JSONObject();
            Map<String, ?> all = context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Object value = entry.getValue();
                // Each value is tagged by its Java type so that applyBackup can call the matching
                // put. Anything else, which for preferences is a String, is tagged t.
                String type = value instanceof Boolean ? "b" : value instanceof Integer ? "i"
                        : value instanceof Long ? "l" : value instanceof Float ? "f"
                        : value instanceof Set ? "s" : "t";
                // A string set is written as a JSON array, because a Set is not a JSON value;
                // applyBackup reads it back into a HashSet.
                store.put(entry.getKey(), new JSONArray().put(type)
                        .put(value instanceof Set ? new JSONArray((Set<?>) value) : value));
            }
            backup.put(name, store);
        }
        // The JSON is written as UTF-8, the charset that applyBackup decodes with.
        return backup.toString().getBytes(StandardCharsets.UTF_8);
    }

    public void save() {
        String name = MainUtil.getEditText(nameEdit, true);
        if (TextUtils.isEmpty(name)) {
            MainUtil.showToast(context, R.string.invalid_file);
            return;
        }
        // A name with another extension keeps it and gets .dat added: notes.txt becomes
        // notes.txt.dat, and backup becomes backup.dat.
        if (!"dat".equals(MainUtil.getExtension(name))) {
            name = name + ".dat";
        }
        rootView.showProgress(true);
        // The worker gets copies of the fields, because dismiss may set them to null while it
        // runs.
        final String fileName = name;
        final Context ctx = context;
        final GdriveManager drive = manager;
        final String dir = folder;
        new Thread(() -> {
            boolean done = false;
            try {
                byte[] data = getBackup(ctx);
                if (drive != null) {
                    // A Drive upload always goes to the root folder, path /.
                    done = drive.uploadFile("/", fileName, data);
                } else {
                    done = MainUri.writeFile(ctx, dir, fileName, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean saved = done;
            // A null root view means the dialog was dismissed, so the result is dropped.
            View root = rootView;
            if (root == null) {
                return;
            }
            root.post(() -> {
                if (context == null) {
                    return;
                }
                MainUtil.showToast(context, saved ? R.string.saved : R.string.invalid_file);
                dismiss();
            });
        }).start();
    }

    /** The folder picked for the file (a tree uri). */
    public void setPath(Uri uri) {
        // An empty tree path means the picked uri gave no folder, so the old folder stays.
        String path = MainUri.getTreePath(uri);
        if (TextUtils.isEmpty(path) || pathView == null) {
            MainUtil.showToast(context, R.string.not_exist_path);
            return;
        }
        MainUtil.takeUriPermission(context, uri);
        folder = path;
        pathView.setText(MainUri.getUriName(context, folder));
    }

    @Override
    public void dismiss() {
        active = false;
        // A null context means dismiss has already run, so a second call returns before releasing
        // anything again.
        if (context == null) {
            return;
        }
        if (nameEdit != null) {
            nameEdit.release();
            nameEdit = null;
        }
        if (saveView != null) {
            saveView.release();
            saveView = null;
        }
        activity = null;
        context = null;
        manager = null;
        rootView = null;
        pathView = null;
        super.dismiss();
    }
}
