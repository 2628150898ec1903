/*
 * Shows a bottom dialog that asks for a new bookmark folder name and creates the folder under
 * mDirPath through DbBookWeb on a background task. The editor action key and the action button
 * both post submitNewDir, which rejects empty or already-existing names, flags any earlier task as
 * failed and starts a DialogTask. The task's constructor locks the UI with setBusy;
 * runInBackground adds the folder; onSuccess shows a toast and reports the new folder id to
 * BookMoveListener.onFinish, or unlocks the UI when nothing was added. Cancelling while a task is
 * running puts the dialog into a cancelling state, and dismiss flags the task as failed and
 * releases the views.
 */
package com.mycompany.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.dialog.DialogWebBookMove.BookMoveListener;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DialogWebBookDir extends MyDialogBottom {

    public Context mContext;
    public BookMoveListener mListener;
    public String mDirPath;
    /**
     * Set when a submit is posted and cleared after submitNewDir has run, so a second tap or key
     * press in between is ignored.
     */
    public boolean mBusy;
    /**
     * Set to null when the task finishes or is cancelled, and on dismiss; cancelTask relies on
     * this to choose between cancelling and closing.
     */
    public DialogTask mTask;

    public MyDialogLinear mContentLayout;
    public MyEditText mEditText;
    public MyLineText mActionText;

    public static class DialogTask extends MyAsyncTask {
        /**
         * A weak reference, so a task that is still running does not keep the dialog alive; every
         * callback gets the dialog again and stops if it is gone.
         */
        public final WeakReference<DialogWebBookDir> mWeakDialog;
        public String mDirName;
        public ArrayList<Long> mAddedList;
        public boolean mSuccess;

        public DialogTask(DialogWebBookDir dialog, String dirName) {
            mWeakDialog = new WeakReference<>(dialog);
            DialogWebBookDir dialogView = mWeakDialog.get();
            if (dialogView == null) {
                return;
            }
            mDirName = dirName;
            // Locks the UI before execute2 is called, so the busy state is shown before any
            // background work starts.
            setBusy(dialogView, true);
        }

        @Override
        public void runInBackground() {
            if (mWeakDialog == null) {
                return;
            }
            DialogWebBookDir dialog = mWeakDialog.get();
            // failed is set by cancel, dismiss or a newer submit; it is checked only here, before
            // the database write, so a cancel after this point does not undo the write.
            if (dialog == null || failed) {
                return;
            }
            mAddedList = new ArrayList<>();
            MainItem.ChildItem item = DbBookWeb.addDir(dialog.mContext,
                    dialog.mDirPath, mDirName, true);
            // A null result from addDir leaves mSuccess false, and onSuccess then reports failure.
            if (item == null) {
                return;
            }
            // The list passed to the listener holds exactly one id, that of the new folder.
            mAddedList.add(item.id);
            mSuccess = true;
        }

        @Override
        public void onSuccess() {
            if (mWeakDialog == null) {
                return;
            }
            DialogWebBookDir dialog = mWeakDialog.get();
            if (dialog == null) {
                return;
            }
            // Cleared first, so a later cancel finds no task and closes the dialog directly.
            dialog.mTask = null;
            // When nothing was added: show a toast and unlock the UI so the user can edit the name
            // and try again.
            if (!mSuccess) {
                MainUtil.showToast(dialog.mContext, 2131886470);
                setBusy(dialog, false);
                return;
            }
            MainUtil.showToast(dialog.mContext, 2131887225);
            if (dialog.mListener != null) {
                dialog.mListener.onFinish(dialog.mDirPath, mAddedList);
            }
        }

        @Override
        public void onFailure() {
            if (mWeakDialog == null) {
                return;
            }
            DialogWebBookDir dialog = mWeakDialog.get();
            if (dialog == null) {
                return;
            }
            // When the task fails, the dialog is closed instead of being left in its busy state.
            dialog.mTask = null;
            dialog.dismiss();
        }
    }

    public DialogWebBookDir(MainActivity activity, String path, BookMoveListener listener) {
        super(activity);

        mContext = getContext();
        mDirPath = path;
        mListener = listener;

        @SuppressLint("InflateParams")
        MyDialogLinear contentView = (MyDialogLinear) View.inflate(mContext,
                2131492933, null);
        mContentLayout = contentView;
        mEditText = contentView.findViewById(R.id.dir_edit);
        mActionText = contentView.findViewById(R.id.action_text);
        if (MainApp.isDarkMode) {
            mEditText.setTextColor(-328966);
            mActionText.setBackgroundResource(2131232051);
            mActionText.setTextColor(-328966);
        }
        contentView.findViewById(R.id.hint_view).setVisibility(View.GONE);

        mActionText.setText(2131886367);
        mEditText.setSelectAllOnFocus(true);
        mEditText.requestFocus();
        // The keyboard is requested after 200 ms, and the runnable checks again because the dialog
        // may have been dismissed during that wait.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext == null || mEditText == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every editor action, so the key press is always consumed, even
                // while busy.
                final View view = mEditText;
                if (view == null) {
                    return true;
                }
                if (mBusy) {
                    return true;
                }
                mBusy = true;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        submitNewDir(DialogWebBookDir.this);
                        mBusy = false;
                    }
                });
                return true;
            }
        });
        mActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionText == null) {
                    return;
                }
                // The button is activated by setBusy(true) and by cancelTask, so a tap while a
                // task is running cancels the task instead of submitting again.
                if (mActionText.isActivated()) {
                    cancelTask();
                } else {
                    if (mBusy) {
                        return;
                    }
                    mBusy = true;
                    mActionText.post(new Runnable() {
                        @Override
                        public void run() {
                            submitNewDir(DialogWebBookDir.this);
                            mBusy = false;
                        }
                    });
                }
            }
        });

        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    public static void submitNewDir(DialogWebBookDir dialog) {
        if (dialog.mEditText == null) {
            return;
        }
        String name = MainUtil.getEditText(dialog.mEditText, true);
        if (TextUtils.isEmpty(name)) {
            MainUtil.showToast(dialog.mContext, 2131886599);
            return;
        }
        // A name that already exists under the same path is rejected with a toast, and no task is
        // started.
        if (DbBookWeb.hasDir(dialog.mContext, dialog.mDirPath, name)) {
            MainUtil.showToast(dialog.mContext, 2131886453);
            return;
        }
        // Any earlier task is flagged as failed before it is replaced, so if it has not reached
        // its database write yet it skips the write.
        if (dialog.mTask != null) {
            dialog.mTask.failed = true;
        }
        dialog.mTask = null;
        dialog.mTask = new DialogTask(dialog, name);
        dialog.mTask.execute2();
    }

    /**
     * Busy mode blocks touches on the content, stops outside-touch cancel, activates the button
     * and disables the edit field; non-busy mode undoes these steps. Does nothing once the views
     * have been released.
     */
    public static void setBusy(DialogWebBookDir dialog, boolean busy) {
        if (dialog.mContentLayout == null) {
            return;
        }
        if (busy) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.mContentLayout.setBlockTouch(true);
            dialog.mActionText.setActivated(true);
            dialog.mActionText.setText(2131886240);
            dialog.mActionText.setTextColor(MainApp.isDarkMode
                    ? -328966 : Color.BLACK);
            dialog.mEditText.setEnabled(false);
        } else {
            dialog.mContentLayout.setBlockTouch(false);
            dialog.mActionText.setText(2131886367);
            dialog.mActionText.setTextColor(MainApp.isDarkMode
                    ? -328966 : -14784824);
            dialog.mActionText.setActivated(false);
            dialog.mEditText.setEnabled(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void cancel() {
        cancelTask();
    }

    @Override
    public void dismiss() {
        // Once mContext is null, the release has already run, and a repeated call stops here.
        active = false;
        if (mContext == null) {
            return;
        }

        if (mTask != null) {
            mTask.failed = true;
        }
        mTask = null;
        if (mContentLayout != null) {
            mContentLayout.release();
            mContentLayout = null;
        }
        if (mEditText != null) {
            mEditText.release();
            mEditText = null;
        }
        if (mActionText != null) {
            mActionText.release();
            mActionText = null;
        }
        mContext = null;
        mListener = null;
        mDirPath = null;
        super.dismiss();
    }

    public final void cancelTask() {
        // Without a task, cancelling simply closes the dialog; with one, the button is disabled
        // and shows the cancelling text, and the task is flagged and dropped. A later cancel then
        // finds mTask null and dismisses.
        if (mContentLayout == null || mTask == null) {
            dismiss();
            return;
        }
        mContentLayout.setBlockTouch(true);
        mActionText.setEnabled(false);
        mActionText.setActivated(true);
        mActionText.setText(2131886241);
        mActionText.setTextColor(MainApp.isDarkMode ? -8355712
                : -2434342);
        if (mTask != null) {
            mTask.failed = true;
        }
        mTask = null;
    }
}
