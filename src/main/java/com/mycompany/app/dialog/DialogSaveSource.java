/*
 * Shows a bottom dialog that saves page source text as a file in a folder the user picked, either
 * from the stored content string or from a list of lines. The constructor builds the views, checks
 * the shared folder URI in PrefPath.mUriDown against the granted folders and fills in a default
 * name. The path row changes that folder through a popup menu or the tree picker, whose result
 * comes back through handleUriResult. The save button or the keyboard action posts startSave,
 * which checks the input and starts a DialogTask. The task writes the file and records it in the
 * download DB, and its callbacks report the path to the listener and dismiss. While a task runs,
 * mSaveTask is non-null, mCanceled and the task's failed flag carry the cancel request, and the
 * save button works as a cancel button.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.webkit.internal.PopupMenuHelper;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineLinear;
import com.mycompany.app.view.MyLineRelative;
import com.mycompany.app.view.MyRoundImage;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Holds view references and save inputs together; dismiss nulls all of them, so the handlers check
 * the fields they use for null first.
 */
public class DialogSaveSource extends MyDialogBottom {

    public MainActivity mActivity;
    public Context mContext;
    public DialogDownPage.DownPageListener mListener;

    public MyDialogLinear mRootView;
    public MyRoundImage mIconView;
    public TextView mTitleView;
    public MyLineLinear mDividerView;
    public TextView mErrorView;
    public MyEditText mNameEdit;
    public MyLineRelative mPathView;
    public TextView mPathText;
    public TextView mSaveButton;

    public PopupMenu mPathMenu;

    /**
     * Base name for the name field; it replaces the field text only while the user has not edited
     * it, and only a non-empty argument to updateFileName changes it.
     */
    public String mSourceText;
    /**
     * Last name this code put into the field itself; the text watcher compares against it to tell
     * a user edit from a programmatic setText.
     */
    public String mOrigText;
    /**
     * The task writes mContent split into lines only when mLines is null or empty.
     */
    public String mContent;
    public List<String> mLines;
    /**
     * Becomes true on the first user change and is never reset here; after that updateFileName
     * keeps the typed text instead of mSourceText.
     */
    public boolean mEdited;
    /**
     * Collapses repeated editor actions or button taps into a single posted startSave until that
     * posted runnable has run.
     */
    public boolean mActionPending;

    /**
     * Granted folder URIs; when null or empty, tapping the path row goes straight to the tree
     * picker.
     */
    public ArrayList<String> mUriList;

    /**
     * Non-null while a save runs; the save button then cancels, and task callbacks ignore
     * themselves when another task has taken this slot.
     */
    public DialogTask mSaveTask;
    public boolean mCanceled;

