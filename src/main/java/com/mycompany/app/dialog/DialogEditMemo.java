/*
 * Shows a bottom dialog for entering or editing one text entry, optionally with a title, and saves
 * it in the background to one of three SQLite tables chosen by the memo type. The constructor
 * builds and themes the views and sets up focus and keyboard handling. On a save click it
 * validates the trimmed input, locks the dialog and starts a DialogTask. DialogTask holds the
 * dialog only weakly, writes or updates the row in runInBackground and stores the resulting row id
 * in mMemoId; onSuccess then passes that id to the listener and dismisses. dismiss marks any
 * pending task failed and drops the view and context references, so later callbacks find nulls and
 * stop.
 */
package com.mycompany.app.dialog;

import util.FileNameUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.data.book.DataBookFilter;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookAgent;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.db.book.DbBookMemo;
import com.mycompany.app.db.book.DbBookUser;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundFrame;

import java.lang.ref.WeakReference;

public class DialogEditMemo extends MyDialogBottom {
    public Context mContext;
    public DialogWebBookEdit.BookEditListener mListener;

    /**
     * Chooses the table and the input rules: 24 writes a path to the DbBookUser table, 33 a title
     * and text to the DbBookAgent table, and any other value text to the DbBookMemo table. Types
     * 24 and 34 hide the title field.
     */
    public final int mMemoType;
    /**
     * Holds the row id being edited when the dialog opens. runInBackground overwrites it with the
     * id read back after saving, or 0 when nothing was saved or read back, and onSuccess passes it
     * to the listener.
     */
    public long mMemoId;
    /**
     * Set while a save click is being handled, so a second click before the posted runnable runs
     * is ignored; every exit of that runnable clears it.
     */
    public boolean mSave;

    public MyDialogLinear mRootView;
    public MyRoundFrame mTitleFrame;
    public MyRoundFrame mTextFrame;
    public EditText mTitleView;
    public EditText mTextView;
    public MyLineText mSaveView;
    /**
     * The save task currently running; each save replaces it, and it is marked failed on dismiss
     * or when a newer save starts.
     */
    public DialogTask mDialogTask;

    /**
     * Keeps only a weak reference to the dialog, so a pending save does not keep a dismissed
     * dialog alive; each step re-reads the reference and stops when the dialog has been collected.
     */
    public static class DialogTask extends MyAsyncTask {
        public final WeakReference<DialogEditMemo> mWeakDialog;
        public String mTitle;
        public String mText;

        /**
         * Stores the already validated and trimmed title and text; the title is null when the
         * dialog has no title field.
         */
        public DialogTask(DialogEditMemo dialog, String title, String text) {
            mWeakDialog = new WeakReference<>(dialog);
            DialogEditMemo thiz = mWeakDialog.get();
            if (thiz == null) {
                return;
            }
            mTitle = title;
            mText = text;
        }

