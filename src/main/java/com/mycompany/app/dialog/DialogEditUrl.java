/*
 * Shows a bottom dialog that edits an existing URL entry or adds a new one in one of several
 * stored lists, chosen by mBookType, and saves it to the matching database table and in-memory
 * store. The constructor builds the fields for the type: a name field for 23 and a second URL
 * field for 22. The action button and the keyboard action on the last field both lead to
 * applyEdit, which validates the input, rejects duplicates and starts a DialogTask. The task's
 * constructor locks the form and turns the button into a stop button. The task writes the row,
 * patches the cached lists and the ChildItem in place, then reports through EditUrlListener;
 * stopping or dismissing only sets the task's failed flag.
 */
package com.mycompany.app.dialog;

import app.FileNameUtil;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookBlock;
import com.mycompany.app.data.book.DataBookFilter;
import com.mycompany.app.data.book.DataBookGesture;
import com.mycompany.app.data.book.DataBookJava;
import com.mycompany.app.data.book.DataBookLink;
import com.mycompany.app.data.book.DataBookPop;
import com.mycompany.app.data.book.DataBookTrans;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookAds;
import com.mycompany.app.db.book.DbBookBlock;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.db.book.DbBookGesture;
import com.mycompany.app.db.book.DbBookJava;
import com.mycompany.app.db.book.DbBookLink;
import com.mycompany.app.db.book.DbBookPop;
import com.mycompany.app.db.book.DbBookTrans;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem.ChildItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineFrame;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundImage;
import com.mycompany.app.web.WebClean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class DialogEditUrl extends MyDialogBottom {

    public Context mContext;
    /**
     * Selects the table and in-memory store the edit goes to. The shown code handles 19 to 23 and
     * 25 to 27, and only 22 and 23 get extra fields and rules.
     */
    public final int mBookType;
    public EditUrlListener mListener;

    /**
     * Parent layout that shows the progress state. dismiss sets it to null, and stopTask then
     * closes the dialog at once.
     */
    public MyDialogLinear mDialogLayout;
    public TextView mTitleView;
    public TextView mTitleLabel;

    public MyRoundImage mIconView;
    /**
     * Name input, created only for type 23. applyEdit reads the title from it and rejects an empty
     * value.
     */
    public MyEditText mNameView;
    public MyEditText mUrlView;
    /**
     * Second input, created only for type 22. Its text becomes the title written to the _image
     * column and must be a network URL. It stays null for every other type, which applyEdit and
     * the listeners test for.
     */
    public MyEditText mTitleView2;
    /**
     * Action button. While it is activated, which DialogTask's constructor sets, a click stops the
     * task instead of submitting.
     */
    public MyLineText mActionView;

    /**
     * The task in flight, or null. applyEdit replaces it, and stopTask, dismiss, onSuccess and
     * onFailure clear it.
     */
    public DialogTask mTask;
    /**
     * Set when a submit is posted and cleared after the posted applyEdit returns, so repeated
     * clicks or editor actions before it runs queue only one submit.
     */
    public boolean mSubmitting;

    /**
     * Called from onSuccess with the item id. Path and title are non-null only for type 23, when
     * the path changed or the item was new, because only that case fills mPath and mTitle.
     */
    public interface EditUrlListener {
        void onUrlEdited(long id, String path, String title);
    }

    public static class DialogTask extends MyAsyncTask {

        /**
         * Weak, so the task does not keep the dialog alive; each callback returns quietly once the
         * dialog is gone.
         */
        public final WeakReference<DialogEditUrl> mWeakDialog;

        /**
         * Item being edited. For an existing row it is the same ChildItem the dialog was opened
         * with and is changed in place; for a new row it is replaced by the item that insertItem
         * returns.
         */
        public ChildItem mItem;
        public String mNewPath;
        public String mNewTitle;

        /**
         * Filled only by type 23; they stay null for the other types and are what the listener
         * receives.
         */
        public String mPath;
        public String mTitle;

        /**
         * Stores the new values and switches the dialog to a busy state: progress shown, outside
         * touches no longer close it, inputs disabled, and the button turned into an activated
         * stop button. The reference was just made from a live parameter, so get() returns the
         * dialog here.
         */
        public DialogTask(DialogEditUrl dialog, ChildItem item, String newPath, String newTitle) {
            mWeakDialog = new WeakReference<>(dialog);
            DialogEditUrl thisDialog = mWeakDialog.get();
            if (thisDialog == null) {
                return;
            }
            mItem = item;
            mNewPath = newPath;
            mNewTitle = newTitle;

            thisDialog.setCanceledOnTouchOutside(false);
            thisDialog.mDialogLayout.showProgress(true);
            thisDialog.mActionView.setActivated(true);
            thisDialog.mActionView.setText(R.string.stop);
            thisDialog.mActionView.setTextColor(MainApp.isDarkMode ? -328966
                    : -16777216);
            // Each input is null-checked because which ones exist depends on the type: mNameView
            // only for 23, mTitleView2 only for 22.
            if (thisDialog.mNameView != null) {
                thisDialog.mNameView.setEnabled(false);
            }
            if (thisDialog.mUrlView != null) {
                thisDialog.mUrlView.setEnabled(false);
            }
            if (thisDialog.mTitleView2 != null) {
                thisDialog.mTitleView2.setEnabled(false);
            }
        }

        @Override
        public final void runInBackground() {
            if (mWeakDialog == null) {
                return;
            }
            DialogEditUrl thisDialog = mWeakDialog.get();
            // failed is checked only here. Once the switch starts, its database and cache
            // writes run to the end even if a stop is requested.
            if (thisDialog == null || failed) {
                return;
            }

            // applyEdit already validated and formatted these values. title is null for every type
            // except 22 and 23.
            String title = mNewTitle;
            String path = mNewPath;
            // Each case either updates the row with id mItem.id or inserts a new row. For most
            // types it then keeps the matching singleton cache in step.
            switch (thisDialog.mBookType) {
                case 19:
                    // An id of -1 marks an item that is not in the table yet, so it is inserted;
                    // any other id updates that row.
                    if (mItem.id != -1) {
                        // Only _path is written for this type; the shown title is derived from the
                        // path after the switch.
                        ContentValues cv = FileNameUtil.createValues("_path", path);
                        DbUtil.updateRow(DbBookAds.getInstance(thisDialog.mContext)
                                .getWritableDatabase(), "DbBookAds_table", cv, mItem.id);
                        // The cached paths list is patched only when the path really changed.
                        // indexOf finds the first match, so with duplicates only the first entry
                        // is renamed; if the old path is absent, nothing changes. Exceptions are
                        // printed and dropped so the rest of the step still runs. Types 20, 21,
                        // 25, 26 and 27 follow the same pattern.
                        if (!MainUtil.equalsText(mItem.path, path)) {
                            DataBookAds ads = DataBookAds.getInstance();
                            String oldPath = mItem.path;
                            try {
                                List<String> pathList = ads.paths;
                                if (pathList != null && !pathList.isEmpty()
                                        && !TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(path)) {
                                    int index = ads.paths.indexOf(oldPath);
                                    if (index >= 0 && index < ads.paths.size()) {
                                        ads.paths.set(index, path);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // For a new entry the path is added to the cached paths first. Then the
                        // item returned by the insert replaces mItem and is added to the cached
                        // item list.
                        DataBookAds.getInstance().addPath(path);
                        mItem = DbBookAds.insertItem(thisDialog.mContext, path);
                        DataBookAds.getInstance().addItem(mItem);
                    }
                    break;
                case 20:
                    if (mItem.id != -1) {
                        ContentValues cv = FileNameUtil.createValues("_path", path);
                        DbUtil.updateRow(DbBookPop.getInstance(thisDialog.mContext)
                                .getWritableDatabase(), "DbBookPop_table", cv, mItem.id);
                        if (!MainUtil.equalsText(mItem.path, path)) {
                            DataBookPop pop = DataBookPop.getInstance();
                            String oldPath = mItem.path;
                            try {
                                List<String> pathList = pop.paths;
                                if (pathList != null && !pathList.isEmpty()
                                        && !TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(path)) {
                                    int index = pop.paths.indexOf(oldPath);
                                    if (index >= 0 && index < pop.paths.size()) {
                                        pop.paths.set(index, path);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DataBookPop.getInstance().addPath(path);
                        mItem = DbBookPop.insertItem(thisDialog.mContext, path);
                        DataBookPop.getInstance().addItem(mItem);
                    }
                    break;
                case 21:
                    if (mItem.id != -1) {
                        ContentValues cv = FileNameUtil.createValues("_path", path);
                        DbUtil.updateRow(DbBookLink.getInstance(thisDialog.mContext)
                                .getWritableDatabase(), "DbBookLink_table", cv, mItem.id);
                        if (!MainUtil.equalsText(mItem.path, path)) {
                            DataBookLink link = DataBookLink.getInstance();
                            String oldPath = mItem.path;
                            try {
                                List<String> pathList = link.paths;
                                if (pathList != null && !pathList.isEmpty()
                                        && !TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(path)) {
                                    int index = link.paths.indexOf(oldPath);
                                    if (index >= 0 && index < link.paths.size()) {
                                        link.paths.set(index, path);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DataBookLink.getInstance().addPath(path);
                        mItem = DbBookLink.insertItem(thisDialog.mContext, path);
                        DataBookLink.getInstance().addItem(mItem);
                    }
                    break;
                case 22:
                    if (mItem.id != -1) {
                        // Type 22 stores the second field's text in the _image column next to
                        // _path.
                        ContentValues cv = new ContentValues();
                        cv.put("_path", path);
                        cv.put("_image", title);
                        DbUtil.updateRow(DbBookBlock.getInstance(thisDialog.mContext)
                                .getWritableDatabase(), "DbBookBlock_table", cv, mItem.id);
                        // The WebClean cache is touched when either the path or the image text
                        // changed.
                        if (!MainUtil.equalsText(mItem.path, path)
                                || !MainUtil.equalsText(mItem.title, title)) {
                            WebClean clean = WebClean.getInstance();
                            String oldPath = mItem.path;
                            String oldImage = mItem.title;
                            try {
                                Map<String, List<WebClean.ImgItem>> imgMap = clean.imgMap;
                                // If imgMap is null or empty the cache is left alone, though the
                                // row has already been updated above.
                                if (imgMap != null && !imgMap.isEmpty()) {
                                    // A new path moves the entry: the old path/image pair is
                                    // removed and the new pair added. With the same path, only the
                                    // first ImgItem whose url equals the old image is rewritten,
                                    // and the loop stops there.
                                    if (!MainUtil.equalsText(oldPath, path)) {
                                        clean.removeItem(oldPath, oldImage);
                                        clean.addItem(path, title, null);
                                    } else if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(oldImage)) {
                                        List<WebClean.ImgItem> imgList = clean.imgMap.get(oldPath);
                                        if (imgList != null && !imgList.isEmpty()) {
                                            for (WebClean.ImgItem imgItem : imgList) {
                                                if (imgItem == null || !oldImage.equals(imgItem.url)) {
                                                    continue;
                                                }
                                                imgItem.url = title;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Here the WebClean entry is added before the row is inserted, and the
                        // block list gets the returned item.
                        WebClean.getInstance().addItem(path, title, null);
                        mItem = DbBookBlock.insertItem(thisDialog.mContext, path, title, null);
                        DataBookBlock.getInstance().addItem(mItem);
                    }
                    break;
                case 23:
                    if (mItem.id != -1) {
                        ContentValues cv = new ContentValues();
                        cv.put("_path", path);
                        cv.put("_title", title);
                        DbUtil.updateRow(DbBookFilter.getInstance(thisDialog.mContext)
                                .getWritableDatabase(), "DbBookFilter_table", cv, mItem.id);
                        // mPath and mTitle are set only when the path changed, so a name-only edit
                        // reports a null path and title to the listener.
                        if (!MainUtil.equalsText(mItem.path, path)) {
                            mPath = path;
                            mTitle = title;
                        }
                    } else {
                        // No paths list is kept for this type. The new item goes into
                        // DataBookFilter's item list and is always reported with its path and
                        // title.
                        mItem = DbBookFilter.insertItem(thisDialog.mContext, path, title);
                        DataBookFilter.getInstance().addItem(mItem);
                        mPath = path;
                        mTitle = title;
                    }
                    break;
                case 25:
                    if (mItem.id != -1) {
                        ContentValues cv = FileNameUtil.createValues("_path", path);
                        DbUtil.updateRow(DbBookGesture.getInstance(thisDialog.mContext)
                                .getWritableDatabase(), "DbBookGesture_table", cv, mItem.id);
                        if (!MainUtil.equalsText(mItem.path, path)) {
                            DataBookGesture gesture = DataBookGesture.getInstance();
                            String oldPath = mItem.path;
                            try {
                                List<String> pathList = gesture.paths;
                                if (pathList != null && !pathList.isEmpty()
                                        && !TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(path)) {
                                    int index = gesture.paths.indexOf(oldPath);
                                    if (index >= 0 && index < gesture.paths.size()) {
                                        gesture.paths.set(index, path);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DataBookGesture.getInstance().addPath(path);
                        mItem = DbBookGesture.insertItem(thisDialog.mContext, path);
                        DataBookGesture.getInstance().addItem(mItem);
                    }
                    break;
                case 26:
                    if (mItem.id != -1) {
                        ContentValues cv = FileNameUtil.createValues("_path", path);
                        DbUtil.updateRow(DbBookJava.getInstance(thisDialog.mContext)
                                .getWritableDatabase(), "DbBookJava_table", cv, mItem.id);
                        if (!MainUtil.equalsText(mItem.path, path)) {
                            DataBookJava java = DataBookJava.getInstance();
                            String oldPath = mItem.path;
                            try {
                                List<String> pathList = java.paths;
                                if (pathList != null && !pathList.isEmpty()
                                        && !TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(path)) {
                                    int index = java.paths.indexOf(oldPath);
                                    if (index >= 0 && index < java.paths.size()) {
                                        java.paths.set(index, path);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DataBookJava.getInstance().addPath(path);
                        mItem = DbBookJava.insertItem(thisDialog.mContext, path);
                        DataBookJava.getInstance().addItem(mItem);
                    }
                    break;
                case 27:
                    if (mItem.id != -1) {
                        ContentValues cv = FileNameUtil.createValues("_path", path);
                        DbUtil.updateRow(DbBookTrans.getInstance(thisDialog.mContext)
                                .getWritableDatabase(), "DbBookTrans_table", cv, mItem.id);
                        if (!MainUtil.equalsText(mItem.path, path)) {
                            DataBookTrans trans = DataBookTrans.getInstance();
                            String oldPath = mItem.path;
                            try {
                                List<String> pathList = trans.paths;
                                if (pathList != null && !pathList.isEmpty()
                                        && !TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(path)) {
                                    int index = trans.paths.indexOf(oldPath);
                                    if (index >= 0 && index < trans.paths.size()) {
                                        trans.paths.set(index, path);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DataBookTrans.getInstance().addPath(path);
                        mItem = DbBookTrans.insertItem(thisDialog.mContext, path);
                        DataBookTrans.getInstance().addItem(mItem);
                    }
                    break;
            }
            // A null item means the insert gave nothing back. The in-memory item is then left as
            // it is, and onSuccess reports id 0.
            if (mItem == null) {
                return;
            }
            // The in-memory item receives the new values only after the database work above.
            mItem.path = path;
            if (thisDialog.mBookType == 22) {
                mItem.title = title;
                mItem.infoText = path;
            } else if (thisDialog.mBookType == 23) {
                mItem.title = title;

                // Keeps the previous local file path so that file can be removed if the new URL
                // maps to a different one.
                final String oldPath = mItem.mFilePath;
                // getFilterPath maps the URL to a local file, and its length gives the shown size;
                // File.length returns 0 for a file that does not exist.
                mItem.mFilePath = MainUtil.getFilterPath(thisDialog.mContext, path);
                try {
                    if (!TextUtils.isEmpty(mItem.mFilePath)) {
                        File localFile = new File(mItem.mFilePath);
                        mItem.fileSize = localFile.length();
                        mItem.infoText = MainUtil.formatSize(mItem.fileSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The old file is deleted only when it differs from the new mapping, so an edit
                // that maps to the same file keeps it.
                if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(mItem.mFilePath)) {
                    try {
                        File file = new File(oldPath);
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // For the other types the shown title is the URL itself, and infoText is derived
                // from it.
                mItem.title = path;
                mItem.infoText = MainUtil.getUrlText(path, false);
            }
        }

        @Override
        public final void onSuccess() {
            if (mWeakDialog == null) {
                return;
            }
            DialogEditUrl thisDialog = mWeakDialog.get();
            if (thisDialog == null) {
                return;
            }
            // Clears mTask before reporting. The dialog is not dismissed here, and after dismiss
            // mListener is null, so nothing is reported.
            thisDialog.mTask = null;

            if (thisDialog.mListener == null) {
                return;
            }
            // A null item, left when the insert gave nothing back, is reported with id 0.
            if (mItem != null) {
                thisDialog.mListener.onUrlEdited(mItem.id, mPath, mTitle);
            } else {
                thisDialog.mListener.onUrlEdited(0, mPath, mTitle);
            }
        }

        @Override
        public final void onFailure() {
            if (mWeakDialog == null) {
                return;
            }
            DialogEditUrl thisDialog = mWeakDialog.get();
            if (thisDialog == null) {
                return;
            }
            // Whatever stopped the task, the dialog closes here, which also releases its views.
            thisDialog.mTask = null;
            thisDialog.dismiss();
        }
    }

    /**
     * 생성자
     * @param activity : 부모 액티비티
     */
    public DialogEditUrl(MainActivity activity, int bookType, final ChildItem item, EditUrlListener listener) {
        // Builds the common fields first, then the type-specific ones, then wires the submit
        // paths. mTitleView2 must already be set when the URL field's editor action is decided
        // further down.
        super(activity);

        mContext = getContext();
        mBookType = bookType;
        mListener = listener;

        View dialogView = View.inflate(mContext, R.layout.dialog_edit_url, null);
        mDialogLayout = dialogView.findViewById(R.id.layout_parent);
        mTitleView = dialogView.findViewById(R.id.edit_title);
        mUrlView = dialogView.findViewById(R.id.edit_url);
        mActionView = dialogView.findViewById(R.id.action_view);

        if (MainApp.isDarkMode) {
            mTitleView.setTextColor(-6184543);
            mUrlView.setTextColor(-328966);
            mActionView.setBackgroundResource(R.drawable.selector_normal_dark);
            mActionView.setTextColor(-328966);
        } else {
            mTitleView.setTextColor(-10395295);
            mUrlView.setTextColor(-16777216);
            mActionView.setBackgroundResource(R.drawable.selector_normal);
            mActionView.setTextColor(-14784824);
        }

        // The description text is shown only for type 23.
        if (bookType != 23) {
            dialogView.findViewById(R.id.desc_text).setVisibility(View.GONE);
        }
        if (bookType == 23) {
            mTitleView.setText(R.string.filter_edit);
            mUrlView.setHint("https://...");
        } else {
            mTitleView.setText(R.string.edit_url);
        }
        // Every type starts with the stored path in the URL field.
        mUrlView.setText(item.path);

        // Type 22 shows a second framed field holding the item's title. The URL field starts with
        // the highlighted line color and the second field with the plain one.
        if (bookType == 22) {
            MyLineFrame lineFrame = dialogView.findViewById(R.id.frame_wrap1);
            mTitleLabel = dialogView.findViewById(R.id.wrap1_title);
            mTitleView2 = dialogView.findViewById(R.id.wrap1_body);

            if (MainApp.isDarkMode) {
                mTitleLabel.setTextColor(-6184543);
                mTitleView2.setTextColor(-328966);
            } else {
                mTitleLabel.setTextColor(-10395295);
                mTitleView2.setTextColor(-16777216);
            }

            lineFrame.setVisibility(View.VISIBLE);
            mTitleLabel.setText(R.string.name);
            mTitleView2.setHint("https://...");
            mTitleView2.setText(item.title);
            mUrlView.setElineColor(-14784824);
            mTitleView2.setElineColor(-2434342);

            //엔터
            mTitleView2.setSelectAllOnFocus(true);
            // The focus listeners keep one highlighted line: the focused field gets -14784824 and
            // the other fields that exist get -2434342.
            mTitleView2.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    return;
                }
                if (mNameView != null) {
                    mNameView.setElineColor(-2434342);
                }
                if (mUrlView != null) {
                    mUrlView.setElineColor(-2434342);
                }
                if (mTitleView2 != null) {
                    mTitleView2.setElineColor(-14784824);
                }
            });
            // For type 22 the keyboard action on the second field submits, because it is the last
            // field; any action id counts. Posting runs applyEdit after the current event, and
            // mSubmitting drops repeats until it has run.
            mTitleView2.setOnEditorActionListener((v, actionId, event) -> {
                if (mTitleView2 == null) {
                    return true;
                }
                if (mSubmitting) {
                    return true;
                }
                mSubmitting = true;
                mTitleView2.post(() -> {
                    applyEdit(DialogEditUrl.this, item);
                    mSubmitting = false;
                });
                return true;
            });
        } else if (bookType == 23) {
            // Type 23 adds an icon and a name field, and the name field starts with the
            // highlighted line.
            mIconView = dialogView.findViewById(R.id.icon_view);
            mNameView = dialogView.findViewById(R.id.name_view);

            // A zero iconRes falls back to the default shield drawable.
            if (item.iconRes != 0) {
                mIconView.setDefaultIcon(item.iconType, item.iconRes);
            } else {
                mIconView.setDefaultIcon(-855310, R.drawable.outline_shield_black_24);
            }

            if (MainApp.isDarkMode) {
                mNameView.setTextColor(-328966);
            } else {
                mNameView.setTextColor(-16777216);
            }
            mNameView.setText(item.title);
            mNameView.setElineColor(-14784824);
            mUrlView.setElineColor(-2434342);

            mNameView.setSelectAllOnFocus(true);
            mNameView.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    return;
                }
                if (mNameView != null) {
                    mNameView.setElineColor(-14784824);
                }
                if (mUrlView != null) {
                    mUrlView.setElineColor(-2434342);
                }
                if (mTitleView2 != null) {
                    mTitleView2.setElineColor(-2434342);
                }
            });
        } else {
            // Other types have only the URL field, so it starts highlighted.
            mUrlView.setElineColor(-14784824);
        }

        //엔터
        mUrlView.setSelectAllOnFocus(true);
        mUrlView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                return;
            }
            if (mNameView != null) {
                mNameView.setElineColor(-2434342);
            }
            if (mUrlView != null) {
                mUrlView.setElineColor(-14784824);
            }
            if (mTitleView2 != null) {
                mTitleView2.setElineColor(-2434342);
            }
        });
        // When a second field exists, its editor action submits instead, so the URL field's
        // keyboard action is wired only when there is no second field.
        if (mTitleView2 == null) {
            mUrlView.setOnEditorActionListener((v, actionId, event) -> {
                if (mUrlView == null) {
                    return true;
                }
                if (mSubmitting) {
                    return true;
                }
                mSubmitting = true;
                mUrlView.post(() -> {
                    applyEdit(DialogEditUrl.this, item);
                    mSubmitting = false;
                });
                return true;
            });
        }

        mActionView.setOnClickListener(v -> {
            if (mActionView == null) {
                return;
            }

            // Activated means a task is running, since DialogTask's constructor sets it, so this
            // click stops the task.
            if (mActionView.isActivated()) {
                stopTask();
                return;
            }

            if (mSubmitting) {
                return;
            }
            mSubmitting = true;

            mActionView.post(() -> {
                applyEdit(DialogEditUrl.this, item);
                mSubmitting = false;
            });
        });
        setContentView(dialogView);
    }

    /**
     * 액션 버튼
     * @param dialog : 해당 다이얼로그
     */
    public static void applyEdit(DialogEditUrl dialog, ChildItem item) {
        // Checks the fields in order and stops at the first problem, focusing that field and
        // showing a toast; a task starts only when every check and the duplicate scan pass. It
        // returns at once after dismiss, because dismiss sets mUrlView to null.
        if (dialog.mUrlView == null) {
            return;
        }
        String title = null;
        // Only type 23 has mNameView, so this reads the filter name.
        if (dialog.mNameView != null) {
            title = MainUtil.getEditText(dialog.mNameView, true);
            if (TextUtils.isEmpty(title)) {
                dialog.mNameView.requestFocus();
                MainUtil.showToast(dialog.mContext, R.string.name_empty);
                return;
            }
        }

        String path = MainUtil.getEditText(dialog.mUrlView, true);
        if (TextUtils.isEmpty(path)) {
            dialog.mUrlView.requestFocus();
            if (dialog.mBookType == 23) {
                MainUtil.showToast(dialog.mContext, R.string.url_empty);
            } else {
                MainUtil.showToast(dialog.mContext, R.string.url_empty2);
            }
            return;
        }
        // The URL is formatted before the type checks and the duplicate scan, so both work on the
        // form that will be stored.
        path = MainUtil.formatUrl(path);

        // Type 21 refuses two fixed values. Type 23 accepts only http or https URLs, as
        // URLUtil.isNetworkUrl decides.
        if (dialog.mBookType == 21) {
            if ("file:///android_asset/shortcut.html".equals(path) || "about:blank".equals(path)) {
                dialog.mUrlView.requestFocus();
                MainUtil.showToast(dialog.mContext, R.string.input_enter_url);
                return;
            }
        } else if (dialog.mBookType == 23) {
            if (!URLUtil.isNetworkUrl(path)) {
                dialog.mUrlView.requestFocus();
                MainUtil.showToast(dialog.mContext, R.string.input_url_error);
                return;
            }
        }

        // For type 22 the title comes from the second field and must also be a network URL.
        if (dialog.mTitleView2 != null) {
            title = MainUtil.getEditText(dialog.mTitleView2, true);
            if (TextUtils.isEmpty(title)) {
                dialog.mTitleView2.requestFocus();
                MainUtil.showToast(dialog.mContext, R.string.url_empty);
                return;
            }
            if (!URLUtil.isNetworkUrl(title)) {
                dialog.mTitleView2.requestFocus();
                MainUtil.showToast(dialog.mContext, R.string.input_url_error);
                return;
            }
        }

        //중복 검사
        boolean isExist = false;
        // Each type reads its own store: type 23 uses a field named list, the others mList. Any
        // other type leaves bookList null, so no duplicate scan is made.
        List<ChildItem> bookList = null;
        if (!TextUtils.isEmpty(path)) {
            if (dialog.mBookType == 19) {
                bookList = DataBookAds.getInstance().mList;
            } else if (dialog.mBookType == 20) {
                bookList = DataBookPop.getInstance().mList;
            } else if (dialog.mBookType == 21) {
                bookList = DataBookLink.getInstance().mList;
            } else if (dialog.mBookType == 22) {
                bookList = DataBookBlock.getInstance().mList;
            } else if (dialog.mBookType == 23) {
                bookList = DataBookFilter.getInstance().list;
            } else if (dialog.mBookType == 25) {
                bookList = DataBookGesture.getInstance().mList;
            } else if (dialog.mBookType == 26) {
                bookList = DataBookJava.getInstance().mList;
            } else if (dialog.mBookType == 27) {
                bookList = DataBookTrans.getInstance().mList;
            }
        }

        if (bookList != null && !bookList.isEmpty()) {
            // Type 22 counts as a duplicate only when both path and title match, ignoring case;
            // other types compare the path alone. The edited item is skipped by id. Example:
            // editing id 5 to "A.com" while id 7 holds "a.com" is rejected, but id 5 itself
            // holding "a.com" is not.
            if (dialog.mBookType == 22) {
                if (!TextUtils.isEmpty(title)) {
                    for (ChildItem bookItem : bookList) {
                        if (bookItem == null) {
                            continue;
                        }
                        if (item == null || item.id != bookItem.id) {
                            if (path.equalsIgnoreCase(bookItem.path)
                                    && title.equalsIgnoreCase(bookItem.title)) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                for (ChildItem bookItem : bookList) {
                    if (bookItem == null) {
                        continue;
                    }
                    if (item == null || item.id != bookItem.id) {
                        if (path.equalsIgnoreCase(bookItem.path)) {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }
        // Selects and focuses the field to fix: the second field for type 22, otherwise the URL
        // field.
        if (isExist) {
            if (dialog.mTitleView2 != null) {
                dialog.mTitleView2.selectAll();
                dialog.mTitleView2.requestFocus();
            } else {
                dialog.mUrlView.selectAll();
                dialog.mUrlView.requestFocus();
            }
            if (dialog.mBookType == 23) {
                MainUtil.showToast(dialog.mContext, R.string.filter_exist);
            } else {
                MainUtil.showToast(dialog.mContext, R.string.already_exist);
            }
            return;
        }

        // Any earlier task is flagged failed before the new one replaces it. The new task's
        // constructor then locks the form.
        if (dialog.mTask != null) {
            dialog.mTask.failed = true;
        }
        dialog.mTask = null;
        dialog.mTask = new DialogTask(dialog, item, path, title);
        dialog.mTask.execute2();
    }

    /**
     * 액션 버튼 (stop)
     */
    public final void stopTask() {
        // With no layout or no task there is nothing to wait for, so the dialog closes at once.
        if (mDialogLayout == null || mTask == null) {
            dismiss();
            return;
        }
        mDialogLayout.showProgress(true);
        // The button is disabled while stopping, so another click cannot start a new submit. The
        // task's onFailure closes the dialog.
        mActionView.setEnabled(false);
        mActionView.setActivated(true);
        mActionView.setText(R.string.stopping);
        mActionView.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        // The task is only flagged and detached here. It keeps its weak reference, so its
        // callbacks still reach the dialog.
        if (mTask != null) {
            mTask.failed = true;
        }
        mTask = null;
    }

    @Override
    public final void cancel() {
        stopTask();
    }

    @Override
    public final void dismiss() {
        active = false;
        // A second call finds mContext null and returns before releasing anything or calling
        // super.dismiss again.
        if (mContext == null) {
            return;
        }

        // Flags the running task so a background step that has not started yet returns without
        // writing. Its later callbacks find mListener null.
        if (mTask != null) {
            mTask.failed = true;
        }
        mTask = null;
        // Each custom view is released and nulled. The listeners and applyEdit test these fields
        // for null, so events that arrive after dismiss do nothing.
        if (mDialogLayout != null) {
            mDialogLayout.release();
            mDialogLayout = null;
        }
        if (mIconView != null) {
            mIconView.release();
            mIconView = null;
        }
        if (mNameView != null) {
            mNameView.release();
            mNameView = null;
        }

        if (mUrlView != null) {
            mUrlView.release();
            mUrlView = null;
        }

        if (mTitleView2 != null) {
            mTitleView2.release();
            mTitleView2 = null;
        }
        if (mActionView != null) {
            mActionView.release();
            mActionView = null;
        }

        mContext = null;
        mListener = null;
        mTitleView = null;
        mTitleLabel = null;
        super.dismiss();
    }
}
