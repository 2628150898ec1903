/*
 * Handles a download before it starts: the constructor guesses the file name, inflates the views,
 * and starts a preview. It then takes one of four paths: it finds a social post's media through a
 * hidden WebSnsLoad, reads the page's media to pick from ($19), checks a torrent or non-network
 * address on a thread ($20), or shows the name and size at once. The numbered helper classes run
 * on worker threads or as posted tasks and work through the dialog's public fields, so those
 * fields are shared state. Confirming runs applyDown, then startDown, then $24. dismiss closes the
 * child dialogs, drops the hidden page, and clears the listener.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.frostwire.jlibtorrent.TorrentInfo;
import com.mycompany.app.R;
import com.mycompany.app.down.DownSaveSplit;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainDownAdapter;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.view.MyAdNative;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyButtonText;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyRoundFrame;
import com.mycompany.app.web.WebNestView;
import com.mycompany.app.web.WebSnsLoad;
import com.mycompany.app.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms a download: the file's name, size and folder. A .torrent (by its type or its content)
 * may be saved as a file or have its files downloaded. Confirming makes the file in the folder and
 * hands it to the listener, which queues the download.
 */
public class DialogDownUrl extends MyDialogBottom {
    /**
     * Compared with the given MIME type in the constructor to choose the torrent path.
     */
    public static final String TORRENT_MIME = "application/x-bittorrent";

    /** What the opener does with the dialog's result. */
    public interface DownUrlListener {
        /**
         * Gives the page whose media list $19 copies and beside which a social post is loaded;
         * every caller here checks the result for null.
         */
        WebNestView getWebView();

        /** Download url into the file item. */
        void onDownUrl(String url, MainUri.UriItem item, int option, boolean torrent, String extra, String userAgent);

        void onAlbumDown(String dir, String mode);

        void onOpenFile(String url, String mime);

        void onSetDown(String url, String userAgent, String disposition);

        void onDownload(String url, String name, String mode, boolean flag);
    }

    public MainActivity mActivity;
    public Context mContext;
    public DownUrlListener mListener;
    public View mDialogView;
    public View mInfoView;
    public ImageView mImageView;
    public MyEditText mNameText;
    public TextView mSizeView;
    public TextView mPathView;
    public View mTorrentFrame;
    public MyButtonCheck mTorrentCheck;
    public TextView mApplyView;
    public PopupMenu mPathPopup;
    /**
     * Built by showPathPopup; each index is also the id of its menu item, and the id equal to the
     * list's size is the "other" entry.
     */
    public List<String> mPathList;
    public MyDialogBottom mGuideDialog;
    public DialogDownInfo mInfoDialog;
    public MyRoundFrame mAdFrame;
    public MyAdNative mNativeAd;
    public ViewGroup mRemoveGroup;

    // a social post's media, or the page's media to pick from ($19)
    public WebSnsLoad mSnsLoad;
    /**
     * Set from getSnsType in the constructor; -1 means the address is not a social post.
     */
    public int mSnsType;
    public List<WebViewActivity.FaceItem> mFaceList;
    /**
     * The index into mFaceList handed to WebSnsLoad; startFaceLoad raises it but never past the
     * last face.
     */
    public int mFaceIndex;
    /**
     * Filled by $19 on a worker thread or cleared by startSnsLoad; getDownItem and setFileName
     * read it and treat null as empty.
     */
    public List<MainDownAdapter.DownListItem> mDownList;
    public MainDownAdapter.DownListItem mDownItem;
    public MainDownAdapter mListAdapter;
    public MyRecyclerView mListView;
    public View mEditFrame;
    public View mLoadView;
    public View mProgressView;
    public TextView mMessageView;
    public View mButtonFrame;
    public TextView mRetryView;
    public MyButtonText mReportView;
    public String mSelectUrl;
    public String mTempUrl;
    public String mTempName;
    public int mEditMode;
    /**
     * True from showLoading until showListView, startDownItem or showNoItem clears it.
     */
    public boolean mIsLoading;
    public boolean mIsClicked;
    /**
     * Takes the retry flag of the latest startSnsLoad call.
     */
    public boolean mIsPicked;

