package com.mycompany.app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainListView2;

/**
 * The bookmarks as a full-screen dialog: the drag list (MainListView2, list type 17) of one folder
 * at a time. BookInfoListener gives the page to add, BookListListener opens the page chosen. With
 * list type 34 it shows the memos.
 */
public class DialogWebBookList extends Dialog {
    public interface BookInfoListener {
        String getTitle();

        String getUrl();

        Bitmap getIcon();
    }

    public interface BookListListener {
        /** mode 0 a tap, 3 new tab, 4 in the background, 5 in another window. */
        void onBookAction(int mode, String url);

        void onBookNameChanged(String path);
    }

    public MainActivity activity;
    public BookInfoListener infoListener;
    public BookListListener listListener;
    public MainListView2 listView;

    public DialogWebBookList(MainActivity activity, int listType, BookInfoListener info, BookListListener listener) {
        super(activity, R.style.DialogFull);
        this.activity = activity;
        infoListener = info;
        listListener = listener;
        ViewGroup layout = (ViewGroup) View.inflate(activity, R.layout.main_list_drag, null);
        listView = new MainListView2(activity, layout, listType, new ListHandler());
        setContentView(layout);
    }

    public class ListHandler implements MainListView2.ListListener {
        @Override
        public void onOpen(int mode, String url) {
            if (listListener != null) {
                listListener.onBookAction(mode, url);
            }
        }

        @Override
        public void onPathChanged(String path) {
            if (listListener != null) {
                listListener.onBookNameChanged(path);
            }
        }

        @Override
        public String getPageTitle() {
            return infoListener == null ? null : infoListener.getTitle();
        }

        @Override
        public String getPageUrl() {
            return infoListener == null ? null : infoListener.getUrl();
        }

        @Override
        public Bitmap getPageIcon() {
            return infoListener == null ? null : infoListener.getIcon();
        }

        @Override
        public void onClose() {
            dismiss();
        }
    }

    /** The bookmarks file picked for the list's import or export; false for another request. */
    public boolean handleUriResult(int requestCode, int resultCode, Intent data) {
        return listView != null && listView.handleUriResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (listView != null) {
            listView.handleBack();
        }
    }

    @Override
    public void dismiss() {
        if (listView != null) {
            listView.release();
            listView = null;
        }
        infoListener = null;
        listListener = null;
        super.dismiss();
    }
}
