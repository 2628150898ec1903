/*
 * Shows DbBookDown rows through a CursorAdapter and swaps in a fresh cursor whenever the download
 * service broadcasts a state, progress or delete action. A row's buttons send pause, resume or
 * cancel to MainDownSvc by row id; cancel also deletes the row and requeries at once. A tap on a
 * finished or failed row opens DialogDownFile, whose DownFileHandler queues the file through
 * MainApp, and a long press opens DialogInfo. Each dialog is held in a field, cleared by its
 * dismiss listener and dismissed in onDestroy, which also unregisters the receiver and closes the
 * cursor.
 */
package com.mycompany.app.main.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.dialog.DialogDownFile;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogInfo;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainDownSvc;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.web.WebNestView;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads list: each row of DbBookDown with its state and sizes, kept current by the
 * service's broadcasts; a running download can be paused, a paused or failed one resumed, and any
 * cancelled; a finished or failed one can be downloaded again (DialogDownFile); a long press shows
 * a row's details (DialogInfo). The download notification opens it.
 */
public class MainListDown extends MainActivity {
    public ListView listView;
    public DownAdapter adapter;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that is not registered throws.
     */
    public DownReceiver receiver;
    /**
     * Non-null while the dialog is shown; a second request is ignored until dismissal clears the
     * field.
     */
    public DialogDownFile downFileDialog;
    public DialogInfo infoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list_down);
        listView = findViewById(R.id.list_view);
        adapter = new DownAdapter(this, DbBookDown.getList(this));
        listView.setAdapter(adapter);
        receiver = new DownReceiver(this);
        IntentFilter filter = new IntentFilter(MainDownSvc.ACTION_DOWN_STATE);
        filter.addAction(MainDownSvc.ACTION_DOWN_PROGRESS);
        filter.addAction("com.mycompany.app.soulbrowses.ACTION_DOWN_DELETE");
        // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps out;
        // older versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /** The folder picked for the download dialog (request 18) becomes the download folder. */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // keepDownFolder gets null when the pick was cancelled or returned no data. Only when it
        // returns true and the dialog is still open does the dialog reload its folder list and
        // call setFileName(null).
        if (requestCode == 18 && MainUri.keepDownFolder(this, resultCode == RESULT_OK && data != null ? data.getData() : null)
                && downFileDialog != null) {
            downFileDialog.mUriList = MainUri.getUriList(this);
            downFileDialog.setFileName(null);
        }
    }

    /** A row's details (DialogInfo): its file, a picture's size, a video's size and length, audio tags. */
    public boolean openInfo(long id) {
        // Returns true even when a dialog is already up, so the long press still counts as handled
        // and no click follows it.
        if (infoDialog != null) {
            return true;
        }
        List<MainItem.ChildItem> rows = new ArrayList<>();
        // The whole table is read again with type 29, the same value DialogInfo gets, and the row
        // is matched by id; if no row matches, nothing opens.
        ListTask.readRows(rows, DbBookDown.getDb(this), DbBookDown.DB_TABLE, 29);
        for (MainItem.ChildItem item : rows) {
            if (item.id == id) {
                infoDialog = new DialogInfo(this, 29, item);
                infoDialog.setOnDismissListener(dialog -> infoDialog = null);
                infoDialog.show();
            }
        }
        return true;
    }

    /** Downloads a listed file again: its name and folder are asked first. */
    public void openDownFile(String url, String referer, String title) {
        // A null or empty url, or a dialog that is already open, makes the tap do nothing.
        if (downFileDialog != null || android.text.TextUtils.isEmpty(url)) {
            return;
        }
        downFileDialog = new DialogDownFile(this, url, referer, title, null, new DownFileHandler(this));
        downFileDialog.setOnDismissListener(dialog -> downFileDialog = null);
        downFileDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (downFileDialog != null) {
            downFileDialog.dismiss();
        }
        if (infoDialog != null) {
            infoDialog.dismiss();
        }
        unregisterReceiver(receiver);
        // changeCursor(null) closes the current cursor and leaves the adapter empty.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    public void refresh() {
        // Every broadcast requeries the whole table; changeCursor closes the old cursor and the
        // ListView rebinds its visible rows.
        adapter.changeCursor(DbBookDown.getList(this));
    }

    /** What the download dialog's choices do here: the file is queued, with its page as referer. */
    public static class DownFileHandler implements DialogDownUrl.DownUrlListener {
        public final MainListDown activity;

        public DownFileHandler(MainListDown activity) {
            this.activity = activity;
        }

        @Override
        public WebNestView getWebView() {
            // This screen has no WebNestView to offer the dialog.
            return null;
        }

        @Override
        public void onDownUrl(String url, MainUri.UriItem item, int option, boolean torrent, String extra,
                              String referer) {
            // option and extra are not used; the url, the referer, the chosen folder item and the
            // torrent flag go to MainApp.
            MainApp.getApp(activity).startDownload(url, referer, item, torrent);
        }

        /**
         * The album, open-file and set-down callbacks do nothing on this screen.
         */
        @Override
        public void onAlbumDown(String dir, String mode) {
        }

        @Override
        public void onOpenFile(String url, String mime) {
        }

        @Override
        public void onSetDown(String url, String userAgent, String disposition) {
        }

        /** The picture button: the file's address opened as an image. */
        @Override
        public void onDownload(String url, String name, String mode, boolean flag) {
            MainUtil.openFile(activity, url, mode, true, false);
        }
    }

    public static class DownReceiver extends BroadcastReceiver {
        public final MainListDown activity;

        public DownReceiver(MainListDown activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // All three filtered actions lead to the same full refresh; the intent's contents are
            // not read.
            activity.refresh();
        }
    }

    public static class DownAdapter extends CursorAdapter {
        public DownAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Inflated without a parent, so the root layout params from the row XML are not
            // applied.
            return View.inflate(context, R.layout.main_list_down_item, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(DbBookDown.C_INC));
            int state = cursor.getInt(cursor.getColumnIndexOrThrow(DbBookDown.C_STATE));
            long total = cursor.getLong(cursor.getColumnIndexOrThrow(DbBookDown.C_TOTAL));
            long done = cursor.getLong(cursor.getColumnIndexOrThrow(DbBookDown.C_DONE));
            ((TextView) view.findViewById(R.id.title_view)).setText(
                    cursor.getString(cursor.getColumnIndexOrThrow(DbBookDown.C_TITLE)));
            // The state indexes this array: 0 waiting, 1 downloading, 2 paused, 3 complete, 4
            // failed. Any other value shows no state text.
            int[] states = {R.string.waiting, R.string.download, R.string.paused, R.string.down_complete,
                    R.string.down_fail};
            String url = cursor.getString(cursor.getColumnIndexOrThrow(DbBookDown.C_URL));
            String referer = cursor.getString(cursor.getColumnIndexOrThrow(DbBookDown.C_REFERER));
            String title = cursor.getString(cursor.getColumnIndexOrThrow(DbBookDown.C_TITLE));
            // Only complete (3) or failed (4) rows take a tap; other rows get null, so a recycled
            // view drops a listener from an earlier row. The context is cast, so the adapter has
            // to be built with this activity.
            view.setOnClickListener(state == 3 || state == 4
                    ? v -> ((MainListDown) context).openDownFile(url, referer, title) : null);
            view.setOnLongClickListener(v -> ((MainListDown) context).openInfo(id));
            String text = state >= 0 && state < states.length ? context.getString(states[state]) : "";
            // Sizes are added for every state except complete once the total is known, for example
            // a paused row reads the paused label, two spaces, then done / total.
            if (state != 3 && total > 0) {
                text += "  " + Formatter.formatFileSize(context, done) + " / " + Formatter.formatFileSize(context, total);
            }
            ((TextView) view.findViewById(R.id.state_view)).setText(text);
            Button action = view.findViewById(R.id.action_view);
            // Complete rows hide both the action and the cancel buttons.
            action.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            // Waiting and running rows get Pause; paused, failed and unknown states get Resume,
            // and the command sent follows the same test.
            action.setText(state == 1 || state == 0 ? R.string.pause : R.string.resume);
            action.setOnClickListener(v -> MainDownSvc.sendAction(context,
                    state == 1 || state == 0 ? MainDownSvc.ACTION_DOWN_PAUSE : MainDownSvc.ACTION_DOWN_RESUME, id));
            view.findViewById(R.id.cancel_view).setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            // Cancel tells the service first, then deletes the row and requeries here without
            // waiting for a broadcast.
            view.findViewById(R.id.cancel_view).setOnClickListener(v -> {
                MainDownSvc.sendAction(context, MainDownSvc.ACTION_DOWN_CANCEL, id);
                DbBookDown.deleteItem(context, id);
                changeCursor(DbBookDown.getList(context));
            });
        }
    }
}
