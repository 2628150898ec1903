/*
 * Shows a bottom-sheet dialog that saves a captured bitmap as a JPEG file into a document-tree
 * folder held in PrefPath.mUriDown. The constructor builds the views, proposes a default name and
 * wires four entry points: the editor action, the save button, the folder row and the preview
 * button. Both save triggers go through saveFile. saveFile checks the name, creates the file on a
 * worker thread and then, back on the UI thread, reports the result to the listener and closes the
 * dialog. A folder picked outside the listed ones arrives through handleUriResult, which takes the
 * activity-result arguments, and folder changes from either path call updateFileName so the label
 * and name field stay in step.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineFrame;
import com.mycompany.app.view.MyLineLinear;
import com.mycompany.app.view.MyLineRelative;
import com.mycompany.app.view.MyRoundImage;

import java.util.ArrayList;

public class DialogDownEdit extends MyDialogBottom {
    /**
     * Name of the file the worker thread is creating. It is non-null while a save is in flight,
     * and saveFile will not start a second one until the UI-thread callback clears it.
     */
    public String pendingName;
    /**
     * Result of MainUri.createFile. It is written on the worker thread and read, then cleared, in
     * the posted callback, and stays null when no listener was set.
     */
    public MainUri.UriItem uriItem;

    public MainActivity activity;
    public Context context;

    public DialogDownPage.DownPageListener listener;

    public MyLineFrame lineFrame;
    public MyRoundImage emptyImage;
    public TextView titleView;
    public MyRoundImage previewImage;
    public MyLineLinear lineLayout;
    public TextView hintView;
    public MyEditText editText;
    public MyLineRelative uriLayout;
    public TextView uriText;
    public MyButtonImage previewButton;
    public TextView saveButton;

    /**
     * Suggested name used while the user has not typed anything; updateFileName replaces it when
     * given a non-empty name.
     */
    public String fileName;
    /**
     * Last text the dialog itself put into the field; the text watcher compares against it to tell
     * user edits from programmatic ones.
     */
    public String originName;
    /**
     * Becomes true on the first user change and is never set back, so later folder changes keep
     * the typed name instead of reverting to fileName.
     */
    public boolean isEdited;
    /**
     * Blocks a second save trigger while one is posted. It is cleared as soon as saveFile returns,
     * which is once the worker thread has started, so pendingName guards the rest of the save.
     */
    public boolean isBusy;

    /**
     * Folder URIs offered in the popup, in menu order. An item's id is its index here, and the id
     * equal to size() is the extra other-folder entry.
     */
    public ArrayList<String> uriList;
    public PopupMenu popupMenu;
    public Bitmap bitmap;
    public DialogPreview preview;

    public DialogDownEdit(MainActivity activity, String origin, Bitmap bitmap,
                          DialogDownPage.DownPageListener listener) {
        super(activity);

        this.activity = activity;
        context = getContext();
        this.listener = listener;

        View view = View.inflate(context, R.layout.dialog_down_edit, null);
        TextView titleText = view.findViewById(R.id.apply_title);
        lineFrame = view.findViewById(R.id.line_frame);
        emptyImage = view.findViewById(R.id.empty_view);
        titleView = view.findViewById(R.id.title_view);
        previewImage = view.findViewById(R.id.preview_view);
        lineLayout = view.findViewById(R.id.line_layout);
        hintView = view.findViewById(R.id.hint_view);
        editText = view.findViewById(R.id.edit_view);
        uriLayout = view.findViewById(R.id.uri_layout);
        uriText = view.findViewById(R.id.uri_view);
        saveButton = view.findViewById(R.id.save_button);
        View previewFrame = view.findViewById(R.id.preview_frame);
        previewButton = view.findViewById(R.id.preview_button);
        previewFrame.setVisibility(View.VISIBLE);
        previewButton.setVisibility(View.VISIBLE);

        // 테마 적용
        if (MainApp.isDarkMode) {
            ((TextView) view.findViewById(R.id.value_view)).setTextColor(-6184543);
            titleText.setTextColor(-6184543);
            hintView.setBackgroundColor(-12632257);
            hintView.setTextColor(-2434342);
            titleView.setTextColor(-328966);
            editText.setTextColor(-328966);
            uriText.setTextColor(-328966);
            uriLayout.setBackgroundResource(R.drawable.selector_normal_dark);
            previewButton.setImageResource(R.drawable.outline_visibility_dark_24);
            previewButton.setBgNorColor(-11513776);
            saveButton.setBackgroundResource(R.drawable.selector_normal_dark);
            saveButton.setTextColor(-328966);
        } else {
            ((TextView) view.findViewById(R.id.value_view)).setTextColor(-10395295);
            titleText.setTextColor(-10395295);
            hintView.setBackgroundColor(-855310);
            hintView.setTextColor(ContextCompat.getColor(context, R.color.text_sub));
            titleView.setTextColor(-16777216);
            editText.setTextColor(-16777216);
            uriText.setTextColor(-16777216);
            uriLayout.setBackgroundResource(R.drawable.selector_normal);
            previewButton.setImageResource(R.drawable.outline_visibility_black_24);
            previewButton.setBgNorColor(-855310);
            saveButton.setBackgroundResource(R.drawable.selector_normal);
            saveButton.setTextColor(-14784824);
        }

        titleText.setText(R.string.add_image);
        saveButton.setText(R.string.save);

        // With a valid bitmap the real preview replaces the placeholder and title. Otherwise the
        // bitmap field stays null, so the preview button later only shows a toast.
        if (emptyImage != null) {
            if (MainUtil.isValidBitmap(bitmap)) {
                this.bitmap = bitmap;
                previewImage.setImageBitmap(bitmap);
                previewImage.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            } else {
                emptyImage.setBgIcon(-855310, R.drawable.baseline_broken_image_black_24);
            }
        }
        titleView.setText(origin);
        uriList = MainUri.getUriList(context);
        // The saved folder is passed through checkUri against the current list, and whatever comes
        // back replaces it before updateFileName reads it.
        PrefPath.mUriDown = MainUri.checkUri(context, PrefPath.mUriDown, uriList);
        // 파일 이름
        fileName = MainUtil.getDefaultName(186, origin, "Capture");
        // The extension is appended here, and updateFileName still runs changeExtension on the
        // result.
        fileName = fileName + ".jpg";
        // Passing null keeps fileName as built above; this call fills the field and the folder
        // label for the first time.
        updateFileName(null);

        // 에디트 포커스 설정
        MainUtil.initEditText(editText, false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first mismatch matters, since isEdited stays true once set.
                // updateFileName assigns originName just before each setText, so the watcher sees
                // matching text and a programmatic update does not count as an edit.
                if (!isEdited && s != null) {
                    if (!MainUtil.equalsText(originName, s.toString())) {
                        isEdited = true;
                    }
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (editText == null) {
                    return true;
                }
                if (isBusy) {
                    return true;
                }
                // The flag is set before posting, so a second key press or tap in the same frame
                // returns early; the save itself runs on a later pass of the message loop.
                isBusy = true;
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        saveFile(DialogDownEdit.this);
                        isBusy = false;
                    }
                });
                return true;
            }
        });

        uriLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no known folders the menu is skipped and the system folder picker opens
                // directly.
                if (uriList == null || uriList.isEmpty()) {
                    MainUtil.pickDocumentTree(DialogDownEdit.this.activity, PrefPath.mUriDown);
                    return;
                }

                // 메뉴가 이미 열려 있으면 무시
                if (popupMenu != null) {
                    return;
                }

                // 메뉴 닫기
                if (popupMenu != null) {
                    popupMenu.dismiss();
                    popupMenu = null;
                }

                if (DialogDownEdit.this.activity == null || v == null) {
                    return;
                }

                // 메뉴 생성
                if (MainApp.isDarkMode) {
                    popupMenu = new PopupMenu(new ContextThemeWrapper(DialogDownEdit.this.activity,
                            R.style.MenuThemeDark), v);
                } else {
                    popupMenu = new PopupMenu(DialogDownEdit.this.activity, v);
                }
                // Menu icons are forced on only on Android M or later, and only when the
                // showMenuIcon setting allows it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        MainUtil.showMenuIcon(context)) {
                    PopupMenuHelper.showIcons(popupMenu);
                }

                Menu menu = popupMenu.getMenu();
                // Item ids are the list indices 0..n-1, and the other-folder entry gets id n. With
                // two folders the ids are 0, 1 and 2.
                int idx = 0;
                for (String data : uriList) {
                    menu.add(Menu.NONE, idx, Menu.NONE, MainUri.getUriName(context, data));
                    ++idx;
                }
                menu.add(Menu.NONE, idx, Menu.NONE, R.string.other_folder);

                // 메뉴 선택 이벤트
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int idx = item.getItemId();
                        // An id at or past the list size is the other-folder entry, so the picker
                        // opens and its result arrives in handleUriResult.
                        if (uriList == null || idx >= uriList.size()) {
                            MainUtil.pickDocumentTree(DialogDownEdit.this.activity, PrefPath.mUriDown);
                            return true;
                        }

                        // 기존 폴더
                        String uri = uriList.get(idx);
                        if (TextUtils.isEmpty(uri)) {
                            return true;
                        }

                        // Picking the current folder again does nothing. A different folder is
                        // stored in preferences, and the name field and label are refreshed.
                        if (!uri.equals(PrefPath.mUriDown)) {
                            PrefPath.mUriDown = uri;
                            PrefSet.setString(6, context, "mUriDown",
                                    uri);
                            updateFileName(null);
                        }
                        return true;
                    }
                });
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        // Clearing the reference lets the next tap on the folder row build a fresh
                        // menu, since the click handler returns early while popupMenu is set.
                        if (popupMenu != null) {
                            popupMenu.dismiss();
                            popupMenu = null;
                        }
                    }
                });
                popupMenu.show();
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one preview is open at a time; the dismiss listener below clears preview so
                // the button works again.
                if (DialogDownEdit.this.activity == null || preview != null) {
                    return;
                }
                dismissPreview();

                // Reads the field, not the constructor argument. When the constructor stored no
                // bitmap, this check fails and a toast is shown.
                if (!MainUtil.isValidBitmap(DialogDownEdit.this.bitmap)) {
                    MainUtil.showToast(context, R.string.invalid_url);
                    return;
                }

                preview = new DialogPreview(DialogDownEdit.this.activity, null, null,
                        DialogDownEdit.this.bitmap, "image/*", null);
                preview.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissPreview();
                    }
                });
                preview.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveButton == null) {
                    return;
                }
                if (isBusy) {
                    return;
                }
                isBusy = true;
                saveButton.post(new Runnable() {
                    @Override
                    public void run() {
                        saveFile(DialogDownEdit.this);
                        isBusy = false;
                    }
                });
            }
        });

        // isNightMode comes from the base dialog, and updateVisibility uses it to decide whether
        // lineFrame is shown.
        updateVisibility(isNightMode());

        setContentView(view);
    }

    /**
     * Closes the preview and popup, releases each custom view and drops every reference before the
     * base dismiss. After this, context and editText are null, so saveFile returns at once and a
     * running worker thread stops before it posts its result.
     */
    @Override
    public final void dismiss() {
        // Cleared before the null check, so the flag is reset even on a second call.
        active = false;
        if (context == null) {
            return;
        }

        // 미리보기 닫기
        dismissPreview();

        // 메뉴 닫기
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }

        if (lineFrame != null) {
            lineFrame.release();
            lineFrame = null;
        }

        if (emptyImage != null) {
            emptyImage.release();
            emptyImage = null;
        }

        if (previewImage != null) {
            previewImage.release();
            previewImage = null;
        }

        if (lineLayout != null) {
            lineLayout.release();
            lineLayout = null;
        }

        if (editText != null) {
            editText.release();
            editText = null;
        }

        if (uriLayout != null) {
            uriLayout.release();
            uriLayout = null;
        }

        if (previewButton != null) {
            previewButton.release();
            previewButton = null;
        }

        // Views that were not released above are simply dropped along with the rest of the state.
        activity = null;
        context = null;
        titleView = null;
        hintView = null;
        uriText = null;
        saveButton = null;
        listener = null;
        fileName = null;
        originName = null;
        bitmap = null;
        uriList = null;
        super.dismiss();
    }

    /***
     * onActivityResult
     */
    public final boolean handleUriResult(int requestCode, int resultCode, Intent data) {
        // Only request code 18 is handled here; any other code returns false so the caller can
        // pass it on. A cancelled or empty result still returns true, since the code matched.
        if (requestCode != 18) {
            return false;
        }

        if (resultCode != Activity.RESULT_OK || data == null) {
            return true;
        }

        Uri downUri = data.getData();
        if (downUri == null) {
            MainUtil.showToast(context, R.string.select_fail);
            return true;
        }

        // The tree URI is turned into the path string kept in preferences; an empty result is
        // reported as a failed selection.
        String downPath = MainUri.getTreePath(downUri);
        if (TextUtils.isEmpty(downPath)) {
            MainUtil.showToast(context, R.string.select_fail);
            return true;
        }

        // 기존 폴더
        if (!downPath.equals(PrefPath.mUriDown)) {
            // If this is the same folder as before, the preference and name stay as they are, but
            // the permission call below still runs.
            PrefPath.mUriDown = downPath;
            PrefSet.setString(6, context, "mUriDown", downPath);
            updateFileName(null);
        }
        // Runs for every successful pick, whether or not the folder changed.
        MainUtil.takeUriPermission(context, downUri);
        return true;
    }

    /***
     * 미리보기 닫기
     */
    public final void dismissPreview() {
        // Clearing preview after the dismiss lets the preview button open a new dialog. It is also
        // cleared when the preview was already hidden.
        if (preview != null && preview.isShowing()) {
            preview.dismiss();
        }
        preview = null;
    }

    /**
     * With force false, the frame is always shown. With force true, shouldHideAd decides, and a
     * true result hides the frame. The same flag goes to an open preview's updateFrame.
     */
    public final void updateVisibility(boolean force) {
        boolean isLight = force;
        if (force) {
            isLight = MainUtil.shouldHideAd(context);
        }
        if (lineFrame != null) {
            lineFrame.setVisibility(isLight ? View.GONE : View.VISIBLE);
        }
        if (preview != null) {
            preview.updateFrame(isLight);
        }
    }

    /** After the screen turned or resized: the frame shown or hidden again for the current mode. */
    public final void updateLayout(boolean isResize) {
        updateVisibility(isNightMode());
    }

    /**
     * Shows the user's typed text once isEdited is set, or fileName otherwise, after getSafeName.
     * With no folder, the name is shown unchanged and the label reads not_used. With a folder and
     * an empty name, the empty text is shown. Otherwise the name goes through changeExtension with
     * .jpg. The editText check also covers the other views, because dismiss nulls them together.
     */
    public final void updateFileName(String fname) {
        if (editText == null) {
            return;
        }

        if (!TextUtils.isEmpty(fname)) {
            fileName = fname;
        }

        String backup = isEdited ? MainUtil.getEditText(editText, true) : fileName;
        String modify = MainUtil.getSafeName(backup);
        // No folder is set: the safe name is shown without changing its extension, and the label
        // switches to not_used in a fixed color.
        if (TextUtils.isEmpty(PrefPath.mUriDown)) {
            originName = modify;
            editText.setText(modify);
            uriText.setText(R.string.not_used);
            uriText.setTextColor(0xFFF44336);
            lineLayout.setDrawLine(true);
            hintView.setVisibility(View.GONE);
            return;
        }
        // A folder is set, so the label shows its display name in the same normal text color the
        // constructor uses for the theme.
        uriText.setText(MainUri.getUriName(context, PrefPath.mUriDown));
        uriText.setTextColor(MainApp.isDarkMode ? -328966 : -16777216);

        if (TextUtils.isEmpty(modify)) {
            originName = modify;
            editText.setText(modify);
            lineLayout.setDrawLine(true);
            hintView.setVisibility(View.GONE);
            return;
        }

        String newName = MainUtil.changeExtension(modify, ".jpg");
        lineLayout.setDrawLine(true);
        hintView.setVisibility(View.GONE);
        originName = newName;
        editText.setText(newName);
    }

    /***
     * 파일 저장
     */
    public static void saveFile(DialogDownEdit edit) {
        // Runs on the UI thread, from the editor action or the save button. Each check below stops
        // with a toast and leaves the dialog open: no folder, an empty name, or a name over 200
        // bytes.
        if (edit.context == null || edit.editText == null) {
            return;
        }
        if (TextUtils.isEmpty(PrefPath.mUriDown)) {
            MainUtil.showToast(edit.context, R.string.select_folder);
            return;
        }
        String backup = MainUtil.getEditText(edit.editText, true);
        if (TextUtils.isEmpty(backup)) {
            MainUtil.showToast(edit.context, R.string.empty_name);
            return;
        }

        // 파일 제한 길이 체크
        byte[] fileBytes = backup.getBytes();
        // getBytes uses the platform default charset, which is UTF-8 on Android, so the limit
        // counts bytes, not characters. For example, 70 Korean syllables take 210 bytes and are
        // rejected, while 200 ASCII letters pass.
        if (fileBytes != null && fileBytes.length > 200) {
            MainUtil.showToast(edit.context, R.string.file_length_limit);
            return;
        }

        // 확장자 처리
        String newName = MainUtil.changeExtension(backup, ".jpg");
        // changeExtension is applied to the text as typed and getSafeName only afterwards, the
        // reverse of the order in updateFileName.
        if (TextUtils.isEmpty(newName)) {
            MainUtil.showToast(edit.context, R.string.empty_name);
            return;
        }
        newName = MainUtil.getSafeName(newName);

        // 키보드 내리기
        InputMethodManager imm = (InputMethodManager) edit.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the pending check, so a repeated tap while a save runs
        // still hides it.
        imm.hideSoftInputFromWindow(edit.editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // 백그라운드에서 파일 생성
        if (edit.pendingName != null) {
            // A save is already in flight, so this call ends here without starting another thread.
            return;
        }
        edit.pendingName = newName;
        new Thread() {
            @Override
            public void run() {
                // Reads back the name set just before start. createFile runs only when a listener
                // is set; otherwise uriItem stays null.
                String newName = edit.pendingName;
                if (edit.listener != null) {
                    edit.uriItem = MainUri.createFile(edit.context, PrefPath.mUriDown, null, newName);
                }

                // If dismiss ran while the file was being created, editText is now null and the
                // thread ends without reporting anything.
                View editView = edit.editText;
                if (editView == null) {
                    return;
                }
                // Posting through the view moves the result handling onto the UI thread, where the
                // listener and dismiss are called.
                editView.post(new Runnable() {
                    @Override
                    public void run() {
                        // uriItem and pendingName are cleared first. The listener then gets the
                        // created item's path, or null when createFile returned null.
                        MainUri.UriItem uriItem = edit.uriItem;
                        edit.uriItem = null;
                        edit.pendingName = null;

                        DialogDownPage.DownPageListener listener = edit.listener;
                        if (listener != null) {
                            if (uriItem != null) {
                                listener.onResult(null, uriItem.path);
                            } else {
                                listener.onResult(null, null);
                            }
                        }

                        // The dialog closes after every finished attempt, whether or not a file
                        // was created.
                        edit.dismiss();
                    }
                });
            }
        }.start();
    }
}
