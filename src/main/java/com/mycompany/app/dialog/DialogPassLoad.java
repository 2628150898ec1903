/*
 * Imports saved passwords into the DbBookPass table from a four-column CSV file, given as a
 * content URI, and shows its progress in a bottom dialog. The constructor builds the view and
 * starts a DialogTask. The task parses the file once into m_itemList, then walks the rows in the
 * background and inserts entries that are not saved yet. When a saved entry with the same path and
 * user holds a different password, the walk stops and onSuccess shows both passwords. Skip or
 * Replace then sets that row's state, may fix m_resumeMode for the remaining rows, and starts a
 * new task that resumes where the last one stopped; cancelling sets m_cancel, which the parser and
 * the loop poll through isLoadCancel.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookPass;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundImage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * All state between task runs lives on the dialog, because each DialogTask only holds a weak
 * reference to it and a new task is created for every resume, retry or restart.
 */
public class DialogPassLoad extends MyDialogBottom {

    /**
     * Set to null by dismiss, so later code that meets a null context knows the dialog is gone.
     */
    public Context m_context;
    public TextView m_textMsg;
    public LinearLayout m_viewContent;

    public MyRoundImage m_iconView;
    public TextView m_nameView;
    public TextView m_urlView;

    public TextView m_userView;
    public TextView m_userTitle;
    public TextView m_passView;
    public MyButtonCheck m_passToggle;
    public TextView m_passTitle;

    public TextView m_newPassView;
    public MyButtonCheck m_newPassToggle;

    public FrameLayout m_skipLayout;
    public MyButtonCheck m_skipCheck;
    public TextView m_skipLabel;
    public MyCoverView m_coverView;

    public MyLineText m_skipView;
    public TextView m_funcView;

    /**
     * Rows parsed from the file. They are kept across task runs, so the file is read once until a
     * parse failure clears the list. A row's state is 0 while not yet handled, 2 when it must
     * overwrite the saved entry, and 1 once it has been written or skipped.
     */
    public List<MainItem.ChildItem> m_itemList;
    /**
     * Saved database entry and matching file row of the conflict on screen. Both are set only
     * while the conflict view is shown, and every new task clears them.
     */
    public MainItem.ChildItem m_saveItem;
    public MainItem.ChildItem m_origItem;

    public DialogTask m_task;
    /**
     * 0 stops at each conflict, 1 skips every later row that is already saved, 2 overwrites every
     * later saved row. It is set only when the apply-to-all check is on at Skip or Replace, and a
     * parse failure resets it to 0.
     */
    public int m_resumeMode;
    /**
     * True after the file could not be parsed, so the main button re-reads the file instead of
     * cancelling.
     */
    public boolean m_retry;
    public boolean m_cancel;
    /**
     * Blocks a second tap on either button until the posted runnable has started the next task.
     */
    public boolean m_click;

