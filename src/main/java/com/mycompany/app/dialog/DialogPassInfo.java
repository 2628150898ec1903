/*
 * Bottom-sheet dialog that shows or edits one stored login made of host, username and password.
 * Book id 0 opens it as a new entry with editable fields and a save button. Any other id opens it
 * read-only with copy buttons and a host icon, and the edit button unlocks the fields. Numbered
 * helper classes hold the click, focus, editor and icon-load handlers and reach the dialog through
 * its public fields. Each save trigger sets mBusy and posts save, which moves the listener to
 * mActiveListener and starts a worker thread that writes the database and reports onSave on the UI
 * thread.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListLoader;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineRelative;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyLineView;
import com.mycompany.app.view.MyRoundImage;

public class DialogPassInfo extends MyDialogBottom {

    public Context mContext;
    /**
     * The caller's callbacks. save and dismiss both null this field, so onDismiss is skipped once
     * a save has started, and save proceeds at most once.
     */
    public PassInfoListener mListener;

    /**
     * Row id in DbBookPass_table. 0 means a new entry to insert, and any other value means an
     * existing row to update.
     */
    public final long mBookId;
    public String mHost;
    public String mUsername;
    public String mPassword;
    public String mUrl;
    /**
     * MainUtil.dpToPx of 2. It is used as the full edit-line thickness, and mHalfDensity (half of
     * it) is used as the thin one.
     */
    public final float mDensity;
    public final float mHalfDensity;

    /**
     * The root layout that shows save progress. The worker also uses it to post its callback, and
     * dismiss nulls it so a late callback is skipped.
     */
    public MyDialogLinear mRootLayout;
    public MyLineRelative mHeaderLayout;
    public MyRoundImage mIconView;
    public MyButtonImage mEditButton;
    public TextView mTitleText;
    public MyLineText mNewEntryLine;
    public TextView mHostLabel;
    public TextView mHostText;
    public MyButtonImage mHostCopyButton;
    public TextView mUsernameLabel;
    public MyEditText mUsernameEdit;
    public MyButtonImage mUsernameCopyButton;
    public TextView mPasswordLabel;
    public MyEditText mPasswordEdit;
    public MyLineView mEditLine;
    public MyButtonCheck mShowPasswordCheck;
    public MyButtonImage mPasswordCopyButton;
    public MyLineText mSaveButton;

    /**
     * Created only for a saved entry with a non-empty host whose icon is not in the cache. It is
     * released on dismiss.
     */
    public MainListLoader mIconLoader;
    /**
     * Holds the listener for the save in progress, because save clears mListener before the worker
     * runs.
     */
    public PassInfoListener mActiveListener;
    /**
     * Copies that save captures for the worker thread, so the worker never reads the views. The
     * icon is requested only for a new entry. All three are nulled in the worker's UI callback.
     */
    public Bitmap mIcon;
    public String mUserValue;
    public String mPassValue;
    /**
     * Set by every save trigger before posting and cleared only in the worker's UI callback. Each
     * trigger returns early while it is true.
     */
    public boolean mBusy;

    /**
     * getIcon supplies the bitmap stored with a new entry. onSave receives the saved username and
     * password. onDismiss receives the host when the dialog closes before any save took the
     * listener.
     */
    public interface PassInfoListener {
        Bitmap getIcon();
        void onSave(String userVal, String passVal);
        void onDismiss(String host);
    }

    /**
     * Finds every view up front, applies the theme and then chooses the mode from bookId. The
     * constructor does not touch the database.
     */
    public DialogPassInfo(MainActivity activity, long bookId, String host, String username,
                          String password, String url, PassInfoListener listener) {
        super(activity);
        mContext = getContext();
        mListener = listener;
        mBookId = bookId;
        mHost = host;
        mUsername = username;
        mPassword = password;
        mUrl = url;
        mDensity = MainUtil.dpToPx(mContext, 2);
        mHalfDensity = mDensity / 2.0f;

        mRootLayout = (MyDialogLinear)View.inflate(mContext, R.layout.dialog_pass_info, null);
        mHeaderLayout = mRootLayout.findViewById(R.id.header_layout);
        mIconView = mRootLayout.findViewById(R.id.icon_view);
        mEditButton = mRootLayout.findViewById(R.id.edit_button);
        mTitleText = mRootLayout.findViewById(R.id.title_text);
        mNewEntryLine = mRootLayout.findViewById(R.id.new_entry_text);
        mHostLabel = mRootLayout.findViewById(R.id.host_label);
        mHostText = mRootLayout.findViewById(R.id.host_text);
        mHostCopyButton = mRootLayout.findViewById(R.id.host_copy_button);
        mUsernameLabel = mRootLayout.findViewById(R.id.username_label);
        mUsernameEdit = mRootLayout.findViewById(R.id.username_edit);
        mUsernameCopyButton = mRootLayout.findViewById(R.id.username_copy_button);
        mPasswordLabel = mRootLayout.findViewById(R.id.password_label);
        mPasswordEdit = mRootLayout.findViewById(R.id.password_edit);
        mEditLine = mRootLayout.findViewById(R.id.edit_view);
        mShowPasswordCheck = mRootLayout.findViewById(R.id.show_password_view);
        mPasswordCopyButton = mRootLayout.findViewById(R.id.password_copy_button);
        mSaveButton = mRootLayout.findViewById(R.id.save_button);

        // Dark mode sets the text colors, the dark icon set and a dark save background. The else
        // branch uses the light counterparts of the same resources.
        if (MainApp.isDarkMode) {
            mTitleText.setTextColor(-328966);
            mNewEntryLine.setTextColor(-328966);
            mHostLabel.setTextColor(-6184543);
            mHostText.setTextColor(-328966);
            mUsernameLabel.setTextColor(-6184543);
            mUsernameEdit.setTextColor(-328966);
            mPasswordLabel.setTextColor(-6184543);
            mPasswordEdit.setTextColor(-328966);
            mEditButton.setImageResource(R.drawable.outline_edit_dark_24);
            mHostCopyButton.setImageResource(R.drawable.outline_file_copy_dark_24);
            mUsernameCopyButton.setImageResource(R.drawable.outline_file_copy_dark_24);
            mPasswordCopyButton.setImageResource(R.drawable.outline_file_copy_dark_24);
            mShowPasswordCheck.setIconRes(R.drawable.outline_visibility_dark_24, R.drawable.outline_visibility_off_dark_24);
            mSaveButton.setBackgroundResource(R.drawable.selector_normal_dark_r);
            mSaveButton.setTextColor(-328966);
        } else {
            mTitleText.setTextColor(Color.BLACK);
            mNewEntryLine.setTextColor(Color.BLACK);
            mHostLabel.setTextColor(-10395295);
            mHostText.setTextColor(Color.BLACK);
            mUsernameLabel.setTextColor(-10395295);
            mUsernameEdit.setTextColor(Color.BLACK);
            mPasswordLabel.setTextColor(-10395295);
            mPasswordEdit.setTextColor(Color.BLACK);
            mEditButton.setImageResource(R.drawable.outline_edit_white_24);
            mHostCopyButton.setImageResource(R.drawable.outline_file_copy_white_24);
            mUsernameCopyButton.setImageResource(R.drawable.outline_file_copy_white_24);
            mPasswordCopyButton.setImageResource(R.drawable.outline_file_copy_white_24);
            mShowPasswordCheck.setIconRes(R.drawable.outline_visibility_white_24, R.drawable.outline_visibility_off_white_24);
            mSaveButton.setBackgroundResource(R.drawable.selector_normal_gray_r);
            mSaveButton.setTextColor(-14784824);
        }
        // Starting state of the underlines: the username underline is colored and the password
        // field has none. The focus handlers restyle them later.
        mUsernameEdit.setElineColor(-14784824);
        mPasswordEdit.setDrawEline(false);

        mHostText.setFocusable(true);
        mHostText.setFocusableInTouchMode(true);
        mHostText.setText(mHost);
        mUsernameEdit.setText(mUsername);
        mPasswordEdit.setText(mPassword);

        // book id 0 means a new entry, otherwise the saved entry is shown read only until edit
        if (bookId == 0) {
            mNewEntryLine.setVisibility(View.VISIBLE);
            mEditLine.setVisibility(View.VISIBLE);
            mSaveButton.setVisibility(View.VISIBLE);
            mEditLine.setLine(mHalfDensity, MainApp.isDarkMode ? -12632257 : -2434342);
        } else {
            mHeaderLayout.setVisibility(View.VISIBLE);
            mEditButton.setVisibility(View.VISIBLE);
            mHostCopyButton.setVisibility(View.VISIBLE);
            mUsernameCopyButton.setVisibility(View.VISIBLE);
            mPasswordCopyButton.setVisibility(View.VISIBLE);
            mUsernameEdit.setDrawEline(false);
            mUsernameEdit.setEnabled(false);
            mPasswordEdit.setEnabled(false);
            // For a saved entry the icon comes from the bitmap cache when that bitmap is valid.
            // Otherwise an async MainListLoader fetches it and delivers the result to
            // DialogPassInfo$11.
            if (mIconView != null) {
                MainItem.ChildItem pass = new MainItem.ChildItem();
                pass.type = 31;
                pass.itemType = 11;
                pass.path = mHost;
                // An empty host skips both the cache and the loader and shows the person icon
                // right away.
                if (TextUtils.isEmpty(pass.path)) {
                    mIconView.setDefaultIcon(-855310, R.drawable.outline_person_dark_24);
                } else {
                    Bitmap bitmap = MainListLoader.getCachedBitmap(mContext, pass);
                    if (MainUtil.isValidBitmap(bitmap)) {
                        mIconView.setIconSmall(true);
                        mIconView.setImageBitmap(bitmap);
                    } else {
                        mIconLoader = new MainListLoader(mContext, false, new DialogPassInfo$11(this));
                        mIconView.setTag(0);
                        mIconLoader.loadIcon(mIconView, pass);
                    }
                }
            }
            // The title shows the host only in saved-entry mode. The copy handlers attached here
            // use the constructor values, not the edited text.
            mTitleText.setText(host);
            mEditButton.setOnClickListener(new DialogPassInfo$1(this));
            mHostCopyButton.setOnClickListener(new DialogPassInfo$2(this));
            mUsernameCopyButton.setOnClickListener(new DialogPassInfo$3(this));
            mPasswordCopyButton.setOnClickListener(new DialogPassInfo$4(this));
        }
        // The password starts masked in both modes. DialogPassInfo$5 switches it between masked
        // and visible.
        mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mShowPasswordCheck.setOnClickListener(new DialogPassInfo$5(this));

        // Select-all on focus lets one typed value replace the whole field. The focus listeners
        // then restyle the username underline and the edit line.
        mUsernameEdit.setSelectAllOnFocus(true);
        mUsernameEdit.setOnFocusChangeListener(new DialogPassInfo$6(this));
        mUsernameEdit.setOnEditorActionListener(new DialogPassInfo$7(this));
        mPasswordEdit.setSelectAllOnFocus(true);
        mPasswordEdit.setOnFocusChangeListener(new DialogPassInfo$8(this));
        // The editor actions on both fields and the save button are three separate triggers, and
        // all three share the mBusy guard before posting save.
        mPasswordEdit.setOnEditorActionListener(new DialogPassInfo$9(this));
        mSaveButton.setOnClickListener(new DialogPassInfo$10(this));
        setContentView(mRootLayout);
    }

    /**
     * Runs on the UI thread from a posted handler. It proceeds only while mListener is set, then
     * moves the listener to mActiveListener and clears mListener so later calls do nothing. It
     * shows progress, takes the icon for a new entry and reads both fields into plain strings
     * before starting the worker thread.
     */
    public static void save(DialogPassInfo dialog) {
        if (dialog.mListener != null) {
            dialog.mActiveListener = dialog.mListener;
            dialog.mListener = null;
            dialog.mRootLayout.showProgress(true);
            // Only a new entry fetches an icon from the listener, because an update writes just
            // the user and password columns.
            if (dialog.mBookId == 0) {
                dialog.mIcon = dialog.mActiveListener.getIcon();
            }
            dialog.mUserValue = MainUtil.getEditText(dialog.mUsernameEdit, true);
            dialog.mPassValue = MainUtil.getEditText(dialog.mPasswordEdit, true);
            new DialogPassInfo$12(dialog).start();
        }
    }

    @Override
    public void dismiss() {
        // The inherited active flag is cleared before the early return, so a repeated dismiss
        // still resets it.
        active = false;
        // A null context marks a dialog that is already dismissed. Returning here stops a double
        // release and a second super.dismiss.
        if (mContext == null) {
            return;
        }
        // onDismiss fires only if no save took the listener. For example, closing a new-entry
        // dialog without saving reports its host.
        if (mListener != null) {
            mListener.onDismiss(mHost);
            mListener = null;
        }
        // The loader is released before the views, so an icon result that arrives after this finds
        // mIconView null in DialogPassInfo$11 and is dropped.
        if (mIconLoader != null) {
            mIconLoader.release();
            mIconLoader = null;
        }
        // Each custom view is released and nulled. The handlers then hit their null checks and
        // return if an event arrives late.
        if (mRootLayout != null) {
            mRootLayout.release();
            mRootLayout = null;
        }
        if (mHeaderLayout != null) {
            mHeaderLayout.release();
            mHeaderLayout = null;
        }
        if (mIconView != null) {
            mIconView.release();
            mIconView = null;
        }
        if (mEditButton != null) {
            mEditButton.release();
            mEditButton = null;
        }
        if (mNewEntryLine != null) {
            mNewEntryLine.release();
            mNewEntryLine = null;
        }
        if (mHostCopyButton != null) {
            mHostCopyButton.release();
            mHostCopyButton = null;
        }
        if (mUsernameEdit != null) {
            mUsernameEdit.release();
            mUsernameEdit = null;
        }
        if (mUsernameCopyButton != null) {
            mUsernameCopyButton.release();
            mUsernameCopyButton = null;
        }
        if (mPasswordEdit != null) {
            mPasswordEdit.release();
            mPasswordEdit = null;
        }
        if (mEditLine != null) {
            mEditLine.release();
            mEditLine = null;
        }
        if (mShowPasswordCheck != null) {
            mShowPasswordCheck.release();
            mShowPasswordCheck = null;
        }
        if (mPasswordCopyButton != null) {
            mPasswordCopyButton.release();
            mPasswordCopyButton = null;
        }
        if (mSaveButton != null) {
            mSaveButton.release();
            mSaveButton = null;
        }
        // Plain TextViews are only dropped, not released. The strings are cleared too, so a copy
        // handler that runs late passes null values.
        mContext = null;
        mHost = null;
        mUsername = null;
        mPassword = null;
        mUrl = null;
        mTitleText = null;
        mHostLabel = null;
        mHostText = null;
        mUsernameLabel = null;
        mPasswordLabel = null;
        super.dismiss();
    }
}
