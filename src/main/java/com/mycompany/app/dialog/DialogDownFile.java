/*
 * Shows a bottom-sheet dialog that confirms a file download. It previews the source as an image
 * when it can, lets the user edit the file name and choose a target folder, then creates the file
 * and hands it to the listener. The constructor builds the views, resolves the saved folder and
 * fills the name through setFileName. The folder menu and the download button feed back into
 * setFileName and startDownload. startDownload creates the file on a background thread and posts
 * the result back to the UI thread, where the listener is called and dismiss releases the views. A
 * native ad, when given and showable, takes the place of the preview area; showAd inserts it once
 * the window attaches.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.webkit.internal.PopupMenuHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mycompany.app.R;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.main.list.MainListDown;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.GlideApp;
import com.mycompany.app.view.GlideRequests;
import com.mycompany.app.view.MyAdNative;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineFrame;
import com.mycompany.app.view.MyLineLinear;
import com.mycompany.app.view.MyLineRelative;
import com.mycompany.app.view.MyRoundFrame;
import com.mycompany.app.view.MyRoundImage;

import java.util.ArrayList;

public class DialogDownFile extends MyDialogBottom {

    public static final int ZERO_VALUE = 0;

    public MainActivity mActivity;
    public Context mContext;
    public MyAdNative mNativeAd;

    public MyLineFrame mLineFrame;
    public MyRoundImage mThumbImage;
    public TextView mNameText;
    public MyRoundImage mPreviewImage;
    public MyLineLinear mLineLayout;
    public TextView mLabelText;
    public MyEditText mNameEdit;
    public MyLineRelative mFolderRow;
    public TextView mFolderText;
    public ImageView mThumbnailView;
    public MyLineLinear mButtonLayout;
    public TextView mDownloadText;
    public MyButtonImage mSelectButton;
    public MyRoundFrame mAdFrame;

    /**
     * Saved folder URIs in the order the folder menu lists them. A menu item's id is its index
     * here, and the id equal to the list size is the extra pick-another entry.
     */
    public ArrayList<String> mUriList;
    public PopupMenu mUriMenu;

    /**
     * Set before the single retry of a failed image load. Once true, the retried URL carries no
     * referrer, and a further failure is not retried.
     */
    public boolean mFallbackTried;
    public Drawable mImageDrawable;
    /**
     * Glide model with headers, built only for network sources. It is null for any other source;
     * the raw mSourceUrl string is then loaded instead, and no retry is made.
     */
    public GlideUrl mImageUrl;
    public GlideRequests mImageRequests;
    public String mSourceUrl;
    public String mReferrer;
    /**
     * Last non-empty name passed to setFileName. It is kept so that a later setFileName(null)
     * after a folder change can refill the name box.
     */
    public String mFileName;
    /**
     * Text the dialog itself last wrote into the name box. The TextWatcher compares against it.
     */
    public String mCurrentText;

    public DialogDownUrl.DownUrlListener mListener;
    /**
     * Becomes true on the first user edit that differs from mCurrentText and is never cleared.
     * Later setFileName calls therefore keep the typed name.
     */
    public boolean mTextChanged;
    public boolean mSubmitting;
    /**
     * Handoff from startDownload to its background thread, which reads it and clears it.
     */
    public String mFilePath;
    /**
     * Result of MainUri.createFile. It is written on the background thread, then read and cleared
     * by the posted UI runnable.
     */
    public MainUri.UriItem mUriItem;

    /**
     * Ad frame detached in dismiss. It is held only until the posted runnable empties it.
     */
    public ViewGroup mRemovedLayout;

    /**
     * fileName may be null or empty and is then passed unchanged to setFileName. adView may be
     * null; mAdFrame then stays null, and showAd does nothing.
     */
    public DialogDownFile(MainListDown activity, String downUrl, String referer, String fileName, MyAdNative adView, DialogDownUrl.DownUrlListener listener) {
        super(activity);
        mActivity = activity;
        Context context = getContext();
        mContext = context;
        mSourceUrl = downUrl;
        mReferrer = referer;
        mListener = listener;

        View dialogView = View.inflate(context, R.layout.dialog_down_file, null);
        mLineFrame = dialogView.findViewById(R.id.line_frame);
        mThumbImage = dialogView.findViewById(R.id.thumb_view);
        mNameText = dialogView.findViewById(R.id.name_text);
        mPreviewImage = dialogView.findViewById(R.id.preview_view);
        mLineLayout = dialogView.findViewById(R.id.name_layout);
        mLabelText = dialogView.findViewById(R.id.name_label);
        mNameEdit = dialogView.findViewById(R.id.name_edit);
        mFolderRow = dialogView.findViewById(R.id.folder_row);
        mFolderText = dialogView.findViewById(R.id.folder_text);
        mThumbnailView = dialogView.findViewById(R.id.thumb_image);
        mButtonLayout = dialogView.findViewById(R.id.button_view);
        mDownloadText = dialogView.findViewById(R.id.download);
        dialogView.findViewById(R.id.folder_icon).setVisibility(View.VISIBLE);
        mSelectButton = dialogView.findViewById(R.id.select_button);

        mSelectButton.setVisibility(View.VISIBLE);
        // Theme colors come from MainApp.isDarkMode once, at construction. Of these, only the
        // folder text color is set again later, in setFileName.
        if (MainApp.isDarkMode) {
            int colorGray = 0xFFA1A1A1;
            ((TextView) dialogView.findViewById(R.id.name_title)).setTextColor(colorGray);
            ((TextView) dialogView.findViewById(R.id.folder_title)).setTextColor(colorGray);
            mLabelText.setBackgroundColor(0xFF3F3F3F);
            mLabelText.setTextColor(0xFFDADADA);
            mNameText.setTextColor(0xFFFAFAFA);
            mNameEdit.setTextColor(0xFFFAFAFA);
            mFolderText.setTextColor(0xFFFAFAFA);
            mFolderRow.setBackgroundResource(R.drawable.selector_normal_dark);
            mDownloadText.setBackgroundResource(R.drawable.selector_normal_dark);
            mDownloadText.setTextColor(0xFFFAFAFA);
            mSelectButton.setImageResource(R.drawable.outline_image_dark_24);
            mSelectButton.setBgNorColor(0xFF505050);
        } else {
            int colorGray = 0xFF616161;
            ((TextView) dialogView.findViewById(R.id.name_title)).setTextColor(colorGray);
            ((TextView) dialogView.findViewById(R.id.folder_title)).setTextColor(colorGray);
            mLabelText.setBackgroundColor(0xFFF2F2F2);
            mLabelText.setTextColor(ContextCompat.getColor(mContext, R.color.text_green));
            mNameText.setTextColor(0xFF000000);
            mNameEdit.setTextColor(0xFF000000);
            mFolderText.setTextColor(0xFF000000);
            mFolderRow.setBackgroundResource(R.drawable.selector_normal);
            mDownloadText.setBackgroundResource(R.drawable.selector_normal);
            mDownloadText.setTextColor(0xFF1E66C8);
            mSelectButton.setImageResource(R.drawable.outline_image_black_24);
            mSelectButton.setBgNorColor(0xFFF2F2F2);
        }

        // With an ad, the ad frame gets a rounded background in the theme color. Without one,
        // mAdFrame stays null, which keeps the ad branches of showAd, dismiss and
        // updateAdVisibility inactive.
        if (adView != null) {
            softInputSet = true;
            mNativeAd = adView;
            mAdFrame = dialogView.findViewById(R.id.ad_frame);
            mAdFrame.setRoundBg(MainApp.isDarkMode ? 0xFF212121 : 0xFFFFFFFF, MainApp.cornerRadius);
        }

        // The image preview and the plain name are loaded only when no showable ad will take their
        // place. updateAdVisibility hides mLineFrame whenever the ad can show.
        MyAdNative adNative = mNativeAd;
        if (adNative == null || !adNative.canShowAd()) {
            loadImage();
            mNameText.setText(fileName);
        }

        // The saved download location is rechecked against the current list before setFileName,
        // which reads PrefPath.mUriDown to pick the folder text; none left is the Download folder.
        mUriList = MainUri.getUriList(mContext);
        PrefPath.mUriDown = MainUri.checkUri(mContext, PrefPath.mUriDown, mUriList);
        PrefPath.mUriDown = PrefPath.getDownPath(mContext);

        // The name is split at its last dot, so the length cap applies to the base name and the
        // extension is kept. Example: "photo.jpeg" gives fileExt ".jpeg" and nameLen 190 - 5 =
        // 185. getDefaultName then gets 185 and "photo", and ".jpeg" is appended back. A name with
        // no dot keeps nameLen 190, and nothing is appended.
        if (!TextUtils.isEmpty(fileName)) {
            int extPos = fileName.lastIndexOf(".");
            String fileExt = null;
            int nameLen = 190;
            if (extPos != -1) {
                fileExt = fileName.substring(extPos);
                if (fileExt != null) {
                    nameLen = nameLen - fileExt.length();
                    if (extPos < fileName.length()) {
                        fileName = fileName.substring(0, extPos);
                    }
                }
            }
            if (fileExt != null) {
                fileName = MainUtil.getDefaultName(nameLen, fileName, "Download") + fileExt;
            } else {
                fileName = MainUtil.getDefaultName(nameLen, fileName, "Download");
            }
        }
        setFileName(fileName);

        MainUtil.initEditText(mNameEdit, false);
        // Only afterTextChanged does work. It flips mTextChanged once the box holds text other
        // than what setFileName last wrote. setFileName updates mCurrentText before calling
        // setText, so its own writes never count as edits.
        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mTextChanged && s != null) {
                    if (!MainUtil.equalsText(mCurrentText, s.toString())) {
                        mTextChanged = true;
                    }
                }
            }
        });

        mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                View focusView = mNameEdit;
                // mSubmitting blocks repeated submits while one is queued. It is cleared before
                // startDownload runs, which sets it again while its background thread works.
                // Every editor action is consumed.
                if (focusView == null || mSubmitting) {
                    return true;
                }
                mSubmitting = true;

                // Posting runs the download on a later pass of the UI loop instead of inside the
                // editor callback.
                focusView.post(() -> {
                    mSubmitting = false;
                    startDownload(DialogDownFile.this);
                });
                return true;
            }
        });

        mFolderRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no saved folders there is nothing to list, so the folder picker opens at
                // once and is given the current PrefPath.mUriDown.
                if (mUriList == null || mUriList.isEmpty()) {
                    MainUtil.pickDocumentTree(mActivity, PrefPath.mUriDown);
                    return;
                }

                // Clicks are ignored while a menu is open. The dismiss listener below clears
                // mUriMenu, so the next click builds a fresh menu.
                if (mUriMenu != null) {
                    return;
                }

                if (mUriMenu != null) {
                    mUriMenu.dismiss();
                    mUriMenu = null;
                }

                if (mActivity == null || view == null) {
                    return;
                }

                // In dark mode the menu is built from a themed context wrapper so its own colors
                // follow the dark menu style.
                if (MainApp.isDarkMode) {
                    mUriMenu = new PopupMenu(new ContextThemeWrapper(mActivity, R.style.MenuThemeDark), view);
                } else {
                    mUriMenu = new PopupMenu(mActivity, view);
                }
                // Menu icons are forced on only from API 23, and only when the app setting asks
                // for them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        MainUtil.showMenuIcon(mContext)) {
                    PopupMenuHelper.showIcons(mUriMenu);
                }
                // Each saved URI becomes an item whose id is its list index, and a final item
                // opens the picker. Example: two saved folders get ids 0 and 1, and the extra
                // entry gets id 2.
                Menu popupMenu = mUriMenu.getMenu();
                int itemIndex = 0;
                for (String uri : mUriList) {
                    popupMenu.add(Menu.NONE, itemIndex, Menu.NONE, MainUri.getUriName(mContext, uri));
                    itemIndex++;
                }
                popupMenu.add(Menu.NONE, itemIndex, Menu.NONE, R.string.select_other);

                mUriMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Ids below the list size select a saved folder; the extra entry falls
                        // through to the folder picker.
                        int index = item.getItemId();
                        if (mUriList != null && index < mUriList.size()) {
                            String uri = mUriList.get(index);
                            if (TextUtils.isEmpty(uri)) {
                                return true;
                            }
                            // Choosing the folder already in use changes nothing. A different
                            // folder is stored in PrefPath and saved; setFileName(null) then
                            // refreshes the folder text and keeps mFileName or the typed name.
                            if (!uri.equals(PrefPath.mUriDown)) {
                                PrefPath.mUriDown = uri;
                                PrefSet.setString(6, mContext, "mUriDown", uri);
                                setFileName(null);
                            }
                            return true;
                        }

                        MainUtil.pickDocumentTree(mActivity, PrefPath.mUriDown);
                        return true;
                    }
                });
                // Clearing mUriMenu on dismiss reopens the click path guarded above.
                mUriMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu2) {
                        if (mUriMenu != null) {
                            mUriMenu.dismiss();
                            mUriMenu = null;
                        }
                    }
                });
                mUriMenu.show();
            }
        });

        // Shares mSubmitting with the keyboard action, so while one submit is queued, both the
        // button and the Enter key are ignored.
        mDownloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDownloadText == null || mSubmitting) {
                    return;
                }
                mSubmitting = true;

                mDownloadText.post(() -> {
                    mSubmitting = false;
                    startDownload(DialogDownFile.this);
                });
            }
        });

        mSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDownload(mSourceUrl, null, "image/*", false);
                }
            }
        });

        // Sets the first ad or preview visibility before the content is attached. showAd adjusts
        // it again once the window attaches.
        updateAdVisibility(isNightMode());
        setContentView(dialogView);
    }

    /**
     * Checks run in order: a folder must be set, the name must be non-empty, then it must fit the
     * byte cap. Each failure shows a toast and changes nothing else.
     */
    public static void startDownload(DialogDownFile dialog) {
        // dismiss nulls these fields, so a call that arrives after the dialog closed does nothing.
        if (dialog.mContext == null || dialog.mNameEdit == null) {
            return;
        }
        if (TextUtils.isEmpty(PrefPath.mUriDown)) {
            MainUtil.showToast(dialog.mContext, R.string.enter_folder);
            return;
        }
        String name = MainUtil.getEditText(dialog.mNameEdit, true);
        if (TextUtils.isEmpty(name)) {
            MainUtil.showToast(dialog.mContext, R.string.enter_file_name);
            return;
        }
        // The cap counts encoded bytes in the platform default charset, not characters. Example:
        // 100 characters of 3 bytes each make 300 bytes and are rejected, while 200 ASCII
        // characters pass.
        byte[] nameBytes = name.getBytes();
        if (nameBytes != null && nameBytes.length > 200) {
            MainUtil.showToast(dialog.mContext, R.string.long_file_name);
            return;
        }
        String filePath = MainUtil.getSafeName(name);

        InputMethodManager inputManager = (InputMethodManager) dialog.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(dialog.mNameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // mSubmitting is set here and is not cleared on any path below, so no further submit is
        // accepted. On success, dismiss follows.
        dialog.mFilePath = filePath;
        dialog.mSubmitting = true;
        // File creation runs off the UI thread. The path goes in through mFilePath and the created
        // item comes back through mUriItem, and each is cleared by its reader.
        Thread downThread = new Thread() {
            @Override
            public void run() {
                String filePath = dialog.mFilePath;
                dialog.mFilePath = null;
                // Without a listener no file is created, and the item handed on below stays null.
                if (dialog.mListener != null) {
                    dialog.mUriItem = MainUri.createFile(dialog.mContext, PrefPath.mUriDown, null, filePath);
                }

                // If the dialog was dismissed meanwhile, mNameEdit is null and the result is
                // dropped without calling the listener.
                View view = dialog.mNameEdit;
                if (view == null) {
                    return;
                }
                // Back on the UI thread, the listener gets the source URL, the created item and
                // the referrer. The dialog then closes whether or not a listener was set.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        MainUri.UriItem uriItem = dialog.mUriItem;
                        dialog.mUriItem = null;

                        if (dialog.mListener != null) {
                            dialog.mListener.onDownUrl(dialog.mSourceUrl, uriItem, 1,
                                    false, null, dialog.mReferrer);
                        }
                        dialog.dismiss();
                    }
                });
            }
        };
        downThread.start();
    }

    @Override
    public final void dismiss() {
        active = false;

        // mContext is nulled at the end of this method, so a second call only clears active and
        // returns before super.dismiss.
        if (mContext == null) {
            return;
        }
        if (mUriMenu != null) {
            mUriMenu.dismiss();
            mUriMenu = null;
        }

        // The ad is not removed at once. Its frame is held in mRemovedLayout and emptied by a
        // posted runnable after the current UI pass; without an ad, only the frame reference is
        // dropped.
        if (mNativeAd == null) {
            mAdFrame = null;
        } else {
            mNativeAd = null;
            mRemovedLayout = mAdFrame;
            mAdFrame = null;
            if (mRemovedLayout != null) {
                mRemovedLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup adLayout = mRemovedLayout;
                        mRemovedLayout = null;

                        if (adLayout == null) {
                            return;
                        }
                        // removeAllViewsInLayout detaches the ad without requesting a new layout.
                        // Any exception is only logged.
                        try {
                            adLayout.removeAllViewsInLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // Glide requests for both image targets are cleared before those views are released below.
        if (mImageRequests != null) {
            if (mThumbnailView != null) {
                mImageRequests.clear(mThumbnailView);
            }
            if (mPreviewImage != null) {
                mImageRequests.clear(mPreviewImage);
            }
            mImageRequests = null;
        }
        // Each custom view gets release() and its field is nulled. The callbacks and runnables in
        // this class check these fields for null, so later work stops once they are gone.
        if (mLineFrame != null) {
            mLineFrame.release();
            mLineFrame = null;
        }
        if (mThumbImage != null) {
            mThumbImage.release();
            mThumbImage = null;
        }
        if (mPreviewImage != null) {
            mPreviewImage.release();
            mPreviewImage = null;
        }
        if (mLineLayout != null) {
            mLineLayout.release();
            mLineLayout = null;
        }
        if (mNameEdit != null) {
            mNameEdit.release();
            mNameEdit = null;
        }
        if (mFolderRow != null) {
            mFolderRow.release();
            mFolderRow = null;
        }
        if (mSelectButton != null) {
            mSelectButton.release();
            mSelectButton = null;
        }
        if (mButtonLayout != null) {
            mButtonLayout.release();
            mButtonLayout = null;
        }

        mActivity = null;
        mContext = null;
        mNameText = null;
        mLabelText = null;
        mFolderText = null;
        mThumbnailView = null;
        mDownloadText = null;
        mSourceUrl = null;
        mReferrer = null;
        mListener = null;
        mFileName = null;
        mCurrentText = null;
        mImageUrl = null;
        mImageDrawable = null;
        mUriList = null;
        super.dismiss();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ad placement waits for the window to attach. mNativeAd here is the view given to the
        // constructor, or null.
        showAd(mNativeAd);
    }

    /**
     * Does nothing without an ad frame, or when the frame already holds a view, so repeated
     * attaches add the ad only once. An ad that cannot show just refreshes visibility, which hides
     * the frame.
     */
    public final void showAd(MyAdNative adNative) {
        if (mAdFrame == null) {
            return;
        }
        if (mAdFrame.getChildCount() > 0) {
            return;
        }
        mNativeAd = adNative;
        if (mNativeAd == null || !mNativeAd.canShowAd()) {
            updateAdVisibility(isNightMode());
            return;
        }
        // Insertion is posted, and the runnable rechecks both fields because dismiss may null them
        // in between.
        mAdFrame.post(new Runnable() {
            @Override
            public void run() {
                View adView = mNativeAd;
                if (adView != null && mAdFrame != null) {
                    try {
                        // A view can have only one parent, so the ad is first taken out of any
                        // layout that held it. That old parent loses all of its children.
                        ViewParent adParent = adView.getParent();
                        if (adParent != null && adParent instanceof ViewGroup) {
                            ((ViewGroup) adParent).removeAllViewsInLayout();
                        }
                        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        frameParams.gravity = Gravity.CENTER_VERTICAL;
                        mAdFrame.addView(mNativeAd, frameParams);
                        // An expired ad is re-requested after it is placed. Exceptions from the
                        // whole step are only logged.
                        if (mNativeAd.isExpired()) {
                            mNativeAd.requestAd();
                        }
                        updateAdVisibility(isNightMode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The parameter is reused. Outside night mode it stays false and a showable ad is shown; in
     * night mode it takes the value of MainUtil.shouldHideAd. While a showable ad exists the
     * preview frame is hidden, and otherwise it is shown. When night mode hides the ad, both areas
     * are gone.
     */
    public final void updateAdVisibility(boolean isNightMode) {
        if (isNightMode) {
            isNightMode = MainUtil.shouldHideAd(mContext);
        }

        if (mNativeAd != null && mNativeAd.canShowAd()) {
            if (mAdFrame != null) {
                mAdFrame.setVisibility(isNightMode ? View.GONE : View.VISIBLE);
            }
            if (mLineFrame != null) {
                mLineFrame.setVisibility(View.GONE);
            }
        } else {
            if (mAdFrame != null) {
                mAdFrame.setVisibility(View.GONE);
            }
            if (mLineFrame != null) {
                mLineFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The invisible mThumbnailView works as a probe: the first Glide load goes there, and only on
     * success is the visible preview switched on and loaded. Picture files, judged by the file
     * name taken from the source URL, go to loadPictureImage instead.
     */
    public final void loadImage() {
        if (mThumbImage == null) {
            return;
        }
        // The placeholder icon stays visible until a probe load succeeds.
        mThumbImage.setBgIcon(0xFFF2F2F2, R.drawable.round_photo_white_24);

        if (Compress.isPictureFile(MainUtil.getFileName(mSourceUrl, null, null))) {
            loadPictureImage();
            return;
        }

        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (mImageUrl != null && !mFallbackTried && mThumbnailView != null) {
                    mFallbackTried = true;
                    mThumbnailView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadImage();
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // After dismiss these fields are null. Returning false then leaves delivery to
                // Glide.
                if (mImageRequests == null || mThumbImage == null) {
                    return false;
                }
                // The probe result becomes the placeholder for the preview load, and the
                // placeholder icon and the name text give way to the preview.
                mImageDrawable = resource;
                mThumbImage.setVisibility(View.GONE);
                mNameText.setVisibility(View.GONE);
                mPreviewImage.setVisibility(View.VISIBLE);

                // The posted step clears the probe's request and loads the same model into
                // mPreviewImage. The preview shows the probe drawable until its own load finishes.
                mPreviewImage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mImageRequests == null || mImageDrawable == null || mPreviewImage == null) {
                            return;
                        }
                        mImageRequests.clear(mThumbnailView);
                        if (mImageUrl != null) {
                            mImageRequests.load(mImageUrl).placeholder(mImageDrawable).into(mPreviewImage);
                        } else {
                            mImageRequests.load(mSourceUrl).placeholder(mImageDrawable).into(mPreviewImage);
                        }
                    }
                });
                // false lets Glide deliver the drawable to the hidden probe view as usual.
                return false;
            }
        };

        softInputSet = true;
        // INVISIBLE hides the probe but keeps its layout space, unlike GONE.
        mThumbnailView.setVisibility(View.INVISIBLE);

        // The referrer is sent only on the first try; once mFallbackTried is set, the GlideUrl is
        // rebuilt with a null referrer. Non-network sources get no GlideUrl and are loaded from
        // the raw string.
        String referer = null;
        if (URLUtil.isNetworkUrl(mSourceUrl)) {
            if (mFallbackTried) {
                boolean blink = MainConst.ENGINE_BLINK;
            } else {
                referer = mReferrer;
            }
            mImageUrl = MainUtil.getGlideUrl(mSourceUrl, referer);
        } else {
            mImageUrl = null;
        }
        // The request manager is created once, tied to the activity, and reused by retries and by
        // the preview load.
        if (mImageRequests == null) {
            mImageRequests = GlideApp.with(mActivity);
        }

        if (mImageUrl != null) {
            mImageRequests.load(mImageUrl)
                    .listener(requestListener).into(mThumbnailView);
        } else {
            mImageRequests.load(mSourceUrl)
                    .listener(requestListener).into(mThumbnailView);
        }
    }

    /**
     * A null or empty argument keeps the stored mFileName, so a folder change can refresh the view
     * without losing the name. Once mTextChanged is set, the user's own text is shown; otherwise
     * mFileName is. Either one passes through getSafeName.
     */
    public final void setFileName(String fileName) {
        if (mNameEdit == null) {
            return;
        }
        if (!TextUtils.isEmpty(fileName)) {
            mFileName = fileName;
        }

        String curName = mTextChanged ? MainUtil.getEditText(mNameEdit, true) : mFileName;
        curName = MainUtil.getSafeName(curName);
        // With no folder chosen, the folder row shows the prefer-folder prompt in red, and the
        // name box is still filled.
        if (TextUtils.isEmpty(PrefPath.mUriDown)) {
            mCurrentText = curName;
            mNameEdit.setText(curName);
            mFolderText.setText(R.string.prefer_folder);
            mFolderText.setTextColor(0xFFF44336);
            if (mNativeAd == null) {
                mLineLayout.setDrawLine(true);
                mLabelText.setVisibility(View.GONE);
            }
            return;
        }

        // With a folder, its display name replaces any earlier prompt, and the text color is reset
        // from the theme.
        mFolderText.setText(MainUri.getUriName(mContext, PrefPath.mUriDown));
        mFolderText.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        if (TextUtils.isEmpty(curName)) {
            mCurrentText = curName;
            mNameEdit.setText(curName);
            if (mNativeAd == null) {
                mLineLayout.setDrawLine(true);
                mLabelText.setVisibility(View.GONE);
            }
            return;
        }

        if (mNativeAd == null) {
            mLineLayout.setDrawLine(true);
            mLabelText.setVisibility(View.GONE);
        }
        mCurrentText = curName;
        mNameEdit.setText(curName);
    }

    /**
     * Same probe-then-preview flow as loadImage, but each load, both probe and preview, requests a
     * PictureDrawable through as(PictureDrawable.class).
     */
    public final void loadPictureImage() {
        RequestListener<PictureDrawable> requestListener
                = new RequestListener<PictureDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                if (mImageUrl != null && !mFallbackTried && mThumbnailView != null) {
                    mFallbackTried = true;
                    mThumbnailView.post(new Runnable() {
                        @Override
                        public void run() {
                            // dismiss may have nulled the probe view by the time this posted retry
                            // runs.
                            if (mThumbnailView == null) {
                                return;
                            }
                            loadPictureImage();
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (mImageRequests == null || mThumbImage == null) {
                    return false;
                }
                mImageDrawable = resource;
                mThumbImage.setVisibility(View.GONE);
                mNameText.setVisibility(View.GONE);
                // Only this path sets a software layer on the preview, before the PictureDrawable
                // is shown there.
                mPreviewImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mPreviewImage.setVisibility(View.VISIBLE);

                mPreviewImage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mImageRequests == null || mImageDrawable == null || mPreviewImage == null) {
                            return;
                        }
                        mImageRequests.clear(mThumbnailView);
                        if (mImageUrl != null) {
                            mImageRequests.as(PictureDrawable.class)
                                    .load(mImageUrl).placeholder(mImageDrawable).into(mPreviewImage);
                        } else {
                            mImageRequests.as(PictureDrawable.class)
                                    .load(mSourceUrl).placeholder(mImageDrawable).into(mPreviewImage);
                        }
                    }
                });
                return false;
            }
        };

        softInputSet = true;
        mThumbnailView.setVisibility(View.INVISIBLE);

        // Referrer and retry handling match loadImage: the referrer is used on the first try only.
        String referer = null;
        if (URLUtil.isNetworkUrl(mSourceUrl)) {
            if (mFallbackTried) {
                boolean blink = MainConst.ENGINE_BLINK;
            } else {
                referer = mReferrer;
            }
            mImageUrl = MainUtil.getGlideUrl(mSourceUrl, referer);
        } else {
            mImageUrl = null;
        }
        if (mImageRequests == null) {
            mImageRequests = GlideApp.with(mActivity);
        }
        if (mImageUrl != null) {
            mImageRequests.as(PictureDrawable.class)
                    .load(mImageUrl).listener(requestListener).into(mThumbnailView);
        } else {
            mImageRequests.as(PictureDrawable.class)
                    .load(mSourceUrl).listener(requestListener).into(mThumbnailView);
        }
    }
}