    public DialogPassLoad(MainActivity activity, String inputPath) {
        super(activity);
        m_context = getContext();

        // Set content view
        View view = View.inflate(m_context, R.layout.dialog_pass_load, null);
        m_textMsg = view.findViewById(R.id.dialog_msg);
        m_viewContent = view.findViewById(R.id.dialog_content);

        m_iconView = view.findViewById(R.id.item_image);
        m_nameView = view.findViewById(R.id.item_text);
        m_urlView = view.findViewById(R.id.item_comment);

        m_userView = view.findViewById(R.id.item_line);
        m_userTitle = view.findViewById(R.id.item_title);
        m_passView = view.findViewById(R.id.item_input);
        m_passToggle = view.findViewById(R.id.item_toggle);
        m_passTitle = view.findViewById(R.id.item_info);

        m_newPassView = view.findViewById(R.id.input);
        m_newPassToggle = view.findViewById(R.id.toggle);

        m_skipLayout = view.findViewById(R.id.main_bar);
        m_skipCheck = view.findViewById(R.id.button_check);
        m_skipLabel = view.findViewById(R.id.text_view);
        m_coverView = view.findViewById(R.id.cover_view);

        m_skipView = view.findViewById(R.id.skip_view);
        m_funcView = view.findViewById(R.id.edit_apply);

        // Theme colors
        if (MainApp.isDarkMode) {
            m_textMsg.setTextColor(-328966);
            m_nameView.setTextColor(-328966);
            m_urlView.setTextColor(-328966);

            m_userView.setBackgroundColor(-12632257);
            m_userView.setTextColor(-2434342);
            m_userTitle.setTextColor(-6184543);
            m_passView.setTextColor(-328966);
            m_passToggle.setIconRes(R.drawable.toggle_pass_on_dark,
                    R.drawable.toggle_pass_off_dark);
            m_passTitle.setTextColor(-6184543);

            m_newPassView.setTextColor(-328966);
            m_newPassToggle.setIconRes(R.drawable.toggle_pass_on_dark,
                    R.drawable.toggle_pass_off_dark);

            m_skipLayout.setBackgroundResource(R.drawable.selector_list_back_dark);
            m_skipLabel.setTextColor(-328966);
            m_skipView.setBackgroundResource(R.drawable.selector_list_back_dark);
            m_skipView.setTextColor(-328966);
            m_funcView.setBackgroundResource(R.drawable.selector_list_back_dark);
            m_funcView.setTextColor(-328966);
        } else {
            m_textMsg.setTextColor(-16777216);
            m_nameView.setTextColor(-16777216);
            m_urlView.setTextColor(-16777216);

            m_userView.setBackgroundColor(-855310);
            m_userView.setTextColor(-12303292);
            m_userTitle.setTextColor(-10395295);
            m_passView.setTextColor(-16777216);
            m_passToggle.setIconRes(R.drawable.toggle_pass_on_light,
                    R.drawable.toggle_pass_off_light);
            m_passTitle.setTextColor(-10395295);

            m_newPassView.setTextColor(-16777216);
            m_newPassToggle.setIconRes(R.drawable.toggle_pass_on_light,
                    R.drawable.toggle_pass_off_light);

            m_skipLayout.setBackgroundResource(R.drawable.selector_list_back);
            m_skipLabel.setTextColor(-16777216);
            m_skipView.setBackgroundResource(R.drawable.selector_list_back);
            m_skipView.setTextColor(-14784824);
            m_funcView.setBackgroundResource(R.drawable.selector_list_back);
            m_funcView.setTextColor(-14784824);
        }
        // Checked means the saved password is shown as plain text. Each tap flips the check and
        // switches the field between masked and unmasked input.
        m_passToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_passToggle == null) {
                    return;
                }
                if (m_passToggle.isChecked) {
                    m_passToggle.setChecked(false, true);
                    m_passView.setInputType(
                            InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    m_passView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    m_passToggle.setChecked(true, true);
                    m_passView.setInputType(
                            InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                    m_passView.setTransformationMethod(null);
                }
            }
        });
        // The same show and hide switch for the password read from the file.
        m_newPassToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_newPassToggle == null) {
                    return;
                }
                if (m_newPassToggle.isChecked) {
                    m_newPassToggle.setChecked(false, true);
                    m_newPassView.setInputType(
                            InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    m_newPassView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    m_newPassToggle.setChecked(true, true);
                    m_newPassView.setInputType(
                            InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                    m_newPassView.setTransformationMethod(null);
                }
            }
        });
        // The whole row flips the apply-to-all check, so the user need not hit the small check
        // itself.
        m_skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_skipCheck == null) {
                    return;
                }
                m_skipCheck.setChecked(!m_skipCheck.isChecked, true);
            }
        });
        m_skipCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_skipCheck == null) {
                    return;
                }
                m_skipCheck.setChecked(!m_skipCheck.isChecked, true);
            }
        });
        m_skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = m_skipView;
                if (view == null) {
                    return;
                }
                if (m_click) return;
                m_click = true;

                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skip acts only while a conflict is shown. State 1 makes the next run
                        // pass over this row without writing it. With the check on, mode 1 also
                        // leaves every later saved row unchanged. For example, with rows A, B and
                        // C where B conflicts, Skip keeps B's saved password and the new task goes
                        // on with C.
                        if (m_origItem == null) {
                            return;
                        }
                        if (m_skipCheck.isChecked) {
                            m_resumeMode = 1;
                        }
                        m_origItem.state = 1;
                        startLoad(inputPath);
                        m_click = false;
                    }
                });
            }
        });
        m_funcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = m_funcView;
                if (view == null) {
                    return;
                }
                if (m_click) return;
                m_click = true;

                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (m_funcView == null) {
                            return;
                        }
                        // Replace while a conflict is shown. State 2 makes the next run update the
                        // saved entry with this row's password without checking it again. With the
                        // check on, mode 2 does the same for every later saved row.
                        if (m_origItem != null) {
                            if (m_skipCheck.isChecked) {
                                m_resumeMode = 2;
                            }
                            m_origItem.state = 2;
                            startLoad(inputPath);
                            m_click = false;
                            return;
                        }
                        // With no conflict the button means one of two things. After a parse
                        // failure it is Retry, which reads the file again because m_itemList was
                        // cleared. Otherwise it cancels the running load.
                        if (m_retry) {
                            m_retry = false;
                            startLoad(inputPath);
                        } else {
                            cancelLoad();
                        }
                        m_click = false;
                    }
                });
            }
        });
        // Loading starts at once. The task constructor only needs the views found above, not an
        // attached content view.
        startLoad(inputPath);
        setContentView(view);
    }

    @Override
    public final void cancel() {
        cancelLoad();
    }

    @Override
    public final void dismiss() {
        // Marks the task failed, releases the custom views and drops every reference. Because
        // m_context is cleared, a second call returns before super.dismiss.
        active = false;
        if (m_context == null) {
            return;
        }
        if (m_task != null) {
            m_task.failed = true;
        }
        m_task = null;
        if (m_iconView != null) {
            m_iconView.release();
            m_iconView = null;
        }
        if (m_passToggle != null) {
            m_passToggle.release();
            m_passToggle = null;
        }
        if (m_newPassToggle != null) {
            m_newPassToggle.release();
            m_newPassToggle = null;
        }
        if (m_skipCheck != null) {
            m_skipCheck.release();
            m_skipCheck = null;
        }
        if (m_coverView != null) {
            m_coverView.release();
            m_coverView = null;
        }
        if (m_skipView != null) {
            m_skipView.release();
            m_skipView = null;
        }
        m_context = null;
        m_textMsg = null;
        m_viewContent = null;
        m_nameView = null;
        m_urlView = null;
        m_userView = null;
        m_userTitle = null;
        m_passView = null;
        m_passTitle = null;
        m_newPassView = null;
        m_skipLayout = null;
        m_skipLabel = null;
        m_funcView = null;
        m_itemList = null;
        m_saveItem = null;
        m_origItem = null;
        super.dismiss();
    }

    /**
     * Any running task is marked failed before a new one replaces it. The new task's constructor
     * resets the conflict fields and shows the busy cover on the calling thread.
     */
    public final void startLoad(String inputPath) {
        if (m_task != null) {
            m_task.failed = true;
        }
        m_task = null;
        m_task = new DialogTask(this, inputPath);
        m_task.execute2();
    }

    /**
     * True once the user cancelled or the current task was marked failed. The parser checks this
     * between lines and the import loop between rows.
     */
    public final boolean isLoadCancel() {
        return m_cancel || (m_task != null && m_task.failed);
    }

    public final void cancelLoad() {
        // With no running task, or with the views already released, there is nothing to wait for,
        // so the dialog closes at once.
        if (m_funcView == null || m_task == null) {
            dismiss();
            return;
        }
        // Otherwise the button is disabled and shows the canceling text until the task reports
        // back.
        m_funcView.setEnabled(false);
        m_funcView.setText(R.string.canceling);
        m_funcView.setTextColor(MainApp.isDarkMode ?
                -8355712 : -2434342);
        // m_task is cleared next, so from here on isLoadCancel sees the cancel only through
        // m_cancel. The task's onSuccess then shows the toast and dismisses.
        m_cancel = true;
        if (m_task != null) {
            m_task.failed = true;
        }
        m_task = null;
    }

    /**
     * One run of parsing and importing. The weak reference keeps a finished dialog from being held
     * by the background work.
     */
    public static class DialogTask extends MyAsyncTask {

        public final WeakReference<DialogPassLoad> m_dialogTask;
        public String m_inputPath;
        public boolean m_load;

        public DialogTask(DialogPassLoad dialog, String inputPath) {
            // Runs on the caller's thread before execute2. It resets the conflict and cancel flags
            // and puts the dialog in its busy look: message shown, content and Skip hidden,
            // outside touches ignored.
            m_dialogTask = new WeakReference<>(dialog);
            DialogPassLoad dialogLoad = m_dialogTask.get();
            if (dialogLoad == null) {
                return;
            }
            m_inputPath = inputPath;

            dialogLoad.m_saveItem = null;
            dialogLoad.m_origItem = null;
            dialogLoad.m_cancel = false;
            dialogLoad.m_retry = false;
            dialogLoad.m_coverView.show(true);
            dialogLoad.m_textMsg.setText(R.string.pass_load_ask);
            dialogLoad.m_textMsg.setVisibility(View.VISIBLE);
            dialogLoad.m_viewContent.setVisibility(View.GONE);
            dialogLoad.m_skipView.setVisibility(View.GONE);
            dialogLoad.m_funcView.setEnabled(true);
            dialogLoad.m_funcView.setText(R.string.load);
            dialogLoad.setCanceledOnTouchOutside(false);
        }

        @Override
        public final void runInBackground() {
            if (m_dialogTask == null) {
                return;
            }
            DialogPassLoad dialogLoad = m_dialogTask.get();
            if (dialogLoad == null || failed) {
                return;
            }
            // The file is parsed only on the first run. Later runs reuse the list together with
            // the states set so far.
            if (dialogLoad.m_itemList == null) {
                dialogLoad.m_itemList = txtImportParse(dialogLoad, m_inputPath);
                // An empty or unreadable file leaves m_load false, and onSuccess switches to
                // the retry state.
                if (dialogLoad.m_itemList == null || dialogLoad.m_itemList.isEmpty()) {
                    return;
                }
            }
            Context context = dialogLoad.m_context;
            List<MainItem.ChildItem> itemList = dialogLoad.m_itemList;
            if (context != null && itemList != null && !itemList.isEmpty()) {
                for (MainItem.ChildItem item : itemList) {
                    if (dialogLoad.isLoadCancel()) {
                        break;
                    }
                    // Null rows and rows already written or skipped are passed over.
                    if (item == null || item.state == 1) {
                        continue;
                    }
                    // Worked example with rows A, B and C and mode 0. A is saved with the same
                    // password and becomes state 1. B is saved with another password, so B and its
                    // saved entry are recorded and the loop stops. After Replace, B has state 2,
                    // so A is passed over, B is updated, and C, which is not saved yet, is
                    // inserted. Rows without a path or user never match, because getPass returns
                    // null for them, and are inserted.
                    if (item.state == 0) {
                        MainItem.ChildItem dbItem =
                                getPass(context, item.path, item.user);
                        if (dbItem != null) {
                            if (dialogLoad.m_resumeMode == 0) {
                                // An identical password needs no write.
                                if (MainUtil.equalsText(dbItem.pass, item.pass)) {
                                    item.state = 1;
                                    continue;
                                }
                                dialogLoad.m_saveItem = dbItem;
                                dialogLoad.m_origItem = item;
                                // Leaving the loop with both items set makes onSuccess show
                                // the conflict. The next run resumes here because finished items
                                // already carry state 1.
                                break;
                            }
                            // Mode 1 leaves the saved entry as it is.
                            if (dialogLoad.m_resumeMode == 1) {
                                item.state = 1;
                                continue;
                            }
                            // Mode 2 falls through to the update below.
                            item.state = 2;
                        }
                    }

                    // The icon comes from the cached file for this path, otherwise from the
                    // DbBookPass table. A valid icon found in the table is cached for next time.
                    // The bitmap is passed on even when neither source had a valid one.
                    String iconName = MainUtil.getIconName(item.path);
                    Bitmap bitmap = MainUtil.loadIcon(context, iconName);
                    if (!MainUtil.isValidBitmap(bitmap)) {
                        bitmap = DbBookPass.getIcon(context, item.path);
                        if (MainUtil.isValidBitmap(bitmap)) {
                            MainUtil.saveIcon(iconName, bitmap);
                        }
                    }
                    // State 2 is set by Replace or by mode 2 for a row that has a saved entry. A
                    // row that reaches this point in state 0 had no saved match and is inserted.
                    if (item.state == 2) {
                        DbBookPass.updatePass(context, item.path, bitmap, item.user,
                                item.pass, item.url);
                    } else {
                        DbBookPass.insertItem(context, item.path, bitmap, item.user,
                                item.pass, item.url);
                    }
                    // Marking the row done keeps a later run from writing it twice.
                    item.state = 1;
                }
            }
            // Set even when the loop broke on a conflict or a cancel; onSuccess checks those
            // first.
            m_load = true;
        }

        @Override
        public final void onFailure() {
            if (m_dialogTask == null) {
                return;
            }
            DialogPassLoad dialogLoad = m_dialogTask.get();
            if (dialogLoad == null) {
                return;
            }
            dialogLoad.m_task = null;
            dialogLoad.m_saveItem = null;
            dialogLoad.m_origItem = null;
            MainUtil.showToast(dialogLoad.m_context, R.string.canceled);
            dialogLoad.dismiss();
        }

        @Override
        public final void onSuccess() {
            if (m_dialogTask == null) {
                return;
            }
            DialogPassLoad dialogLoad = m_dialogTask.get();
            if (dialogLoad == null) {
                return;
            }
            // m_task is cleared first, so a later Skip, Replace or cancel works without a stale
            // task.
            dialogLoad.m_task = null;
            if (dialogLoad.isLoadCancel()) {
                MainUtil.showToast(dialogLoad.m_context, R.string.canceled);
                dialogLoad.dismiss();
                return;
            }
            // Parse failure. The list is cleared so Retry reads the file again, and the mode goes
            // back to asking at each conflict.
            if (!m_load) {
                dialogLoad.m_retry = true;
                dialogLoad.m_resumeMode = 0;
                dialogLoad.m_itemList = null;
                dialogLoad.m_saveItem = null;
                dialogLoad.m_origItem = null;
                dialogLoad.m_coverView.hide(false);
                dialogLoad.m_textMsg.setText(R.string.invalid_txt);
                dialogLoad.m_funcView.setEnabled(true);
                dialogLoad.m_funcView.setText(R.string.retry);
                dialogLoad.setCanceledOnTouchOutside(true);
                return;
            }
            // No conflict means the loop went through every row and each one was written or
            // skipped. The not_found toast shows and the dialog closes.
            if (dialogLoad.m_saveItem == null || dialogLoad.m_origItem == null) {
                MainUtil.showToast(dialogLoad.m_context, R.string.not_found);
                dialogLoad.dismiss();
                return;
            }

            // The views are gone if the dialog was dismissed in the meantime.
            if (dialogLoad.m_textMsg == null) {
                return;
            }
            dialogLoad.m_coverView.hide(false);
            dialogLoad.m_textMsg.setVisibility(View.GONE);
            dialogLoad.m_viewContent.setVisibility(View.VISIBLE);

            // Both passwords start masked each time a conflict is shown, whatever the toggles were
            // last set to.
            dialogLoad.m_passToggle.setChecked(false, false);
            dialogLoad.m_passView.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialogLoad.m_passView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            dialogLoad.m_newPassToggle.setChecked(false, false);
            dialogLoad.m_newPassView.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialogLoad.m_newPassView.setTransformationMethod(PasswordTransformationMethod.getInstance());

            // The first line shows the saved path and the second the user, followed by the saved
            // password and then the one from the file.
            dialogLoad.m_nameView.setText(dialogLoad.m_saveItem.path);
            dialogLoad.m_urlView.setText(dialogLoad.m_saveItem.user);
            dialogLoad.m_passView.setText(dialogLoad.m_saveItem.pass);
            dialogLoad.m_newPassView.setText(dialogLoad.m_origItem.pass);

            if (dialogLoad.m_iconView != null) {
                if (dialogLoad.m_saveItem == null) {
                    dialogLoad.m_iconView.setDefaultIcon(-855310,
                            R.drawable.outline_public_black_24);
                } else {
                    // The default icon shows at once. A worker thread then loads the real icon the
                    // same way the import loop does and posts it to the view.
                    dialogLoad.m_iconView.setDefaultIcon(-855310,
                            R.drawable.outline_public_black_24, dialogLoad.m_saveItem.path);
                    new Thread() {
                        @Override
                        public void run() {
                            if (dialogLoad.m_saveItem == null) {
                                return;
                            }
                            String path = dialogLoad.m_saveItem.path;
                            if (TextUtils.isEmpty(path)) {
                                return;
                            }
                            String iconName = MainUtil.getIconName(path);
                            Bitmap bitmap = MainUtil.loadIcon(dialogLoad.m_context, iconName);
                            if (!MainUtil.isValidBitmap(bitmap)) {
                                bitmap = DbBookPass.getIcon(dialogLoad.m_context, path);
                                if (!MainUtil.isValidBitmap(bitmap)) {
                                    return;
                                }
                                MainUtil.saveIcon(iconName, bitmap);
                            }

                            final Bitmap bitmapCopy = bitmap;
                            View iconView = dialogLoad.m_iconView;
                            if (iconView == null) {
                                return;
                            }
                            iconView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog may have been dismissed while the icon loaded; in
                                    // that case the bitmap is dropped.
                                    if (dialogLoad.m_iconView == null) {
                                        return;
                                    }
                                    dialogLoad.m_iconView.setIconSmall(true);
                                    dialogLoad.m_iconView.setImageBitmap(bitmapCopy);
                                }
                            });
                        }
                    }.start();
                }
            }

            // Skip appears only in the conflict view, and the main button becomes Replace.
            dialogLoad.m_skipView.setVisibility(View.VISIBLE);
            dialogLoad.m_funcView.setEnabled(true);
            dialogLoad.m_funcView.setText(R.string.replace);
            dialogLoad.setCanceledOnTouchOutside(true);
        }

        // Parses a CSV whose header names the columns name, url, username and password
        private static List<MainItem.ChildItem> txtImportParse(DialogPassLoad dialogLoad, String inputPath) {
            // Returns null for an empty path, for a file that cannot be opened, or when no usable
            // row was found. An exception partway through keeps the rows read so far.
            if (TextUtils.isEmpty(inputPath)) {
                return null;
            }
            List<MainItem.ChildItem> list = null;
            InputStream stream = null;
            BufferedReader reader = null;
            try {
                stream = dialogLoad.m_context.getContentResolver().openInputStream(Uri.parse(inputPath));
                reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                // column kind by position: 0 name, 1 url, 2 username, 3 password
                int[] types = null;
                String line;
                // Reading stops early once the load is cancelled.
                while ((line = reader.readLine()) != null && !dialogLoad.isLoadCancel()) {
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    String[] cols = splitCsv(line);
                    // Both the header and the rows must have exactly four fields. Any other line
                    // is ignored.
                    if (cols == null || cols.length != 4) {
                        continue;
                    }
                    // The first four-field line that names all four columns becomes the header.
                    // For example, url,name,password,username gives types {1,0,3,2}.
                    if (types == null) {
                        types = new int[4];
                        int count = 0;
                        for (String col : cols) {
                            if ("name".equals(col)) {
                                types[count] = 0;
                            } else if ("url".equals(col)) {
                                types[count] = 1;
                            } else if ("username".equals(col)) {
                                types[count] = 2;
                            } else if ("password".equals(col)) {
                                types[count] = 3;
                            } else {
                                // An unknown name is not counted, so the header is rejected below.
                                continue;
                            }
                            count++;
                        }
                        // incomplete header: try the next line as header
                        if (count != 4) {
                            types = null;
                        }
                        continue;
                    }
                    // The name column is read but not stored. A row is kept when three of its
                    // columns set url, username or password. The path comes from the url through
                    // MainUtil.getUrlPath and, together with the user, is the key for finding a
                    // saved entry.
                    MainItem.ChildItem item = new MainItem.ChildItem();
                    int count = 0;
                    for (int i = 0; i < cols.length; i++) {
                        String col = cols[i];
                        int type = types[i];
                        if (type == 1) {
                            item.url = col;
                            item.path = MainUtil.getUrlPath(col, true);
                            count++;
                        } else if (type == 2) {
                            item.user = col;
                            count++;
                        } else if (type == 3) {
                            item.pass = col;
                            count++;
                        }
                    }
                    if (count == 3) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        // Splits one CSV line, honouring quoted fields and keeping empty fields
        private static String[] splitCsv(String line) {
            // Trace of a,"b,c","d""e", gives four fields: a, then b,c, then d"e, then an empty
            // field. Commas inside quotes stay in the field, a doubled quote inside quotes becomes
            // one quote, and the trailing comma adds the empty last field. A quote outside quotes
            // is dropped and starts quoted mode, even in the middle of a field.
            List<String> cols = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            boolean quoted = false;
            for (int i = 0; i < line.length(); i++) {
                char ch = line.charAt(i);
                if (quoted) {
                    if (ch == '"') {
                        if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
                            sb.append('"');
                            i++;
                        } else {
                            quoted = false;
                        }
                    } else {
                        sb.append(ch);
                    }
                } else if (ch == '"') {
                    quoted = true;
                } else if (ch == ',') {
                    cols.add(sb.toString());
                    sb.setLength(0);
                } else {
                    sb.append(ch);
                }
            }
            // The last field is added after the loop, so a line with n commas outside quotes gives
            // n+1 fields.
            cols.add(sb.toString());
            return cols.toArray(new String[0]);
        }

        // Looks up a saved entry with the same path and user
        private static MainItem.ChildItem getPass(Context context, String path, String user) {
            // Rows without a path or user are never matched.
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(user)) {
                return null;
            }
            // The secret flag is part of the key, so entries saved under the other mode do not
            // count as matches.
            String[] args = {PrefSync.secretMode ? "1" : "0", path, user};
            MainItem.ChildItem dbItem = null;
            Cursor cursor = null;
            try {
                cursor = DbUtil.query(DbBookPass.getInstance(context).getWritableDatabase(), "DbBookPass_table",
                        null, "_secret=? AND _path=? AND _user_val=?", args, null);
                // Only the first matching row is read. Any exception leaves the result null, which
                // the import treats as not saved.
                if (cursor != null && cursor.moveToFirst()) {
                    int pathIndex = cursor.getColumnIndex("_path");
                    int userIndex = cursor.getColumnIndex("_user_val");
                    int passIndex = cursor.getColumnIndex("_pass_val");
                    int urlIndex = cursor.getColumnIndex("_rsv1");
                    dbItem = new MainItem.ChildItem();
                    dbItem.path = cursor.getString(pathIndex);
                    dbItem.user = cursor.getString(userIndex);
                    dbItem.pass = cursor.getString(passIndex);
                    dbItem.url = cursor.getString(urlIndex);
                    // A saved entry without a url gets one built from its path.
                    if (TextUtils.isEmpty(dbItem.url)) {
                        dbItem.url = "https://" + dbItem.path;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                cursor.close();
            }
            return dbItem;
        }
    }
}
