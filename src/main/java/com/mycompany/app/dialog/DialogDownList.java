/*
 * A bottom-sheet dialog that turns a list of image URLs or local paths into download items and
 * hands them to the app's download queue. The constructor builds a preview from the first path,
 * shows the stored download location and wires the name field, the prefix field, the path menu and
 * the download button. Every start action funnels into startDownload, which validates input and
 * posts a DialogTask; that task builds one item per path and calls dismiss when it finishes. The
 * location is kept in the static PrefPath.mUriDown, which the menu and onActivityResult both
 * rewrite. Because dismiss nulls every view field, the listeners and the task check for null
 * before they touch anything.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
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
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.webkit.internal.PopupMenuHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainParceImage;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUriDoc;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.GlideApp;
import com.mycompany.app.view.GlideRequests;
import com.mycompany.app.view.MyButtonText;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineFrame;
import com.mycompany.app.view.MyRoundImage;

import app.FileNameUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The dialog owns its views until dismiss releases them, and it holds at most one DialogTask at a
 * time.
 */
public class DialogDownList extends MyDialogBottom {
    public static final int ZERO = 0;

    public MainActivity mActivity;
    public Context context;
    /**
     * Called once from startDownload, after input has been validated and before the task is
     * created.
     */
    public DialogSetFull.DialogApplyListener applyListener;
    public GlideRequests glideManager;
    public MyDialogLinear mainLayout;
    public MyRoundImage imageView;
    public TextView titleView;
    public TextView countView;
    public TextView infoView;
    public MyEditText nameEdit;
    public FrameLayout nameClear;
    public MyButtonText nameButton;
    public MyLineFrame nameLine;
    public TextView nameHint;
    public MyEditText folderEdit;
    public FrameLayout folderClear;
    public MyButtonText folderButton;
    public FrameLayout pathFrame;
    public TextView pathLabel;
    public TextView pathView;
    public TextView downloadButton;

    /**
     * Used to build the Glide URL for the preview and set as the referer of each queued item.
     */
    public String baseUrl;
    /**
     * Derived from the title; the name clear button restores it, and the folder clear button
     * copies its first word.
     */
    public String defaultName;

    /**
     * Non-null only while the path menu is showing; its dismiss listener sets it back to null so a
     * later tap can build a new menu.
     */
    public PopupMenu popupMenu;
    /**
     * The stored folder URIs, read once in the constructor; menu item ids are indexes into this
     * list.
     */
    public ArrayList<String> uriList;
    /**
     * Set before startDownload is posted and cleared after it runs, so a second tap or editor
     * action that arrives in between is ignored.
     */
    public boolean clickBusy;

    /**
     * The task in flight. A task is cancelled by setting its failed flag and dropping this
     * reference; it is never stopped any other way.
     */
    public DialogTask downloadTask;

    //*****************************************************************************************************
    //  dialog
    //*****************************************************************************************************

