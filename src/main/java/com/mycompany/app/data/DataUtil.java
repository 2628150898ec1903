package com.mycompany.app.data;

import android.content.Context;
import android.text.TextUtils;

import com.mycompany.app.db.DbCmp;
import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the lists in step with the files: a deleted file leaves its list (and the archives made, or
 * the downloads, it was recorded in).
 */
public class DataUtil {
    public static void deleteItem(Context context, int listType, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        DataList data = ListTask.getData(listType);
        List<MainItem.ChildItem> list = data.mList;
        if (list != null) {
            List<MainItem.ChildItem> kept = new ArrayList<>();
            for (MainItem.ChildItem item : list) {
                if (!path.equals(item.path)) {
                    kept.add(item);
                }
            }
            data.setList(kept);
        }
        if (listType == 3) {
            DbCmp.deleteItem(context, path);
        } else if (listType == 29) {
            long id = DbBookDown.getId(context, path);
            if (id > 0) {
                DbBookDown.deleteItem(context, id);
            }
        }
    }
}
