package com.mycompany.app.main.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainDownSvc;

/**
 * The downloads list: each row of DbBookDown with its state and sizes, kept current by the
 * service's broadcasts; a running download can be paused, a paused or failed one resumed, and any
 * cancelled. The download notification opens it.
 */
public class MainListDown extends MainActivity {
    public ListView listView;
    public DownAdapter adapter;
    public DownReceiver receiver;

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
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        adapter.changeCursor(null);
        super.onDestroy();
    }

    public void refresh() {
        adapter.changeCursor(DbBookDown.getList(this));
    }

    public static class DownReceiver extends BroadcastReceiver {
        public final MainListDown activity;

        public DownReceiver(MainListDown activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.refresh();
        }
    }

    public static class DownAdapter extends CursorAdapter {
        public DownAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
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
            int[] states = {R.string.waiting, R.string.download, R.string.paused, R.string.down_complete,
                    R.string.down_fail};
            String text = state >= 0 && state < states.length ? context.getString(states[state]) : "";
            if (state != 3 && total > 0) {
                text += "  " + Formatter.formatFileSize(context, done) + " / " + Formatter.formatFileSize(context, total);
            }
            ((TextView) view.findViewById(R.id.state_view)).setText(text);
            Button action = view.findViewById(R.id.action_view);
            action.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            action.setText(state == 1 || state == 0 ? R.string.pause : R.string.resume);
            action.setOnClickListener(v -> MainDownSvc.sendAction(context,
                    state == 1 || state == 0 ? MainDownSvc.ACTION_DOWN_PAUSE : MainDownSvc.ACTION_DOWN_RESUME, id));
            view.findViewById(R.id.cancel_view).setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.cancel_view).setOnClickListener(v -> {
                MainDownSvc.sendAction(context, MainDownSvc.ACTION_DOWN_CANCEL, id);
                DbBookDown.deleteItem(context, id);
                changeCursor(DbBookDown.getList(context));
            });
        }
    }
}