        /**
         * Returns at once if the dialog is gone or the task was already marked failed; the flag is
         * checked only here, so a save already under way completes. Each branch checks the row
         * with DbUtil.checkRow, then updates or inserts, then reads the row back by id and keeps
         * its _id column. The stored id is therefore 0 whenever the save or the read-back did not
         * succeed.
         */
        @Override
        public final void runInBackground() {
            if (mWeakDialog == null) {
                return;
            }
            DialogEditMemo thiz = mWeakDialog.get();
            if (thiz == null || failed) {
                return;
            }

            // Result for the 33 and memo branches; it stays 0 unless the read-back finds the row.
            long memoId = 0L;
            Cursor cursor = null;
            String text = mText;
            int memoType = thiz.mMemoType;
            // Saves the entered path. New rows also get the current time in _time and 1 in _use,
            // while updates change only _path.
            if (memoType == 24) {
                long oldId = thiz.mMemoId;
                Context context = thiz.mContext;
                DbBookUser instance = DbBookUser.instance;
                long newId;
                if (context != null && !TextUtils.isEmpty(text)) {
                    SQLiteDatabase db = DbBookUser.getInstance(context).getWritableDatabase();
                    // 0: nothing to save, 1: existing row, otherwise a new row is inserted
                    int state = DbUtil.checkRow(db, "DbBookUser_table", oldId);
                    long rowId;
                    if (state != 0) {
                        ContentValues values = FileNameUtil.newValues("_path", text);
                        if (state != 1) {
                            values.put("_time", Long.valueOf(System.currentTimeMillis()));
                            values.put("_use", Integer.valueOf(1));
                            rowId = DbUtil.insert(db, "DbBookUser_table", values);
                        } else {
                            DbUtil.updateRow(db, "DbBookUser_table", values, oldId);
                            rowId = oldId;
                        }
                    } else {
                        // When checkRow returns 0, nothing is written and the old id is read back
                        // as is; for an old id of 0 the read-back is skipped and newId becomes 0.
                        rowId = oldId;
                    }
                    if (rowId != 0L) {
                        try {
                            // Reading the row back confirms that it exists; a missing row or a
                            // query exception gives 0, and the cursor is closed in either case.
                            cursor = DbUtil.queryRow(db, "DbBookUser_table", null, rowId);
                            if (cursor != null && cursor.moveToFirst()) {
                                newId = cursor.getLong(cursor.getColumnIndex("_id"));
                            } else {
                                newId = 0L;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            newId = 0L;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } else {
                        newId = 0L;
                    }
                } else {
                    newId = 0L;
                }
                thiz.mMemoId = newId;
                // A first save, where the dialog started with no id and now has one, loads the
                // user filter item and sets it as the fast item. Every other outcome, including a
                // failed save, copies the user filter file instead. For example, oldId 0 with
                // newId 5 takes the first path, and oldId 5 with newId 5 takes the second.
                if (oldId <= 0L && newId > 0L) {
                    MainItem.ChildItem fastItem = DbBookFilter.getFilterUserItem(thiz.mContext,
                            "sb_user_filter_path", "sb_user_filter_path");
                    DataBookFilter.getInstance().setFilterFastItem(fastItem);
                } else {
                    DbBookFilter.copyUserFilterFile(thiz.mContext);
                }
            } else if (memoType == 33) {
                Context context = thiz.mContext;
                long rowId = thiz.mMemoId;
                DbBookAgent instance = DbBookAgent.instance;
                if (context != null) {
                    String title = mTitle;
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
                        SQLiteDatabase db = DbBookAgent.getInstance(context).getWritableDatabase();
                        int state = DbUtil.checkRow(db, "DbBookAgent_table", rowId);
                        if (state != 0) {
                            ContentValues values = new ContentValues();
                            values.put("_title", title);
                            values.put("_text", text);
                            // State 1 updates the existing row in place and keeps its id; any
                            // other nonzero state inserts a row and uses the new id, which the
                            // read-back below then checks.
                            if (state == 1) {
                                DbUtil.updateRow(db, "DbBookAgent_table", values, rowId);
                            } else {
                                rowId = DbUtil.insert(db, "DbBookAgent_table", values);
                            }
                        }
                        if (rowId != 0L) {
                            Cursor rowCursor = null;
                            try {
                                rowCursor = DbUtil.queryRow(db, "DbBookAgent_table", null, rowId);
                                if (rowCursor != null && rowCursor.moveToFirst()) {
                                    memoId = rowCursor.getLong(rowCursor.getColumnIndex("_id"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (rowCursor != null) {
                                rowCursor.close();
                            }
                        }
                    }
                }
                thiz.mMemoId = memoId;
            } else {
                // Every other type, including 34, stores only the text. New rows use one timestamp
                // for both _time and _order, and updates leave both unchanged.
                Context context = thiz.mContext;
                long rowId = thiz.mMemoId;
                DbBookMemo instance = DbBookMemo.instance;
                if (context != null && !TextUtils.isEmpty(text)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    SQLiteDatabase db = DbBookMemo.getInstance(context).getWritableDatabase();
                    int state = DbUtil.checkRow(db, "DbBookMemo_table", rowId);
                    if (state != 0) {
                        ContentValues values = FileNameUtil.newValues("_text", text);
                        if (state == 1) {
                            DbUtil.updateRow(db, "DbBookMemo_table", values, rowId);
                        } else {
                            values.put("_time", Long.valueOf(currentTimeMillis));
                            values.put("_order", Long.valueOf(currentTimeMillis));
                            rowId = DbUtil.insert(db, "DbBookMemo_table", values);
                        }
                    }
                    memoId = 0L;
                    if (rowId != 0L) {
                        Cursor rowCursor = null;
                        try {
                            rowCursor = DbUtil.queryRow(db, "DbBookMemo_table", null, rowId);
                            if (rowCursor != null && rowCursor.moveToFirst()) {
                                memoId = rowCursor.getLong(rowCursor.getColumnIndex("_id"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (rowCursor != null) {
                            rowCursor.close();
                        }
                    }
                }
                thiz.mMemoId = memoId;
            }
        }

        /**
         * Reports the saved id to the listener, with 0 meaning nothing was stored and null for the
         * other two arguments, then closes the dialog. Clearing mDialogTask first means dismiss
         * does not mark this finished task failed.
         */
        @Override
        public final void onSuccess() {
            if (mWeakDialog == null) {
                return;
            }
            DialogEditMemo thiz = mWeakDialog.get();
            if (thiz == null) {
                return;
            }
            thiz.mDialogTask = null;
            if (thiz.mListener != null) {
                thiz.mListener.onEdited(thiz.mMemoId, null, null);
            }
            thiz.dismiss();
        }
    }

    /**
     * Builds the dialog from the inflated layout. The title field is set up only for types other
     * than 24 and 34, and the title and text arguments fill the fields only when non-empty.
     */
    public DialogEditMemo(int memoType, long memoId, MainActivity activity,
                          DialogWebBookEdit.BookEditListener listener, String title, String text) {
        super(activity);

        mContext = getContext();
        mListener = listener;
        mMemoType = memoType;
        mMemoId = memoId;

        mRootView = (MyDialogLinear) View.inflate(mContext, 2131492941, null);
        mTextFrame = (MyRoundFrame) mRootView.findViewById(R.id.text_layout);
        mTextView = (EditText) mRootView.findViewById(R.id.text_view);
        mSaveView = (MyLineText) mRootView.findViewById(R.id.save_view);
        // The frame background, text colours and save button styling follow the dark mode flag,
        // which is read once here.
        if (MainApp.isDarkMode) {
            mTextFrame.setBgColor(-12632257);
            mTextView.setTextColor(-328966);
            mSaveView.setBackgroundResource(2131232051);
            mSaveView.setTextColor(-328966);
        } else {
            mTextFrame.setBgColor(-855310);
            mTextView.setTextColor(-16777216);
            mSaveView.setBackgroundResource(2131232050);
            mSaveView.setTextColor(-14784824);
        }

        //메모
        if (mMemoType != 24 && mMemoType != 34) {
            // The title field is shown and takes the first focus; select-all on focus lets typing
            // replace a prefilled title.
            mTitleFrame = (MyRoundFrame) mRootView.findViewById(R.id.title_layout);
            mTitleView = (EditText) mRootView.findViewById(R.id.title_view);
            if (MainApp.isDarkMode) {
                mTitleFrame.setBgColor(-12632257);
                mTitleView.setTextColor(-328966);
            } else {
                mTitleFrame.setBgColor(-855310);
                mTitleView.setTextColor(-16777216);
            }
            mTitleFrame.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                mTitleView.setText(title);
            }
            // Tapping the frame around the title focuses the field and opens the soft keyboard
            // after 200 ms. The null checks cover a dialog dismissed in between, since dismiss
            // clears these fields.
            mTitleFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTitleFrame == null) {
                        return;
                    }
                    mTitleFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext == null || mTitleView == null) {
                                return;
                            }
                            mTitleView.requestFocus();
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mTitleView, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 200);
                }
            });
            mTitleView.setSelectAllOnFocus(true);
            mTitleView.requestFocus();
            // The keyboard request is delayed by 200 ms, and the runnable rechecks fields that
            // dismiss may have cleared by then.
            mTitleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null || mTitleView == null) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mTitleView, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
            // The text field's hint and hint colour are changed only when a title field is shown.
            mTextView.setHint(2131887333);
            mTextView.setHintTextColor(-8289919);
        }
        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }
        // Gives the text field the same delayed focus and keyboard behaviour as the title frame.
        mTextFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTextFrame == null) {
                    return;
                }
                mTextFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext == null || mTextView == null) {
                            return;
                        }
                        mTextView.requestFocus();
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mTextView, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 200);
            }
        });
        mTextView.setSelectAllOnFocus(true);
        // The text field takes the first focus only when there is no title field; otherwise the
        // title keeps it.
        if (mTitleView == null) {
            mTextView.requestFocus();
        }
        mTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext == null || mTextView == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
        mSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSaveView == null) {
                    return;
                }
                // Ignores clicks while the runnable from an earlier click is still pending.
                if (mSave) {
                    return;
                }
                mSave = true;
                // Validation and the task start run in a posted runnable, and every early return
                // clears mSave so the user can try again.
                mSaveView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextView == null || mListener == null) {
                            mSave = false;
                            return;
                        }
                        String titleStr = null;
                        String textStr = null;
                        // With a title field, both the title and the text are trimmed and must be
                        // non-empty. The title is checked first, so if both are empty only the
                        // title error toast appears and the title gets focus.
                        if (mTitleView != null) {
                            titleStr = MainUtil.getEditText(mTitleView, false);
                            if (!TextUtils.isEmpty(titleStr)) {
                                titleStr = titleStr.trim();
                            }
                            if (TextUtils.isEmpty(titleStr)) {
                                mTitleView.requestFocus();
                                MainUtil.showToast(mContext, 2131886599);
                                mSave = false;
                                return;
                            }
                            textStr = MainUtil.getEditText(mTextView, false);
                            if (!TextUtils.isEmpty(textStr)) {
                                textStr = textStr.trim();
                            }
                            if (TextUtils.isEmpty(textStr)) {
                                mTextView.requestFocus();
                                MainUtil.showToast(mContext, 2131886446);
                                mSave = false;
                                return;
                            }
                        } else {
                            // Without a title field, type 24 uses a plain trim while other types
                            // go through MainUtil.trimText; only the text is required.
                            textStr = MainUtil.getEditText(mTextView, false);
                            if (mMemoType == 24) {
                                if (!TextUtils.isEmpty(textStr)) {
                                    textStr = textStr.trim();
                                }
                            } else {
                                textStr = MainUtil.trimText(textStr);
                            }
                            if (TextUtils.isEmpty(textStr)) {
                                mTextView.requestFocus();
                                MainUtil.showToast(mContext, 2131886446);
                                mSave = false;
                                return;
                            }
                        }
                        // Locks the dialog while saving. Outside taps no longer cancel it, the
                        // root blocks touches, the inputs and the save button are disabled and the
                        // button text is greyed, so no further save click is handled.
                        setCanceledOnTouchOutside(false);
                        mRootView.setBlockTouch(true);
                        if (mTitleView != null) {
                            mTitleView.setEnabled(false);
                        }
                        mTextView.setEnabled(false);
                        mSaveView.setEnabled(false);
                        mSaveView.setTextColor(MainApp.isDarkMode ? -8355712
                                : -2434342);
                        // Any previous task is marked failed before the new one replaces it, so it
                        // returns early from runInBackground if it has not yet begun.
                        if (mDialogTask != null) {
                            mDialogTask.failed = true;
                        }
                        mDialogTask = null;
                        mDialogTask = new DialogTask(DialogEditMemo.this, titleStr, textStr);
                        mDialogTask.execute2();
                        // mSave can be cleared right away because the disabled save button now
                        // blocks further clicks.
                        mSave = false;
                    }
                });
            }
        });
        setContentView(mRootView);
    }

    /**
     * Marks the dialog inactive. On the first call it then stops any pending task and releases the
     * views, paints and references before calling the base dismiss. The mContext check makes later
     * calls do nothing, such as one from a task that finishes after the dialog was already
     * dismissed.
     */
    @Override
    public final void dismiss() {
        active = false;
        if (mContext == null) {
            return;
        }
        // Marking the task failed stops a save that has not yet reached its background step. A
        // save already writing still finishes, and its onSuccess then finds mListener cleared and
        // reports nothing.
        if (mDialogTask != null) {
            mDialogTask.failed = true;
        }
        mDialogTask = null;
        if (mRootView != null) {
            mRootView.release();
            mRootView = null;
        }
        // The round frames are deactivated and their paints cleared; the title frame is null when
        // the dialog has no title field.
        if (mTitleFrame != null) {
            mTitleFrame.mActive = false;
            mTitleFrame.mBgPaint = null;
            mTitleFrame.mLinePaint = null;
            mTitleFrame = null;
        }
        if (mTextFrame != null) {
            mTextFrame.mActive = false;
            mTextFrame.mBgPaint = null;
            mTextFrame.mLinePaint = null;
            mTextFrame = null;
        }
        if (mSaveView != null) {
            mSaveView.release();
            mSaveView = null;
        }
        // Clearing mContext marks the dialog as dismissed for the check above and makes the posted
        // keyboard runnables return early.
        mContext = null;
        mListener = null;
        mTitleView = null;
        mTextView = null;
        super.dismiss();
    }
}
