/*
 * Shows a bottom-sheet dialog listing download or video items in a RecyclerView through
 * MainDownAdapter, and turns taps on an item into play, save or remove requests on a
 * VideoListListener. The constructor inflates and colours the layout for dark or light mode, wires
 * the adapter callbacks (each bounds-checked against mListData) and, when a native ad object is
 * given, finds the ad frame. The ad view is only placed into that frame once the dialog is
 * attached to a window (onAttachedToWindow calls attachAd), inside a posted runnable, after which
 * updateAdVisibility decides whether the frame is shown. dismiss empties the ad frame on a later
 * post, releases the views, clears the adapter's references and its own fields, and only then
 * calls super.dismiss.
 */
package com.mycompany.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.UiHelper;
import app.FileNameUtil;
import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainDownAdapter;
import com.mycompany.app.main.MainDownAdapter.DownListItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyAdNative;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyRoundFrame;
import com.mycompany.app.view.MyRoundLinear;
import com.mycompany.app.web.WebViewActivity;

import java.util.List;
import java.util.Locale;

public class DialogVideoList extends MyDialogBottom {

    public MainActivity mActivity;
    public Context mContext;
    public VideoListListener mListener;

    public List<DownListItem> mListData;
    public String mBaseUrl;
    /**
     * Passed unchanged as the isSave argument of every onItemPlay call made by this dialog.
     */
    public final boolean mIsSaveable;

    public MyDialogLinear mContentView;
    public MyRoundLinear mListLayout;
    public MyRecyclerView mListView;
    public TextView mTitleView;

    /**
     * mAdFrame is only looked up when an ad object was passed in, so without an ad it stays null
     * and both attachAd and updateAdVisibility return at once; mAdBanner holds the frame briefly
     * during dismiss so a posted runnable can empty it.
     */
    public MyAdNative mAdView;
    public MyRoundFrame mAdFrame;
    public ViewGroup mAdBanner;
    public MainDownAdapter mListAdapter;

    public interface VideoListListener {
        /**
         * This dialog always passes null as mime.
         */
        void onItemPlay(String url, String mime, boolean isLocal, boolean isSave);

        /**
         * fName is the item name, with its lower-cased type appended after a dot when the type is
         * not empty.
         */
        void onItemSave(String url, String fName, boolean isLocal);

        void onItemRemove(String url);
    }

    public DialogVideoList(WebViewActivity activity, String baseUrl, List<DownListItem> listData,
                           int listIdx, boolean isSaveable, MyAdNative nativeAds, VideoListListener videoListener) {
        super(activity);

        mActivity = activity;
        mContext = getContext();
        mListener = videoListener;
        mListData = listData;
        mBaseUrl = baseUrl;
        mIsSaveable = isSaveable;

        // Inflated with a null root; the view gets its layout parameters when it is passed to
        // setContentView below.
        @SuppressLint("InflateParams")
        MyDialogLinear contentView = (MyDialogLinear) View.inflate(mContext,
                2131493011, null);
        mContentView = contentView;
        mTitleView = contentView.findViewById(R.id.title_view);
        mListLayout = contentView.findViewById(R.id.list_frame);
        mListView = contentView.findViewById(R.id.list_view);
        if (MainApp.isDarkMode) {
            if (nativeAds == null) {
                contentView.setBackgroundColor(Color.BLACK);
            } else {
                // With an ad the background is cleared here and set to a solid colour later in
                // attachAd, once the ad view has actually been added.
                contentView.setBackground(null);
            }
            mTitleView.setTextColor(-328966);
            mListLayout.backColor = Color.BLACK;
            mListLayout.roundSize = MainApp.listRound;
            mListView.setBackgroundColor(Color.BLACK);
        } else {
            if (nativeAds == null) {
                contentView.setBackgroundColor(-855310);
            } else {
                contentView.setBackground(null);
            }
            mTitleView.setTextColor(Color.BLACK);
            mListLayout.backColor = -855310;
            mListLayout.roundSize = MainApp.listRound;
            mListView.setBackgroundColor(-855310);
        }
        mTitleView.setText(2131886480);

        if (nativeAds != null) {
            mAdView = nativeAds;
            mAdFrame = contentView.findViewById(R.id.adsense_view);
            mListLayout.setRoundEdge(true, true);
        }

        mListAdapter = new MainDownAdapter(mActivity, mListData, listIdx, mBaseUrl, new MainDownAdapter.MainDownListener() {
            @Override
            public void onItemClick(int position) {
                if (mListener == null) {
                    return;
                }
                // Guards against stale positions: if the list now holds 3 items, a click reported
                // for position 5 is ignored silently.
                if (mListData == null || position < 0 || position >= mListData.size()) {
                    return;
                }
                DownListItem item = mListData.get(position);
                if (item == null) {
                    return;
                }
                mListener.onItemPlay(item.mUrl, null, item.isLocal, mIsSaveable);
            }

            @Override
            public void onDownClick(int position) {
                if (mListener == null) {
                    return;
                }
                if (mListData == null || position < 0 || position >= mListData.size()) {
                    return;
                }
                DownListItem item = mListData.get(position);
                if (item == null) {
                    return;
                }
                String fileName = item.mName;
                String fileExt = item.mType;
                // The type is lower-cased with Locale.US so the file extension does not change
                // with the device language; a null or empty type leaves the name as it is.
                if (!TextUtils.isEmpty(fileExt)) {
                    fileName = FileNameUtil.builderWith(fileName, ".")
                            .append(fileExt.toLowerCase(Locale.US)).toString();
                }
                mListener.onItemSave(item.mUrl, fileName, item.isLocal);
            }

            @Override
            public void onCopyClick(int position) {
                if (mListener == null) {
                    return;
                }
                if (mListData == null || position < 0 || position >= mListData.size()) {
                    return;
                }
                DownListItem item = mListData.get(position);
                if (item == null) {
                    return;
                }
                // A click on the copy control is forwarded as a removal request carrying the
                // item's URL.
                mListener.onItemRemove(item.mUrl);
            }
        });
        UiHelper.setLinearLayout(RecyclerView.VERTICAL, mListView);
        mListView.setAdapter(mListAdapter);
        // When the top state turns on, the list draws its divider; when it turns off, the divider
        // is hidden.
        setRecyclerView(mListView, new BotListListener() {
            @Override
            public void onTopStateChanged(boolean isOn) {
                if (mListView == null) {
                    return;
                }
                if (isOn) {
                    mListView.showDivider();
                } else {
                    mListView.hideDivider();
                }
            }
        });
        // Sets the ad frame's first visibility before the ad view is attached; with no ad object,
        // mAdFrame is null and this does nothing.
        updateAdVisibility(isNightMode());

        setContentView(contentView);
    }

