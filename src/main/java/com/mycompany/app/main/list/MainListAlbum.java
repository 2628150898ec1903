package com.mycompany.app.main.list;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.db.DbCmp;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;

/**
 * The archives the app made (EXTRA_TYPE 3: DbCmp), newest first, the last made one
 * (PrefPath.mCmpPath) marked; a tap opens one in the image viewer.
 */
public class MainListAlbum extends MainActivity {
    public ListView listView;
    public CmpAdapter adapter;
    public int listType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getIntent().getIntExtra("EXTRA_TYPE", 3);
        setContentView(R.layout.main_list_album);
        listView = findViewById(R.id.list_view);
        adapter = new CmpAdapter(this, DbCmp.getList(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Cursor cursor = (Cursor) adapter.getItem(position);
            startActivity(MainUtil.getViewIntent(this).putExtra("EXTRA_TYPE", listType)
                    .putExtra("EXTRA_PATH", cursor.getString(cursor.getColumnIndexOrThrow(DbCmp.C_PATH))));
        });
    }

    @Override
    protected void onDestroy() {
        adapter.changeCursor(null);
        super.onDestroy();
    }

    public static class CmpAdapter extends CursorAdapter {
        public CmpAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return View.inflate(context, android.R.layout.simple_list_item_1, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView text = view.findViewById(android.R.id.text1);
            text.setText(cursor.getString(cursor.getColumnIndexOrThrow(DbCmp.C_TITLE)));
            boolean last = cursor.getString(cursor.getColumnIndexOrThrow(DbCmp.C_PATH)).equals(PrefPath.mCmpPath);
            text.setTextColor(last ? 0xFF1E66C8 : 0xFF000000);
        }
    }
}
