/*
 * Background thread behind sharing the special user filter entry. It reads every non-empty _path
 * value from the DbBookUser table, joins the values with newlines and stores the result in
 * listView.pendingTitle. It then posts to the UI thread, which hides the loading cover, shares
 * pendingTitle as the URL text with pendingSubtitle as the title, and clears both fields. The
 * caller sets pendingSubtitle and shows the cover before start().
 */
package com.mycompany.app.main;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookUser;

class MainListView$71 extends Thread
{
    public final MainListView listView;

    public MainListView$71(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void run()
    {
        Context context = listView.context;
        DbBookUser instance = DbBookUser.instance;
        String realTitle = null;
        if(context != null)
        {
            // 저장된 경로를 줄바꿈으로 이어 붙인다.
            StringBuilder builder = null;
            Cursor cursor = null;
            try
            {
                cursor = DbUtil.query(DbBookUser.getInstance(context).getWritableDatabase(),
                        "DbBookUser_table", null, null, null, null);
                if(cursor != null && cursor.moveToFirst())
                {
                    // The column index is looked up once and reused for every row.
                    int columnIndex = cursor.getColumnIndex("_path");
                    do
                    {
                        String path = cursor.getString(columnIndex);
                        if(!TextUtils.isEmpty(path))
                        {
                            // The separator goes before every path except the first, so rows a and
                            // b give "a\nb"; empty paths are skipped and add no blank line.
                            if(builder == null)
                                builder = new StringBuilder();
                            else
                                builder.append("\n");
                            builder.append(path);
                        }
                    } while(cursor.moveToNext());
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // The close sits after the catch, so the cursor is released whether or not the read
            // threw.
            if(cursor != null)
                cursor.close();
            // With no context, no rows or only empty paths, realTitle stays null and pendingTitle
            // is set to null.
            if(builder != null)
                realTitle = builder.toString();
        }
        listView.pendingTitle = realTitle;
        View view = listView.expandListView;
        // Without expandListView there is nothing to post through, so the thread ends here without
        // sharing.
        if(view == null)
            return;
        // The share and the cover update touch the UI, so they are posted to run on the main
        // thread.
        view.post(new Runnable()
        {
            @Override
            public final void run()
            {
                listView.setCoverLoading(0L, false);
                if(MainUtil.shareUrl(listView.activity,
                        listView.pendingTitle,
                        listView.pendingSubtitle))
                    listView.flashSelectFeedback();
                listView.pendingTitle = null;
                listView.pendingSubtitle = null;
            }
        });
    }
}