    public String mDownUrl;
    public String mReferer;
    public String mUserAgent;
    public String mMimeType;
    public String mDownName;
    public String mDownMode;
    public String mPageUrl;
    public String mDownExtra;
    public String mMixUrl;
    public String mSaveName;
    public String mStartParam;
    public String mTorrentUrl;
    public TorrentInfo mTorrentInfo;
    public MainUri.UriItem mSaveUri;
    public long mFileSize;
    /**
     * updateInfo treats the value 13 as a torrent and shows the torrent choice for it.
     */
    public int mDownType;
    public int mDownOption;
    public int mPickType;
    public int mImageIcon;
    public boolean mIsTorrent;
    public boolean mTorrentDown;
    public boolean mApplyLock;

    /**
     * The four Glide fields are set only when the MIME type is an image; mGlideUrl stays null
     * unless there is also a referer and a network address.
     */
    public RequestManager mRequestManager;
    public RequestOptions mImageOption;
    public ImageView mImageTarget;
    public GlideUrl mGlideUrl;

    public DialogDownUrl(MainActivity activity, String downUrl, String referer, String userAgent, String disposition,
                         String mimeType, long fileSize, int downOption, int pickType, String pageUrl, String downExtra,
                         boolean torrentDown, MyAdNative adNative, DownUrlListener listener) {
        super(activity);
        mActivity = activity;
        mContext = getContext();
        mListener = listener;
        mDownUrl = downUrl;
        mReferer = referer;
        mUserAgent = userAgent;
        mMimeType = mimeType;
        mFileSize = fileSize;
        mDownOption = downOption;
        mPickType = pickType;
        mPageUrl = pageUrl;
        mDownExtra = downExtra;
        mTorrentDown = torrentDown;
        // Guesses the name from the address, the Content-Disposition header and the MIME type
        // together.
        mDownName = URLUtil.guessFileName(downUrl, disposition, mimeType);
        // a stream in parts is saved joined, as a transport stream
        if (DownSaveSplit.isSplitUrl(downUrl)) {
            // getNameNoExt drops the guessed extension, so a guessed "part.m3u8" becomes
            // "part.ts".
            mDownName = MainUtil.getNameNoExt(mDownName) + ".ts";
        }

        mDialogView = View.inflate(mContext, R.layout.dialog_down_url, null);
        mInfoView = mDialogView.findViewById(R.id.info_view);
        mImageView = mDialogView.findViewById(R.id.image_view);
        mNameText = mDialogView.findViewById(R.id.name_edit);
        mSizeView = mDialogView.findViewById(R.id.size_view);
        mPathView = mDialogView.findViewById(R.id.path_view);
        mTorrentFrame = mDialogView.findViewById(R.id.torrent_frame);
        mTorrentCheck = mDialogView.findViewById(R.id.torrent_check);
        mApplyView = mDialogView.findViewById(R.id.apply_view);
        mEditFrame = mDialogView.findViewById(R.id.edit_layout);
        mLoadView = mDialogView.findViewById(R.id.load_view);
        mProgressView = mDialogView.findViewById(R.id.progress_view);
        mMessageView = mDialogView.findViewById(R.id.message_view);
        mListView = mDialogView.findViewById(R.id.list_view);
        mButtonFrame = mDialogView.findViewById(R.id.button_frame);
        mRetryView = mDialogView.findViewById(R.id.retry_view);
        mAdFrame = mDialogView.findViewById(R.id.ad_frame);
        // The round background and the text colours below follow the app's dark mode, read once
        // when the dialog is built.
        mAdFrame.setRoundBg(MainApp.isDarkMode ? 0xFF212121 : 0xFFFFFFFF, MainApp.cornerRadius);
        mNativeAd = adNative;
        int textColor = MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000;
        mNameText.setTextColor(textColor);
        mPathView.setTextColor(textColor);
        mApplyView.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF1E66C8);