    public DialogSaveSource(MainActivity activity, String fileName, String content, List<String> lines, DialogDownPage.DownPageListener listener) {
        super(activity);

        mActivity = activity;
        mContext = getContext();
        mListener = listener;
        mContent = content;
        mLines = lines;

        mRootView = (MyDialogLinear) View.inflate(mContext, R.layout.dialog_save_source, null);
        TextView mainTitle = mRootView.findViewById(R.id.main_title);
        mIconView = mRootView.findViewById(R.id.icon_view);
        mTitleView = mRootView.findViewById(R.id.title_view);
        mDividerView = mRootView.findViewById(R.id.divider_view);
        mErrorView = mRootView.findViewById(R.id.error_view);
        mNameEdit = mRootView.findViewById(R.id.name_edit);
        mPathView = mRootView.findViewById(R.id.path_view);
        mPathText = mRootView.findViewById(R.id.path_text);
        mSaveButton = mRootView.findViewById(R.id.save_button);

        if (MainApp.isDarkMode) {
            ((TextView) mRootView.findViewById(R.id.error_text)).setTextColor(-6184543);
            mainTitle.setTextColor(-6184543);
            mIconView.setBgIcon(-855310, R.drawable.outline_error_blue_a2_24);
            mErrorView.setBackgroundColor(-12632257);
            mErrorView.setTextColor(-2434342);
            mTitleView.setTextColor(-328966);
            mNameEdit.setTextColor(-328966);
            mPathText.setTextColor(-328966);
            mPathView.setBackgroundResource(R.drawable.fill_frame_black);
            mSaveButton.setBackgroundResource(R.drawable.fill_frame_black);
            mSaveButton.setTextColor(-328966);
        } else {
            ((TextView) mRootView.findViewById(R.id.error_text)).setTextColor(-10395295);
            mainTitle.setTextColor(-10395295);
            mIconView.setBgIcon(-855310, R.drawable.outline_error_blue_a2_24_black);
            mErrorView.setBackgroundColor(-855310);
            mErrorView.setTextColor(ContextCompat.getColor(mContext, R.color.text_180));
            mTitleView.setTextColor(-16777216);
            mNameEdit.setTextColor(-16777216);
            mPathText.setTextColor(-16777216);
            mPathView.setBackgroundResource(R.drawable.fill_frame_white);
            mSaveButton.setBackgroundResource(R.drawable.fill_frame_white);
            mSaveButton.setTextColor(-14784824);
        }
        mainTitle.setText(R.string.save_as);
        mSaveButton.setText(R.string.save);
        mTitleView.setText(fileName);

        // 파일명
        mUriList = MainUri.getUriList(mContext);
        // Replaces the shared folder with whatever MainUri.checkUri returns for the granted list,
        // before updateFileName reads it below.
        PrefPath.mUriDown = MainUri.checkUri(mContext, PrefPath.mUriDown, mUriList);
        updateFileName(MainUtil.getDefaultName(186, fileName, "Source"));
        MainUtil.initEditText(mNameEdit, false);

        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every branch of updateFileName sets mOrigText before setText, so its own updates
                // match here and never count as edits.
                if (!mEdited && editable != null &&
                        !MainUtil.equalsText(mOrigText, editable.toString())) {
                    mEdited = true;
                }
            }
        });
        mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (mNameEdit == null) {
                    return true;
                }
                // The save runs after the current event, and the flag is cleared only inside the
                // runnable, so a second action before it runs is dropped.
                if (!mActionPending) {
                    mActionPending = true;
                    mNameEdit.post(() -> {
                        startSave(DialogSaveSource.this);
                        mActionPending = false;
                    });
                }
                return true;
            }
        });

        // 경로 선택
        mPathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no granted folders there is nothing to list; the picker result arrives in
                // handleUriResult.
                if (mUriList == null || mUriList.isEmpty()) {
                    MainUtil.pickDocumentTree(mActivity, PrefPath.mUriDown);
                    return;
                }

                // While a menu is open, another tap does not build a second one.
                if (mPathMenu != null) {
                    return;
                }
                if (mPathMenu != null) {
                    mPathMenu.dismiss();
                    mPathMenu = null;
                }
                if (mActivity == null || view == null) {
                    return;
                }
                if (MainApp.isDarkMode) {
                    mPathMenu = new PopupMenu(new ContextThemeWrapper(mActivity, R.style.MenuThemeDark), view);
                } else {
                    mPathMenu = new PopupMenu(mActivity, view);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MainUtil.showMenuIcon(mContext)) {
                    PopupMenuHelper.showIcons(mPathMenu);
                }

                Menu menu = mPathMenu.getMenu();
                // Item ids are list indexes, and the extra select item gets id equal to the list
                // size; with two URIs the ids are 0 and 1, select is 2, and 2 >= 2 opens the
                // picker below.
                int i = 0;
                for (String uriStr : mUriList) {
                    menu.add(Menu.NONE, i, Menu.NONE, MainUri.getUriName(mContext, uriStr));
                    i++;
                }
                menu.add(Menu.NONE, i, Menu.NONE, R.string.select);
                mPathMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int order = menuItem.getItemId();
                        if (mUriList == null || order >= mUriList.size()) {
                            MainUtil.pickDocumentTree(mActivity, PrefPath.mUriDown);
                            return true;
                        }
                        String uriStr = mUriList.get(order);
                        if (TextUtils.isEmpty(uriStr)) {
                            return true;
                        }
                        // Choosing the current folder changes nothing; a new folder is stored and
                        // updateFileName(null) refreshes the path text and the name from the kept
                        // source.
                        if (!uriStr.equals(PrefPath.mUriDown)) {
                            PrefPath.mUriDown = uriStr;
                            PrefSet.setString(6, mContext, "mUriDown", uriStr);
                            updateFileName(null);
                        }
                        return true;
                    }
                });
                // Clearing mPathMenu here is what lets the next tap on the path row build a new
                // menu.
                mPathMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu popupMenu) {
                        if (mPathMenu != null) {
                            mPathMenu.dismiss();
                            mPathMenu = null;
                        }
                    }
                });
                mPathMenu.show();
            }
        });

        // 저장
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSaveButton == null) {
                    return;
                }
                // While a task runs, this tap cancels it instead of starting another save.
                if (mSaveTask != null) {
                    cancel();
                    return;
                }
                if (!mActionPending) {
                    mActionPending = true;
                    mSaveButton.post(() -> {
                        startSave(DialogSaveSource.this);
                        mActionPending = false;
                    });
                }
            }
        });
        setContentView(mRootView);
    }

    /**
     * Returns true for request code 18 whether or not the result is usable, so the caller can stop
     * there, and false for any other code; a result other than RESULT_OK changes nothing.
     */
    public final boolean handleUriResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri == null) {
                    MainUtil.showToast(mContext, R.string.drive_select_info);
                    return true;
                }
                // A URI that MainUri.getTreePath turns into an empty string is rejected with the
                // same toast as a missing one.
                String uriStr = MainUri.getTreePath(uri);
                if (TextUtils.isEmpty(uriStr)) {
                    MainUtil.showToast(mContext, R.string.drive_select_info);
                    return true;
                }
                if (!uriStr.equals(PrefPath.mUriDown)) {
                    PrefPath.mUriDown = uriStr;
                    PrefSet.setString(6, mContext, "mUriDown", uriStr);
                    updateFileName(null);
                }
                // The permission is taken even when the chosen folder equals the current one.
                MainUtil.takeUriPermission(mContext, uri);
            }
            return true;
        }
        return false;
    }

    /**
     * A non-empty argument replaces mSourceText, and null reuses it; an edited field keeps the
     * typed text, which is only passed through MainUtil.getSafeName and written back.
     */
    public final void updateFileName(String fileName) {
        if (mNameEdit == null) {
            return;
        }
        if (!TextUtils.isEmpty(fileName)) {
            mSourceText = fileName;
        }
        String saveName;
        if (mEdited) {
            saveName = MainUtil.getSafeName(MainUtil.getEditText(mNameEdit, true));
        } else {
            saveName = MainUtil.getSafeName(mSourceText);
        }
        // Without a folder the name is shown as is, with no extension added, and the path text
        // asks for a folder in a warning color.
        if (TextUtils.isEmpty(PrefPath.mUriDown)) {
            mOrigText = saveName;
            mNameEdit.setText(saveName);
            mPathText.setText(R.string.path_select_info);
            mPathText.setTextColor(-769226);
            mDividerView.setDrawLine(true);
            mErrorView.setVisibility(View.GONE);
            return;
        }

        mPathText.setText(MainUri.getUriName(mContext, PrefPath.mUriDown));
        mPathText.setTextColor(MainApp.isDarkMode ? -328966 : -16777216);
        // An empty name is written back without an extension.
        if (TextUtils.isEmpty(saveName)) {
            mOrigText = saveName;
            mNameEdit.setText(saveName);
            mDividerView.setDrawLine(true);
            mErrorView.setVisibility(View.GONE);
            return;
        }

        // A name that MainUtil.hasFileExt reports as lacking an extension gets .txt through
        // MainUtil.addFileExt.
        if (!MainUtil.hasFileExt(saveName)) {
            saveName = MainUtil.addFileExt(saveName, ".txt");
        }
        mDividerView.setDrawLine(true);
        mErrorView.setVisibility(View.GONE);
        mOrigText = saveName;
        mNameEdit.setText(saveName);
    }

    /**
     * Checks in order: a folder is set, the name is not empty, and its byte length is at most 200;
     * only then is it passed through MainUtil.getSafeName.
     */
    public static void startSave(DialogSaveSource dialog) {
        if (dialog.mContext == null || dialog.mNameEdit == null) {
            return;
        }
        if (TextUtils.isEmpty(PrefPath.mUriDown)) {
            MainUtil.showToast(dialog.mContext, R.string.no_path);
            return;
        }
        String saveName = MainUtil.getEditText(dialog.mNameEdit, true);
        if (TextUtils.isEmpty(saveName)) {
            MainUtil.showToast(dialog.mContext, R.string.invalid_name);
            return;
        }
        // The limit counts bytes of the raw typed text, not characters: on Android's UTF-8
        // default, 70 Korean syllables take 210 bytes and are rejected, while 70 ASCII letters
        // take 70.
        byte[] nameBytes = saveName.getBytes();
        if (nameBytes != null && nameBytes.length > 200) {
            MainUtil.showToast(dialog.mContext, R.string.long_file_name);
            return;
        }
        saveName = MainUtil.getSafeName(saveName);

        InputMethodManager imm = (InputMethodManager) dialog.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialog.mNameEdit.getWindowToken(), 2);

        // An older task is flagged failed before it is replaced, so its write loop stops and its
        // callbacks return early because mSaveTask no longer points to it.
        if (dialog.mSaveTask != null) {
            dialog.mSaveTask.failed = true;
        }
        dialog.mSaveTask = null;
        // The task constructor locks the inputs and turns the save button into a cancel button.
        dialog.mSaveTask = new DialogTask(dialog, saveName);
        dialog.mSaveTask.execute2();
    }

    @Override
    public final void dismiss() {
        active = false;
        if (mContext == null) {
            return;
        }
        if (mSaveTask != null) {
            mSaveTask.failed = true;
        }
        mSaveTask = null;
        if (mPathMenu != null) {
            mPathMenu.dismiss();
            mPathMenu = null;
        }
        if (mRootView != null) {
            mRootView.release();
            mRootView = null;
        }
        if (mIconView != null) {
            mIconView.release();
            mIconView = null;
        }
        if (mDividerView != null) {
            mDividerView.release();
            mDividerView = null;
        }
        if (mNameEdit != null) {
            mNameEdit.release();
            mNameEdit = null;
        }
        if (mPathView != null) {
            mPathView.release();
            mPathView = null;
        }

        mActivity = null;
        mContext = null;
        mListener = null;
        mTitleView = null;
        mErrorView = null;
        mPathText = null;
        mSaveButton = null;

        mSourceText = null;
        mOrigText = null;
        mContent = null;
        mLines = null;

        mUriList = null;

        super.dismiss();
    }

    @Override
    public final void cancel() {
        if (mSaveButton != null && mSaveTask != null) {
            mNameEdit.setEnabled(false);
            mPathView.setEnabled(false);
            mSaveButton.setEnabled(false);
            mSaveButton.setText(R.string.canceling);
            mSaveButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            // With mSaveTask nulled, the task's stale-task check in onSuccess passes, and
            // isCanceled is true through mCanceled, so the result is a canceled toast and dismiss.
            mCanceled = true;
            if (mSaveTask != null) {
                mSaveTask.failed = true;
            }
            mSaveTask = null;
            return;
        }
        dismiss();
    }

    /**
     * Reaches the dialog only through a WeakReference, so a running save does not keep the dialog
     * reachable, and every step returns early once it is gone.
     */
    public static class DialogTask extends MyAsyncTask {
        public final WeakReference<DialogSaveSource> mWeakDialog;
        public String mText;
        public boolean saved;
        public String savedName;
        public String savedPath;

        /**
         * Resets mCanceled and locks the inputs and outside touches for the save; the save button
         * stays enabled, now labeled cancel, so the user can stop the save.
         */
        public DialogTask(DialogSaveSource dialog, String text) {
            mWeakDialog = new WeakReference<>(dialog);
            DialogSaveSource saveDialog = mWeakDialog.get();
            if (saveDialog == null) {
                return;
            }
            mText = text;
            saveDialog.mCanceled = false;
            saveDialog.mRootView.setBlockTouch(true);
            saveDialog.mNameEdit.setEnabled(false);
            saveDialog.mPathView.setEnabled(false);
            saveDialog.mSaveButton.setEnabled(true);
            saveDialog.mSaveButton.setText(R.string.cancel);
            saveDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public final void runInBackground() {
            if (mWeakDialog == null) {
                return;
            }
            DialogSaveSource saveDialog = mWeakDialog.get();
            if (saveDialog == null) {
                return;
            }
            if (failed) {
                return;
            }

            // 파일 정보
            MainUri.UriItem uriItem = MainUri.createFile(saveDialog.mContext, PrefPath.mUriDown, null, mText);
            if (uriItem == null) {
                return;
            }

            // 파일 저장
            OutputStream fos = null;
            BufferedWriter bw = null;
            try {
                // Document URIs are opened through the ContentResolver, and other paths through
                // MainUtil.getOutputStream.
                fos = MainUri.isDocUri(uriItem.path) ? saveDialog.mContext.getContentResolver().openOutputStream(
                        Uri.parse(uriItem.path)) : MainUtil.getOutputStream(uriItem.path, false);
                bw = new BufferedWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
                boolean canceled = false;
                // Scanner splits mContent on line terminators; each line is written followed by a
                // newline, so an empty line still yields a bare newline, and cancellation is
                // checked before each line.
                if (saveDialog.mLines == null || saveDialog.mLines.size() == 0) {
                    Scanner scanner = new Scanner(saveDialog.mContent);
                    while (scanner.hasNextLine()) {
                        if (failed || isCanceled(saveDialog)) {
                            canceled = true;
                            break;
                        }
                        String line = scanner.nextLine();
                        if (!TextUtils.isEmpty(line)) {
                            bw.write(line);
                        }
                        bw.write("\n");
                    }
                    scanner.close();
                } else {
                    // Empty entries at the first and last index are skipped, and other empty ones
                    // become a bare newline; for ["", "a", "", "b", ""] the output is "a",
                    // newline, newline, "b", newline.
                    int size = saveDialog.mLines.size();
                    int last = size - 1;
                    int i = 0;
                    for (String line : saveDialog.mLines) {
                        if (failed || isCanceled(saveDialog)) {
                            canceled = true;
                            break;
                        }
                        if (TextUtils.isEmpty(line)) {
                            if (i != 0 && i != last) {
                                bw.write("\n");
                            }
                            i++;
                            continue;
                        }
                        bw.write(line);
                        bw.write("\n");
                        i++;
                    }
                }
                // Set true only if the loop finished without a cancel; an exception skips this and
                // leaves saved false.
                saved = !canceled;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closing the writer flushes its buffer, so a failure here or on the stream close also
            // clears saved; the stream is closed separately in case the writer was never built.
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                saved = false;
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                saved = false;
            }

            // DB 저장
            if (saved) {
                savedName = uriItem.title;
                savedPath = uriItem.path;
                MainUri.UriItem itemDown = MainUri.getFileItem(saveDialog.mContext, savedName, PrefPath.mUriDown);
                if (itemDown != null) {
                    DbBookDown.insertItem(saveDialog.mContext, savedName, null, itemDown);
                }
            }
        }

        @Override
        public final void onSuccess() {
            if (mWeakDialog == null) {
                return;
            }
            DialogSaveSource saveDialog = mWeakDialog.get();
            if (saveDialog == null) {
                return;
            }

            if (saveDialog.mSaveTask != null && saveDialog.mSaveTask != this) {
                return;
            }
            saveDialog.mSaveTask = null;
            if (isCanceled(saveDialog)) {
                MainUtil.showToast(saveDialog.mContext, R.string.canceled);
                saveDialog.dismiss();
                return;
            }

            // Restores the inputs, the button and outside touches so the user can change the name
            // or folder and save again.
            if (!saved) {
                MainUtil.showToast(saveDialog.mContext, R.string.save_fail);
                saveDialog.mRootView.setBlockTouch(false);
                saveDialog.mNameEdit.setEnabled(true);
                saveDialog.mPathView.setEnabled(true);
                saveDialog.mSaveButton.setEnabled(true);
                saveDialog.mSaveButton.setText(2131887064);
                saveDialog.setCanceledOnTouchOutside(true);
                return;
            }

            if (saveDialog.mListener != null) {
                // The listener gets the path of the file as it was actually created, whose name
                // may differ from the name typed.
                saveDialog.mListener.onResult(null, savedPath);
            }
            saveDialog.dismiss();
        }

        @Override
        public final void onFailure() {
            if (mWeakDialog == null) {
                return;
            }
            DialogSaveSource saveDialog = mWeakDialog.get();
            if (saveDialog == null) {
                return;
            }

            if (saveDialog.mSaveTask != null && saveDialog.mSaveTask != this) {
                return;
            }
            saveDialog.mSaveTask = null;
            MainUtil.showToast(saveDialog.mContext, R.string.canceled);
            saveDialog.dismiss();
        }
    }

    /**
     * True when the user canceled, or when the dialog's current task is flagged failed; the write
     * loop also checks its own failed flag, because this reads mSaveTask, which may already be
     * null or another task.
     */
    public static boolean isCanceled(DialogSaveSource saveDialog) {
        return saveDialog.mCanceled || (saveDialog.mSaveTask != null && saveDialog.mSaveTask.failed);
    }
}
