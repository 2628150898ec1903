package com.mycompany.app.list;

import android.content.Context;
import android.text.TextUtils;

import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.data.DataAlbum;
import com.mycompany.app.data.DataCmp;
import com.mycompany.app.data.DataPdf;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

import java.io.File;
import java.util.List;

/**
 * Finds, in the background, the list entry of the album, PDF or archive the viewer shows: its
 * place in the list of its kind and its page count. A path that no longer exists gives none.
 */
public class ListTask extends MyAsyncTask {
    public static class ListTaskConfig {
        public MainItem.ChildItem childItem;
        public int listType;
        public String path;
    }

    public abstract static class ListTaskSimpleListener {
        public void onCancel() {
        }

        public void onDone(ListTaskConfig config) {
        }
    }

    public final ListTaskConfig config = new ListTaskConfig();
    public ListTaskSimpleListener listener;
    public boolean cancelled;

    public ListTask(Context context, int listType, String path, ListTaskSimpleListener listener) {
        config.listType = listType;
        config.path = path;
        this.listener = listener;
    }

    public final void cancel() {
        cancelled = true;
        failed = true;
    }

    @Override
    public void runInBackground() {
        String path = config.path;
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        List<String> pathList = config.listType == 1 ? DataAlbum.getInstance().pathList
                : config.listType == 2 ? DataPdf.getInstance().pathList
                : DataCmp.getInstance().pathList;
        MainItem.ChildItem item = new MainItem.ChildItem();
        item.path = path;
        item.index = pathList == null ? -1 : pathList.indexOf(path);
        item.title = config.listType == 1 ? MainUtil.getAlbumTitle(null, path) : MainUtil.getFileTitle(null, path);
        item.count = new Compress(config.listType, path, null).getCount();
        config.childItem = item;
    }

    @Override
    public void onFailure() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onSuccess() {
        if (listener != null) {
            listener.onDone(config);
        }
    }
}