        mPathView.setOnClickListener(this::showPathPopup);
        // $27 gets the check and its label so that tapping anywhere in the frame can toggle the
        // choice.
        mTorrentFrame.setOnClickListener(new DialogDownUrl$27(mTorrentCheck,
                (TextView) mDialogView.findViewById(R.id.torrent_text)));
        // The default apply action; a social post replaces it with $10 below, and showDone sets
        // $23 back once a medium is chosen.
        mApplyView.setOnClickListener(new DialogDownUrl$23(this));
        mDialogView.findViewById(R.id.info_button).setOnClickListener(v -> showInfoDialog());

        // A null path leaves the saved folder unchanged and only shows its name.
        updatePath(null);
        // The preview starts before the branch, so every path below gets one.
        loadImage();
        // A social post's media are found first ($14); a page's media to pick from are read ($19).
        mSnsType = getSnsType(downUrl);
        // The social check comes first, so a post's address takes that path even when pickType is
        // odd.
        if (mSnsType >= 0) {
            mApplyView.setOnClickListener(new DialogDownUrl$10(this));
            mRetryView.setOnClickListener(new DialogDownUrl$11(this));
            startSnsLoad(this, false);
        } else if (pickType % 2 == 1) {
            showLoading();
            new DialogDownUrl$19(this).start();
        } else if (TORRENT_MIME.equals(mimeType) || mDownName.endsWith(".torrent") || !URLUtil.isNetworkUrl(downUrl)) {
            new DialogDownUrl$20(this).start();
        } else {
            // first is true, so the guessed name fills the name field.
            updateInfo(true);
        }
        // The view is set after the branch; the threads started above post their results to views
        // that are already inflated.
        setContentView(mDialogView);
    }

    /**
     * The social site of a post's address: 0 X (Twitter), 1 Instagram, 2 Facebook, -1 none (its
     * media are then downloaded as they are).
     */
    public static int getSnsType(String url) {
        // With no host, for example when the address cannot be parsed, the address is not a social
        // post.
        String host = MainUtil.getHost(url, true);
        if (host == null) {
            return -1;
        }
        // These hosts count only when getTweetId finds an id; any other address on them fails the
        // later checks and gets -1.
        if ((host.equals("x.com") || host.endsWith("twitter.com")) && MainUtil.getTweetId(url) != null) {
            return 0;
        }
        if (host.endsWith("instagram.com")) {
            return 1;
        }
        // The short host must match exactly, while the longer one is matched as a suffix.
        return host.endsWith("facebook.com") || host.equals("fb.watch") ? 2 : -1;
    }

    /** The loading state: the edit part hidden, the progress shown ($17 tells when it takes long). */
    public void showLoading() {
        mIsLoading = true;
        mEditFrame.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.GONE);
        mLoadView.setVisibility(View.VISIBLE);
        // $17 runs 5000 ms later on the UI thread through the load view.
        showProgress(true);
        mLoadView.postDelayed(new DialogDownUrl$17(this), 5000);
    }

    public void showProgress(boolean show) {
        if (mProgressView != null) {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Finds a post's media (again with retry): WebSnsLoad, on a hidden page under the dialog, with
     * the data the browser's page fetches; the result comes to $14.
     */
    public static void startSnsLoad(DialogDownUrl dialog, boolean retry) {
        // Without an activity or listener, the call does nothing: no release and no loading state.
        if (dialog.mActivity == null || dialog.mListener == null) {
            return;
        }
        // Drops any earlier hidden page first, so only one load runs for this dialog at a time.
        dialog.releaseSnsLoad();
        // Clears the old list so that getDownItem cannot return stale media while the new load
        // runs.
        dialog.mDownList = null;
        dialog.mIsPicked = retry;
        dialog.showLoading();
        if (dialog.mReportView != null) {
            dialog.mReportView.setVisibility(View.GONE);
        }
        WebNestView view = dialog.mListener.getWebView();
        // The hidden page is added under mDialogView, the parent that releaseSnsLoad later removes
        // it from; $14 gets the result.
        dialog.mSnsLoad = new WebSnsLoad(dialog.mActivity, (ViewGroup) dialog.mDialogView, view, dialog.mDownUrl,
                dialog.mFaceIndex, null, dialog.mSnsType, 0, new DialogDownUrl$14(dialog));
        if (view != null) {
            // The web view keeps a reference to this load; releaseSnsLoad clears it only while it
            // still points to this load.
            view.snsLoad = dialog.mSnsLoad;
        }
    }

    /** The next face of the post (its own medium), or the post itself again when it has none. */
    public static void startFaceLoad(DialogDownUrl dialog) {
        // For example, with three faces, index 0 becomes 1, but index 2 stays at 2; a null list
        // leaves the index as it is.
        if (dialog.mFaceList != null && dialog.mFaceIndex + 1 < dialog.mFaceList.size()) {
            dialog.mFaceIndex++;
        }
        startSnsLoad(dialog, true);
    }

    public WebViewActivity.FaceItem getFaceItem(int index) {
        return mFaceList == null || index < 0 || index >= mFaceList.size() ? null : mFaceList.get(index);
    }

    public void releaseSnsLoad() {
        // The field is cleared before the teardown, so a nested call sees null and returns.
        WebSnsLoad load = mSnsLoad;
        mSnsLoad = null;
        if (load == null) {
            return;
        }
        // With the listener gone, a result that arrives late no longer reaches $14.
        load.listener = null;
        load.isLoading = false;
        if (load.snsInsta != null) {
            load.snsInsta.release();
            load.snsInsta = null;
        }
        if (load.webView != null) {
            if (load.parentView != null) {
                load.parentView.removeView(load.webView);
            }
            MainUtil.destroyWebView(load.webView);
            load.webView = null;
        }
        // A newer load that has since been registered on the web view is left in place.
        if (mListener != null && mListener.getWebView() != null && mListener.getWebView().snsLoad == load) {
            mListener.getWebView().snsLoad = null;
        }
    }

    public static MainDownAdapter.DownListItem getDownItem(DialogDownUrl dialog, int position) {
        List<MainDownAdapter.DownListItem> list = dialog.mDownList;
        // Returns null both for a missing list and for a position out of range.
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    public static String getItemUrl(DialogDownUrl dialog, int position) {
        MainDownAdapter.DownListItem item = getDownItem(dialog, position);
        // Falls back to the dialog's own address when there is no item at that position.
        return item != null ? item.mUrl : dialog.mDownUrl;
    }

    /** The post's address to keep for a medium named name: the post itself. */
    public static String getMatchUrl(String url, String name) {
        return url;
    }

    /** Takes the medium at position as the download, with its name (the list stays for another pick). */
    public static void startDownItem(DialogDownUrl dialog, int position) {
        MainDownAdapter.DownListItem item = getDownItem(dialog, position);
        dialog.mIsLoading = false;
        dialog.mLoadView.setVisibility(View.GONE);
        showDone(dialog);
        // With no item, the edit view still shows but keeps the earlier address and name.
        if (item != null) {
            dialog.mDownUrl = item.mUrl;
            dialog.mSelectUrl = item.mUrl;
            // setFileName looks up the type by mDownUrl, so the address must be set first.
            dialog.setFileName(item.mName);
        }
        dialog.showListView(false);
    }

    private static void showDone(DialogDownUrl dialog) {
        dialog.showProgress(false);
        dialog.mButtonFrame.setVisibility(View.VISIBLE);
        dialog.mApplyView.setText(R.string.download);
        // Puts $23 back in place of the $10 used while a post loads, so the next tap downloads.
        dialog.mApplyView.setOnClickListener(new DialogDownUrl$23(dialog));
    }

    /** The chosen medium's name, with the extension its type tells. */
    public void setFileName(String name) {
        MainDownAdapter.DownListItem item = mDownItem;
        String type = null;
        // The loop does not stop at the first match, so the last item with the same address
        // supplies the type.
        for (int i = 0; mDownList != null && i < mDownList.size(); i++) {
            if (mDownList.get(i).mUrl != null && mDownList.get(i).mUrl.equals(mDownUrl)) {
                type = mDownList.get(i).mType;
            }
        }
        if (TextUtils.isEmpty(name)) {
            // An empty name falls back to the name guessed from the address, without its
            // extension.
            name = MainUtil.getNameNoExt(URLUtil.guessFileName(mDownUrl, null, null));
        }
        // A type of "JPEG" gives ".jpg"; with no type, the extension comes from the address, so
        // "b.mp4" gives ".mp4".
        String ext = type != null ? "." + type.toLowerCase(java.util.Locale.US).replace("jpeg", "jpg")
                : "." + MainUtil.getExtension(mDownUrl);
        // When the extension is empty, ext is just "." (length 1), so the name is shown without a
        // dot.
        mNameText.setText(ext.length() > 1 ? name + ext : name);
    }

    /** The list of media (show) or the name and folder of the chosen one. */
    public void showListView(boolean show) {
        // mListView is null after dismiss, so a result posted late changes nothing.
        if (mListView == null) {
            return;
        }
        mIsLoading = false;
        mLoadView.setVisibility(View.GONE);
        mListView.setVisibility(show ? View.VISIBLE : View.GONE);
        mEditFrame.setVisibility(show ? View.GONE : View.VISIBLE);
        // showDone also hides the progress and resets the apply button, and updateSize refreshes
        // the size text.
        showDone(this);
        updateSize();
    }

    public void setEditView(int mode) {
        mEditMode = mode;
    }

    /** Nothing was found: the message, and retry. */
    public void showNoItem() {
        // Stops the hidden page before the message appears; the retry button can start a new load.
        releaseSnsLoad();
        mIsLoading = false;
        showProgress(false);
        // The load view stays visible because it holds the message.
        mLoadView.setVisibility(View.VISIBLE);
        mMessageView.setText(R.string.no_media_list);
        mMessageView.setVisibility(View.VISIBLE);
        mButtonFrame.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.VISIBLE);
        mRetryView.setText(R.string.retry);
    }

    /** The preview: a picture through Glide ($21, $22 for SVG), else the file icon. */
    public void loadImage() {
        // A null MIME type counts as not an image, so only the file icon is used.
        boolean isImage = mMimeType != null && mMimeType.startsWith("image/");
        mImageIcon = R.drawable.outline_file_24;
        if (isImage) {
            mRequestManager = Glide.with(mContext);
            mImageOption = new RequestOptions().placeholder(R.drawable.outline_image_24);
            mImageTarget = mImageView;
            // The Referer header is added only for network addresses; without it, mGlideUrl stays
            // null.
            if (!TextUtils.isEmpty(mReferer) && URLUtil.isNetworkUrl(mDownUrl)) {
                mGlideUrl = new GlideUrl(mDownUrl, new LazyHeaders.Builder().addHeader("Referer", mReferer).build());
            }
        }
        // SVG, told by its MIME type, goes to $22 and not to $21.
        if (isImage && mMimeType.startsWith("image/svg")) {
            new DialogDownUrl$22(this, true).start();
        } else {
            new DialogDownUrl$21(this, isImage).start();
        }
    }

    public void setImageDefault() {
        setImageIcon(R.drawable.outline_file_24);
    }

    public void setImageIcon(int icon) {
        if (mImageView != null) {
            mImageView.setImageResource(icon);
        }
    }

    /** Shows name and size; a decoded torrent also shows the choice to download its files. */
    public void updateInfo(boolean first) {
        if (mInfoView == null) {
            return;
        }
        // Read on every call, so a later change to mDownType takes effect on the next call.
        mIsTorrent = mDownType == 13;
        // On later calls the name is replaced only for a torrent, so a name the user has typed is
        // otherwise kept.
        if (first || mIsTorrent) {
            mNameText.setText(mDownName);
        }
        mTorrentFrame.setVisibility(mIsTorrent ? View.VISIBLE : View.GONE);
        mTorrentCheck.setChecked(mTorrentDown, false);
        updateSize();
    }

    public void updateSize() {
        if (mSizeView != null) {
            // A size of 0 or less clears the text, since the size is unknown.
            mSizeView.setText(mFileSize > 0 ? Formatter.formatFileSize(mContext, mFileSize) : null);
        }
    }

    /** Shows the download folder; a path given here becomes the folder. */
    public void updatePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            // An empty path leaves the current folder as it is.
            PrefPath.mUriDown = path;
        }
        if (mPathView != null) {
            mPathView.setText(MainUri.getUriName(mContext, PrefPath.getDownPath(mContext)));
        }
    }

    /** The folders to choose from ($31): the current one, the device's Download folder, then "other". */
    public void showPathPopup(View view) {
        // Returns while a popup is still held, so taps cannot stack popups.
        if (mPathPopup != null || mActivity == null) {
            return;
        }
        mPathList = new ArrayList<>();
        mPathList.add(PrefPath.getDownPath(mContext));
        String defPath = PrefPath.getDefaultPath();
        // When the default folder is the current one, the menu has only two entries: that folder
        // and "other".
        if (!mPathList.contains(defPath)) {
            mPathList.add(defPath);
        }
        mPathPopup = MainApp.isDarkMode
                ? new PopupMenu(new ContextThemeWrapper(mActivity, R.style.MenuThemeDark), view)
                : new PopupMenu(mActivity, view);
        Menu menu = mPathPopup.getMenu();
        for (int i = 0; i < mPathList.size(); i++) {
            menu.add(Menu.NONE, i, Menu.NONE, MainUri.getUriName(mContext, mPathList.get(i)));
        }
        // The "other" entry's id is the list's size, one past the last folder's index.
        menu.add(Menu.NONE, mPathList.size(), Menu.NONE, R.string.select_other);
        mPathPopup.setOnMenuItemClickListener(new DialogDownUrl$31(this));
        mPathPopup.setOnDismissListener(new DialogDownUrl$32(this));
        mPathPopup.show();
    }

    /** The apply button ($23): a .ts name first shows its guide, unless the user turned it off. */
    public static void applyDown(DialogDownUrl dialog, boolean fromButton) {
        if (dialog.mNameText == null) {
            return;
        }
        // The name is taken trimmed, so a name of only spaces counts as empty.
        String name = MainUtil.getEditText(dialog.mNameText, true);
        if (TextUtils.isEmpty(name)) {
            MainUtil.showToast(dialog.mContext, R.string.input_name);
            return;
        }
        // A call with fromButton false skips the guide, so the guide appears only once for the
        // same confirm.
        if (fromButton && PrefRead.mGuideTsFile && name.toLowerCase().endsWith(".ts")) {
            // The name is kept so that it can be used after the guide.
            dialog.mStartParam = name;
            dialog.showGuideDialog();
            return;
        }
        dialog.startDown(name);
    }

    /** Makes the file ($24) on a thread, then hands it to the listener. */
    public void startDown(String name) {
        mSaveName = name;
        // The check is read only for a torrent; otherwise mTorrentDown keeps the value it was
        // given.
        if (mTorrentCheck != null && mIsTorrent) {
            mTorrentDown = mTorrentCheck.isChecked;
        }
        new DialogDownUrl$24(this).start();
    }

    /** The download's details; a size it finds replaces the unknown one here ($25). */
    public void showInfoDialog() {
        // At most one info dialog at a time; mInfoDialog is set to null by closeInfoDialog.
        if (mActivity == null || mInfoDialog != null) {
            return;
        }
        // The current size is passed along, and $25 can replace it when the info dialog finds one.
        mInfoDialog = new DialogDownInfo(mActivity, mDownUrl, mReferer, mFileSize, new DialogDownUrl$25(this));
        mInfoDialog.setOnDismissListener(new DialogDownUrl$26(this));
        mInfoDialog.show();
    }

    public void closeInfoDialog() {
        if (mInfoDialog != null && mInfoDialog.isShowing()) {
            mInfoDialog.dismiss();
        }
        mInfoDialog = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ad is added once the dialog is attached to a window, not in the constructor.
        showNativeAd(mNativeAd);
    }

    /** Puts the loaded ad into the ad frame, once; an expired ad asks for a new one in place. */
    public void showNativeAd(MyAdNative adNative) {
        mNativeAd = adNative;
        // A frame that already has a child is showing the ad, so the call returns after storing
        // the ad.
        if (mAdFrame == null || mAdFrame.getChildCount() > 0) {
            return;
        }
        if (mNativeAd == null || !mNativeAd.canShowAd()) {
            mAdFrame.setVisibility(View.GONE);
            return;
        }
        ViewParent parent = mNativeAd.getParent();
        // A view can have only one parent, so the ad is taken out of wherever it was shown before.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViewsInLayout();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mAdFrame.addView(mNativeAd, params);
        // An expired ad stays in the frame and asks for a new ad in place.
        if (mNativeAd.isExpired()) {
            mNativeAd.requestAd();
        }
        // The frame is hidden in night mode when shouldHideAd says so.
        mAdFrame.setVisibility(isNightMode() && MainUtil.shouldHideAd(mContext) ? View.GONE : View.VISIBLE);
    }

    public void showGuideDialog() {
        // Any earlier guide is closed first, so only one is open.
        closeGuideDialog();
        mGuideDialog = new MyDialogBottom(mActivity);
        View view = View.inflate(mContext, R.layout.dialog_down_guide, null);
        MyButtonCheck check = view.findViewById(R.id.check_view);
        // The whole row toggles the check, not only the box.
        view.findViewById(R.id.check_frame).setOnClickListener(v -> check.setChecked(!check.isChecked, true));
        view.findViewById(R.id.apply_view).setOnClickListener(new DialogDownUrl$29(this, check));
        mGuideDialog.setContentView(view);
        mGuideDialog.setOnDismissListener(new DialogDownUrl$30(this));
        mGuideDialog.show();
    }

    public void closeGuideDialog() {
        if (mGuideDialog != null && mGuideDialog.isShowing()) {
            mGuideDialog.dismiss();
        }
        mGuideDialog = null;
    }

    @Override
    public void dismiss() {
        // The child dialogs and the hidden page are closed first, while the fields they use are
        // still set.
        closeGuideDialog();
        closeInfoDialog();
        releaseSnsLoad();
        // With mListView null, showListView does nothing for any result that arrives late.
        mListView = null;
        // The ad frame is emptied after the dismiss ($13), so the ad can be shown elsewhere.
        if (mAdFrame != null && mAdFrame.getChildCount() > 0) {
            // mRemoveGroup keeps the frame for $13, because mAdFrame is cleared just below.
            mRemoveGroup = mAdFrame;
            mAdFrame.post(new DialogDownUrl$13(this));
        }
        mAdFrame = null;
        mNativeAd = null;
        if (mPathPopup != null) {
            mPathPopup.dismiss();
            mPathPopup = null;
        }
        mInfoView = null;
        // The listener is cleared last, after releaseSnsLoad has used it.
        mListener = null;
        super.dismiss();
    }
}