    public DialogDownList(MainActivity activity, String title, List<String> pathList,
                          String baseUrl, DialogSetFull.DialogApplyListener applyListener) {
        // The constructor inflates the layout, applies theme colours and attaches every listener;
        // no download starts until the user acts.
        super(activity);
        mActivity = activity;
        context = getContext();

        this.applyListener = applyListener;
        this.baseUrl = baseUrl;

        View view = View.inflate(context, R.layout.dialog_down_list, null);
        mainLayout = view.findViewById(R.id.main_layout);
        imageView = view.findViewById(R.id.icon_view);
        titleView = view.findViewById(R.id.title_view);
        countView = view.findViewById(R.id.count_view);
        infoView = view.findViewById(R.id.info_view);
        nameEdit = view.findViewById(R.id.name_edit);
        nameClear = view.findViewById(R.id.name_clear);
        nameButton = view.findViewById(R.id.name_apply);
        nameLine = view.findViewById(R.id.name_line);
        nameHint = view.findViewById(R.id.name_hint);
        folderEdit = view.findViewById(R.id.folder_edit);
        folderClear = view.findViewById(R.id.folder_clear);
        folderButton = view.findViewById(R.id.folder_apply);
        pathFrame = view.findViewById(R.id.path_name_frame);
        pathLabel = view.findViewById(R.id.path_name_label);
        pathView = view.findViewById(R.id.path_name_text);
        downloadButton = view.findViewById(R.id.download_button);

        infoView.setText(R.string.image_download_info);
        pathLabel.setText(R.string.path);
        downloadButton.setText(R.string.download);

        // The light theme keeps the layout's own text colours, so only the button colours are set
        // in that branch.
        nameLine.setVisibility(View.VISIBLE);
        if (MainApp.isDarkMode) {
            TextView folderLabel = view.findViewById(R.id.folder_label);
            folderLabel.setTextColor(0xFFFAFAFA);
            infoView.setTextColor(0xFFA1A1A1);
            nameHint.setTextColor(0xFFA1A1A1);
            pathLabel.setTextColor(0xFFA1A1A1);
            titleView.setTextColor(0xFFFAFAFA);
            countView.setTextColor(0xFFFAFAFA);
            nameEdit.setTextColor(0xFFFAFAFA);
            nameButton.setTextColor(0xFFFAFAFA);
            nameButton.setButtonColors(0xFFFAFAFA, MainApp.pressColor);
            folderEdit.setTextColor(0xFFFAFAFA);
            folderButton.setTextColor(0xFFFAFAFA);
            folderButton.setButtonColors(0xFFFAFAFA, MainApp.pressColor);
            pathFrame.setBackgroundResource(R.drawable.selector_normal_dark);
            downloadButton.setBackgroundResource(R.drawable.selector_normal_dark);
            downloadButton.setTextColor(0xFFFAFAFA);
        } else {
            nameButton.setTextColor(0xFF000000);
            nameButton.setButtonColors(0xFF000000, MainApp.pressColor);
            folderButton.setTextColor(0xFF000000);
            folderButton.setButtonColors(0xFF000000, MainApp.pressColor);
        }

        // pathList must hold at least one entry: get(0) throws on an empty list. The count shows
        // every path, but only the first is previewed.
        countView.setText(pathList.size() + "");
        String firstPath = pathList.get(0);
        if (imageView != null) {
            imageView.setDefaultIcon(0xFFF2F2F2, R.drawable.outline_cloud_download_black_24);

            // Created lazily and cleared in dismiss, so the preview request ends together with the
            // dialog.
            if (glideManager == null) {
                glideManager = GlideApp.with(mActivity);
            }

            // Picture files load as PictureDrawable through their own listener; every other path
            // loads as a plain Drawable.
            if (Compress.isPictureFile(firstPath)) {
                RequestListener<PictureDrawable> listener = new RequestListener<PictureDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target,
                                                boolean isFirstResource) {
                        // Returning true tells Glide that the failure is handled, so the default
                        // cloud icon set here stays visible and Glide sets no error drawable.
                        if (imageView == null) {
                            return true;
                        }
                        // A failed picture load resets the layer type so the fallback icon draws
                        // on the normal layer.
                        imageView.setLayerType(View.LAYER_TYPE_NONE, null);
                        imageView.setDefaultIcon(0xFFF2F2F2,
                                R.drawable.outline_cloud_download_black_24);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (imageView != null) {
                            // The software layer is set only once a picture has loaded, and false
                            // lets Glide put it into the view.
                            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                        return false;
                    }
                };

                // Network URLs go through MainUtil.getGlideUrl with baseUrl; local paths are
                // passed to Glide unchanged.
                if (URLUtil.isNetworkUrl(firstPath)) {
                    glideManager.as(PictureDrawable.class).load(MainUtil.getGlideUrl(firstPath, baseUrl))
                            .listener(listener).into(imageView);
                } else {
                    glideManager.as(PictureDrawable.class).load(firstPath)
                            .listener(listener).into(imageView);
                }
            } else {
                RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        if (imageView == null) {
                            return true;
                        }
                        imageView.setDefaultIcon(0xFFF2F2F2,
                                R.drawable.outline_cloud_download_black_24);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                };

                if (URLUtil.isNetworkUrl(firstPath)) {
                    glideManager.load(MainUtil.getGlideUrl(firstPath, baseUrl)).listener(listener).into(imageView);
                } else {
                    glideManager.load(firstPath).listener(listener).into(imageView);
                }
            }
        }

        titleView.setText(title);
        // The same helper, with the same 170 and "Image" arguments, shortens the file names in
        // DialogTask.
        defaultName = MainUtil.getDefaultName(170, title, "Image");
        uriList = MainUri.getUriList(context);
        // The stored download path is re-checked against the granted URI list and the result is
        // written back to PrefPath. An empty result is the Download folder, as DialogDownUrl has it.
        PrefPath.mUriDown = MainUri.checkUri(context, PrefPath.mUriDown, uriList);
        PrefPath.mUriDown = PrefPath.getDownPath(context);
        // With no usable location the path row turns into a red prompt, and startDownload refuses
        // to run until a path is picked.
        if (TextUtils.isEmpty(PrefPath.mUriDown)) {
            pathView.setText(R.string.select_path);
            pathView.setTextColor(0xFFF44336);
        } else {
            pathView.setText(MainUri.getUriName(context, PrefPath.mUriDown));
            pathView.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        }

        // Both fields start empty, so both clear buttons start visible; the text watchers hide
        // them as soon as a field has text.
        nameClear.setVisibility(View.VISIBLE);
        folderClear.setVisibility(View.VISIBLE);

        nameEdit.setHint(R.string.file_name_desc);
        folderEdit.setHint(R.string.folder_name_desc);
        // The blue line marks the active field and the grey one the other; the focus listeners and
        // startDownload's length checks keep this pair in sync.
        nameEdit.setElineColor(0xFF1E66C8);
        folderEdit.setElineColor(0xFFDADADA);

        nameEdit.setSelectAllOnFocus(true);
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus changes nothing; only the field that gains focus recolours the
                // pair.
                if (!hasFocus) {
                    return;
                }
                if (nameEdit == null) {
                    return;
                }
                nameEdit.setElineColor(0xFF1E66C8);
                folderEdit.setElineColor(0xFFDADADA);
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (nameClear == null) {
                    return;
                }
                // The clear button only shows while the field is empty, where a tap fills in the
                // default name rather than erasing anything.
                if (TextUtils.isEmpty(s)) {
                    nameClear.setVisibility(View.VISIBLE);
                } else {
                    nameClear.setVisibility(View.GONE);
                }
            }
        });
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (nameEdit == null) {
                    return true;
                }
                // Any editor action, not just Done, starts a download; the post delays the start
                // until the current key event has been handled.
                if (clickBusy) {
                    return true;
                }
                clickBusy = true;

                nameEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        startDownload(pathList);
                        clickBusy = false;
                    }
                });
                return true;
            }
        });
        nameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameEdit == null) {
                    return;
                }

                // Besides restoring the default name, this moves focus and the blue line back to
                // the name field.
                nameEdit.setText(defaultName);
                nameEdit.setElineColor(0xFF1E66C8);
                folderEdit.setElineColor(0xFFDADADA);
                nameEdit.requestFocus();
            }
        });

        folderEdit.setSelectAllOnFocus(true);
        folderEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }
                if (nameEdit == null) {
                    return;
                }

                nameEdit.setElineColor(0xFFDADADA);
                folderEdit.setElineColor(0xFF1E66C8);
            }
        });
        folderEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (folderClear == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    folderClear.setVisibility(View.VISIBLE);
                } else {
                    folderClear.setVisibility(View.GONE);
                }
            }
        });
        folderEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (folderEdit == null) {
                    return true;
                }
                if (clickBusy) {
                    return true;
                }
                clickBusy = true;

                folderEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        startDownload(pathList);
                        clickBusy = false;
                    }
                });
                return true;
            }
        });
        folderClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameEdit == null) {
                    return;
                }

                // fills in the first word of the default name
                if (folderClear != null && !TextUtils.isEmpty(defaultName)) {
                    // Example: defaultName "Cat photo 2" has its first space at 3, so the field
                    // gets "Cat". A name with no space, or whose only space is at 0, is copied
                    // whole.
                    String title = defaultName;
                    int pos = title.indexOf(" ");
                    if (pos > 0 && pos < title.length()) {
                        title = title.substring(0, pos);
                        if (!TextUtils.isEmpty(title)) {
                            title = title.trim();
                        }
                    }
                    folderEdit.setText(title);
                    // Sets the clear button state directly, because the text watcher also fires on
                    // setText.
                    if (TextUtils.isEmpty(title)) {
                        folderClear.setVisibility(View.VISIBLE);
                    } else {
                        folderClear.setVisibility(View.GONE);
                    }
                }
                nameEdit.setElineColor(0xFFDADADA);
                folderEdit.setElineColor(0xFF1E66C8);
                folderEdit.requestFocus();
            }
        });

        pathFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored folders there is nothing to list, so the tap opens the folder
                // picker at once.
                if (uriList == null || uriList.isEmpty()) {
                    MainUtil.pickDocumentTree(mActivity, PrefPath.mUriDown);
                    return;
                }
                // A tap while the menu is already open is ignored.
                if (popupMenu != null) {
                    return;
                }

                if (popupMenu != null) {
                    popupMenu.dismiss();
                    popupMenu = null;
                }
                if (mActivity == null || v == null) {
                    return;
                }
                // The dark theme needs a themed context wrapper, because the menu takes its style
                // from the context it is built with.
                if (MainApp.isDarkMode) {
                    popupMenu = new PopupMenu(new ContextThemeWrapper(mActivity,
                            R.style.MenuThemeDark), v);
                } else {
                    popupMenu = new PopupMenu(mActivity, v);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && MainUtil.showMenuIcon(context)) {
                    PopupMenuHelper.showIcons(popupMenu);
                }

                // one item per stored path, the last item opens the picker
                Menu menuView = popupMenu.getMenu();
                // With two stored folders the ids are 0 and 1, and "other path" gets id 2, which
                // equals uriList.size().
                int index = 0;
                for (String path : uriList) {
                    menuView.add(Menu.NONE, index, Menu.NONE, MainUri.getUriName(context, path));
                    index++;
                }
                menuView.add(Menu.NONE, index, Menu.NONE, R.string.other_path);
                popupMenu.setOnMenuItemClickListener(
                        new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                int index = item.getItemId();
                                // Any id past the end of the list, as "other path" always is,
                                // opens the picker instead.
                                if (uriList == null || index >= uriList.size()) {
                                    MainUtil.pickDocumentTree(mActivity, PrefPath.mUriDown);
                                    return true;
                                } else {
                                    String path = uriList.get(index);
                                    if (TextUtils.isEmpty(path)) {
                                        return true;
                                    }

                                    // Picking the current folder again changes nothing; a new one
                                    // is written to PrefPath, saved to preferences and shown in
                                    // the path row.
                                    if (!path.equals(PrefPath.mUriDown)) {
                                        PrefPath.mUriDown = path;
                                        PrefSet.setString(6, context, "mUriDown", PrefPath.mUriDown);
                                        if (pathView != null) {
                                            pathView.setText(MainUri.getUriName(context, PrefPath.mUriDown));
                                            pathView.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
                                        }
                                    }
                                    return true;
                                }
                            }
                        });
                popupMenu.setOnDismissListener(
                        new PopupMenu.OnDismissListener() {
                            @Override
                            public void onDismiss(PopupMenu menu) {
                                // Clearing the field here is what lets the next tap on the path
                                // row build a fresh menu.
                                if (popupMenu != null) {
                                    popupMenu.dismiss();
                                    popupMenu = null;
                                }
                            }
                        });
                popupMenu.show();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadButton == null) {
                    return;
                }
                // An activated button means startDownload has already begun, so a tap now cancels
                // instead of starting again.
                if (downloadButton.isActivated()) {
                    cancelDownload();
                    return;
                }
                if (clickBusy) {
                    return;
                }
                clickBusy = true;

                downloadButton.post(new Runnable() {
                    @Override
                    public void run() {
                        startDownload(pathList);
                        clickBusy = false;
                    }
                });
            }
        });

        setContentView(view);
    }

    /**
     * Back or an outside tap goes through cancelDownload, which closes the dialog at once when it
     * is idle and only stops the task when one is running.
     */
    @Override
    public void cancel() {
        cancelDownload();
    }

    @Override
    public void dismiss() {
        // Nulls fields in roughly the order views were created, then calls super; listeners that
        // run afterwards find null fields and return early.
        active = false;
        if (context == null) {
            return;
        }
        // Flags the running task so its loop stops before it queues items; the task only holds a
        // weak reference, so dropping ours frees it.
        if (downloadTask != null) {
            downloadTask.failed = true;
        }
        downloadTask = null;

        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }

        // The Glide request is cleared before the image view is released, so no late result lands
        // on a released view.
        if (glideManager != null) {
            if (imageView != null) {
                glideManager.clear(imageView);
            }
            glideManager = null;
        }
        if (mainLayout != null) {
            mainLayout.release();
            mainLayout = null;
        }
        if (imageView != null) {
            imageView.release();
            imageView = null;
        }
        if (nameEdit != null) {
            nameEdit.release();
            nameEdit = null;
        }
        if (nameButton != null) {
            nameButton.release();
            nameButton = null;
        }
        if (nameLine != null) {
            nameLine.release();
            nameLine = null;
        }
        if (folderEdit != null) {
            folderEdit.release();
            folderEdit = null;
        }
        if (folderButton != null) {
            folderButton.release();
            folderButton = null;
        }
        mActivity = null;
        context = null;
        applyListener = null;
        baseUrl = null;
        titleView = null;
        countView = null;
        infoView = null;
        nameClear = null;
        nameHint = null;
        folderClear = null;
        pathFrame = null;
        pathLabel = null;
        pathView = null;
        downloadButton = null;
        defaultName = null;
        uriList = null;
        super.dismiss();
    }

    //*****************************************************************************************************
    //  helper methods
    //*****************************************************************************************************

    // stores the folder chosen by the user as the download path
    public boolean onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only request code 18 is handled here; the result is consumed, returning true, even when
        // the user backs out of the picker.
        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                Uri treeUri = resultData.getData();
                if (treeUri == null) {
                    MainUtil.showToast(context, R.string.invalid_path);
                    return true;
                }

                // The tree URI is turned into the stored path form; an empty result is reported as
                // an invalid path and nothing is saved.
                String treePath = MainUri.getTreePath(treeUri);
                if (TextUtils.isEmpty(treePath)) {
                    MainUtil.showToast(context, R.string.invalid_path);
                    return true;
                }

                if (!treePath.equals(PrefPath.mUriDown)) {
                    PrefPath.mUriDown = treePath;
                    PrefSet.setString(6, context, "mUriDown", PrefPath.mUriDown);
                    if (pathView != null) {
                        pathView.setText(MainUri.getUriName(context, PrefPath.mUriDown));
                        pathView.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
                    }
                }
                // The permission is taken even when the chosen tree equals the stored one, so
                // access to it is kept.
                MainUtil.takeUriPermission(context, treeUri);
                return true;
            }
            return true;
        }
        return false;
    }

    public void cancelDownload() {
        // Idle, or already torn down: there is nothing to stop, so the dialog closes.
        if (mainLayout == null || downloadTask == null) {
            dismiss();
            return;
        }

        // With a task running, the button is disabled and shows a cancelling label while the
        // dialog stays open; the dialog closes when the task's callback calls dismiss.
        downloadButton.setEnabled(false);
        downloadButton.setActivated(true);
        downloadButton.setText(R.string.cancel_downloading);
        downloadButton.setTextColor(MainApp.isDarkMode ? 0xFF808080 : 0xFFDADADA);
        if (downloadTask != null) {
            downloadTask.failed = true;
        }
        downloadTask = null;
    }

    public void startDownload(List<String> pathList) {
        // Returns quietly when the dialog has been dismissed, since context and nameEdit are then
        // null.
        if (pathList == null || pathList.isEmpty() || context == null
                || nameEdit == null) {
            return;
        }

        if (TextUtils.isEmpty(PrefPath.mUriDown)) {
            MainUtil.showToast(context, R.string.no_down_path);
            return;
        }

        // Lengths are checked in bytes of the platform default charset, UTF-8 on Android: 70
        // characters of three bytes each make 210 bytes, which is rejected.
        String name = MainUtil.getEditText(nameEdit, true);
        if (!TextUtils.isEmpty(name)) {
            byte[] bytes = name.getBytes();
            if (bytes != null && bytes.length > 200) {
                nameEdit.setElineColor(0xFF1E66C8);
                folderEdit.setElineColor(0xFFDADADA);
                MainUtil.showToast(context, R.string.long_name_warn);
                return;
            }
            // Only a non-empty name is cleaned; an empty name is passed on empty, and DialogTask
            // then saves into the chosen folder itself.
            name = MainUtil.getSafeName(name);
        }

        // This field's text becomes the file name prefix in DialogTask, not a folder.
        String prefix = MainUtil.getEditText(folderEdit, true);
        if (!TextUtils.isEmpty(prefix)) {
            byte[] bytes = prefix.getBytes();
            if (bytes != null && bytes.length > 200) {
                nameEdit.setElineColor(0xFFDADADA);
                folderEdit.setElineColor(0xFF1E66C8);
                MainUtil.showToast(context, R.string.long_name_warn);
                return;
            }
            prefix = MainUtil.getSafeName(prefix);
        }
        // The keyboard is hidden before the dialog switches into its running state.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (applyListener != null) {
            applyListener.onApply();
        }

        // Outside taps are turned off while the task runs; the activated button now routes the
        // next tap to cancelDownload.
        setCanceledOnTouchOutside(false);
        downloadButton.setActivated(true);
        downloadButton.setText(R.string.cancel);
        downloadButton.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        // Any earlier task is flagged before the new one is created, so only one task can queue
        // items.
        if (downloadTask != null) {
            downloadTask.failed = true;
        }
        downloadTask = null;
        if (downloadButton != null) {
            final String finalName = name;
            final String finalFolder = prefix;
            // The task is created in a posted runnable; until that runs downloadTask is null, and
            // a cancel in that gap closes the dialog at once.
            downloadButton.post(new Runnable() {
                @Override
                public void run() {
                    downloadTask = new DialogTask(DialogDownList.this, finalName, finalFolder, pathList);
                    downloadTask.execute2();
                }
            });
        }
    }

    /**
     * Builds the download items from the dialog's inputs and then closes the dialog through a weak
     * reference.
     */
    public static class DialogTask extends MyAsyncTask {
        /**
         * The weak reference keeps a queued task from holding the dialog in memory after it is
         * closed.
         */
        public final WeakReference<DialogDownList> activityRef;
        public String baseName;
        public String prefix;
        public List<String> paths;

        public DialogTask(DialogDownList activity, String name, String folder,
                                List<String> pathList) {
            super();
            activityRef = new WeakReference<>(activity);
            activity = activityRef.get();
            if (activity == null) {
                return;
            }

            baseName = name;
            prefix = folder;
            paths = pathList;
            // Progress is shown as soon as the task is created, before runInBackground starts.
            if (activity.mainLayout != null) {
                activity.mainLayout.showProgress(true);
            }
        }

        @Override
        public void runInBackground() {
            if (activityRef == null) {
                return;
            }
            DialogDownList activity = activityRef.get();
            if (activity == null || failed) {
                return;
            }
            if (paths == null) {
                return;
            }

            // For a document tree, a non-empty name becomes a subfolder created inside it, and the
            // tree itself is used when creation fails or no name is given. For other locations the
            // folder stays as stored, and the name is only passed along as the display directory
            // name.
            final boolean isDoc = MainUri.isDocUri(PrefPath.mUriDown);
            String saveFolder;
            String folderUri;
            if (isDoc) {
                if (!TextUtils.isEmpty(baseName)) {
                    saveFolder = MainUriDoc.createFolder(activity.context, PrefPath.mUriDown, baseName);
                } else {
                    saveFolder = null;
                }
                if (TextUtils.isEmpty(saveFolder)) {
                    saveFolder = PrefPath.mUriDown;
                }
                folderUri = MainUri.getUriName(activity.context, saveFolder);
            } else {
                saveFolder = PrefPath.mUriDown;
                folderUri = baseName;
                if (TextUtils.isEmpty(folderUri)) {
                    folderUri = null;
                }
            }

            final ArrayList<MainParceImage.ImageItem> itemList = new ArrayList<>();
            ArrayList<String> saveList = null;

            // The number format is derived from the digit count of paths.size(); if it comes back
            // empty, the plain number is appended.
            final boolean hasPrefix = !TextUtils.isEmpty(prefix);
            String strFormat = null;
            if (hasPrefix) {
                strFormat = MainUtil.getNumberFormat(MainUtil.getDigitCount(paths.size()));
            }
            // Numbering starts at 1 and only advances on the prefix branch.
            int no = 1;
            for (String path : paths) {
                // The failed flag is checked before each item; returning here skips
                // addDownloadItems, so a cancelled task queues nothing.
                if (failed) {
                    return;
                }
                String title;
                if (hasPrefix) {
                    // prefix_number.ext
                    StringBuilder builder = FileNameUtil.builderWith(prefix, "_");

                    if (!TextUtils.isEmpty(strFormat)) {
                        // Example: with prefix "cat", item 3 and extension "png", the name is
                        // "cat_", then 3 in the derived format, then ".png".
                        builder.append(String.format(Locale.US, strFormat, no));
                    } else {
                        builder.append(no);
                    }

                    String ext = MainUtil.getExtension(path);
                    if (!TextUtils.isEmpty(ext)) {
                        builder.append(".");
                        builder.append(ext);
                    }
                    title = builder.toString();
                    no++;
                } else {
                    if (TextUtils.isEmpty(path)) {
                        title = null;
                    } else {
                        title = URLUtil.guessFileName(path, null, "image/*");
                        title = MainUtil.getSafeName(title);
                        if (TextUtils.isEmpty(title)) {
                            title = MainUtil.getDefaultName();
                        }
                    }
                    if (!TextUtils.isEmpty(title)) {
                        // Example: "photo.png" splits at 5 into "photo" and ".png". "photo." keeps
                        // no extension, because its dot is the last character. ".png" has its dot
                        // at 0, so it is kept whole as the body.
                        int pos = title.lastIndexOf(".");
                        String bodyName;
                        if (pos > 0 && pos < title.length()) {
                            bodyName = title.substring(0, pos);
                        } else {
                            bodyName = title;
                        }

                        // Only the body is shortened, so the extension survives.
                        bodyName = MainUtil.getDefaultName(170, bodyName, "Image");
                        if (!TextUtils.isEmpty(bodyName)) {
                            if (pos > 0 && pos < title.length() - 1) {
                                bodyName = FileNameUtil.createBuilder(bodyName)
                                        .append(title.substring(pos)).toString();
                            }
                        } else {
                            bodyName = null;
                        }
                        title = bodyName;
                    } else {
                        title = null;
                    }
                    if (TextUtils.isEmpty(title)) {
                        title = MainUtil.getDefaultName();
                    }
                }

                MainParceImage.ImageItem newItem = new MainParceImage.ImageItem();
                newItem.url = path;
                newItem.referer = activity.baseUrl;
                newItem.dir = saveFolder;
                newItem.dirName = folderUri;
                boolean isJpg = false;
                // A name that fails the image-name check is marked for conversion and gets a .jpg
                // extension: "name.xyz" becomes "name.jpg", and "name" becomes "name.jpg".
                if (!Compress.isImageName(title)) {
                    isJpg = true;
                    newItem.convertGif = true;
                }
                if (isJpg) {
                    int pos = title.lastIndexOf(".");
                    if (pos > 0 && pos < title.length()) {
                        title = title.substring(0, pos) + ".jpg";
                    } else {
                        title = title + ".jpg";
                    }
                }

                // keeps names unique within this download
                if (!hasPrefix) {
                    String bodyName = null;
                    String ext = null;
                    // Splits at the last dot, so only the final extension is kept apart.
                    int pos = title.lastIndexOf(".");
                    if (pos != -1) {
                        bodyName = title.substring(0, pos);
                        ext = title.substring(pos);
                    } else {
                        bodyName = title;
                    }
                    // saveList holds the bodies used so far in this run; each new body is checked
                    // against it and then added to it.
                    bodyName = MainUtil.getUniqueName(bodyName, saveList);
                    if (!TextUtils.isEmpty(ext)) {
                        title = FileNameUtil.concat(bodyName, ext);
                    } else {
                        title = bodyName;
                    }

                    if (saveList == null) {
                        saveList = new ArrayList<>();
                    }
                    saveList.add(bodyName);
                }
                newItem.fileName = title;
                itemList.add(newItem);
            }

            // All items are handed to the app in one call, and only when at least one was built.
            if (!itemList.isEmpty()) {
                MainApp mainApp = MainApp.getApp(activity.context);
                if (mainApp != null) {
                    mainApp.addDownloadItems(itemList);
                }
            }
        }

        @Override
        public void onSuccess() {
            if (activityRef == null) {
                return;
            }
            DialogDownList activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.downloadTask = null;
            activity.dismiss();
        }

        @Override
        public void onFailure() {
            if (activityRef == null) {
                return;
            }
            DialogDownList activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.downloadTask = null;
            activity.dismiss();
        }
    }
}