    @Override
    public void dismiss() {
        // Marked inactive first; the mContext check then turns a repeated dismiss into a no-op
        // instead of releasing views a second time.
        active = false;
        if (mContext == null) {
            return;
        }

        if (mAdView == null) {
            mAdFrame = null;
        } else {
            mAdView = null;
            // The frame is handed to mAdBanner and emptied in a posted runnable rather than at
            // once; removeAllViewsInLayout detaches the ad view without asking for a new layout
            // pass.
            mAdBanner = mAdFrame;
            mAdFrame = null;
            if (mAdBanner != null) {
                mAdBanner.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup banner = mAdBanner;
                        mAdBanner = null;
                        if (banner == null) {
                            return;
                        }
                        try {
                            banner.removeAllViewsInLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        if (mContentView != null) {
            mContentView.release();
            mContentView = null;
        }

        if (mListLayout != null) {
            mListLayout.release();
            mListLayout = null;
        }
        if (mListView != null) {
            mListView.release();
            mListView = null;
        }
        if (mListAdapter != null) {
            // Clears the adapter's references to the activity, list, listener and loader, so the
            // adapter object no longer holds them after the dialog closes.
            mListAdapter.mActivity = null;
            mListAdapter.mContext = null;
            mListAdapter.mListData = null;
            mListAdapter.mBaseUrl = null;
            mListAdapter.mListener = null;
            mListAdapter.mLoader = null;
            mListAdapter = null;
        }
        mActivity = null;
        mContext = null;
        mListener = null;
        mListData = null;
        mBaseUrl = null;
        mTitleView = null;
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching the ad here means the frame is only filled while the dialog has a window.
        attachAd(mAdView);
    }

    /**
     * 광고 설정
     */
    public final void attachAd(final MyAdNative nativeAds) {
        // Returns early when no ad frame exists, or when the frame already has a child, so a
        // repeated window attach never adds the ad view twice.
        if (mAdFrame == null) {
            return;
        }
        if (mAdFrame.getChildCount() > 0) {
            return;
        }
        mAdView = nativeAds;
        if (mAdView == null || !mAdView.canShowAd()) {
            updateAdVisibility(isNightMode());
            return;
        }
        // The runnable checks mAdView and mAdFrame again, because dismiss may have set them to
        // null before it runs.
        mAdFrame.post(new Runnable() {
            @Override
            public void run() {
                if (mAdView == null || mAdFrame == null) {
                    return;
                }
                try {
                    // addView fails if the child still has a parent, so whatever group holds the
                    // ad view is emptied first.
                    ViewParent parent = mAdView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeAllViewsInLayout();
                    }
                    // MATCH_PARENT width and WRAP_CONTENT height, centred vertically inside the
                    // frame.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    mAdFrame.addView(mAdView, params);
                    // An ad that has expired asks for a new one once it is in the frame.
                    if (mAdView.isExpired()) {
                        mAdView.requestAd();
                    }

                    if (MainApp.isDarkMode) {
                        mContentView.setBackgroundColor(Color.BLACK);
                        mAdFrame.setRoundBg(-14606047,
                                MainApp.adRound);
                    } else {
                        mContentView.setBackgroundColor(-855310);
                        mAdFrame.setRoundBg(Color.WHITE, MainApp.adRound);
                    }
                    updateAdVisibility(isNightMode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 광고 유무 설정
     */
    public final void updateAdVisibility(boolean nightChk) {
        if (mAdFrame == null) {
            return;
        }
        // With nightChk false the result is false and the frame is shown whenever an ad exists;
        // with nightChk true MainUtil.shouldHideAd makes the choice.
        boolean isNightMode = nightChk ? MainUtil.shouldHideAd(mContext) : nightChk;
        if (mAdView != null) {
            mAdFrame.setVisibility(isNightMode ? View.GONE : View.VISIBLE);
        } else {
            mAdFrame.setVisibility(View.GONE);
        }
    }
}
