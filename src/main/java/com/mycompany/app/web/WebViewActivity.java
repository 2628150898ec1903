package com.mycompany.app.web;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.print.PrintManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.appbar.AppBarLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import com.mycompany.app.R;
import com.mycompany.app.cast.CastUtil;
import com.mycompany.app.cast.ExpandedControlsActivity;
import com.mycompany.app.data.DataTrans;
import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookTrans;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookHistory;
import com.mycompany.app.db.book.DbBookPass;
import com.mycompany.app.db.book.DbBookRecent;
import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.db.book.DbBookTrans;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.db.book.DbTabState;
import com.mycompany.app.dialog.DialogAdNative;
import com.mycompany.app.dialog.DialogCapture;
import com.mycompany.app.dialog.DialogCast;
import com.mycompany.app.dialog.DialogDownBlob;
import com.mycompany.app.dialog.DialogDownList;
import com.mycompany.app.dialog.DialogDownPage;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogDownZip;
import com.mycompany.app.dialog.DialogEditAuth;
import com.mycompany.app.dialog.DialogListBook;
import com.mycompany.app.dialog.DialogMenuMain;
import com.mycompany.app.dialog.DialogOpenType;
import com.mycompany.app.dialog.DialogPassInfo;
import com.mycompany.app.dialog.DialogPopupMenu;
import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.dialog.DialogPrintPage;
import com.mycompany.app.dialog.DialogSetAdblock;
import com.mycompany.app.dialog.DialogSetDesk;
import com.mycompany.app.dialog.DialogSetFull;
import com.mycompany.app.dialog.DialogSetGesture;
import com.mycompany.app.dialog.DialogSetHead;
import com.mycompany.app.dialog.DialogSetPrivacy;
import com.mycompany.app.dialog.DialogSetRead;
import com.mycompany.app.dialog.DialogSetTts;
import com.mycompany.app.dialog.DialogTabEdit;
import com.mycompany.app.dialog.DialogTabMain;
import com.mycompany.app.dialog.DialogTabMenu;
import com.mycompany.app.dialog.DialogTabMini;
import com.mycompany.app.dialog.DialogUrlLink;
import com.mycompany.app.dialog.DialogVideoList;
import com.mycompany.app.dialog.DialogTransLang;
import com.mycompany.app.dialog.DialogViewRead;
import com.mycompany.app.dialog.DialogViewTrans;
import com.mycompany.app.dialog.DialogWebBookList;
import com.mycompany.app.dialog.DialogWebSelect;
import com.mycompany.app.dialog.DialogWebView;
import com.mycompany.app.help.KeyHelper;
import com.mycompany.app.help.PayHelper;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainDownAdapter;
import com.mycompany.app.main.MainDownSvc;
import com.mycompany.app.main.MainFilterSvc;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListView;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.main.list.MainListAlbum;
import com.mycompany.app.main.list.MainListDown;
import com.mycompany.app.main.list.MainListSearch;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtri;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.quick.TabDragHelper;
import com.mycompany.app.setting.SettingBackup;
import com.mycompany.app.setting.SettingCast;
import com.mycompany.app.setting.SettingFont;
import com.mycompany.app.setting.SettingInfo;
import com.mycompany.app.setting.SettingPassList;
import com.mycompany.app.setting.SettingStorage;
import com.mycompany.app.setting.SettingSwipe;
import com.mycompany.app.setting.SettingTab;
import com.mycompany.app.setting.SettingVpn;
import com.mycompany.app.view.MyAdNative;
import com.mycompany.app.view.MyBarFrame;
import com.mycompany.app.view.MyBarView;
import com.mycompany.app.view.MyBrightRelative;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditAuto;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyGLView;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyProgressBar;
import com.mycompany.app.view.MyRoundImage;
import com.mycompany.app.view.MyScrollNavi;
import com.mycompany.app.view.MySnackbar;
import com.mycompany.app.view.MyWebCoord;
import com.mycompany.app.wview.WebCastView;
import com.mycompany.app.wview.WebDownView;
import com.mycompany.app.wview.WebFltView;
import com.mycompany.app.wview.WebTtsView;
import com.mycompany.app.wview.WebUpView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.mycompany.app.data.DataNews;
import com.mycompany.app.dialog.DialogEditText;
import com.mycompany.app.dialog.DialogNewsLocale;
import com.mycompany.app.dialog.DialogNewsMenu;
import com.mycompany.app.dialog.DialogNewsSearch;
import com.mycompany.app.dialog.DialogQuickEdit;
import com.mycompany.app.main.image.MainImageWallpaper;
import com.mycompany.app.quick.QuickAdapter;
import com.mycompany.app.quick.QuickAdd;
import com.mycompany.app.quick.QuickSearch;
import com.mycompany.app.quick.QuickSubView;
import com.mycompany.app.quick.QuickView;
import com.mycompany.app.setting.SettingQuick;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import java.util.Locale;

/**
 * The browser: the address bar and tool bars over the page of the current tab.
 *
 * Start: onCreate lays the screen out and runs WebViewActivity$300 (the first tab's page and its
 * saved state), then WebViewActivity$4 (initMain, then initTabs, initBars, initPage and initDone).
 * initPage starts WebViewActivity$396, which fills the per-site caches and then loads initUrl:
 * the intent's address, or the home page.
 *
 * This class writes no anonymous classes (lambdas and named nested classes only), so the names
 * javac gives never meet the WebViewActivity$N files.
 */
public class WebViewActivity extends MainActivity {
    /** Told whether a tab was added. */
    public interface TabAddListener {
        void onAdd(boolean added);
    }

    // bar and action items (MyBarView ids; those under 73 are also the gesture actions,
    // MainConst.stringResIdsC, of PrefWeb.swipeUp/DownAction and SettingGesture's corners)
    public static final int ACT_BACK = 1;
    public static final int ACT_HOME = 3;
    public static final int ACT_MENU = 7;
    public static final int ACT_RELOAD = 35;
    public static final int ACT_NEW_TAB = 38;
    public static final int ACT_CLOSE_ALL = 39;
    public static final int ACT_PAGE_MENU = 51;
    public static final int ACT_CLOSE_TAB = 59;
    public static final int ACT_BAR_MENU = 1001;
    public static final int ACT_FORWARD = 1003;
    /** The actions under 73 that runAction runs (0 none), in order: the others have no name. */
    public static final int[] ACTIONS = {0, 1, 2, 3, 5, 6, 7, 12, 16, 23, 26, 33, 34, 35, 38, 39, 41, 42, 43, 45, 51,
            52, 59, 61, 65, 67, 71, 72};
    public static final String EXTRA_PATH = "EXTRA_PATH";
    public static final String SHORTCUT_URL = "file:///android_asset/shortcut.html";

    /** Counts the activities started, so classes loaded with it can tell a fresh start. */
    public static int sClassInit;
    /** Distance a finger moves before a touch counts as a swipe. */
    public static int gestureSlop;

    public Context context;
    public Context appContext;
    public Handler handler;

    // views
    public FrameLayout rootView;
    public View mContentFrame;
    public RelativeLayout mainLayout;
    public View mainView;
    public MyWebCoord coordView;
    public ViewGroup webLayout;
    public FrameLayout mainFrame;
    public AppBarLayout mAppBar;
    public View mTitleBarView;
    public View mTitleBarExtra;
    public LinearLayout addressBar;
    public MyEditAuto addressEdit;
    public android.widget.ImageView iconView;
    public TextView titleText;
    public MyProgressBar progressBar;
    public MyBarView topBar;
    public MyBarView bottomBar;
    public MyBarFrame barFrame;
    public MyBarFrame bottomView;
    public MyBarFrame floatingBar;
    public View barView;
    public View barAnchor;
    public WebClipView clipView;
    public WebUpView upView;
    public MyCoverView coverView;
    public MyCoverView fadeView;
    public MyGLView glView;
    public View customView;
    public WebVideoFrame videoFrame;
    public MyScrollNavi naviLeft;
    public MyScrollNavi naviRight;
    public ViewPager introPager;
    public SplashView splashView;
    public View noticeView;
    public WebFltView mFloatView;
    public WebFltView firstFltView;
    public WebFltView secondFltView;
    public WebFltView thirdFltView;
    public MySnackbar snackbar;
    public Intent snackIntent;
    public ActionMode actionMode;

    // page
    public WebNestView webView;
    public WebNestFrame webFrame;
    public WebNestFrame nestFrame;
    public String initUrl;
    public String mLoadUrl;
    public String loadExtra;
    public boolean mLoadFlag;
    public String pageUrl;
    public String pageHost;
    public String pageTitle;
    public String currentUrl;
    public boolean mDeskMode;
    public String mRestoreData;
    public String mStateData;
    public DbTabState.StateItem mStateItem;
    public boolean mTabLoading;
    public boolean loadingBooks;
    public boolean reloadPending;
    public boolean newTabPending;
    public boolean firstLoad = true;
    public boolean skipPageCheck;
    public boolean zoomAdjusted;
    public boolean useGesture;
    public int textZoom = 100;
    public String crashHtml;
    public boolean ttsPending;
    public boolean ttsStarted;
    public boolean ttsShown;
    public String mOpenUrl;
    public boolean mOpenFlag;
    public boolean mOpenOption;
    public boolean mBundleWaiting;
    public Object mLastValue;
    public Object mCurValue;
    public boolean mNeedRefresh;
    public boolean videoDown;
    public int videoMode;
    public boolean quickMode;
    public boolean layoutQuick;
    public int pendingType;
    public String pendingValue;
    public Object pendingData;
    public Object pendingTask;
    public String linkUrl;
    public boolean noHistory;

    // tabs
    public List<WebTabAdapter.WebTabItem> tabList;
    public int tabIndex;
    public int tabMode;
    public WebTabBarAdapter tabBarAdapter;

    // bars, keyboard, full screen
    public boolean hideBars;
    public int barHideMode;
    public boolean fullScreen;
    public boolean isFullUi;
    public boolean firstShown;
    public boolean keyboardShown;
    public boolean lockKeyboardLayout;
    public int savedBottomMargin;
    public int mBarOffset;
    public int scrollY;
    public KeyHelper keyHelper;
    public WebViewActivity$6 keyListener;
    public PopupMenu mMainPopup;
    public PopupMenu mPrefixPopup;
    public boolean tapLocked;
    public boolean keyLocked;

    // gestures
    public TouchHelper mTouchHelper;
    public boolean mTouchDisabled;
    public boolean isRtl;
    public int swipeDir;
    public int gestureType;
    public boolean gestureActive;
    public int gestureIndex = -1;
    public float downX;
    public float downY;
    public View touchView;
    public int touchAction = -1;
    public boolean tabLeftSide;

    // state of the activity
    public boolean paused;
    public boolean isClosed;
    public boolean mExternalLaunched;

    // dialogs of the page
    public Dialog jsDialog;
    public JsResult jsResult;
    public Dialog editDialog;
    public DialogEditAuth authDialog;
    public MyDialogBottom pmsDialog;
    public DialogSetDesk deskDialog;
    public boolean deskResume;
    public DialogSetFull fullDialog;
    public Dialog moreDialog;
    public Dialog seekDialog;
    public Dialog setImageDialog;
    public DialogWebSelect selectDialog;
    public ValueCallback<Uri[]> fileCallback;
    public Uri mCaptureTarget;
    public boolean mWaitResult;

    // site permissions (masks: 0x2 camera, 0x4 microphone, 0x8 location)
    public String pmsPath;
    public int pmsAllow;
    public int pmsBlock;
    public boolean needCamera;
    public boolean needMic;
    public boolean needLocation;
    public boolean reqCamera;
    public boolean reqMic;
    public boolean reqLocation;
    public boolean askCamera;
    public boolean askMic;
    public boolean askLocation;
    public boolean pmsRequesting;
    public PermissionRequest pmsRequest;
    public String pmsOrigin;
    public GeolocationPermissions.Callback pmsCallback;
    public int pmsNewAllow;
    public int pmsNewBlock;

    // JS bridge
    public WebView jsView;
    public String jsUrl;
    public WebNestView jsNestView;

    // zones
    public boolean zoneUsed;
    public boolean zoneMain;
    public View mZoneView;

    public EventReceiver eventReceiver;

    /**
     * The page's own bridge, added to https and local pages as "android" (WebViewActivity$102).
     */
    public class WebAppInterface {
        public final WebViewActivity this$0 = WebViewActivity.this;

        /** Text a tap picked on the page, to be read aloud. */
        @JavascriptInterface
        public void onTextDet(String text) {
            String value = text;
            this$0.handler.post(() -> this$0.onPageText(value));
        }

        /** The translator put on the page tells whether it is ready (val 0: not yet). */
        @JavascriptInterface
        public void onObserDet(String lang, int val) {
            this$0.handler.post(() -> this$0.onTransState(lang, val));
        }

        /** The colour of the page's top (btc), for the themed bars. */
        @JavascriptInterface
        public void onThemeDet(String index, String color) {
            String value = color;
            this$0.handler.post(() -> this$0.onPageTheme(index, value));
        }

        /** The bytes of a blob the page was asked for (DialogDownBlob), as a data: url. */
        @JavascriptInterface
        public void onBlobData(String data) {
            this$0.handler.post(() -> this$0.onBlobData(data));
        }

        /** A medium the page's download script picked: its address and, for a picture, the image's. */
        @JavascriptInterface
        public void onMediaDown(String url, String imageUrl) {
            new WebViewActivity$WebAppInterface$4(this, url, imageUrl).start();
        }

        /** A viewer page of the manatoki sites is shown: its view button is added. */
        @JavascriptInterface
        public void onManaDet() {
            this$0.handler.post(() -> new WebViewActivity$390(this$0).start());
        }

        /** The view button of a manatoki viewer page was tapped: full screen is toggled. */
        @JavascriptInterface
        public void onManaView() {
            this$0.handler.post(() -> this$0.setFullScreen(!this$0.fullScreen));
        }

        /** The page submitted a login form with this user and password. */
        @JavascriptInterface
        public void onPassDet(String user, String pass) {
            this$0.handler.post(() -> this$0.checkPass(user, pass));
        }

        /** The page shows a login form. */
        @JavascriptInterface
        public void onPassForm() {
            this$0.handler.post(this$0::showPassPopup);
        }
    }

    /**
     * The page's client: loads, errors, authentication and certificates of the current tab.
     */
    public class LocalWebViewClient extends WebViewClient {
        public final WebViewActivity this$0 = WebViewActivity.this;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            this$0.onPageStarted(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            this$0.onMediaResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            this$0.onPageFinished(this, view, url);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler authHandler, String host, String realm) {
            this$0.showAuthDialog(authHandler);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error) {
            sslHandler.cancel();
            if (view instanceof WebNestView) {
                ((WebNestView) view).showSslView();
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (view != this$0.webView) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
                return true;
            }
            this$0.replaceWebView();
            this$0.handler.post(new WebViewActivity$LocalWebViewClient$4(this));
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return this$0.interceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String scheme = uri == null ? null : uri.getScheme();
            if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                    || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
                return false;
            }
            return this$0.openExternal(uri);
        }
    }

    /**
     * The page's chrome: title, icon, progress, its own dialogs, permissions and file fields.
     */
    public class LocalChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            requestSitePms(origin, null, callback, false, false, true);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
            return openChildWindow(view, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return showJsDialog(url, message, result, false);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return showJsDialog(url, message, result, true);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return showEditDialog(message, defaultValue, result);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            boolean camera = false;
            boolean mic = false;
            for (String resource : request.getResources()) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                    camera = true;
                } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                    mic = true;
                }
            }
            if (!camera && !mic) {
                request.deny();
                return;
            }
            requestSitePms(request.getOrigin().toString(), request, null, camera, mic, false);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (view == webView) {
                updateProgress(newProgress);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (view == webView) {
                WebTabAdapter.WebTabItem item = getTabItem(tabIndex);
                if (item != null) {
                    item.icon = icon;
                }
                if (iconView != null && icon != null) {
                    iconView.setImageBitmap(icon);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (view == webView) {
                pageTitle = title;
                setTitleText(title);
                WebTabAdapter.WebTabItem item = getTabItem(tabIndex);
                if (item != null) {
                    item.title = title;
                    updateTabItem(item);
                    saveTabItem(item);
                }
            }
        }

        @Override
        public void onHideCustomView() {
            hideVideoFull();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showVideoFull(view, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            return showFileChooser(callback, params);
        }
    }

    /**
     * Broadcasts of the app: a finished download's file is handed to the media store.
     */
    public class EventReceiver extends BroadcastReceiver {
        public final WebViewActivity this$0 = WebViewActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || this$0.handler == null) {
                return;
            }
            if (ACTION_BACK_STOP.equals(intent.getAction())) {
                new WebViewActivity$EventReceiver$6(this).start();
                return;
            }
            String path = intent.getStringExtra(EXTRA_PATH);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            this$0.handler.post(new WebViewActivity$EventReceiver$2(this, path));
            this$0.handler.post(() -> this$0.showSavedSnackbar(path, MainUtil.getMimeType(path)));
        }
    }

    /** A face found in a page's picture; mUrl the medium a social post's load found for it. */
    public static class FaceItem {
        public String mUrl;
        public float x;
        public float y;
        public float width;
        public float height;
    }

    /**
     * Turns the touches on the page into swipes: a sideways pull at the page's edge shows the
     * back or forward arrow (swipeDir 1 right, 2 left), and the fling that ends it goes to
     * WebViewActivity$404.
     */
    public class TouchHelper {
        public final GestureDetector detector;
        public long downTime;
        public boolean tracking;

        public TouchHelper() {
            detector = new GestureDetector(context, new WebViewActivity$404(WebViewActivity.this));
        }

        public void cancelTouch() {
            if (tracking) {
                tracking = false;
                resetSwipe(swipeDir);
            }
        }

        public boolean handleTouch(float x, float y, int action) {
            long now = android.os.SystemClock.uptimeMillis();
            if (action == MotionEvent.ACTION_DOWN) {
                downTime = now;
                downX = x;
                downY = y;
                swipeDir = 0;
                tracking = true;
                gestureActive = false;
                gestureType = getGestureZone(x, y);
            }
            if (!tracking) {
                return false;
            }
            MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
            detector.onTouchEvent(event);
            event.recycle();
            if (action == MotionEvent.ACTION_MOVE) {
                float dx = x - downX;
                float dy = y - downY;
                if (swipeDir == 0 && Math.abs(dx) > gestureSlop && Math.abs(dx) > Math.abs(dy) * 2 && canSwipe()) {
                    swipeDir = dx > 0 ? 1 : 2;
                }
                if (swipeDir == 1 && naviLeft != null) {
                    naviLeft.setOffset(dx);
                } else if (swipeDir == 2 && naviRight != null) {
                    naviRight.setOffset(-dx);
                }
                return swipeDir != 0;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                tracking = false;
                boolean swiped = swipeDir != 0;
                resetSwipe(swipeDir);
                if (!swiped && action == MotionEvent.ACTION_UP) {
                    swiped = runCornerGesture(x - downX, y - downY);
                }
                return swiped;
            }
            return false;
        }
    }

    // ---------------------------------------------------------------- statics

    public static String getHomeUrl() {
        return PrefWeb.homePage;
    }

    /**
     * The address of the intent's data, or the home page when it has none.
     */
    public static String getIntentUrl(Intent intent) {
        String url = intent == null ? null : intent.getDataString();
        if (TextUtils.isEmpty(url) && intent != null) {
            url = getExtraPath(intent);
        }
        return TextUtils.isEmpty(url) ? getHomeUrl() : url;
    }

    /**
     * The address for typed text: an address as it is (https added when it has no scheme), or a
     * search of the words with the chosen engine (PrefZtwo.mSearchType2).
     */
    public static String parseUrl(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (MainUtil.isUrl(text)) {
            return MainUtil.normalizeUrl(text, false);
        }
        return MainUtil.getQueryUrl(null, text);
    }

    /**
     * Opens the menu of the bar's own settings (hide the bars, full screen) at the bar's button.
     */
    public static void showBarMenu(WebViewActivity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        activity.closeMainPopup();
        activity.mMainPopup = new PopupMenu(activity, view);
        Menu menu = activity.mMainPopup.getMenu();
        menu.add(0, 0, 0, activity.hideBars ? R.string.show_bars : R.string.hide_bars);
        menu.add(0, 1, 1, R.string.full_screen);
        menu.add(0, 2, 2, R.string.desktop_mode);
        menu.add(0, 3, 3, R.string.ad_block);
        menu.add(0, 6, 4, R.string.touch_zones);
        activity.mMainPopup.setOnMenuItemClickListener(new WebViewActivity$142(activity));
        activity.mMainPopup.setOnDismissListener(new WebViewActivity$143(activity));
        activity.mMainPopup.show();
    }

    public static void handlePopupItem(WebViewActivity activity, int id) {
        if (activity == null) {
            return;
        }
        activity.closeMainPopup();
        if (id == 0) {
            activity.setBarState(!activity.hideBars);
        } else if (id == 1) {
            activity.setFullScreen(!activity.fullScreen);
        } else if (id == 2) {
            activity.showDeskDialog();
        } else if (id == 3) {
            activity.showAdblockDialog();
        } else if (id == 5) {
            activity.showFullDialog();
        } else if (id == 6) {
            activity.showZoneDialog();
        } else if (id == 7) {
            activity.openImgGrid();
        } else {
            activity.onDownMenu(id);
        }
    }

    /**
     * A click on a bar item that is not a MyBarView item (the menu button).
     */
    public static void onBarClick(WebViewActivity activity, View view) {
        if (activity != null && view != null) {
            showBarMenu(activity, view);
        }
    }

    /**
     * The new-tab gesture (action 38): opens a tab with the home page after the current one.
     */
    public static void openTabAction(WebViewActivity activity, int index, View anchor) {
        if (activity != null) {
            activity.openNewTab(getHomeUrl());
        }
    }

    /**
     * Work after each page, off the main thread: the page's per-site settings.
     */
    public static void runBackground(WebViewActivity activity) {
        if (activity == null || activity.webView == null) {
            return;
        }
        new WebViewActivity$348(activity).run();
    }

    /**
     * Keeps the page's address and title in the recent list (visited pages), not in secret mode.
     */
    public static void loadPageInfo(WebViewActivity activity, String url) {
        if (activity == null || activity.noHistory || PrefSync.secretMode || TextUtils.isEmpty(url)
                || url.startsWith("about:") || url.startsWith("file:")) {
            return;
        }
        DbBookRecent.addItem(activity.context, url, activity.pageTitle, true);
    }

    /**
     * Shows the page's load state in the bars after WebViewActivity$222 found it changed.
     */
    public static void updatePageState(WebViewActivity activity) {
        if (activity == null || activity.webView == null) {
            return;
        }
        activity.updateNavButtons();
        activity.updateProgress(activity.webView.getProgress());
    }

    /**
     * The page's prompt got its answer from the edit dialog's field.
     */
    public static void submitEdit(WebViewActivity activity, MyEditText editText) {
        if (activity == null) {
            return;
        }
        String value = MainUtil.getEditText(editText, false);
        if (activity.jsResult instanceof JsPromptResult) {
            ((JsPromptResult) activity.jsResult).confirm(value == null ? "" : value);
            activity.jsResult = null;
        }
        activity.closeEditDialog();
    }

    /**
     * Asks the system for the permissions of a site request: 1 camera and microphone, 2 camera,
     * 3 microphone, 4 location. Returns whether a request started.
     */
    public static boolean requestPms(WebViewActivity activity, int type) {
        if (activity == null) {
            return false;
        }
        String[] perms;
        if (type == 1) {
            perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        } else if (type == 2) {
            perms = new String[]{Manifest.permission.CAMERA};
        } else if (type == 3) {
            perms = new String[]{Manifest.permission.RECORD_AUDIO};
        } else if (type == 4) {
            perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            return false;
        }
        activity.requestPermissions(perms, 100 + type);
        return true;
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sClassInit++;
        context = this;
        appContext = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        gestureSlop = ViewConfiguration.get(this).getScaledTouchSlop() * 2;
        isRtl = MainUtil.isRtl(this);
        initUrl = getIntentUrl(getIntent());
        mLoadUrl = initUrl;
        initContent();
        new WebViewActivity$300(this).run();
        initAdblock();
        mContentFrame.post(new WebViewActivity$4(this));
        new WebViewActivity$8(this).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent == null) {
            return;
        }
        if (openExtraPath(intent)) {
            return;
        }
        if (!TextUtils.isEmpty(intent.getDataString())) {
            // the new address goes into the current page (WebViewActivity$29)
            mLoadUrl = intent.getDataString();
            loadExtra = null;
            new WebViewActivity$29(this).start();
            return;
        }
        String text = intent.getStringExtra(android.app.SearchManager.QUERY);
        if (TextUtils.isEmpty(text)) {
            text = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        if (!TextUtils.isEmpty(text) && handler != null) {
            // searched or shared text opens once the screen is back (WebViewActivity$114)
            pendingType = 1;
            pendingValue = parseUrl(text);
            handler.post(new WebViewActivity$114(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        mExternalLaunched = false;
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        if (deskResume) {
            deskResume = false;
            mNeedRefresh = true;
        }
        // settings changed while away (another screen) are applied to the page (WebViewActivity$222)
        mCurValue = getSettingsKey();
        if (mLastValue == null) {
            mLastValue = mCurValue;
        } else if (mainView != null && webView != null) {
            mainView.post(new WebViewActivity$222(this));
            mainView.post(new ApplyStateRunnable(this, true, isFullUi));
        }
    }

    /**
     * The settings that change how a page shows; a change means the page is set up again.
     */
    public String getSettingsKey() {
        return PrefWeb.adBlock + "," + PrefWeb.themeMode + "," + PrefZone.textZoom + "," + PrefWeb.fullScreen
                + "," + PrefZtwo.agentType;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // the bars are laid out again for the new size (WebViewActivity$16)
        if (mainView != null) {
            mainView.post(new WebViewActivity$16(this));
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        if (webView != null) {
            webView.onPause();
            saveTabState();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isClosed = true;
        loadingBooks = false;
        if (eventReceiver != null) {
            try {
                unregisterReceiver(eventReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            eventReceiver = null;
        }
        if (keyHelper != null) {
            keyHelper.release();
            keyHelper = null;
        }
        closeDialogs();
        stopTts();
        new WebViewActivity$224(this).run();
        new WebViewActivity$225(this).run();
        if (isFinishing() && PrefZtwo.recentClear) {
            new WebViewActivity$28(this).start();
        }
        if (webFrame != null) {
            webFrame.removeAllPages(null);
        }
        webView = null;
        webFrame = null;
        WebClean.getInstance().listener = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (videoFull != null) {
            videoFull.exitFull(true);
            return;
        }
        if (closeDialogs()) {
            return;
        }
        if (webFrame != null && webFrame.canGoBack()) {
            goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (viewReadDialog != null && viewReadDialog.handleUriResult(requestCode, resultCode, data)) {
            return;
        }
        if (listBookDialog != null && listBookDialog.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (bookListDialog != null && bookListDialog.handleUriResult(requestCode, resultCode, data)) {
            return;
        }
        if (onGridResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == 9) {
            mWaitResult = false;
            Uri[] result = null;
            if (resultCode == RESULT_OK) {
                if (data != null && data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    result = new Uri[count];
                    for (int i = 0; i < count; i++) {
                        result[i] = data.getClipData().getItemAt(i).getUri();
                    }
                } else if (data != null && data.getData() != null) {
                    result = new Uri[]{data.getData()};
                } else if (mCaptureTarget != null) {
                    result = new Uri[]{mCaptureTarget};
                }
            }
            mCaptureTarget = null;
            sendFileResult(result);
        } else if (requestCode == 2 && resultCode == RESULT_OK && videoFull != null) {
            WebVideoFull.setLocked(videoFull, false);
        } else if (requestCode == 17) {
            showCastAd();
        } else if (requestCode == 18) {
            onFolderPicked(resultCode, data);
        } else {
            onQuickResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 31) {
            onQuickPermission(grantResults);
        } else if (requestCode >= 101 && requestCode <= 104) {
            onSitePmsResult(grantResults);
        } else if ((requestCode == 28 || requestCode == 29) && mWaitResult) {
            mWaitResult = false;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                mCaptureTarget = MainUtil.startCapture(this, requestCode == 29, 9);
                mWaitResult = mCaptureTarget != null;
            }
            if (!mWaitResult) {
                sendFileResult(null);
            }
        }
    }

    public boolean isClosing() {
        return isClosed || isFinishing();
    }

    public void launchIntent(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    // ---------------------------------------------------------------- start

    /**
     * Lays the screen out: the address bar and top bar in an app bar over the page, the bottom
     * bar, and a frame over all for the cover, notices and the crash page.
     */
    public void initContent() {
        boolean dark = MainApp.isDarkMode;
        rootView = new FrameLayout(this);
        mContentFrame = rootView;
        mainLayout = new RelativeLayout(this);
        // the layout, not the address bar, takes the focus at start
        mainLayout.setFocusable(true);
        mainLayout.setFocusableInTouchMode(true);
        mainView = mainLayout;
        rootView.addView(mainLayout, new FrameLayout.LayoutParams(-1, -1));

        coordView = new MyWebCoord(this);
        coordView.setId(R.id.coord_view);
        webLayout = coordView;
        mainLayout.addView(coordView, new RelativeLayout.LayoutParams(-1, -1));

        mAppBar = new AppBarLayout(this);
        mAppBar.setBackgroundColor(dark ? 0xFF212121 : 0xFFF6F6F6);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.VERTICAL);
        mTitleBarView = titleBar;
        addressBar = new LinearLayout(this);
        addressBar.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new android.widget.ImageView(this);
        iconView.setImageResource(R.drawable.page_icon);
        int iconPad = MainApp.padVert;
        iconView.setPadding(iconPad, iconPad, iconPad, iconPad);
        addressBar.addView(iconView, new LinearLayout.LayoutParams(MainApp.barHeight, MainApp.barHeight));
        addressEdit = new MyEditAuto(this);
        addressEdit.setId(R.id.address_edit);
        addressEdit.setSingleLine(true);
        addressEdit.setSelectAllOnFocus(true);
        addressEdit.setHint(R.string.address_hint);
        addressEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        addressEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
        addressEdit.setTextColor(dark ? 0xFFFAFAFA : 0xFF000000);
        addressBar.addView(addressEdit, new LinearLayout.LayoutParams(0, MainApp.barHeight, 1));
        topBar = new MyBarView(this);
        addressBar.addView(topBar, new LinearLayout.LayoutParams(MainApp.barHeight * 2, MainApp.barHeight));
        titleBar.addView(addressBar, new LinearLayout.LayoutParams(-1, -2));
        titleText = new TextView(this);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setPadding(MainApp.padHorz, 0, MainApp.padHorz, 0);
        titleText.setTextColor(dark ? 0xFFB0B0B0 : 0xFF616161);
        titleBar.addView(titleText, new LinearLayout.LayoutParams(-1, -2));
        progressBar = new MyProgressBar(this);
        progressBar.setVisibility(View.GONE);
        titleBar.addView(progressBar, new LinearLayout.LayoutParams(-1, Math.round(MainApp.STROKE_WIDTH * 3)));
        clipView = (WebClipView) View.inflate(this, R.layout.browser_clip, null);
        clipView.setVisibility(View.GONE);
        mTitleBarExtra = clipView;
        titleBar.addView(clipView, new LinearLayout.LayoutParams(-1, -2));
        AppBarLayout.LayoutParams barParams = new AppBarLayout.LayoutParams(-1, -2);
        barParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        mAppBar.addView(titleBar, barParams);
        coordView.addView(mAppBar, new CoordinatorLayout.LayoutParams(-1, -2));

        barFrame = new MyBarFrame(this);
        bottomView = barFrame;
        barView = barFrame;
        barFrame.setBackgroundColor(dark ? 0xFF212121 : 0xFFF6F6F6);
        // with the themed look the bar's top corners are round (WebViewActivity$226)
        barFrame.setOutlineProvider(new WebViewActivity$226());
        barFrame.setClipToOutline(MainUtil.isThemeMode(true));
        bottomBar = new MyBarView(this);
        barFrame.addView(bottomBar, new FrameLayout.LayoutParams(-1, MainApp.barHeight));
        CoordinatorLayout.LayoutParams bottomParams = new CoordinatorLayout.LayoutParams(-1, MainApp.barHeight);
        bottomParams.gravity = Gravity.BOTTOM;
        coordView.addView(barFrame, bottomParams);

        naviLeft = new MyScrollNavi(this, true);
        naviLeft.setVisibility(View.GONE);
        naviRight = new MyScrollNavi(this, false);
        naviRight.setVisibility(View.GONE);

        mainFrame = new FrameLayout(this);
        mainFrame.addView(naviLeft, new FrameLayout.LayoutParams(MainApp.BUTTON_SIZE * 2, -1, Gravity.START));
        mainFrame.addView(naviRight, new FrameLayout.LayoutParams(MainApp.BUTTON_SIZE * 2, -1, Gravity.END));
        rootView.addView(mainFrame, new FrameLayout.LayoutParams(-1, -1));
        setContentView(rootView);
    }

    /**
     * The tab list and the address of the first page (run by WebViewActivity$300, off the main
     * thread in a restore): one tab for the address to load, with the page state saved for it.
     */
    public void prepareTabData(boolean first) {
        if (tabList == null && first) {
            restoreTabs();
        }
        if (tabList == null) {
            tabList = new ArrayList<>();
        }
        if (tabList.isEmpty()) {
            WebTabAdapter.WebTabItem item = new WebTabAdapter.WebTabItem();
            item.tabKey = "tab0";
            item.url = mLoadUrl;
            tabList.add(item);
            tabIndex = 0;
        }
        WebTabAdapter.WebTabItem item = getTabItem(tabIndex);
        if (first && item != null) {
            mStateItem = DbTabState.load(item.tabKey, appContext);
        }
        mTabLoading = true;
    }

    /**
     * Puts a tab's frame into the page area with its web view as the frame's page at index.
     */
    public void addWebView(WebNestFrame frame, WebNestView view, int index) {
        if (frame == null || view == null) {
            return;
        }
        if (view.getParent() == null) {
            frame.addView(view, index, new FrameLayout.LayoutParams(-1, -1));
        }
        frame.setPageIndex(index);
        if (frame.getParent() == null && coordView != null) {
            coordView.addView(frame, 0);
        }
    }

    /**
     * Layout of a page frame in the coordinator: under the app bar, which scrolls away with it,
     * and above the bottom bar.
     */
    public CoordinatorLayout.LayoutParams getFrameParams(WebNestFrame frame) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, -1);
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        params.bottomMargin = hideBars ? 0 : MainApp.barHeight;
        return params;
    }

    /**
     * Sets up the current web view: its clients, listeners and settings.
     */
    public void initWebView() {
        WebNestView view = webView;
        if (view == null) {
            return;
        }
        view.setWebViewClient(new LocalWebViewClient());
        view.setWebChromeClient(new LocalChromeClient());
        view.setDownloadListener(new WebViewActivity$73(this));
        view.setOnLongClickListener(v -> onWebLongPress(view));
        view.setListener(new WebScrollListener());
        view.bundleListener = new WebViewActivity$298(this);
        view.styleListener = new WebViewActivity$110(this);
        view.setScrollPos(PrefZone.mWebScrollPos);
        view.setWebOptions(PrefWeb.allowCookie, PrefWeb.thirdCookie, PrefSync.secretMode);
        if (webFrame != null) {
            webFrame.setAnimListener(new WebViewActivity$80(this));
        }
        WebTabAdapter.WebTabItem item = getTabItem(tabIndex);
        if (item != null) {
            view.tabKey = item.tabKey;
        }
        jsNestView = view;
        new WebViewActivity$104(this).run();
        setJsBridge(view, mLoadUrl);
    }

    /**
     * The current tab's item takes the page, its frame and its view.
     */
    public void setWebTab(String url, WebNestFrame frame, WebNestView view, int index) {
        WebTabAdapter.WebTabItem item = getTabItem(tabIndex);
        if (item == null) {
            return;
        }
        item.url = url;
        item.nestFrame = frame;
        item.deskMode = view != null && view.s;
    }

    /**
     * The bars follow the current page: its address, and whether it can go back or forward.
     */
    public void refreshWebState() {
        if (webView == null) {
            return;
        }
        updateNavButtons();
    }

    public void initMain() {
        if (webView == null) {
            return;
        }
        keyListener = new WebViewActivity$6(this);
        keyHelper = new KeyHelper(rootView, keyListener);
        mTouchHelper = new TouchHelper();
        coordView.setTouchListener(new WebViewActivity$30(this));
        mAppBar.addOnOffsetChangedListener(new WebViewActivity$31(this));
        if (eventReceiver == null) {
            eventReceiver = new EventReceiver();
            IntentFilter filter = new IntentFilter(MainDownSvc.ACTION_DOWN_STATE);
            filter.addAction(ACTION_BACK_STOP);
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(eventReceiver, filter);
            }
        }
        WebClean.getInstance().listener = this::onCleanResult;
    }

    public void initTabs() {
        if (tabList == null) {
            prepareTabData(false);
        }
        initTabBar();
    }

    public void initBars() {
        boolean dark = MainApp.isDarkMode;
        topBar.setItems(new int[]{ACT_RELOAD, ACT_BAR_MENU},
                new String[]{getString(R.string.reload), getString(R.string.menu)}, dark);
        topBar.setListener(new TopBarListener(this));
        bottomBar.setItems(new int[]{ACT_BACK, ACT_FORWARD, ACT_HOME, ACT_TAB_LIST, ACT_PAGE_MENU},
                new String[]{getString(R.string.back), getString(R.string.forward), getString(R.string.home),
                        String.valueOf(tabList == null ? 0 : tabList.size()), getString(R.string.page)}, dark);
        bottomBar.setListener(new BottomBarListener(this));
        addressEdit.setOnEditorActionListener((view, actionId, event) -> {
            openAddress(view.getText().toString());
            return true;
        });
        addressEdit.setOnLongClickListener(view -> {
            showPrefixPopup();
            return true;
        });
        addressEdit.setOnFocusChangeListener((view, hasFocus) -> {
            showQuickSearch(hasFocus);
            if (clipView == null) {
                return;
            }
            if (hasFocus) {
                clipView.listener = new WebViewActivity$256(this);
                clipView.show(true, MainApp.isDarkMode, false, false);
            } else {
                clipView.show(false, MainApp.isDarkMode, false, false);
            }
        });
        hideBars = PrefZtwo.mHideToolbar;
        if (PrefZone.upButtonPos != 0) {
            addUpView();
        }
        if (PrefZtri.useFloat) {
            addFloatButtons();
        }
        applyHeadColor();
        updateNavButtons();
        updateTabCount();
    }

    public void initPage() {
        loadingBooks = true;
        new WebViewActivity$396(this).start();
    }

    /**
     * The screens of a first start: the intro pages, then the splash; later the storage notice.
     */
    public void initDone() {
        if (!PrefSync.mIntroDone) {
            showIntro();
        } else if (PrefSync.mSplash) {
            showSplash();
        } else if (!PrefSync.mNoticeDone) {
            showNotice();
        }
    }

    /**
     * The per-site caches are filled (WebViewActivity$396); the start page's settings follow.
     */
    public void onBooksLoaded() {
        if (webView != null) {
            textZoom = PrefZone.textZoom;
            new WebViewActivity$370(this).start();
        }
    }

    // ---------------------------------------------------------------- page

    /**
     * Goes to what was typed in the address bar: an address, or a search of the words.
     */
    public void openAddress(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        String query = text.trim();
        new Thread(() -> DbBookRecent.addItem(appContext, query, null, false)).start();
        hideKeyboard();
        if (addressEdit != null) {
            addressEdit.clearFocus();
        }
        openUrl(parseUrl(query), false, false);
    }

    /**
     * Loads the address in the current tab.
     */
    public void openUrl(String url, boolean newTab, boolean background) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ensureTab(url);
        if (webView == null) {
            mOpenUrl = url;
            mOpenFlag = newTab;
            mOpenOption = background;
            mBundleWaiting = true;
            return;
        }
        if (newTab) {
            openNewTab(url);
            return;
        }
        if (!mSkipClean && PrefWeb.adBlock && mPendingUrl == null && WebClean.makeCleanUrl(webView, url) != null) {
            // an address with tracking parameters: its clean form is offered first (WebViewActivity$141)
            mPendingUrl = url;
            new WebViewActivity$141(this).start();
            return;
        }
        setAddressText(url, false, true);
        webView.loadUrl(webView.checkUrl(url, PrefSync.secretMode));
    }

    /**
     * The start address's entry: a tab opened for it (when asked for a new tab).
     */
    public void openEntry(WebNestFrame frame, String url, boolean background, TabAddListener listener) {
        WebTabAdapter.WebTabItem item = getTabItem(tabIndex);
        if (item != null) {
            item.url = url;
        }
        if (listener != null) {
            listener.onAdd(item != null);
        }
    }

    /**
     * Opens the address in a new tab after the current one and shows it.
     */
    public void openNewTab(String url) {
        addNewTab(null, url, true, null);
    }

    /**
     * A link the page cannot load itself (another app's scheme) goes to that app.
     */
    public boolean openExternal(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
            mExternalLaunched = true;
        } catch (ActivityNotFoundException e) {
            MainUtil.showToast(this, R.string.no_app);
        }
        return true;
    }

    public void openClipUrl(String url) {
        if (addressEdit != null) {
            addressEdit.clearFocus();
        }
        openAddress(url);
    }

    public void goBack() {
        if (webFrame == null) {
            return;
        }
        WebNestView view = webFrame.getWebView();
        if (view != null && view.canGoBack()) {
            view.goBack();
        } else if (webFrame.canGoBack()) {
            showPage(webFrame.getPageIndex() - 1);
        }
        updateNavButtons();
    }

    public void goForward() {
        if (webFrame == null) {
            return;
        }
        WebNestView view = webFrame.getWebView();
        if (view != null && view.canGoForward()) {
            view.goForward();
        } else if (webFrame.canGoForward()) {
            showPage(webFrame.getPageIndex() + 1);
        }
        updateNavButtons();
    }

    /**
     * Shows the page of the frame's stack at index.
     */
    public void showPage(int index) {
        if (webFrame == null || index < 0 || index >= webFrame.getChildCount()) {
            return;
        }
        webFrame.setPageIndex(index);
        webFrame.updatePageVisibility();
        WebNestView view = webFrame.getWebView();
        if (view != null) {
            webView = view;
            setPageUrl(view.getUrl(), false, true);
        }
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reloadPage();
        }
    }

    public void reloadWeb() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * The stop item was pressed at this progress: the bars show the page as loaded.
     */
    public void stopPageLoad(int progress) {
        if (topBar != null) {
            topBar.setIconLoad(false);
        }
        if (bottomBar != null) {
            bottomBar.setIconLoad(false);
        }
        updateProgress(100);
    }

    public void onPageStarted(WebView view, String url) {
        if (view != webView) {
            return;
        }
        setPageUrl(url, false, true);
        firstLoad = true;
        setJsBridge(view, url);
        if (topBar != null) {
            topBar.setIconLoad(true);
        }
        if (iconView != null) {
            iconView.setImageResource(R.drawable.page_icon);
        }
        updateProgress(0);
        webView.onPageStart(url);
    }

    /**
     * A page is done: the bars and the history follow it, and its post steps run.
     */
    public void onPageFinished(WebViewClient client, WebView view, String url) {
        if (view != webView || webView == null) {
            return;
        }
        setPageUrl(url, false, true);
        String title = view.getTitle();
        pageTitle = TextUtils.isEmpty(title) ? url : title;
        setTitleText(pageTitle);
        if (topBar != null) {
            topBar.setIconLoad(false);
        }
        updateProgress(100);
        addHistory(url, pageTitle, null, false, false);
        WebTabAdapter.WebTabItem item = getTabItem(tabIndex);
        if (item != null) {
            item.url = url;
            item.title = pageTitle;
            item.lastTime = System.currentTimeMillis();
            saveTabItem(item);
        }
        new WebViewActivity$109(this).run();
        webView.onPageDone(client, url);
        startLangCheck();
        checkPassPage(view, url);
    }

    /**
     * Keeps a visited page in the history (not in secret mode, nor pages of the app itself); the
     * recent list gets it from WebViewActivity$109.
     */
    public void addHistory(String url, String title, Bitmap icon, boolean reload, boolean skip) {
        if (noHistory || skip || PrefSync.secretMode || TextUtils.isEmpty(url) || url.startsWith("about:")
                || url.startsWith("file:") || url.startsWith("data:")) {
            return;
        }
        Context app = appContext;
        new Thread(() -> DbBookHistory.addItem(app, url, title)).start();
    }

    /**
     * The page now shown: its address and host, and the address bar.
     */
    public void setPageUrl(String url, boolean force, boolean update) {
        pageUrl = url;
        currentUrl = url;
        pageHost = MainUtil.getHost(url, false);
        pmsPath = pageHost;
        if (update) {
            setAddressText(url, force, false);
        }
        showQuickView(url != null && url.startsWith(SHORTCUT_URL));
    }

    /**
     * The address bar shows the address, unless the user is typing in it (without force).
     */
    public void setAddressText(String url, boolean force, boolean select) {
        if (addressEdit == null) {
            return;
        }
        if (!force && addressEdit.hasFocus()) {
            return;
        }
        if (url != null && url.startsWith(SHORTCUT_URL)) {
            url = "";
        }
        addressEdit.setAutoText(url);
    }

    public void restoreAddress() {
        setAddressText(pageUrl, true, false);
    }

    public void updateUrl(String url, boolean force, boolean update) {
        setPageUrl(url, force, update);
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public String getCurrentTitle() {
        if (webView != null && !TextUtils.isEmpty(webView.getTitle())) {
            return webView.getTitle();
        }
        return pageTitle;
    }

    public String getWebTitle(WebView view, String url) {
        String title = view == null ? null : view.getTitle();
        return TextUtils.isEmpty(title) ? url : title;
    }

    public void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        onPageProgress(progress);
    }

    /**
     * Back and forward are enabled while the page (or its tab's stack) can go that way.
     */
    public void updateNavButtons() {
        if (bottomBar == null) {
            return;
        }
        boolean back = webFrame != null ? webFrame.canGoBack() : webView != null && webView.canGoBack();
        boolean forward = webFrame != null ? webFrame.canGoForward() : webView != null && webView.canGoForward();
        bottomBar.setItemEnabled(ACT_BACK, back);
        bottomBar.setItemEnabled(ACT_FORWARD, forward);
    }

    /**
     * Adds the "android" bridge to https and local pages, and removes it from http pages
     * (WebViewActivity$102).
     */
    public void setJsBridge(WebView view, String url) {
        jsView = view;
        jsUrl = url;
        new WebViewActivity$102(this).run();
    }

    /**
     * Selectors the ad scan found for the page (WebClean) are hidden in it.
     */
    public void onCleanResult(int code, String url, String host) {
        List<String> rules = WebClean.getInstance().takePending();
        if (code == 0 || rules == null || rules.isEmpty() || webView == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String rule : rules) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(rule.replace("'", "\\'"));
        }
        MainUtil.runScript(webView, "if(document.head){var ele=document.createElement('style');ele.innerText='"
                + builder + "{display:none !important;}';document.head.appendChild(ele);}", true);
    }

    /**
     * A download was saved: a snack bar offers to open the file ($245 launches it, $246 clears).
     */
    public void showSavedSnackbar(String path, String type) {
        if (isClosing() || mainLayout == null) {
            return;
        }
        Uri uri = path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
        snackIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, TextUtils.isEmpty(type) ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        snackbar = MainUtil.showSnackbar(this, mainLayout, R.string.down_saved, R.string.open, 0,
                new WebViewActivity$245(this));
        if (snackbar != null) {
            snackbar.setListener(new WebViewActivity$246(this));
        }
    }

    public void onPageText(String text) {
        speakText(text);
    }

    public void onPageTheme(String index, String color) {
        if (!TextUtils.isEmpty(color) && mAppBar != null) {
            try {
                mAppBar.setBackgroundColor(android.graphics.Color.parseColor(color.trim()));
            } catch (IllegalArgumentException e) {
                // not a colour the page gave: the bars keep theirs
            }
        }
    }

    /**
     * After the renderer of the page died, a new web view takes the dead one's place.
     */
    public void replaceWebView() {
        WebNestFrame frame = webFrame;
        if (frame == null) {
            return;
        }
        WebNestView dead = webView;
        if (dead != null) {
            frame.removeView(dead);
        }
        webView = new WebNestView(this);
        webView.setDeskMode(mDeskMode);
        addWebView(frame, webView, 0);
        initWebView();
    }

    public WebTabAdapter.WebTabItem getTabItem(int index) {
        if (tabList == null || index < 0 || index >= tabList.size()) {
            return null;
        }
        return tabList.get(index);
    }

    public WebTabAdapter.WebTabItem getCurrentItem() {
        return getTabItem(tabIndex);
    }

    public void updateTabItem(WebTabAdapter.WebTabItem item) {
        if (item == null || tabList == null || tabBarAdapter == null) {
            return;
        }
        tabBarAdapter.refreshItem(tabBarAdapter.getPosition(tabList.indexOf(item)));
    }

    public void updateTabBar(int type, boolean scroll) {
        if (tabBarAdapter != null) {
            tabBarAdapter.setList(tabList, tabIndex);
            tabBarAdapter.notifyDataSetChanged();
        }
        onTabShown();
    }

    /**
     * Keeps the current tab's page and scroll position (DbTabState) for its next start.
     */
    public void saveTabState() {
        WebTabAdapter.WebTabItem item = getTabItem(tabIndex);
        if (item == null || webView == null || PrefSync.secretMode) {
            return;
        }
        DbTabState.StateItem state = new DbTabState.StateItem();
        state.url = webView.getUrl();
        state.scrollX = webView.getScrollX();
        state.scrollY = webView.getScrollY();
        String key = item.tabKey;
        Context app = appContext;
        new Thread(() -> DbTabState.save(app, key, state)).start();
    }

    /**
     * Shows the tab at index: its frame takes the page area, created with its page when the tab
     * is first shown.
     */
    public void selectTab(int index) {
        WebTabAdapter.WebTabItem item = getTabItem(index);
        if (item == null || coordView == null) {
            return;
        }
        if (index != tabIndex) {
            captureThumb(false);
        }
        if (webFrame != null) {
            webFrame.setVisibility(View.GONE);
        }
        WebTabAdapter.WebTabItem old = getTabItem(tabIndex);
        if (old != null && old != item) {
            old.nestFrame = webFrame;
        }
        tabIndex = index;
        if (item.nestFrame != null) {
            webFrame = item.nestFrame;
            webFrame.setVisibility(View.VISIBLE);
            webView = webFrame.getWebView();
            if (webView != null) {
                setPageUrl(webView.getUrl(), true, true);
                setTitleText(webView.getTitle());
            }
        } else {
            webView = new WebNestView(this);
            webFrame = new WebNestFrame(this);
            addWebView(webFrame, webView, 0);
            webFrame.setLayoutParams(getFrameParams(webFrame));
            item.nestFrame = webFrame;
            webFrame.setAnimListener(new WebViewActivity$81(this));
            initWebView();
            webView.loadUrl(webView.checkUrl(item.url, PrefSync.secretMode));
            setPageUrl(item.url, true, true);
        }
        updateTabBar(2, true);
        updateNavButtons();
    }

    public void showNextTab(float offset, boolean anim) {
        resetSwipe(swipeDir);
        if (tabList != null && tabIndex + 1 < tabList.size()
                && (PrefWeb.mTabMulti || getTabItem(tabIndex + 1).groupId == getTabItem(tabIndex).groupId)) {
            selectTab(tabIndex + 1);
        }
    }

    public void showPrevTab(float offset, boolean anim) {
        resetSwipe(swipeDir);
        if (tabIndex > 0
                && (PrefWeb.mTabMulti || getTabItem(tabIndex - 1).groupId == getTabItem(tabIndex).groupId)) {
            selectTab(tabIndex - 1);
        }
    }

    /**
     * Closes the current tab (by a gesture that dragged it away) and shows its neighbour; the
     * last tab is kept and shows the home page.
     */
    public void closeTab(float offset, int dir, boolean anim) {
        resetSwipe(swipeDir);
        closeTab(tabIndex, true);
    }

    /**
     * A tab dragged down far enough to close.
     */
    public void moveTabDown(float offset, boolean anim) {
        closeTab(offset, 3, anim);
    }

    public void slideTabList(float offset, boolean anim) {
        resetSwipe(swipeDir);
    }

    // ---------------------------------------------------------------- bars

    /**
     * A bar item was clicked (after the bar's own handling of reload/stop and the menu).
     */
    public void onBarItemClick(View view, int id) {
        runAction(view, id);
    }

    public void handleBarClick(View view, int id) {
        if (id == ACT_BAR_MENU) {
            showBarMenu(this, view);
            return;
        }
        runAction(view, id);
    }

    /**
     * Runs a bar or gesture action.
     */
    public void runAction(View view, int action) {
        switch (action) {
            case ACT_BACK:
                goBack();
                break;
            case ACT_FORWARD:
                goForward();
                break;
            case ACT_HOME:
                openUrl(getHomeUrl(), false, false);
                break;
            case ACT_RELOAD:
                reloadPage();
                break;
            case ACT_NEW_TAB:
                openTabAction(this, gestureIndex, view);
                break;
            case ACT_MENU:
            case ACT_PAGE_MENU:
                openMenuDialog(true);
                break;
            case ACT_CLOSE_ALL:
                removeTabs(0, 0, 0);
                break;
            case ACT_CLOSE_TAB:
                removeTabs(0, tabIndex, 1);
                break;
            case ACT_TAB_LIST:
                showTabList();
                break;
            default:
                runMenuAction(view, action);
                break;
        }
    }

    /**
     * The page's menu: desktop mode, full screen, text size.
     */
    public void showPageMenu(View anchor) {
        if (anchor == null) {
            return;
        }
        closeMainPopup();
        mMainPopup = new PopupMenu(this, anchor);
        Menu menu = mMainPopup.getMenu();
        menu.add(0, 2, 0, R.string.desktop_mode);
        menu.add(0, 5, 1, R.string.page_full);
        menu.add(0, 3, 2, R.string.text_bigger);
        menu.add(0, 4, 3, R.string.text_smaller);
        menu.add(0, 7, 4, R.string.image_grid);
        addDownMenu(menu);
        mMainPopup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == 3 || id == 4) {
                closeMainPopup();
                setTextZoom(textZoom + (id == 3 ? 10 : -10));
                return true;
            }
            handlePopupItem(this, id);
            return true;
        });
        mMainPopup.setOnDismissListener(new WebViewActivity$143(this));
        mMainPopup.show();
    }

    public void closeMainPopup() {
        if (mMainPopup != null) {
            PopupMenu popup = mMainPopup;
            mMainPopup = null;
            popup.dismiss();
        }
    }

    /**
     * The "https://" and "www." menu of the address bar (WebViewActivity$145).
     */
    public void showPrefixPopup() {
        if (addressEdit == null) {
            return;
        }
        if (mPrefixPopup != null) {
            mPrefixPopup.dismiss();
        }
        mPrefixPopup = new PopupMenu(this, addressEdit);
        mPrefixPopup.getMenu().add(0, 0, 0, "https://");
        mPrefixPopup.getMenu().add(0, 1, 1, "www.");
        mPrefixPopup.setOnMenuItemClickListener(new WebViewActivity$145(this));
        mPrefixPopup.setOnDismissListener(new WebViewActivity$146(this));
        mPrefixPopup.show();
    }

    public boolean getBarState() {
        return hideBars;
    }

    /**
     * Hides the bars (true) or shows them; kept as the bar setting.
     */
    public void setBarState(boolean hide) {
        if (hideBars != hide) {
            hideBars = hide;
            PrefZtwo.mHideToolbar = hide;
            PrefSet.setBoolean(16, this, "mHideToolbar", hide);
        }
        applyBarState(hide);
    }

    public void applyBarState(boolean hide) {
        if (barFrame != null) {
            barFrame.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (mAppBar != null) {
            mAppBar.setExpanded(!hide, false);
        }
        updateWebLayout(false);
    }

    public boolean isBarHidden() {
        return hideBars;
    }

    public void setBarsVisible(boolean visible) {
        applyBarState(!visible);
    }

    public void showToolbar(boolean show) {
        if (mAppBar != null) {
            mAppBar.setExpanded(show, true);
        }
    }

    /**
     * While scrolling, the app bar (and with hideBars, the bottom bar) moves away downward and
     * comes back upward.
     */
    public void onWebScroll(int y) {
        int dy = y - scrollY;
        scrollY = y;
        if (upView != null) {
            upView.setVisibility(y > 0 ? View.VISIBLE : View.GONE);
        }
        if (Math.abs(dy) < gestureSlop) {
            return;
        }
        if (mAppBar != null) {
            mAppBar.setExpanded(dy < 0 || y == 0, true);
        }
        if (barFrame != null && !hideBars) {
            barFrame.setTranslationY(dy > 0 && y > 0 ? barFrame.getHeight() : 0);
        }
    }

    /**
     * Full screen: the system bars are hidden and the page takes the screen.
     */
    public void setFullScreen(boolean full) {
        if (fullScreen && !full) {
            showFadeView();
        }
        fullScreen = full;
        isFullUi = full;
        PrefWeb.fullScreen = full;
        PrefSet.setBoolean(14, this, "fullScreen", full);
        updateFullScreen(true);
    }

    public void updateFullScreen(boolean apply) {
        MainUtil.setSystemUi(this);
        updateSystemBars();
        updateWebLayout(false);
    }

    public void updateSystemBars() {
        fullScreen = PrefWeb.fullScreen;
    }

    /**
     * Leaving full screen fades a cover out over the page (WebViewActivity$21 ends it).
     */
    public void showFadeView() {
        if (mainFrame == null || fadeView != null) {
            return;
        }
        fadeView = new MyCoverView(this);
        fadeView.fade.listener = new WebViewActivity$21(this);
        fadeView.setOnClickListener(new NoOpClickListener());
        mainFrame.addView(fadeView, new FrameLayout.LayoutParams(-1, -1));
        fadeView.hide(true);
    }

    public void hideFadeView() {
        if (fadeView != null) {
            fadeView.release();
            if (mainFrame != null) {
                mainFrame.removeView(fadeView);
            }
            fadeView = null;
        }
    }

    /**
     * The cover fades out, and is removed when done (WebViewActivity$372).
     */
    public void hideCoverView() {
        if (coverView == null) {
            return;
        }
        coverView.fade.listener = new WebViewActivity$372(this);
        coverView.hide(true);
    }

    public void setHideUi(boolean hide) {
        isFullUi = hide;
        setBarsVisible(!hide);
    }

    public void updateWebLayout(boolean keyboard) {
        if (webFrame != null && webFrame.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) webFrame.getLayoutParams();
            int margin = hideBars || keyboardShown ? 0 : MainApp.barHeight;
            if (params.bottomMargin != margin) {
                params.bottomMargin = margin;
                webFrame.requestLayout();
            }
        }
    }

    /**
     * With the keyboard up, the bottom bar steps aside (WebViewActivity$6$1); when it goes, the
     * bars come back (WebViewActivity$6$2).
     */
    public void updateKeyboardLayout(boolean shown) {
        keyboardShown = shown;
        if (keyListener != null && mainView != null) {
            mainView.post(shown ? new WebViewActivity$6$1(keyListener) : new WebViewActivity$6$2(keyListener));
        }
        updateWebLayout(true);
    }

    public boolean isKeyboardShown() {
        return keyHelper != null && keyHelper.isShown();
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && addressEdit != null) {
            manager.hideSoftInputFromWindow(addressEdit.getWindowToken(), 0);
        }
    }

    public void updateBarFrame() {
        if (barFrame != null) {
            barFrame.refreshPosition();
        }
    }

    public void updateBarLayout() {
        updateWebLayout(false);
    }

    public void updateControls() {
        updateNavButtons();
    }

    /**
     * The first time the page shows outside full screen, the clipboard strip is offered.
     */
    public void onFirstShow() {
        updateNavButtons();
    }

    public void refreshBottomBar(boolean show) {
        if (barFrame != null && show && !hideBars) {
            barFrame.setTranslationY(0);
        }
    }

    public void updateBarItems() {
        updateNavButtons();
    }

    public void updateNaviIcons(boolean update) {
        updateNavButtons();
    }

    public void updateTopIcons(boolean update) {
        if (topBar != null && webView != null) {
            topBar.setIconLoad(webView.getProgress() < 100);
        }
    }

    public void updateBottomIcons(boolean update) {
        updateNavButtons();
    }

    public void updateExtraIcons(boolean update) {
        updateNavButtons();
    }

    public void updateTabIcons(boolean update) {
        updateTabBar(1, false);
    }

    public void updateDownIcon(boolean down) {
        videoDown = down;
    }

    public int getTopHeight() {
        return mAppBar == null ? 0 : mAppBar.getHeight();
    }

    public int getBottomHeight() {
        return barFrame == null || hideBars ? 0 : barFrame.getHeight();
    }

    public int getBarHeight() {
        return MainApp.barHeight;
    }

    public void setWebLayout(int top, int bottom, int bar) {
        updateWebLayout(false);
    }

    public int getScrollPosition() {
        return webView == null ? 0 : webView.getScrollY();
    }

    /**
     * The scroll-to-top button appears while the page is scrolled down (PrefZone.upButtonPos).
     */
    public void setMenuState(int scroll) {
        if (upView != null) {
            upView.setVisibility(scroll > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void addUpView() {
        if (upView != null || mainFrame == null) {
            return;
        }
        upView = new WebUpView(this);
        upView.setVisibility(View.GONE);
        upView.setBgColors(MainApp.isDarkMode);
        upView.setShowUpPos(PrefZone.upButtonPos);
        upView.listener = new WebUpListener();
        mainFrame.addView(upView, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * The floating buttons (PrefZtri.useFloat): one round button that opens back, forward, home
     * and reload.
     */
    public void addFloatButtons() {
        if (firstFltView != null || mainFrame == null) {
            return;
        }
        firstFltView = new WebFltView(this, 2);
        firstFltView.setItems(new int[]{ACT_BACK, ACT_FORWARD, ACT_HOME, ACT_RELOAD},
                new String[]{getString(R.string.back), getString(R.string.forward), getString(R.string.home),
                        getString(R.string.reload)});
        firstFltView.initView();
        firstFltView.setFltListener(new WebViewActivity$388(this));
        mainFrame.addView(firstFltView, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * The scroll-to-top button takes the page to its top.
     */
    public class WebUpListener implements WebUpView.UpViewListener {
        @Override
        public void onClick() {
            if (webView != null) {
                webView.scrollTo(0, 0);
                setMenuState(0);
            }
        }

        @Override
        public void onSnapped(int position) {
            PrefZone.upButtonPos = position;
            PrefSet.setInt(context, 15, position, "upButtonPos");
        }
    }

    /**
     * Scrolling of the current page: bars and the scroll-to-top button follow it.
     */
    public class WebScrollListener implements WebNestView.WebViewListener {
        @Override
        public void onScrollChanged(int scrollY) {
            onWebScroll(scrollY);
        }
    }

    // ---------------------------------------------------------------- gestures

    /**
     * Whether a sideways swipe may act on the page now: the page is shown, no dialog is open,
     * swipes are on (PrefZtwo.swipeNavi) and not blocked, everywhere (PrefAlbum.mBlockGes) or for
     * the site (DataBookGesture): useGesture.
     */
    public boolean canSwipe() {
        return webView != null && !isDialogShowing() && !useGesture && PrefZtwo.swipeNavi
                && SettingSwipe.getZoneMode(gestureType) != 2;
    }

    /**
     * A swipe with nowhere to go: the page bounces back (WebNestFrame's drag animation).
     */
    public void cancelNavSwipe(int dir) {
        resetSwipe(dir);
        if (webFrame != null) {
            webFrame.startDragBounce();
        }
    }

    public void resetSwipe(int dir) {
        if (naviLeft != null) {
            naviLeft.hide();
        }
        if (naviRight != null) {
            naviRight.hide();
        }
        if (nestFrame != null) {
            nestFrame.resetTab();
        }
    }

    public void onWebAnim(int value, boolean done) {
        if (done) {
            updateNavButtons();
        }
    }

    // ---------------------------------------------------------------- dialogs of the page

    public boolean isDialogShowing() {
        return jsDialog != null || editDialog != null || authDialog != null || pmsDialog != null
                || deskDialog != null || fullDialog != null || selectDialog != null || moreDialog != null
                || seekDialog != null || setImageDialog != null || isMenuAreaShowing() || isBookDialogShowing()
                || mDialogPassInfo != null || isQuickAreaShowing();
    }

    /**
     * Closes every dialog of the page; returns whether one was open.
     */
    public boolean closeDialogs() {
        boolean open = isDialogShowing();
        closeJsDialog();
        closeEditDialog();
        closeAuthDialog();
        closePmsDialog();
        closeDeskDialog();
        closeFullDialog();
        closeSelectDialog();
        closeMoreDialog();
        closeSeekDialog();
        closeSetImageDialog();
        closeMenuAreaDialogs();
        closeBookDialogs();
        closeQuickAreaDialogs();
        return open;
    }

    /**
     * The page's alert (or with confirm, its confirm): the message with OK (and Cancel).
     */
    public boolean showJsDialog(String url, String message, JsResult result, boolean confirm) {
        if (isClosing()) {
            return false;
        }
        if (message != null && message.startsWith("sb:crash_")) {
            result.confirm();
            onCrashAction(message);
            return true;
        }
        closeJsDialog();
        jsResult = result;
        MyDialogBottom dialog = new MyDialogBottom(this);
        LinearLayout layout = dialogLayout(message);
        TextView ok = dialogButton(layout, R.string.ok);
        ok.setOnClickListener(new WebViewActivity$274(this));
        if (confirm) {
            TextView cancel = dialogButton(layout, R.string.cancel);
            cancel.setOnClickListener(view -> closeJsDialog());
        }
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new WebViewActivity$275(this));
        dialog.setOnDismissListener(new WebViewActivity$276(this));
        jsDialog = dialog;
        dialog.show();
        return true;
    }

    /**
     * Closing the page's dialog without OK answers it as cancelled.
     */
    public void closeJsDialog() {
        if (jsResult != null) {
            JsResult result = jsResult;
            jsResult = null;
            result.cancel();
        }
        if (jsDialog != null) {
            Dialog dialog = jsDialog;
            jsDialog = null;
            dialog.dismiss();
        }
    }

    /**
     * The page's prompt: the message with a field (its default value) and OK.
     */
    public boolean showEditDialog(String message, String value, JsPromptResult result) {
        if (isClosing()) {
            return false;
        }
        closeEditDialog();
        jsResult = result;
        MyDialogBottom dialog = new MyDialogBottom(this);
        LinearLayout layout = dialogLayout(message);
        MyEditText edit = new MyEditText(this);
        edit.setSingleLine(true);
        edit.setText(value);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit.setOnEditorActionListener(new WebViewActivity$277(this, edit));
        layout.addView(edit, 1, new LinearLayout.LayoutParams(-1, -2));
        TextView ok = dialogButton(layout, R.string.ok);
        ok.setOnClickListener(new WebViewActivity$278(this, edit));
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new WebViewActivity$279(this));
        dialog.setOnDismissListener(new WebViewActivity$280(this));
        editDialog = dialog;
        dialog.show();
        return true;
    }

    public void closeEditDialog() {
        if (jsResult != null) {
            JsResult result = jsResult;
            jsResult = null;
            result.cancel();
        }
        if (editDialog != null) {
            Dialog dialog = editDialog;
            editDialog = null;
            dialog.dismiss();
        }
    }

    private LinearLayout dialogLayout(String message) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFFFFFFF);
        int pad = MainApp.padHorz;
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(this);
        text.setText(message);
        text.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        layout.addView(text);
        return layout;
    }

    private TextView dialogButton(LinearLayout layout, int text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF1E66C8);
        int pad = MainApp.padVert;
        button.setPadding(pad, pad * 2, pad, pad * 2);
        layout.addView(button, new LinearLayout.LayoutParams(-1, -2));
        return button;
    }

    /**
     * A page asked for a user name and password (HTTP authentication).
     */
    public void showAuthDialog(HttpAuthHandler authHandler) {
        if (isClosing()) {
            authHandler.cancel();
            return;
        }
        closeAuthDialog();
        authDialog = new DialogEditAuth(this, authHandler);
        authDialog.setOnDismissListener(dialog -> authDialog = null);
        authDialog.show();
    }

    public void closeAuthDialog() {
        if (authDialog != null) {
            Dialog dialog = authDialog;
            authDialog = null;
            dialog.dismiss();
        }
    }

    /**
     * A site asks for the camera, microphone or location: the saved choice for the site answers,
     * or the permission sheet asks (WebViewActivity$282).
     */
    public void requestSitePms(String origin, PermissionRequest request, GeolocationPermissions.Callback callback,
                               boolean camera, boolean mic, boolean location) {
        needCamera = camera;
        needMic = mic;
        needLocation = location;
        String host = MainUtil.getHost(origin, false);
        pmsPath = TextUtils.isEmpty(host) ? origin : host;
        new WebViewActivity$282(callback, request, this, origin).start();
    }

    /**
     * The system answered a site permission request: the site gets what was granted, and the
     * choice is saved.
     */
    public void onSitePmsResult(int[] grantResults) {
        if (!pmsRequesting) {
            return;
        }
        pmsRequesting = false;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionRequest request = pmsRequest;
        GeolocationPermissions.Callback callback = pmsCallback;
        String origin = pmsOrigin;
        pmsRequest = null;
        pmsCallback = null;
        pmsOrigin = null;
        if (request != null) {
            if (granted) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        } else if (callback != null && !TextUtils.isEmpty(origin)) {
            callback.invoke(origin, granted, false);
        }
        if (granted) {
            com.mycompany.app.db.book.DbBookPms.savePms(context, pmsNewAllow, pmsNewBlock, pmsPath);
        }
    }

    public void closePmsDialog() {
        if (pmsDialog != null) {
            Dialog dialog = pmsDialog;
            pmsDialog = null;
            dialog.dismiss();
        }
    }

    /**
     * A page's file field: what to take is chosen in DialogWebSelect (WebViewActivity$295).
     */
    public boolean showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (isClosing()) {
            return false;
        }
        closeSelectDialog();
        mWaitResult = false;
        sendFileResult(null);
        fileCallback = callback;
        boolean image = true;
        boolean video = true;
        if (params != null && params.getAcceptTypes() != null) {
            StringBuilder types = new StringBuilder();
            for (String type : params.getAcceptTypes()) {
                types.append(type);
            }
            String accept = types.toString();
            if (!accept.isEmpty()) {
                image = accept.contains("image");
                video = accept.contains("video");
            }
        }
        selectDialog = new DialogWebSelect(this, image, video, new WebViewActivity$295(this));
        selectDialog.setOnDismissListener(new WebViewActivity$296(this));
        selectDialog.show();
        return true;
    }

    /**
     * The page's file field gets the chosen files (null: none).
     */
    public void sendFileResult(Uri[] result) {
        if (fileCallback != null) {
            ValueCallback<Uri[]> callback = fileCallback;
            fileCallback = null;
            callback.onReceiveValue(result);
        }
    }

    public void closeSelectDialog() {
        if (selectDialog != null) {
            Dialog dialog = selectDialog;
            selectDialog = null;
            dialog.dismiss();
        }
        if (!mWaitResult) {
            sendFileResult(null);
        }
    }

    // ---------------------------------------------------------------- page settings

    public void showDeskDialog() {
        if (webView == null) {
            return;
        }
        closeDeskDialog();
        deskDialog = new DialogSetDesk(this, webView.s, new WebViewActivity$232(this));
        deskDialog.setOnDismissListener(new WebViewActivity$233(this));
        deskDialog.show();
    }

    public void closeDeskDialog() {
        if (deskDialog != null) {
            Dialog dialog = deskDialog;
            deskDialog = null;
            dialog.dismiss();
        }
    }

    public void showFullDialog() {
        closeFullDialog();
        fullDialog = new DialogSetFull(this, new WebViewActivity$365(this));
        fullDialog.setOnDismissListener(new WebViewActivity$366(this));
        fullDialog.show();
    }

    public void closeFullDialog() {
        if (fullDialog != null) {
            Dialog dialog = fullDialog;
            fullDialog = null;
            dialog.dismiss();
        }
    }

    public void closeMoreDialog() {
        if (moreDialog != null) {
            Dialog dialog = moreDialog;
            moreDialog = null;
            dialog.dismiss();
        }
    }

    public void closeSeekDialog() {
        if (seekDialog != null) {
            Dialog dialog = seekDialog;
            seekDialog = null;
            dialog.dismiss();
        }
    }

    public void closeSetImageDialog() {
        if (setImageDialog != null) {
            Dialog dialog = setImageDialog;
            setImageDialog = null;
            dialog.dismiss();
        }
    }

    /**
     * The page's text size (percent), kept as the setting and applied (WebViewActivity$370).
     */
    public void setTextZoom(int zoom) {
        textZoom = Math.max(50, Math.min(300, zoom));
        PrefZone.textZoom = textZoom;
        PrefSet.setInt(this, 15, textZoom, "textZoom");
        new WebViewActivity$370(this).start();
    }

    /**
     * The page's media position set by the seek dialog.
     */
    public void seekAudio(WebTabAdapter.WebTabItem item, int position) {
        if (webView != null) {
            MainUtil.runScript(webView, "(function(){var m=document.querySelector('video,audio');if(m)m.currentTime="
                    + (position / 1000.0f) + ";})();", false);
        }
    }

    public void applyPageSettings() {
        if (webView == null) {
            return;
        }
        webView.setFullMode(PrefWeb.mFullUse, PrefWeb.mFullMode, PrefSync.mSyncFull);
    }

    /**
     * The page's colours (WebNestView.WebStyleListener, WebViewActivity$110): with the themed
     * look, the bars take the page's top colour (WebViewActivity$62).
     */
    public void applyStyle(boolean apply) {
        if (apply && PrefWeb.themeMode == 1) {
            new WebViewActivity$62(this).start();
        }
    }

    public void updateBundle() {
        if (mOpenUrl != null && webView != null) {
            new WebViewActivity$298$1(new WebViewActivity$298(this)).run();
        }
    }

    public void setLoading(boolean loading) {
        if (topBar != null) {
            topBar.setIconLoad(loading);
        }
    }

    public void resetLoad() {
        mLastValue = mCurValue;
    }

    public void refreshView(boolean refresh) {
        if (webView != null && refresh) {
            webView.invalidate();
        }
    }

    // zones: page areas of the screen where taps run actions (PrefZone)

    /**
     * The touch-zone sheet: a check for the zones; closing it applies them
     * (ZoneChangeDismissListener).
     */
    public void showZoneDialog() {
        closeMoreDialog();
        MyDialogBottom dialog = new MyDialogBottom(this);
        LinearLayout layout = dialogLayout(getString(R.string.touch_zones_info));
        com.mycompany.app.view.MyButtonCheck check = new com.mycompany.app.view.MyButtonCheck(this);
        check.setChecked(PrefZone.useZone, false);
        layout.addView(check, new LinearLayout.LayoutParams(MainApp.ICON_SIZE, MainApp.ICON_SIZE));
        TextView label = (TextView) layout.getChildAt(0);
        label.setEnabled(PrefZone.useZone);
        // the check and its label change together (CheckClickListener); the setting follows
        CheckClickListener toggle = new CheckClickListener(check, label);
        check.setOnClickListener(view -> {
            toggle.onClick(view);
            PrefZone.useZone = check.isChecked;
            PrefSet.setBoolean(15, this, "useZone", PrefZone.useZone);
        });
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new ZoneChangeDismissListener(this));
        moreDialog = dialog;
        dialog.show();
    }

    public void enableZone() {
        zoneUsed = PrefZone.useZone;
        zoneMain = zoneUsed && PrefZone.zoneType == 0;
        if (mZoneView == null && mainFrame != null) {
            mZoneView = new ZoneView(this);
            mainFrame.addView(mZoneView, 0, new FrameLayout.LayoutParams(-1, -1));
        }
        updateZoneView();
    }

    /**
     * The touch zones: a strip at each side of the page; a tap on the left one goes back, on the
     * right one forward.
     */
    public class ZoneView extends LinearLayout {
        public ZoneView(Context context) {
            super(context);
            View left = new View(context);
            left.setBackgroundColor(0x201E66C8);
            left.setOnClickListener(view -> runAction(view, isRtl ? ACT_FORWARD : ACT_BACK));
            addView(left, new LayoutParams(MainApp.BUTTON_SIZE, -1));
            addView(new View(context), new LayoutParams(0, -1, 1));
            View right = new View(context);
            right.setBackgroundColor(0x201E66C8);
            right.setOnClickListener(view -> runAction(view, isRtl ? ACT_BACK : ACT_FORWARD));
            addView(right, new LayoutParams(MainApp.BUTTON_SIZE, -1));
        }
    }

    public void disableZone() {
        zoneUsed = false;
        zoneMain = false;
        updateZoneView();
    }

    public void updateZoneView() {
        if (mZoneView != null) {
            mZoneView.setVisibility(zoneUsed ? View.VISIBLE : View.GONE);
        }
    }

    public int getViewWidth() {
        return mainLayout == null ? 0 : mainLayout.getWidth();
    }

    public int getLayoutWidth() {
        return getViewWidth();
    }

    public int getLayoutHeight() {
        return mainLayout == null ? 0 : mainLayout.getHeight();
    }

    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public void resetLayout(int width, int orientation) {
        updateWebLayout(false);
        updateZoneView();
    }

    public void layoutZone(int width, int height) {
        updateZoneView();
    }

    /**
     * The settings sheet over the page closed (ZoneChangeDismissListener).
     */
    public void closeTabMainDialog() {
        moreDialog = null;
        if (dialogTabMain != null) {
            Dialog dialog = dialogTabMain;
            dialogTabMain = null;
            dialog.dismiss();
        }
        if (dialogTabMini != null) {
            Dialog dialog = dialogTabMini;
            dialogTabMini = null;
            dialog.dismiss();
        }
    }

    /**
     * A link dialog closed: it and its pending address are dropped.
     */
    public void resetClearUrl() {
        urlLinkDialog = null;
        linkUrl = null;
    }

    /**
     * A menu dialog closed: the bars come back.
     */
    public void hideSetting() {
        closeMainPopup();
        setBarsVisible(!hideBars);
    }

    /**
     * A dialog that changed the page's look closed: the bars and page follow the settings.
     */
    public void resetDialogState() {
        updateNavButtons();
        updateWebLayout(false);
    }

    /**
     * A dialog over the page closed: the page's scroll state (and its up button) starts over.
     */
    public void clearScrollState() {
        scrollY = webView == null ? 0 : webView.getScrollY();
        setMenuState(scrollY);
    }

    /**
     * A tool bar dialog closed: the app bar shows again.
     */
    public void clearToolbarState() {
        showToolbar(true);
    }

    /**
     * The reading controls (PrefTts.showControl) under the bars.
     */
    public void showTtsControl(boolean show) {
        ttsShown = show;
    }

    /**
     * The floating reading view (PrefTts.ttsFloat).
     */
    public void showTtsView(boolean show) {
        ttsShown = show;
    }

    public void handlePendingData() {
        pendingData = null;
    }

    public void showPending(int type, String value) {
        pendingType = 0;
        pendingValue = null;
        if (!TextUtils.isEmpty(value)) {
            openUrl(value, false, false);
        }
    }

    // ---------------------------------------------------------------- first start screens

    /**
     * The intro pages (four), with back and next (WebViewActivity$22 to $24); done on the last.
     */
    public void showIntro() {
        FrameLayout intro = new FrameLayout(this);
        intro.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFFFFFFF);
        intro.setOnClickListener(new WebViewActivity$43());
        introPager = new ViewPager(this);
        introPager.setId(R.id.intro_pager);
        introPager.setAdapter(new IntroAdapter());
        introPager.addOnPageChangeListener(new WebViewActivity$22(this));
        intro.addView(introPager, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout buttons = new LinearLayout(this);
        TextView back = new TextView(this);
        back.setText(R.string.back);
        back.setOnClickListener(new WebViewActivity$23(this));
        TextView next = new TextView(this);
        next.setText(R.string.next);
        next.setOnClickListener(new WebViewActivity$24(this));
        TextView done = new TextView(this);
        done.setText(R.string.start);
        done.setOnClickListener(view -> closeIntro());
        int pad = MainApp.padHorz;
        for (TextView button : new TextView[]{back, next, done}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            button.setTextColor(0xFF1E66C8);
            buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        }
        intro.addView(buttons, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        addLegalText(intro);
        splashView = null;
        mainFrame.addView(intro, new FrameLayout.LayoutParams(-1, -1));
        noticeView = intro;
    }

    /**
     * The intro page at index is shown (WebViewActivity$22).
     */
    public void selectPage(int index) {
        if (introPager != null && introPager.getAdapter() != null && index == introPager.getAdapter().getCount() - 1) {
            PrefSync.mIntroDone = true;
            PrefSet.setBoolean(11, this, "mIntroDone", true);
        }
    }

    public void closeIntro() {
        PrefSync.mIntroDone = true;
        PrefSet.setBoolean(11, this, "mIntroDone", true);
        if (noticeView != null && mainFrame != null) {
            mainFrame.removeView(noticeView);
        }
        noticeView = null;
        introPager = null;
    }

    /** The four intro pages: a title each. */
    public class IntroAdapter extends PagerAdapter {
        private final int[] titles = {R.string.intro_1, R.string.intro_2, R.string.intro_3, R.string.intro_4};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(context);
            page.setText(titles[position]);
            page.setGravity(Gravity.CENTER);
            page.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * The splash over the page at start (PrefSync.mSplash); a tap hides it for good
     * (SplashClickListener).
     */
    public void showSplash() {
        SplashView splash = new SplashView(this);
        splash.setOnClickListener(new SplashClickListener(this));
        splashView = splash;
        mainFrame.addView(splash, new FrameLayout.LayoutParams(-1, -1));
    }

    /** The splash screen: the app's name over a plain background. */
    public class SplashView extends TextView {
        public SplashView(Context context) {
            super(context);
            setText(R.string.app_name);
            setGravity(Gravity.CENTER);
            setTextSize(28);
            setTextColor(0xFFFAFAFA);
            setBackgroundColor(0xFF1E66C8);
        }

        public void hide(boolean animate, boolean keep) {
            setVisibility(GONE);
            if (mainFrame != null && !keep) {
                mainFrame.removeView(this);
            }
            if (splashView == this) {
                splashView = null;
            }
        }
    }

    /**
     * The storage notice (where downloads go), with its button to the storage settings
     * (WebViewActivity$117) and its close (WebViewActivity$116).
     */
    public void showNotice() {
        LinearLayout notice = new LinearLayout(this);
        notice.setOrientation(LinearLayout.VERTICAL);
        notice.setBackgroundColor(MainApp.isDarkMode ? 0xF0212121 : 0xF0FFFFFF);
        int pad = MainApp.padHorz;
        notice.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(this);
        text.setText(R.string.storage_notice);
        text.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        notice.addView(text);
        TextView close = new TextView(this);
        close.setText(R.string.ok);
        close.setTextColor(0xFF1E66C8);
        close.setPadding(0, pad, 0, 0);
        close.setOnClickListener(new WebViewActivity$116(this));
        addNoticeSetting(notice);
        notice.addView(close);
        notice.setOnClickListener(new EmptyClickListener());
        noticeView = notice;
        mainFrame.addView(notice, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    public void dismissNotice() {
        PrefSync.mNoticeDone = true;
        PrefSet.setBoolean(11, this, "mNoticeDone", true);
        if (noticeView != null && mainFrame != null) {
            mainFrame.removeView(noticeView);
        }
        noticeView = null;
    }

    /**
     * The crash page's buttons (alerts "sb:crash_…", WebViewActivity$79): reload the page, open
     * the settings, clean the page data, open a new tab, or reset the app's data.
     */
    public void onCrashAction(String message) {
        if (webView == null) {
            return;
        }
        if (message.equals("sb:crash_load")) {
            if (!TextUtils.isEmpty(currentUrl)) {
                webView.loadUrl(currentUrl);
            }
        } else if (message.equals("sb:crash_clean")) {
            new WebViewActivity$76$1(webView).run();
            webView.clearHistory();
            if (!TextUtils.isEmpty(currentUrl)) {
                webView.loadUrl(currentUrl);
            }
        } else if (message.equals("sb:crash_tab")) {
            openNewTab(getHomeUrl());
        } else if (message.equals("sb:crash_data")) {
            webView.clearCache(true);
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
            android.webkit.WebStorage.getInstance().deleteAllData();
            openUrl(getHomeUrl(), false, false);
        } else if (message.equals("sb:crash_adv")) {
            try {
                startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                MainUtil.showToast(this, R.string.no_app);
            }
        }
    }

    // ---- area accounts ----

    /** Ads have started (WebViewActivity$306). */
    public boolean mAdsReady;
    /** A login the page submitted, waiting for WebViewActivity$288 to check it. */
    public String mCheckPassExtra;
    public String mCheckPassPath;
    public String mCheckPassUser;
    public String mCheckPassValue;
    /** The sheet that offers to save a login. */
    public DialogPassInfo mDialogPassInfo;
    /** The login WebViewActivity$288 found unsaved, for the sheet. */
    public String mInfoPassExtra;
    public String mInfoPassPath;
    public String mInfoPassUser;
    public String mInfoPassValue;
    /** The saved logins of the page's site, for the copy menu (WebViewActivity$293). */
    public List<MainItem.ChildItem> mPassList;
    public PopupMenu mPassPopup;
    /** The site whose save offer was closed: not offered again. */
    public String mSkipPassPath;
    public boolean payDone;
    public PayHelper payHelper;

    /** Asks the page (through the bridge) about its login forms: a submit, and whether one shows. */
    public static final String PASS_SCRIPT = "(function(){if(!window.android||window.sbPassDet)return;"
            + "window.sbPassDet=1;document.addEventListener('submit',function(e){var f=e.target;"
            + "var p=f.querySelector('input[type=password]');if(!p||!p.value)return;var u=null;"
            + "var a=f.querySelectorAll('input');for(var i=0;i<a.length&&a[i]!==p;i++){"
            + "var t=(a[i].type||'text').toLowerCase();if((t=='text'||t=='email'||t=='tel')&&a[i].value)u=a[i].value;}"
            + "if(u)android.onPassDet(u,p.value);},true);"
            + "if(document.querySelector('input[type=password]'))android.onPassForm();})();";

    /** A page (the current one) submitted a login: WebViewActivity$288 decides whether to offer saving it. */
    public void checkPass(String user, String pass) {
        if (isClosed || TextUtils.isEmpty(currentUrl)) {
            return;
        }
        mCheckPassPath = MainUtil.getUrlPath(currentUrl, true);
        mCheckPassUser = user;
        mCheckPassValue = pass;
        mCheckPassExtra = currentUrl;
        new WebViewActivity$288(this).start();
    }

    /** Puts the login script into a finished page, where the bridge is. */
    public void checkPassPage(WebView view, String url) {
        if (view != null && url != null && url.startsWith("https")) {
            view.evaluateJavascript(PASS_SCRIPT, null);
        }
    }

    public void closePassInfoDialog() {
        if (mDialogPassInfo != null && mDialogPassInfo.isShowing()) {
            mDialogPassInfo.dismiss();
        }
        mDialogPassInfo = null;
    }

    /**
     * The page shows a login form: with logins saved for its site, the floating button offers to
     * copy them (WebViewActivity$293).
     */
    public void showPassPopup() {
        final String path = MainUtil.getUrlPath(currentUrl, true);
        if (isClosed || TextUtils.isEmpty(path) || mFloatView == null) {
            return;
        }
        final Context app = appContext;
        new Thread(() -> {
            List<MainItem.ChildItem> list = new ArrayList<>();
            try (Cursor cursor = DbUtil.query(DbBookPass.getInstance(app).getWritableDatabase(),
                    "DbBookPass_table", new String[]{"_user_val", "_pass_val"}, "_secret=? AND _path=?",
                    new String[]{PrefSync.secretMode ? "1" : "0", path}, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    MainItem.ChildItem item = new MainItem.ChildItem();
                    item.user = cursor.getString(0);
                    item.pass = cursor.getString(1);
                    list.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list.isEmpty() || handler == null) {
                return;
            }
            handler.post(() -> {
                if (isClosed || mFloatView == null || mPassPopup != null) {
                    return;
                }
                mPassList = list;
                mPassPopup = new PopupMenu(this, mFloatView);
                Menu menu = mPassPopup.getMenu();
                for (int i = 0; i < list.size(); i++) {
                    menu.add(0, i * 2, i * 2, getString(R.string.copy_user, list.get(i).user));
                    menu.add(0, i * 2 + 1, i * 2 + 1, R.string.copy_pass);
                }
                mPassPopup.setOnMenuItemClickListener(new WebViewActivity$293(this));
                mPassPopup.setOnDismissListener(new WebViewActivity$294(this));
                mPassPopup.show();
            });
        }).start();
    }

    // ---- area adblock ----

    public DialogSetAdblock adblockDialog;
    public DialogSetAdblock adsDialog;
    public MyDialogBottom cleanDialog;
    public DialogSetAdblock elementDialog;
    public MainFilterSvc filterSvc;
    public String hideSelector;
    public String mPendingUrl;
    public boolean mSkipClean;

    /**
     * A site's ad-block settings changed (WebViewActivity$249, $253): its page loads again.
     */
    public static void applyAdblock(WebViewActivity activity, boolean rule, boolean domain, boolean script,
                                    boolean load) {
        if (activity != null && activity.webView != null && load) {
            activity.updatePopup();
            activity.webView.reload();
        }
    }

    /**
     * The page's media blocking (WebViewActivity$346): images not fetched, video and audio not
     * started by the page itself.
     */
    public static void applyAdsSetting(WebViewActivity activity, boolean img, boolean video, boolean audio,
                                       boolean canvas) {
        if (activity != null && activity.webView != null) {
            activity.webView.getSettings().setBlockNetworkImage(img);
            activity.webView.getSettings().setMediaPlaybackRequiresUserGesture(video || audio);
        }
    }

    public void closeAdblockDialog() {
        if (adblockDialog != null) {
            Dialog dialog = adblockDialog;
            adblockDialog = null;
            dialog.dismiss();
        }
    }

    public void closeAdsDialog() {
        if (adsDialog != null) {
            Dialog dialog = adsDialog;
            adsDialog = null;
            dialog.dismiss();
        }
    }

    public void closeCleanDialog() {
        if (cleanDialog != null) {
            Dialog dialog = cleanDialog;
            cleanDialog = null;
            dialog.dismiss();
        }
    }

    public void closeElementDialog() {
        if (elementDialog != null) {
            Dialog dialog = elementDialog;
            elementDialog = null;
            dialog.dismiss();
        }
    }

    /**
     * At start: the filter lists are read (the defaults seeded on first run), then the lists not
     * downloaded yet are fetched (WebViewActivity$106).
     */
    public void initAdblock() {
        new Thread(() -> {
            WebClean.getInstance().updateList(appContext, true, false);
            new WebViewActivity$106(this).run();
        }).start();
    }

    /**
     * A request of the page: the blocking answer when its host is blocked, unless the page's site
     * lets ads through.
     */
    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        if (!PrefWeb.adBlock || request == null || request.getUrl() == null) {
            return null;
        }
        String pageUrl = currentUrl;
        String pageHost = MainUtil.getHost(pageUrl, true);
        if (!TextUtils.isEmpty(pageHost) && DataBookAds.getInstance().hasPath(pageUrl, pageHost)) {
            return null;
        }
        return WebClean.getBlockResponse(view, request, pageUrl, pageHost, request.getUrl().toString(), false, 0);
    }

    /**
     * A window a page opens is not shown when it leads to a blocked host.
     */
    public boolean isPopupBlocked(String url) {
        return PrefWeb.adBlock && WebClean.getInstance().isBlocked(url);
    }

    /**
     * After the ad-block dialog: the page's pop-up setting follows its site again.
     */
    public void reloadAdblock() {
        updatePopup();
    }

    public void showAdblockDialog() {
        if (adblockDialog != null) {
            return;
        }
        adblockDialog = new DialogSetAdblock(this, currentUrl, new WebViewActivity$249(this));
        adblockDialog.setOnDismissListener(new WebViewActivity$250(this));
        adblockDialog.show();
    }

    /**
     * An address with tracking parameters (WebViewActivity$141): open its clean form, or as it is.
     */
    public void showCleanDialog(String url) {
        closeCleanDialog();
        String clean = WebClean.makeCleanUrl(webView, url);
        if (TextUtils.isEmpty(clean)) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_set_reset, null);
        TextView message = view.findViewById(R.id.message_view);
        message.setText(getString(R.string.clean_url_info, clean));
        TextView keep = view.findViewById(R.id.cancel_view);
        keep.setText(R.string.clean_url_keep);
        TextView apply = view.findViewById(R.id.apply_view);
        apply.setText(R.string.clean_url_open);
        keep.setOnClickListener(v -> openChecked(url));
        apply.setOnClickListener(v -> openChecked(clean));
        cleanDialog = new MyDialogBottom(this);
        cleanDialog.setContentView(view);
        cleanDialog.show();
    }

    private void openChecked(String url) {
        closeCleanDialog();
        mSkipClean = true;
        openUrl(url, false, false);
        mSkipClean = false;
    }

    /**
     * Some filter lists were downloaded in the background (MainFilterSvc): they are read again.
     */
    public void updateFilter() {
        new WebViewActivity$349(this, true).start();
    }

    /**
     * The page's pop-ups follow its site (DataBookPop) again.
     */
    public void updatePopup() {
        if (webView != null) {
            String url = webView.getUrl();
            webView.updateSetting(url, MainUtil.getHost(url, true), true);
        }
    }

    // ---- area books ----
    // Bookmarks (DbBookWeb) open from the main menu: the list (ACT_BOOK_LIST, DialogWebBookList) and
    // the page's link with its preview (ACT_BOOK_ADD, DialogUrlLink); ACT_GESTURE blocks swipes;
    // ACT_MEMO opens the memos in the same drag list.

    public static final int ACT_BOOK_ADD = 45;
    public static final int ACT_BOOK_LIST = 6;
    public static final int ACT_GESTURE = 61;
    public static final int ACT_MEMO = 33;

    /** The bookmark BookDeleteThread deletes, while isDeleting. */
    public String bookUrl;
    public boolean isDeleting;
    public DialogWebBookList bookListDialog;
    public DialogUrlLink urlLinkDialog;
    public DialogSetGesture gestureDialog;
    /** The page's HTML for WebViewActivity$399 to find the preview in (taken once). */
    public String pageHtml;
    /** The page's preview found by $399 (a picture, or a video's address), for previewPage. */
    public String previewUrl;
    public boolean previewIsVideo;
    public boolean previewChecked;
    public String previewPage;
    public String videoUrl;

    /** A bookmark saved from the link dialog in the top folder. */
    public void addUrlLink(int sort, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap icon = webView != null && url.equals(webView.getUrl()) ? webView.getFavicon() : null;
        DbBookWeb.insertItem(context, "/", url, title, icon);
        MainUtil.showToast(context, R.string.book_added);
    }

    /** The bookmark idx renamed from the link dialog. */
    public void updateUrlLink(int idx, int sort, String title, String url, String path, boolean isScale) {
        if (idx <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_title", title);
        DbBookWeb.updateItem(context, idx, values);
        MainUtil.showToast(context, R.string.book_added);
    }

    public void closeBookDialogs() {
        closeBookList();
        closeUrlLinkDialog();
        if (gestureDialog != null) {
            Dialog dialog = gestureDialog;
            gestureDialog = null;
            dialog.dismiss();
        }
    }

    public boolean isBookDialogShowing() {
        return bookListDialog != null || urlLinkDialog != null || gestureDialog != null;
    }

    public void closeUrlLinkDialog() {
        if (urlLinkDialog != null) {
            Dialog dialog = urlLinkDialog;
            urlLinkDialog = null;
            dialog.dismiss();
        }
    }

    /** Deletes the bookmark of url off the main thread (BookDeleteThread). */
    public void deleteBook(String url) {
        if (isDeleting || TextUtils.isEmpty(url)) {
            return;
        }
        isDeleting = true;
        bookUrl = url;
        new BookDeleteThread(this).start();
    }

    /** The page shown; to save (save) not the start page. */
    public String getCurrentUrl(boolean save) {
        String url = webView != null ? webView.getUrl() : null;
        if (TextUtils.isEmpty(url)) {
            url = currentUrl;
        }
        if (save && (TextUtils.isEmpty(url) || url.equals(getHomeUrl()) || url.startsWith("file:///android_asset/"))) {
            return null;
        }
        return url;
    }

    public String getPageTitle(WebNestView view, String title) {
        String viewTitle = view == null ? null : view.getTitle();
        return TextUtils.isEmpty(viewTitle) ? title : viewTitle;
    }

    /** Closes a list opened from the settings menu (ListBookSelectListener). */
    public void hideListMenu() {
        closeListBook();
    }

    /** Closes the bookmarks list. */
    public void closeBookList() {
        if (bookListDialog != null) {
            Dialog dialog = bookListDialog;
            bookListDialog = null;
            dialog.dismiss();
        }
    }

    /** $399 has looked for the page's preview: the link dialog shows it. */
    public void onPreviewChecked() {
        if (handler != null) {
            handler.post(() -> {
                if (urlLinkDialog != null) {
                    urlLinkDialog.updateMedia();
                }
            });
        }
    }

    public void openBookList(int listType) {
        if (isClosing()) {
            return;
        }
        closeBookList();
        bookListDialog = new DialogWebBookList(this, listType, new BookInfoProvider(this), new WebBookListListener(this));
        bookListDialog.setOnDismissListener(dialog -> bookListDialog = null);
        bookListDialog.show();
    }

    /**
     * The link dialog of the page shown, or of linkUrl; the page's preview is looked for in its
     * HTML ($399) once a page.
     */
    public void openUrlLink() {
        String url = getCurrentUrl(true);
        if (isClosing() || (TextUtils.isEmpty(url) && TextUtils.isEmpty(linkUrl))) {
            return;
        }
        closeUrlLinkDialog();
        if (url != null && !url.equals(previewPage)) {
            previewPage = url;
            previewUrl = null;
            previewIsVideo = false;
            videoUrl = null;
            previewChecked = false;
        }
        urlLinkDialog = new DialogUrlLink(this, getPageTitle(webView, pageTitle), new UrlLinkCallback(this));
        urlLinkDialog.setOnDismissListener(new ClearUrlDismissListener(this));
        urlLinkDialog.show();
        if (!previewChecked) {
            if (pageHtml != null) {
                new WebViewActivity$399(this).start();
            } else if (webView != null) {
                webView.evaluateJavascript(MainUtil.getHtmlScript(), value -> {
                    pageHtml = MainUtil.getScriptValue(value);
                    new WebViewActivity$399(this).start();
                });
            }
        }
    }

    /** Swipes blocked for the page, its site or everywhere (DialogSetGesture, which opens SettingGesture). */
    public void openGestureDialog() {
        if (isClosing()) {
            return;
        }
        closeBookDialogs();
        gestureDialog = new DialogSetGesture(this, getCurrentUrl(false), blocked -> useGesture = blocked);
        gestureDialog.setOnDismissListener(dialog -> gestureDialog = null);
        gestureDialog.show();
    }

    /** The actions of this area's menu items (runMenuAction passes the others on here). */
    public void runBookAction(View view, int action) {
        if (action == ACT_BOOK_LIST) {
            openBookList(17);
        } else if (action == ACT_MEMO) {
            openBookList(34);
        } else if (action == ACT_BOOK_ADD) {
            openUrlLink();
        } else if (action == ACT_GESTURE) {
            openGestureDialog();
        }
    }


    /**
     * The zone of the page a touch at x, y (on coordView) starts in, as gestureType: 1 the top band,
     * 2 the bottom band, 3 the left side, 4 the right side, 0 the centre (-1 before layout). Their sizes are PrefZone's
     * for the screen held upright or across (SettingSwipe, SettingSense, SettingGesture's reset).
     */
    public int getGestureZone(float x, float y) {
        View view = coordView != null ? coordView : mainLayout;
        if (view == null || view.getWidth() == 0) {
            return -1;
        }
        boolean land = view.getWidth() > view.getHeight();
        int top = land ? PrefZone.mLandAreaTop : PrefZone.mPortAreaTop;
        int bottom = land ? PrefZone.mLandAreaBot : PrefZone.mPortAreaBot;
        int left = land ? PrefZone.mLandAreaLeft : PrefZone.mPortAreaLeft;
        int right = land ? PrefZone.mLandAreaRight : PrefZone.mPortAreaRight;
        if (y < top) {
            return 1;
        }
        if (y > view.getHeight() - bottom) {
            return 2;
        }
        if (x < left) {
            return 3;
        }
        if (x >= view.getWidth() - right) {
            return 4;
        }
        return 0;
    }

    /**
     * A slanting swipe runs the action SettingGesture sets for its corner (PrefZone.mGesUpLt3 up
     * and left, mGesUpRt3, mGesDnLt3, mGesDnRt3; 0 none): it goes as far across as down, at least
     * a bar's height each way. Returns whether an action ran.
     */
    public boolean runCornerGesture(float dx, float dy) {
        float ax = Math.abs(dx);
        float ay = Math.abs(dy);
        if (ax < MainApp.barHeight || ay < MainApp.barHeight || ax > ay * 2 || ay > ax * 2 || useGesture) {
            return false;
        }
        int action = dy < 0 ? (dx < 0 ? PrefZone.mGesUpLt3 : PrefZone.mGesUpRt3)
                : (dx < 0 ? PrefZone.mGesDnLt3 : PrefZone.mGesDnRt3);
        if (action <= 0) {
            return false;
        }
        runAction(null, action);
        return true;
    }

    // ---- area downloads ----
    public DialogDownUrl downUrlDialog;

    public void closeDownUrlDialog() {
        if (downUrlDialog != null && downUrlDialog.isShowing()) {
            downUrlDialog.dismiss();
        }
        downUrlDialog = null;
    }

    /** The folder picked from the download dialog (request 18) becomes the download folder. */
    public void onFolderPicked(int resultCode, Intent data) {
        if (MainUri.keepDownFolder(this, resultCode == RESULT_OK && data != null ? data.getData() : null)
                && downUrlDialog != null) {
            downUrlDialog.updatePath(null);
        }
    }

    /**
     * A download the page asks for ($73): the download dialog, with the page as referer; confirming
     * queues it in the download service.
     */
    public static void startDownload(WebViewActivity activity, String url, String disposition, String mimeType,
                                     long length, boolean fromPage) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.closeDownUrlDialog();
        if (url.startsWith("blob:")) {
            activity.showBlobDialog(url, disposition, mimeType);
            return;
        }
        String referer = activity.webView == null ? null : activity.webView.getUrl();
        String userAgent = activity.webView == null ? null : activity.webView.getSettings().getUserAgentString();
        activity.downUrlDialog = new DialogDownUrl(activity, url, referer, userAgent, disposition, mimeType, length,
                0, 0, referer, null, false, null, new DownUrlHandler(activity));
        activity.downUrlDialog.setOnDismissListener(dialog -> activity.downUrlDialog = null);
        activity.downUrlDialog.show();
    }

    /** What the download dialog's choices do in the browser. */
    public static class DownUrlHandler implements DialogDownUrl.DownUrlListener {
        public final WebViewActivity activity;

        public DownUrlHandler(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public WebNestView getWebView() {
            return activity.webView;
        }

        @Override
        public void onDownUrl(String url, MainUri.UriItem item, int option, boolean torrent, String extra,
                              String userAgent) {
            String referer = activity.webView == null ? null : activity.webView.getUrl();
            MainApp.getApp(activity).startDownload(url, referer, item, torrent);
            activity.closeDownUrlDialog();
        }

        /** The post's chosen medium saved straight into the album folder, under dir (its site). */
        @Override
        public void onAlbumDown(String dir, String mode) {
            DialogDownUrl dialog = activity.downUrlDialog;
            if (dialog == null || TextUtils.isEmpty(dialog.mDownUrl)) {
                return;
            }
            String url = dialog.mDownUrl;
            MainUri.UriItem item = MainUri.createFile(activity, com.mycompany.app.pref.PrefAlbum.sAlbumUri, dir,
                    android.webkit.URLUtil.guessFileName(url, null, null));
            if (item != null) {
                MainApp.getApp(activity).startDownload(url, dialog.mReferer, item, false);
            }
            activity.closeDownUrlDialog();
        }

        @Override
        public void onOpenFile(String url, String mime) {
        }

        @Override
        public void onSetDown(String url, String userAgent, String disposition) {
        }

        /** A medium of the list downloaded at once into the download folder. */
        @Override
        public void onDownload(String url, String name, String mode, boolean flag) {
            MainUtil.downloadUrl(activity, url, null, true, flag);
            if (activity.webView != null) {
                activity.webView.onDownDone(url, false);
            }
        }
    }

    // -- download results ($395), saving pages, printing, saving images, captures

    /** The page menu's download items: save page, print, capture page or screen, media list, downloads. */
    public void addDownMenu(android.view.Menu menu) {
        menu.add(0, 20, 20, R.string.save_page);
        menu.add(0, 21, 21, R.string.print);
        menu.add(0, 22, 22, R.string.capture_page);
        menu.add(0, 23, 23, R.string.capture_screen);
        menu.add(0, 24, 24, R.string.media_list);
        menu.add(0, 26, 26, R.string.save_video);
        menu.add(0, 25, 25, R.string.downloads);
    }

    public void onDownMenu(int id) {
        if (id == 20) {
            saveWebPage(webView, false);
        } else if (id == 21) {
            printWebPage(webView, false);
        } else if (id == 22 || id == 23) {
            startCapture(id == 22 ? 1 : 2);
        } else if (id == 24) {
            showVideoList(false);
        } else if (id == 25) {
            openDownList();
        } else if (id == 26 && webView != null) {
            // the page's video (its playing source), else the page itself, to WebAppInterface.onMediaDown
            webView.evaluateJavascript("(function(){var vs=document.querySelectorAll('video');"
                    + "for(var i=0;i<vs.length;i++){var s=vs[i].currentSrc||vs[i].src;"
                    + "if(s&&s.indexOf('blob:')!=0){android.onMediaDown(s,null);return;}}"
                    + "android.onMediaDown(location.href,null);})();", null);
        }
    }

    public MainUri.UriItem mSaveItem;
    public Bitmap mSaveIcon;
    public String mSaveName;
    public String mSavePath;
    public String mSaveUrl;
    public String downReferer;
    public DialogDownPage downPageDialog;
    public DialogPrintPage printPageDialog;
    public DialogPrintPage printDialog;
    public WebNestView printView;
    public DialogOpenType openTypeDialog;
    public DialogPreview previewDialog;
    public DialogPreview previewSaveDialog;
    public DialogCapture captureDialog;
    public Bitmap captureBitmap;
    public int captureType;
    public int scrollRange;
    public int scrollTop;

    /**
     * A finished download's snackbar ($395): resultType 3 done (open, open with), 4 failed (cancel
     * drops item id), 5 refused; tabMode 1 tells a file saved by the page (an image).
     */
    public static void sendDownloadResult(int resultType, int tabMode, long itemId, WebViewActivity activity,
                                          String url, String title) {
        Handler main = activity == null ? null : activity.handler;
        if (main != null) {
            main.post(new WebViewActivity$395(tabMode, resultType, itemId, activity, url, title));
        }
    }

    public void dismissOpenTypeDialog() {
        if (openTypeDialog != null && openTypeDialog.isShowing()) {
            openTypeDialog.dismiss();
        }
        openTypeDialog = null;
    }

    /** Asks the name of the page in view and saves it as an archive for reading offline ($201). */
    public void saveWebPage(WebNestView view, boolean fromDialog) {
        if (view == null || isClosing()) {
            return;
        }
        closeDownPageDialog();
        downPageDialog = new DialogDownPage(this, view.getUrl(), view.getTitle(), new WebViewActivity$201(this));
        downPageDialog.setOnDismissListener(new WebViewActivity$202(this));
        downPageDialog.show();
    }

    public void closeDownPageDialog() {
        if (downPageDialog != null && downPageDialog.isShowing()) {
            downPageDialog.dismiss();
        }
        downPageDialog = null;
    }

    /**
     * Asks the name the page in view is printed under, then prints it: the popup page's own
     * dialog ($363) or the current page's ($204).
     */
    public void printWebPage(WebNestView view, boolean fromDialog) {
        if (view == null || isClosing()) {
            return;
        }
        if (fromDialog) {
            closePrintDialog();
            printView = view;
            printDialog = new DialogPrintPage(this, view.getUrl(), view.getTitle(), new WebViewActivity$363(this));
            printDialog.setOnDismissListener(new WebViewActivity$364(this));
            printDialog.show();
        } else {
            closePrintPageDialog();
            printPageDialog = new DialogPrintPage(this, view.getUrl(), view.getTitle(), new WebViewActivity$204(this));
            printPageDialog.setOnDismissListener(new WebViewActivity$205(this));
            printPageDialog.show();
        }
    }

    public void closePrintDialog() {
        if (printDialog != null && printDialog.isShowing()) {
            printDialog.dismiss();
        }
        printDialog = null;
    }

    public void closePrintPageDialog() {
        if (printPageDialog != null && printPageDialog.isShowing()) {
            printPageDialog.dismiss();
        }
        printPageDialog = null;
    }

    public static void printPage(WebViewActivity activity, WebNestView view, String name) {
        if (activity != null) {
            activity.printPage(view, name, false, null);
        }
    }

    /** Hands the page (the popup page's when view is null and fromDialog) to the system's printing. */
    public void printPage(WebNestView view, String name, boolean fromDialog, android.print.PrintAttributes attributes) {
        if (view == null) {
            view = fromDialog ? printView : webView;
        }
        if (fromDialog) {
            closePrintDialog();
        }
        if (view == null || TextUtils.isEmpty(name)) {
            return;
        }
        android.print.PrintManager manager = getSystemService(android.print.PrintManager.class);
        if (manager != null) {
            manager.print(name, view.createPrintDocumentAdapter(name),
                    attributes != null ? attributes : new android.print.PrintAttributes.Builder().build());
        }
    }

    /**
     * A long press on a picture of the page: its preview, which can save it (a picture inside a
     * link gets the preview of saving).
     */
    public boolean onWebLongPress(WebNestView view) {
        WebView.HitTestResult result = view == null ? null : view.getHitTestResult();
        if (result == null || TextUtils.isEmpty(result.getExtra()) || isClosing()) {
            return false;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            return showLinkMenu(view, result.getExtra());
        }
        if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        String url = result.getExtra();
        DialogPreview dialog = new DialogPreview(this, url, view.getUrl(), null, "image/*", new ImagePreviewHandler(this));
        if (type == WebView.HitTestResult.IMAGE_TYPE) {
            closePreviewDialog();
            previewDialog = dialog;
            dialog.setOnDismissListener(new PreviewDismissListener(this));
        } else {
            closePreviewSaveDialog();
            previewSaveDialog = dialog;
            dialog.setOnDismissListener(new PreviewSaveDismissListener(this));
        }
        dialog.show();
        return true;
    }

    public void closePreviewDialog() {
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.dismiss();
        }
        previewDialog = null;
    }

    public void closePreviewSaveDialog() {
        if (previewSaveDialog != null && previewSaveDialog.isShowing()) {
            previewSaveDialog.dismiss();
        }
        previewSaveDialog = null;
    }

    /** What a picture's preview does here: save it, copy or share its address, open it in a tab. */
    public static class ImagePreviewHandler implements DialogPreview.PreviewListener {
        public final WebViewActivity activity;

        public ImagePreviewHandler(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClose(String url) {
        }

        @Override
        public void onCopy(String url) {
            MainUtil.copyText(activity, "Copied URL", url);
        }

        @Override
        public void onDown(String url, String mimeType) {
            activity.closePreviewDialog();
            activity.closePreviewSaveDialog();
            activity.saveImage(url, activity.webView == null ? null : activity.webView.getUrl());
        }

        @Override
        public void onOpen(String url) {
            MainUtil.shareUrl(activity, url, null);
        }

        @Override
        public void onPreviewOpen(String url, boolean done) {
            activity.closePreviewDialog();
            activity.closePreviewSaveDialog();
            activity.openNewTab(url);
        }
    }

    /**
     * Saves the picture at url into the download folder: fetched by Glide (as a file; a data: url
     * as a bitmap), written by ImageSaveThread, told by $395.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void saveImage(String url, String referer) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String name = url.startsWith("data:") ? MainUtil.getDefaultName() + ".png"
                : android.webkit.URLUtil.guessFileName(url, null, "image/*");
        MainUri.UriItem item = MainUri.createFile(this, PrefPath.mUriDown, null, name);
        if (item == null) {
            sendDownloadResult(4, 1, 0, this, null, null);
            return;
        }
        if (url.startsWith("data:")) {
            ((com.bumptech.glide.RequestBuilder) Glide.with(this).asBitmap().load(url))
                    .into(new BitmapGlideTarget(this, url, item.path));
        } else {
            Object model = android.webkit.URLUtil.isNetworkUrl(url) ? MainUtil.getGlideUrl(url, referer) : url;
            ((com.bumptech.glide.RequestBuilder) Glide.with(this).asFile().load(model))
                    .into(new FileGlideTarget(this, url, item.path));
        }
    }

    /**
     * Captures the page: type 1 the whole page (then zoomed and framed), 2 the screen in view
     * (then cropped). The page is covered meanwhile (SettingClickListener, type 0 only closes).
     */
    public void startCapture(int type) {
        captureType = type;
        new SettingClickListener(this).onSettingChanged(null, type, false, 0);
    }

    /**
     * Draws the page (all of its height for a whole-page capture, as far as memory allows), then
     * checks the page kept its height (ScrollCheckRunnable).
     */
    public static void takeCapture(WebViewActivity activity) {
        WebNestView view = activity.webView;
        if (view == null || activity.mainFrame == null) {
            activity.finishCapture();
            return;
        }
        activity.scrollRange = view.computeVerticalScrollRange();
        int width = view.getWidth();
        int height = activity.captureType == 1 ? Math.max(view.getHeight(), activity.scrollRange) : view.getHeight();
        long memory = MainUtil.getAvailMemory(activity) / 2;
        if (width > 0 && (long) width * height * 4 > memory) {
            height = (int) (memory / (4L * width));
        }
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
                canvas.drawColor(0xFFFFFFFF);
                canvas.translate(-view.getScrollX(), activity.captureType == 1 ? 0 : -view.getScrollY());
                view.draw(canvas);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        activity.captureBitmap = bitmap;
        activity.mainFrame.postDelayed(new ScrollCheckRunnable(activity), 300);
    }

    /**
     * The cover over the page: shown (the capture is ready: the capture dialog opens on it) or
     * taken away.
     */
    public static void setCoverVisible(WebViewActivity activity, boolean show) {
        Bitmap bitmap = activity.captureBitmap;
        activity.captureBitmap = null;
        if (show && activity.webView != null && !activity.isClosing()) {
            activity.closeCaptureDialog();
            activity.captureDialog = new DialogCapture(activity, bitmap, activity.captureType == 1,
                    activity.getCurrentTitle());
            activity.captureDialog.setOnDismissListener(d -> activity.closeCaptureDialog());
            activity.captureDialog.show();
        }
        activity.finishCapture();
    }

    /** Ends a capture: the cover comes off the page, which goes back to where it was. */
    public void finishCapture() {
        hideCoverView();
        if (webView != null && captureType == 1) {
            webView.scrollTo(webView.getScrollX(), scrollTop);
        }
    }

    public void closeCaptureDialog() {
        if (captureDialog != null && captureDialog.isShowing()) {
            captureDialog.dismiss();
        }
        captureDialog = null;
    }

    /** A download the page's media script asks for (WebAppInterface$4$1; option 4 a picture, 5 a video). */
    public void downloadFile(String url, String disposition, String mimeType, long length, int option, String extra,
                             boolean video) {
        if (TextUtils.isEmpty(url) || isClosing()) {
            return;
        }
        closeDownUrlDialog();
        String referer = downReferer != null ? downReferer : webView == null ? null : webView.getUrl();
        String userAgent = webView == null ? null : webView.getSettings().getUserAgentString();
        // a video asked for by a page that names no video file: the page's media to pick from ($19)
        int pickType = video && !isMediaUrl(url) ? 5 : 0;
        downUrlDialog = new DialogDownUrl(this, url, referer, userAgent, disposition, mimeType, length, option,
                pickType, referer, extra, false, null, new DownUrlHandler(this));
        downUrlDialog.setOnDismissListener(dialog -> downUrlDialog = null);
        downUrlDialog.show();
    }

    public DialogDownBlob blobDialog;

    /** A blob: download (a file the page made): its name asked, then read from the page. */
    public void showBlobDialog(String url, String disposition, String mimeType) {
        if (webView == null || isClosing()) {
            return;
        }
        closeBlobDialog();
        blobDialog = new DialogDownBlob(this, webView, url, disposition, mimeType, new BlobDownloadListener(this));
        blobDialog.show();
    }

    public void closeBlobDialog() {
        if (blobDialog != null && blobDialog.isShowing()) {
            blobDialog.dismiss();
        }
        blobDialog = null;
    }

    public void onBlobData(String data) {
        if (blobDialog != null) {
            blobDialog.onBlobData(data);
            blobDialog = null;
        }
    }

    /** The downloads list. */
    public void openDownList() {
        startActivity(new Intent(this, com.mycompany.app.main.list.MainListDown.class));
    }

    /** Plays a video in the app's player, or (music) an audio file in the mini player. */
    public void playVideo(String url, String referer, boolean music) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (music) {
            startActivity(new Intent(this, com.mycompany.app.main.MainMusicActivity.class).setData(Uri.parse(url)));
            return;
        }
        startActivity(new Intent(this, com.mycompany.app.video.VideoActivity.class).putExtra(EXTRA_PATH, url)
                .putExtra("EXTRA_REFERER", referer));
    }

    // ---- area menu-translate-reader ----
    // The main menu (DialogMenuMain) opens from the bar's page button (ACT_PAGE_MENU); an item's id
    // is an action (MainConst.stringResIdsC/iconResIdsE give its name and icon) that runs after the
    // menu closes, through runAction (the browser's) and runMenuAction (this area's).

    public static final int ACT_READ_ALOUD = 16;
    public static final int ACT_READ_MODE = 26;
    public static final int ACT_READ_VIEW = 34;
    public static final int ACT_TRANSLATE = 41;
    public static final int ACT_PAGE_SET = 52;
    public static final int ACT_SETTING = 65;
    /** The main menu's items when none are set (PrefMain.menuItems). */
    public static final int[] MENU_ITEMS = {ACT_NEW_TAB, ACT_HOME, ACT_RELOAD, ACT_BOOK_LIST, ACT_BOOK_ADD,
            WebViewActivity.ACT_ALBUM, WebViewActivity.ACT_AGENT, ACT_READ_VIEW, ACT_TRANSLATE, ACT_READ_ALOUD, ACT_READ_MODE,
            ACT_PAGE_SET, ACT_GESTURE, ACT_MEMO, ACT_SETTING};
    /**
     * The actions named as link actions (stringResIdsC as stringResIdsA), which run on the page:
     * action, link action.
     */
    public static final int[][] PAGE_LINK_ACTIONS = {{2, 0}, {5, 3}, {12, 8}, {43, 7}, {67, 10}, {71, 4}, {72, 5}};
    /**
     * The link menu's items (DialogPopupMenu, by DialogSetPopup's menu ids) as link actions
     * (runLinkAction): a new tab, a tab behind, (copy), download, share.
     */
    public static final int[] POPUP_ACTIONS = {1, 2, -1, 8, 7};
    /** Where the translation service's help page is. */
    public static final String TRANS_HELP_URL = "https://support.google.com/translate";

    public DialogMenuMain menuDialog;
    /** The main menu runs its item's action after it has closed ($305, not $281). */
    public boolean menuWithPending;
    public PopupMenu settingMenu;
    public DialogPopupMenu linkMenu;
    public DialogWebView dialogWebView;
    public DialogViewRead viewReadDialog;
    public DialogSetRead readDialog;
    public DialogSetTts ttsDialog;
    public DialogTransLang transLangDialog;
    public DialogViewTrans transDialog;
    public Dialog transSetDialog;
    public PopupMenu transMenu;
    public WebTransControl transControl;
    public FrameLayout transView;
    public PopupWindow transPopup;
    /** The translator on the page: 0 none, 1 getting ready, 2 not available, 3 ready. */
    public int transState;
    /** The language the page is translated to (a name of DataTrans, or a code). */
    public String transLang;
    /** The page's site is translated whenever it opens (DataBookTrans). */
    public boolean transAuto;
    public boolean transSettingOpen;
    /** The language text chosen on a page is translated to. */
    public String targetLang;
    public boolean mTransShown;
    /** The user went back to the page's own language: the page is not translated by itself. */
    public boolean mTransBlocked;
    /** The site is one translated whenever it opens. */
    public boolean mTransForced;
    public int mTransType;
    public String mTransScript;
    public String mPageLang;
    public String mScriptValue;
    public String langValue;
    public String langScript;
    public String styleScript;
    public int langCount;
    public boolean langChecking;
    public boolean langPending;
    public boolean langMatched;
    public TextToSpeech tts;
    public boolean ttsReady;
    public String ttsText;
    public WebTtsView ttsView;
    public MyBrightRelative bodyView;
    public ImageView handView;
    /** A view or dialog shown over the page (the hand is not shown then). */
    public View topView;
    public Dialog topDialog;

    public boolean isMenuAreaShowing() {
        return menuDialog != null || dialogWebView != null || viewReadDialog != null || readDialog != null
                || ttsDialog != null || transLangDialog != null || transDialog != null || transSetDialog != null;
    }

    public void closeMenuAreaDialogs() {
        closeMenuDialog();
        closeWebDialog();
        closeViewReadDialog();
        closeReadDialog();
        closeTtsDialog();
        closeTransLangDialog();
        closeTransSetDialog();
        closeTrans();
        hidePopups();
    }

    /**
     * The items of the main menu: PrefMain.menuItems ("34,41,..."; the actions that run), or MENU_ITEMS.
     */
    public static int[] getMenuItems() {
        if (!TextUtils.isEmpty(PrefMain.menuItems)) {
            List<Integer> list = new ArrayList<>();
            for (String part : PrefMain.menuItems.split(",")) {
                try {
                    int id = Integer.parseInt(part.trim());
                    if (id > 0 && MainUtil.getActionTitle(id) != 0) {
                        list.add(id);
                    }
                } catch (NumberFormatException e) {
                    // not an item
                }
            }
            if (!list.isEmpty()) {
                int[] ids = new int[list.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = list.get(i);
                }
                return ids;
            }
        }
        return MENU_ITEMS;
    }

    /**
     * Opens the main menu sheet (as list, grid or pages, PrefMain.mMenuType); withPending runs an
     * item's action after the sheet closes ($305), otherwise it only closes ($281).
     */
    public void openMenuDialog(boolean withPending) {
        if (isClosing() || isDialogShowing()) {
            return;
        }
        closeMenuDialog();
        pendingTask = null;
        menuWithPending = withPending;
        menuDialog = new DialogMenuMain(this, 0, getMenuItems(), null, false, isRtl, 0, new MainMenuHandler());
        menuDialog.setOnDismissListener(withPending ? new WebViewActivity$305(this) : new WebViewActivity$281(this));
        menuDialog.show();
    }

    public void closeMenuDialog() {
        if (menuDialog != null) {
            DialogMenuMain dialog = menuDialog;
            menuDialog = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Runs what a menu item left to do once the menu had closed.
     */
    public void runPendingTask() {
        Object task = pendingTask;
        pendingTask = null;
        if (task instanceof Runnable) {
            ((Runnable) task).run();
        }
    }

    /** What the main menu's items and buttons do. */
    public class MainMenuHandler implements DialogMenuMain.DownMenuListener {
        @Override
        public void onItemClick(View view, int menuId) {
            if (menuDialog == null) {
                return;
            }
            View anchor = bottomBar != null ? bottomBar : view;
            pendingTask = (Runnable) () -> runAction(anchor, menuId);
            menuDialog.dismiss();
        }

        @Override
        public void onItemDelete() {
            closeMenuDialog();
        }

        @Override
        public void onNotiClick() {
            pendingTask = (Runnable) () -> startActivity(new Intent(context, MainListDown.class));
            if (menuDialog != null) {
                menuDialog.dismiss();
            }
        }

        @Override
        public void onBackClick() {
            closeMenuDialog();
        }

        @Override
        public void onMenuTypeChanged() {
            // opened again in the new type once this one has gone (after its dismiss listener)
            boolean withPending = menuWithPending;
            closeMenuDialog();
            handler.post(() -> openMenuDialog(withPending));
        }

        @Override
        public void onIconClick() {
            closeMenuDialog();
        }

        @Override
        public void onSettingClick() {
            View anchor = bottomBar != null ? bottomBar : mainLayout;
            pendingTask = (Runnable) () -> openSettingMenu(anchor);
            if (menuDialog != null) {
                menuDialog.dismiss();
            }
        }
    }

    /**
     * The menu of the settings screens and dialogs.
     */
    public void openSettingMenu(View anchor) {
        if (anchor == null || isClosing()) {
            return;
        }
        hidePopups();
        settingMenu = new PopupMenu(this, anchor);
        Menu menu = settingMenu.getMenu();
        menu.add(0, 0, 0, R.string.font_setting);
        menu.add(0, 1, 1, R.string.tts_setting);
        menu.add(0, 2, 2, R.string.storage);
        menu.add(0, 3, 3, R.string.tab_settings);
        menu.add(0, 4, 4, R.string.head_color);
        menu.add(0, 5, 5, R.string.privacy_setting);
        menu.add(0, 6, 6, R.string.about);
        menu.add(0, 7, 7, R.string.saved_passwords);
        menu.add(0, 8, 8, R.string.vpn_mode);
        menu.add(0, 9, 9, R.string.backup);
        addListSettings(menu);
        settingMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (item.hasSubMenu()) {
                return false; // the site lists' sub-menu opens
            } else if (id == 0) {
                startActivity(new Intent(context, SettingFont.class));
            } else if (id == 1) {
                openTtsDialog();
            } else if (id == 2) {
                startActivity(new Intent(context, SettingStorage.class));
            } else if (id == 3) {
                startActivity(new Intent(context, SettingTab.class));
            } else if (id == 4) {
                showHeadDialog();
            } else if (id == 5) {
                showPrivacyDialog();
            } else if (id == 7) {
                startActivity(new Intent(context, SettingPassList.class));
            } else if (id == 8) {
                startActivity(new Intent(context, SettingVpn.class));
            } else if (id == 9) {
                startActivity(new Intent(context, SettingBackup.class));
            } else if (id >= LIST_SETTING) {
                openListSetting(id);
            } else {
                startActivity(new Intent(context, SettingInfo.class));
            }
            return true;
        });
        settingMenu.setOnDismissListener(menu1 -> settingMenu = null);
        settingMenu.show();
    }

    /**
     * The actions of this area's menu items and gestures (runAction passes the others on here).
     */
    public void runMenuAction(View view, int action) {
        switch (action) {
            case ACT_READ_ALOUD:
                openTtsDialog();
                break;
            case ACT_READ_MODE:
                openReadDialog();
                break;
            case ACT_READ_VIEW:
                openReadView(pageUrl, pageTitle, webView);
                break;
            case ACT_TRANSLATE:
                showTransView();
                break;
            case ACT_PAGE_SET:
                showPageMenu(view != null ? view : barAnchor);
                break;
            case ACT_SETTING:
                openSettingMenu(view != null ? view : mainLayout);
                break;
            default:
                for (int[] pair : PAGE_LINK_ACTIONS) {
                    if (pair[0] == action) {
                        runLinkAction(pair[1], pageTitle, pageUrl);
                    }
                }
                runListAction(action);
                runBookAction(view, action);
                break;
        }
    }

    /**
     * The main menu from the popup browser ($247): the sheet without a pending action.
     */
    public static void openWebMenu(WebViewActivity activity) {
        if (activity != null) {
            activity.openMenuDialog(false);
        }
    }

    // popup browser

    /**
     * Opens url in the popup browser; mode 1 is a page's new window, which can become a tab.
     */
    public void openWebDialog(String url, String title, int mode) {
        if (isClosing() || TextUtils.isEmpty(url)) {
            return;
        }
        closeWebDialog();
        dialogWebView = new DialogWebView(this, url, title, false, mode, new WebViewActivity$247(this));
        dialogWebView.setOnDismissListener(new WebViewActivity$248(this));
        dialogWebView.show();
    }

    /**
     * Closes the popup browser; its field goes when it has gone ($248).
     */
    public void closeWebDialog() {
        if (dialogWebView != null && dialogWebView.isShowing()) {
            dialogWebView.dismiss();
        }
    }

    /**
     * A page opens a new window (a link with a target, or window.open): it shows in the popup
     * browser, from the link's address or the first address the new window loads.
     */
    public boolean openChildWindow(WebView view, android.os.Message resultMsg) {
        WebView.HitTestResult hit = view == null ? null : view.getHitTestResult();
        String url = hit == null ? null : hit.getExtra();
        if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            if (!isPopupBlocked(url)) {
                openWebDialog(url, null, 1);
            }
            return false;
        }
        if (resultMsg == null || !(resultMsg.obj instanceof WebView.WebViewTransport)) {
            return false;
        }
        WebView child = new WebView(this);
        child.setWebViewClient(new ChildClient());
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(child);
        resultMsg.sendToTarget();
        return true;
    }

    /** Takes a new window's first address to the popup browser. */
    public class ChildClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!isPopupBlocked(request.getUrl().toString())) {
                openWebDialog(request.getUrl().toString(), null, 1);
            }
            view.destroy();
            return true;
        }
    }

    /**
     * A long press on a link: the link's menu (DialogPopupMenu, its items chosen with its settings
     * button), whose items run as link actions (POPUP_ACTIONS, runLinkAction); a tap on its link
     * opens it in the popup browser (link action 0).
     */
    public boolean showLinkMenu(View anchor, String url) {
        if (anchor == null || TextUtils.isEmpty(url) || isClosing()) {
            return false;
        }
        hidePopups();
        DialogPopupMenu menu = new DialogPopupMenu(this, 0, url, false, false, null, menuId -> {
            hidePopups();
            if (POPUP_ACTIONS[menuId] < 0) {
                MainUtil.copyText(this, "Copied URL", url);
                MainUtil.showToast(this, R.string.copied_clipboard);
            } else {
                runLinkAction(POPUP_ACTIONS[menuId], null, url);
            }
        });
        menu.titleFrame.setOnClickListener(view -> {
            hidePopups();
            runLinkAction(0, null, url);
        });
        menu.setOnDismissListener(dialog -> {
            if (linkMenu == dialog) {
                linkMenu = null;
            }
        });
        linkMenu = menu;
        menu.show();
        return true;
    }

    /**
     * The link actions (MainConst.stringResIdsA) on url.
     */
    public void runLinkAction(int id, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        switch (id) {
            case 0:
                openWebDialog(url, title, 0);
                break;
            case 1:
            case 3:
                openNewTab(url);
                break;
            case 2:
            case 4:
                addBackTab(url, null);
                break;
            case 5:
                openOtherWindow(url);
                break;
            case 6:
                // a tab of the other kind (secret, or normal from a secret tab): the tabs of that
                // kind come back with the link in a new one, as the switcher's other page does
                saveTabState(false);
                PrefSync.secretMode = !PrefSync.secretMode;
                PrefSync.saveMode(context, PrefSync.sTabSync);
                reloadTabs(url, true, false);
                break;
            case 7:
                MainUtil.shareUrl(this, url, title);
                break;
            case 8:
                startDownload(this, url, null, null, 0, false);
                break;
            case 9:
                openReadView(url, title, null);
                break;
            case 10:
                openExternal(Uri.parse(url));
                break;
            case 11:
                openSettingMenu(bottomBar != null ? bottomBar : mainLayout);
                break;
            default:
                openNewTab(url);
                break;
        }
    }

    /**
     * Makes a tab of a page's frame and web view (the popup browser's page moved to a tab) after
     * the current one and shows it.
     */
    public void addWebTab(WebNestFrame frame, WebNestView view, int index) {
        if (tabList == null || frame == null || view == null) {
            return;
        }
        WebTabAdapter.WebTabItem item = new WebTabAdapter.WebTabItem();
        item.url = view.getUrl();
        item.title = view.getTitle();
        addWebView(frame, view, index);
        frame.setLayoutParams(getFrameParams(frame));
        item.nestFrame = frame;
        int position = Math.min(tabIndex + 1, tabList.size());
        insertTab(item, position);
        if (tabBarAdapter != null) {
            tabBarAdapter.notifyItemInserted(position);
        }
        selectTab(position);
        initWebView();
    }

    /**
     * Shows url in the given tab frame (a new tab without one); the frame's page that already
     * shows it is left as it is.
     */
    public void openUrl(WebNestFrame frame, String url, boolean newTab, TabAddListener listener) {
        if (frame == null) {
            openUrl(url, newTab, false);
        } else {
            WebNestView view = frame.getWebView();
            if (view != null && !TextUtils.isEmpty(url) && !url.equals(view.getUrl())) {
                view.loadUrl(view.checkUrl(url, PrefSync.secretMode));
            }
        }
        if (listener != null) {
            listener.onAdd(true);
        }
    }

    /**
     * "Save the page" of the popup browser: the page's address to the download dialog.
     */
    public void saveWebPage(DialogWebView dialog, boolean fromDialog) {
        if (dialog != null && !TextUtils.isEmpty(dialog.url)) {
            startDownload(this, dialog.url, null, "text/html", 0, false);
        }
    }

    /**
     * "Print" of the popup browser: its page opens in a tab, with the print dialog over it.
     */
    public void printWebPage(DialogWebView dialog, boolean fromDialog) {
        if (dialog == null || TextUtils.isEmpty(dialog.url)) {
            return;
        }
        openNewTab(dialog.url);
        DialogPrintPage print = new DialogPrintPage(this, dialog.url, null, path -> {
            if (TextUtils.isEmpty(path)) {
                MainUtil.showToast(this, R.string.input_name);
                return;
            }
            printPage(webView, path);
        });
        print.setOnDismissListener(d -> topDialog = null);
        topDialog = print;
        print.show();
    }

    /**
     * Prints a web view's page (as PDF through the system's print) under the name.
     */
    public void printPage(WebView view, String name) {
        PrintManager manager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        if (view == null || manager == null) {
            return;
        }
        if (topDialog != null && topDialog.isShowing()) {
            topDialog.dismiss();
        }
        manager.print(name, view.createPrintDocumentAdapter(name), null);
    }

    // reader

    /**
     * Opens the reader over a page: the text of the page shown (src) or of url.
     */
    public void openReadView(String url, String title, WebView src) {
        if (isClosing() || TextUtils.isEmpty(url)) {
            return;
        }
        closeViewReadDialog();
        viewReadDialog = new DialogViewRead(this, src, url, title, new ReadViewHandler());
        viewReadDialog.setOnDismissListener(d -> {
            if (viewReadDialog == d) {
                viewReadDialog = null;
            }
        });
        viewReadDialog.show();
    }

    public void closeViewReadDialog() {
        if (viewReadDialog != null) {
            DialogViewRead dialog = viewReadDialog;
            viewReadDialog = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** Prints the reader's page. */
    public class ReadViewHandler implements DialogViewRead.ReadViewListener {
        @Override
        public void onPrintPage(WebView view, String path) {
            printPage(view, path);
        }
    }

    /**
     * How the page is read (DialogSetRead): as it is, or dark ($354).
     */
    public void openReadDialog() {
        if (isClosing() || isDialogShowing() || TextUtils.isEmpty(pageUrl)) {
            return;
        }
        readDialog = new DialogSetRead(this, pageUrl, MainApp.isWebDark, new WebViewActivity$354(this));
        readDialog.setOnDismissListener(new WebViewActivity$355(this));
        readDialog.show();
    }

    public void closeReadDialog() {
        if (readDialog != null) {
            DialogSetRead dialog = readDialog;
            readDialog = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shows the page at url with its colours turned dark.
     */
    public void loadDarkPage(String url) {
        setWebDark(true);
        loadPage(url, null, true);
    }

    /**
     * Shows the page at url again, with its colours as they are unless dark pages are on.
     */
    public void loadPage(String url, String extra, boolean force) {
        if (extra == null && !force && MainApp.isWebDark) {
            setWebDark(false);
        }
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equals(webView.getUrl())) {
            webView.reload();
        } else {
            openUrl(url, false, false);
        }
    }

    public void setWebDark(boolean dark) {
        MainApp.isWebDark = dark;
        if (webView != null) {
            MainUtil.setWebDark(webView.getSettings(), dark);
        }
    }

    // reading aloud

    public void openTtsDialog() {
        if (isClosing() || isDialogShowing()) {
            return;
        }
        ttsDialog = new DialogSetTts(this, new WebViewActivity$344(this));
        ttsDialog.setOnDismissListener(new WebViewActivity$345(this));
        ttsDialog.show();
    }

    public void closeTtsDialog() {
        if (ttsDialog != null) {
            DialogSetTts dialog = ttsDialog;
            ttsDialog = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Gets the page's text taps ready to be read aloud (PrefTts.mTtsClick): the speech engine,
     * the stop view ($384), the hand layer ($374) and the page's tap script ($382).
     */
    public static void startTts(WebViewActivity activity) {
        if (activity == null || activity.handler == null) {
            return;
        }
        activity.handler.post(() -> {
            if (activity.isClosing()) {
                return;
            }
            if (activity.tts == null) {
                activity.tts = TextUtils.isEmpty(PrefTts.mEngine)
                        ? new TextToSpeech(activity.context, new TtsInit(activity))
                        : new TextToSpeech(activity.context, new TtsInit(activity), PrefTts.mEngine);
            }
            new WebViewActivity$384(activity).run();
            activity.initHandView();
            activity.startLangCheck();
        });
    }

    /** Sets up the speech engine once it is there. */
    public static class TtsInit implements TextToSpeech.OnInitListener {
        public final WebViewActivity activity;

        public TtsInit(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onInit(int status) {
            activity.handler.post(() -> activity.onTtsInit(status));
        }
    }

    public void onTtsInit(int status) {
        if (tts == null) {
            return;
        }
        if (status != TextToSpeech.SUCCESS) {
            MainUtil.showToast(this, R.string.tts_fail);
            return;
        }
        ttsReady = true;
        tts.setSpeechRate(PrefTts.mRate > 0 ? PrefTts.mRate : 1.0f);
        tts.setPitch(PrefTts.mPitch > 0 ? PrefTts.mPitch : 1.0f);
        tts.setOnUtteranceProgressListener(new TtsProgress());
        if (ttsText != null) {
            speakText(ttsText);
        }
    }

    /** Hides the stop view when speaking has ended. */
    public class TtsProgress extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(String utteranceId) {
            handler.post(() -> {
                if (ttsView != null && (tts == null || !tts.isSpeaking())) {
                    ttsView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
            onDone(utteranceId);
        }
    }

    /**
     * Reads aloud a text tapped on the page.
     */
    public void speakText(String text) {
        if (!PrefTts.mTtsClick || TextUtils.isEmpty(text)) {
            return;
        }
        if (tts == null || !ttsReady) {
            ttsText = text;
            if (tts == null) {
                startTts(this);
            }
            return;
        }
        ttsText = null;
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tap");
        if (ttsView != null) {
            ttsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stop view was tapped: speaking stops.
     */
    public void handleTtsAction() {
        if (tts != null) {
            tts.stop();
        }
        if (ttsView != null) {
            ttsView.setVisibility(View.GONE);
        }
    }

    /**
     * Reading taps aloud is off: speaking stops and its views go.
     */
    public void stopTts() {
        ttsText = null;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        ttsReady = false;
        if (ttsView != null) {
            ttsView.setVisibility(View.GONE);
        }
        setHandShown(false);
    }

    /**
     * The hand layer over the page (MyBrightRelative, $374): a touch hides the hand, a new size
     * shows it again while reading taps aloud with the hand (PrefTts.mTtsHand).
     */
    public void initHandView() {
        if (mainFrame == null || bodyView != null) {
            return;
        }
        bodyView = new MyBrightRelative(context);
        bodyView.setBodyListener(new WebViewActivity$374(this));
        handView = new ImageView(context);
        handView.setImageResource(R.drawable.outline_touch_app_24);
        handView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainApp.BUTTON_SIZE, MainApp.BUTTON_SIZE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        bodyView.addView(handView, params);
        mainFrame.addView(bodyView, -1, -1);
        updateHand();
    }

    public boolean isHandAllowed() {
        return PrefTts.mTtsClick && PrefTts.mTtsHand && webView != null && !isDialogShowing();
    }

    /**
     * Shows the hand (or hides it after a touch), with a word about it the first time.
     */
    public void updateHand() {
        boolean show = isHandAllowed() && (handView == null || handView.getVisibility() != View.VISIBLE);
        setHandShown(show);
        if (show && PrefTts.mHandNoti) {
            MainUtil.showToast(this, R.string.tts_hand_info);
        }
    }

    public void setHandShown(boolean shown) {
        if (handView != null) {
            handView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    // translation

    /**
     * The translate bar over the page (WebTransControl, shown by $229).
     */
    public void showTransView() {
        if (isClosing() || mainLayout == null) {
            return;
        }
        closeTrans();
        if (!TextUtils.isEmpty(PrefAlbum.transLang)) {
            transLang = PrefAlbum.transLang;
        }
        transAuto = DataBookTrans.getInstance().hasPath(pageUrl, pageHost);
        transControl = (WebTransControl) View.inflate(this, R.layout.web_trans_control, null);
        transControl.autoHost = pageHost;
        transControl.setListener(new WebViewActivity$227(this));
        transControl.setVisibility(View.INVISIBLE);
        transView = new FrameLayout(this);
        transView.addView(transControl, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        transView.setOnClickListener(new WebViewActivity$228(this));
        topView = transView;
        mainLayout.post(new WebViewActivity$229(this));
    }

    /**
     * Closes the translate bar.
     */
    public void closeTrans() {
        if (transMenu != null) {
            transMenu.dismiss();
            transMenu = null;
        }
        if (transPopup != null) {
            transPopup.dismiss();
            transPopup = null;
        }
        if (transControl != null) {
            transControl.release();
            transControl = null;
        }
        transView = null;
        topView = null;
    }

    /**
     * The translation settings: pages in other languages translated by themselves, and this site
     * translated whenever it opens.
     */
    public void showTransSetting() {
        transSettingOpen = false;
        if (isClosing() || isDialogShowing()) {
            return;
        }
        String[] items = {getString(R.string.trans_auto_all), getString(R.string.trans_auto_site)};
        boolean[] checked = {PrefAlbum.mTransMode == 1, DataBookTrans.getInstance().hasPath(pageUrl, pageHost)};
        transSetDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.trans_setting)
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> {
                    if (which == 0) {
                        PrefAlbum.mTransMode = isChecked ? 1 : 0;
                        PrefSet.setInt(context, 0, PrefAlbum.mTransMode, "mTransMode");
                    } else {
                        DbBookTrans.setPath(context, pageHost, isChecked);
                        transAuto = isChecked;
                    }
                })
                .setPositiveButton(R.string.ok, null)
                .create();
        transSetDialog.setOnDismissListener(d -> {
            if (transSetDialog == d) {
                transSetDialog = null;
            }
        });
        transSetDialog.show();
    }

    /**
     * Closes the translation of selected text ($214), and the settings of translation.
     */
    public void closeTransSetDialog() {
        if (transDialog != null) {
            DialogViewTrans dialog = transDialog;
            transDialog = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (transSetDialog != null) {
            Dialog dialog = transSetDialog;
            transSetDialog = null;
            dialog.dismiss();
        }
    }

    public void closeTransLangDialog() {
        if (transLangDialog != null) {
            DialogTransLang dialog = transLangDialog;
            transLangDialog = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            PrefAlbum.save(context);
        }
    }

    /**
     * Offers the translate bar on a page in another language while the page can be translated
     * (mTransShown).
     */
    public void updateTransIcon() {
        if (mTransShown && !langMatched && PrefAlbum.mTransIcon != 0) {
            if (transView == null && !isDialogShowing()) {
                showTransView();
            }
        } else if (transControl != null && !mTransShown) {
            closeTrans();
        }
    }

    /**
     * Pages are translated by themselves (the translation setting).
     */
    public static boolean isTransAuto() {
        return PrefAlbum.mTransMode == 1;
    }

    /**
     * The translator could not go on the page: the bar tells so.
     */
    public static void startTrans(WebViewActivity activity) {
        activity.transState = 2;
        if (activity.transControl != null) {
            activity.transControl.setTransState(activity.transLang, 2, activity.transAuto);
        }
        MainUtil.showToast(activity, R.string.trans_fail);
    }

    /**
     * Translates the page to lang (empty: the language chosen before): the translator is put on
     * the page ($215, $217) and tells when it is ready (onTransState).
     */
    public static void startTrans(WebViewActivity activity, String lang) {
        if (activity.webView == null) {
            return;
        }
        activity.closeTrans();
        if (!TextUtils.isEmpty(lang)) {
            activity.transLang = lang;
        }
        activity.mTransBlocked = false;
        if (activity.transState == 0) {
            activity.transState = 1;
        }
        if (TextUtils.isEmpty(activity.mPageLang)) {
            activity.webView.evaluateJavascript(MainUtil.getTransLangScript(), new WebViewActivity$220(activity));
        }
        activity.webView.evaluateJavascript(MainUtil.getTransCheckScript(), new WebViewActivity$215(activity));
    }

    /**
     * The page's translator reported (android.onObserDet): val 0 not ready, else ready in lang.
     */
    public void onTransState(String lang, int val) {
        if (webView == null) {
            return;
        }
        if (val == 0) {
            transState = 1;
        } else {
            transState = 3;
            if (!TextUtils.isEmpty(transLang) && !mTransBlocked) {
                MainUtil.setTransLang(webView, transLang);
                webView.evaluateJavascript("document.cookie", new WebViewActivity$218(this));
            }
            if (!DataTrans.getInstance().isLoaded()) {
                webView.evaluateJavascript(MainUtil.getTransDataScript(), new WebViewActivity$219(this));
            }
        }
        if (transControl != null) {
            transControl.setTransState(transLang, transState, transAuto);
        }
    }

    /**
     * After a page has loaded: its language and whether it is to be translated ($382, $216).
     */
    public void startLangCheck() {
        if (isClosing() || webView == null) {
            return;
        }
        if (langChecking) {
            langPending = true;
            return;
        }
        transState = 0;
        mPageLang = null;
        mTransScript = null;
        mTransBlocked = false;
        mTransForced = DataBookTrans.getInstance().hasPath(pageUrl, pageHost);
        langChecking = true;
        langCount++;
        new WebViewActivity$382(this).start();
    }

    /**
     * Whether the page's language is wanted: pages are translated or offered for translation,
     * and the page is a web page.
     */
    public boolean isLangNeed(boolean check) {
        if (TextUtils.isEmpty(pageUrl) || !pageUrl.startsWith("http")) {
            return false;
        }
        return PrefAlbum.mTransIcon != 0 || isTransAuto() || mTransForced;
    }

    /**
     * A check asked for while one ran is done now.
     */
    public void runLangPending() {
        if (handler != null) {
            handler.post(this::startLangCheck);
        }
    }

    public void stopLangCheck(boolean pending) {
        langChecking = false;
        if (langPending || pending) {
            langPending = false;
            runLangPending();
        }
    }

    /**
     * The popup menus of this area over the page.
     */
    public void hidePopups() {
        if (linkMenu != null) {
            linkMenu.dismiss();
            linkMenu = null;
        }
        if (settingMenu != null) {
            settingMenu.dismiss();
            settingMenu = null;
        }
        if (transMenu != null) {
            transMenu.dismiss();
            transMenu = null;
        }
    }

    /**
     * Text chosen on the page gets a "Translate" action ($402).
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        if (mode == null || webView == null || !webView.hasFocus()) {
            return;
        }
        actionMode = mode;
        targetLang = PrefZtwo.secondLang;
        mode.getMenu().add(0, 0, 0, R.string.translate).setOnMenuItemClickListener(new WebViewActivity$402(this));
    }

    // -- the page's media: its list (DialogVideoList), the download button (WebDownView)

    public ArrayList<MainDownAdapter.DownListItem> videoList;
    public int videoIndex;
    public boolean musicMode;
    public boolean videoLoading;
    public boolean fullExited;
    public boolean downHidden;
    public DialogVideoList videoListDialog;
    public DialogDownUrl videoSaveDialog;
    /** The native ad the media list shows beside it, when one was loaded (none here). */
    public MyAdNative dialogMode;
    public WebDownView downView;

    /**
     * A request the page made: a media file or stream (by its extension) joins the page's media,
     * and the first one shows the download button ($93, $96).
     */
    public void onMediaResource(WebView view, String url) {
        if (!(view instanceof WebNestView) || !isMediaUrl(url)) {
            return;
        }
        WebNestView nest = (WebNestView) view;
        synchronized (nest.mediaList) {
            if (nest.mediaList.contains(url)) {
                return;
            }
            nest.mediaList.add(url);
        }
        if (view == webView && handler != null) {
            handler.post(new WebViewActivity$93(this));
            handler.post(new WebViewActivity$96(this));
        }
    }

    public static boolean isMediaUrl(String url) {
        String ext = MainUtil.getExtension(url);
        return ext.equals("mp4") || ext.equals("webm") || ext.equals("m4v") || ext.equals("mov")
                || ext.equals("mp3") || ext.equals("m4a") || ext.equals("ogg") || ext.equals("m3u8")
                || ext.equals("mpd");
    }

    /**
     * The current page's media, as rows of the media list (off the main thread): files and
     * streams (m3u8, mpd), the one playing now marked (videoIndex); music mode keeps the audio.
     */
    public static void loadVideoList(WebViewActivity activity) {
        WebNestView view = activity.webView;
        ArrayList<MainDownAdapter.DownListItem> list = new ArrayList<>();
        if (view != null) {
            List<String> urls;
            synchronized (view.mediaList) {
                urls = new ArrayList<>(view.mediaList);
            }
            for (String url : urls) {
                String ext = MainUtil.getExtension(url);
                boolean audio = ext.equals("mp3") || ext.equals("m4a") || ext.equals("ogg");
                if (activity.musicMode && !audio) {
                    continue;
                }
                String name = MainUtil.getNameNoExt(android.webkit.URLUtil.guessFileName(url, null, null));
                MainDownAdapter.DownListItem item = new MainDownAdapter.DownListItem(list.size(), name,
                        ext.toUpperCase(Locale.US));
                item.mUrl = url;
                item.isLocal = !ext.equals("m3u8") && !ext.equals("mpd");
                list.add(item);
            }
        }
        activity.videoIndex = Math.max(0, list.size() - 1);
        activity.videoList = list;
    }

    /** Opens the page's media list (music: its audio only) once it is read (VideoListLoadThread). */
    public void showVideoList(boolean music) {
        if (videoLoading || webView == null || isClosing()) {
            return;
        }
        videoLoading = true;
        musicMode = music;
        new VideoListLoadThread(this).start();
    }

    public void closeVideoListDialog() {
        if (videoListDialog != null && videoListDialog.isShowing()) {
            videoListDialog.dismiss();
        }
        videoListDialog = null;
    }

    /** Back from the media list or its save dialog: a page's full-screen video gets the screen again. */
    public void restoreFullView() {
        if (fullExited) {
            fullExited = false;
            MainUtil.setImmersive(this, customView != null);
        }
    }

    /** Saves a medium of the list: the download dialog, after which the screen is restored. */
    public void saveMedia(String url, String name) {
        closeVideoSaveDialog();
        String referer = webView == null ? null : webView.getUrl();
        videoSaveDialog = new DialogDownUrl(this, url, referer, null, null,
                android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(MainUtil.getExtension(url)), 0, 5,
                0, referer, null, false, null, new DownUrlHandler(this));
        videoSaveDialog.setOnDismissListener(new ScreenDismissListener(this));
        videoSaveDialog.show();
    }

    public void closeVideoSaveDialog() {
        if (videoSaveDialog != null && videoSaveDialog.isShowing()) {
            videoSaveDialog.dismiss();
        }
        videoSaveDialog = null;
    }

    /** A medium file of the list plays in the app's player. */
    public void playMedia(String url, boolean music) {
        playVideo(url, webView == null ? null : webView.getUrl(), music);
    }

    /** A stream of the list (not a file) plays in the app's player, which reads streams. */
    public void openMediaUrl(String url) {
        playMedia(url, false);
    }

    /** A stream that can't be saved goes to another app (with the page as referer). */
    public void openMedia(String url, String title, boolean chooser) {
        mExternalLaunched = MainUtil.openUrl(0, this, url, webView == null ? null : webView.getUrl(), title);
    }

    public boolean isFullVideo() {
        return customView != null;
    }

    /** How many downloads run now (shown on the download button). */
    public int getDownState() {
        MainDownSvc svc = MainDownSvc.instance;
        int count = 0;
        if (svc != null) {
            synchronized (svc.listLock) {
                for (MainDownSvc.DownItem item : svc.downList) {
                    count += item.state == 1 ? 1 : 0;
                }
            }
        }
        return count;
    }

    public void showDownView(boolean show) {
        if (downView != null) {
            downView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The download button: the page's media list (a long press: its audio). */
    public void showDownDialog(boolean longPress) {
        showVideoList(longPress);
    }

    // ---- area quick ----

    /** The quick-access start page's own dialogs and views (area quick). */
    public PopupMenu mBackPopup;
    public DialogEditText mBackUrlDialog;
    public Uri mCameraUri;
    public DialogNewsMenu mDownMenu;
    public boolean mDownMenuShown;
    public DialogNewsLocale mNewsLocaleDialog;
    public DialogNewsSearch mNewsSearchDialog;
    public boolean mQuickAdding;
    public PopupMenu mQuickPopup;
    public boolean fltBarPending;
    public int layoutMode;
    public boolean newsMenuClosing;
    /** The bar under the quick-access page while it is edited (apply: WebViewActivity$263). */
    public MyDialogBottom quickDialog;
    public DialogQuickEdit quickEditDialog;
    /** Which quick views are up (setQuickMode, bit by type) and which are touched (setQuickTouch). */
    public int quickModes;
    public int quickTouches;
    public QuickSchEdit quickSchEdit;
    public QuickSearch quickSearch;
    public boolean quickShown;
    public QuickSubView quickSubView;

    /** A search field with its own quick-access page; none is built by this browser. */
    public static class QuickSchEdit {
        public QuickView quickView;
    }

    /** The address bar's quick-access overlay: a pick opens, the add tile adds, a long press edits. */
    public static class QuickSearchListener implements QuickSearch.QuickSearchListener {
        public final WebViewActivity activity;

        public QuickSearchListener(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick2() {
            if (activity.addressEdit != null) {
                activity.addressEdit.clearFocus();
            }
            activity.hideKeyboard();
        }

        @Override
        public void onItemSelected(int type, String url) {
            onClick2();
            if (type == 1) {
                activity.launchForResult(0, new Intent(activity.context, QuickAdd.class));
            } else {
                activity.openUrl(url, false, false);
            }
        }

        @Override
        public void onItemMenu(int position) {
            QuickSearch search = activity.quickSearch;
            QuickAdapter.QuickItem item = search == null || search.mAdapter == null ? null : search.mAdapter.getItem(position);
            if (item != null) {
                editQuickItem(activity, item, 0);
            }
        }

        @Override
        public void onItemPreview(int x, int y, int width, String url, int height) {
        }

        @Override
        public void onVisibilityChanged(boolean show) {
        }
    }

    public static void clickQuickItem(WebViewActivity activity, QuickAdapter.QuickItem item) {
        activity.closeQuickSub();
        openQuickItem(activity, item);
    }

    public void closeBackUrlDialog() {
        if (mBackUrlDialog != null) {
            DialogEditText dialog = mBackUrlDialog;
            mBackUrlDialog = null;
            dialog.dismiss();
        }
    }

    /**
     * Closes the news menu; it stays known (mDownMenu) while the news show, so that what it opened
     * (search, edition) still applies.
     */
    public void closeDownMenu() {
        if (mDownMenu != null && mDownMenu.isShowing()) {
            mDownMenu.dismiss();
        }
        if (mFloatView != null) {
            mFloatView.setHideBlocked(false);
        }
    }

    public void closeNewsLocale() {
        if (mNewsLocaleDialog != null) {
            DialogNewsLocale dialog = mNewsLocaleDialog;
            mNewsLocaleDialog = null;
            dialog.dismiss();
        }
    }

    public void closeNewsSearch() {
        if (mNewsSearchDialog != null) {
            DialogNewsSearch dialog = mNewsSearchDialog;
            mNewsSearchDialog = null;
            dialog.dismiss();
        }
    }

    public void closeQuickAreaDialogs() {
        closeBackUrlDialog();
        closeDownMenu();
        closeNewsLocale();
        closeNewsSearch();
        closeQuickEditDialog();
        closeQuickDialog();
        closeQuickSub();
        if (mQuickPopup != null) {
            mQuickPopup.dismiss();
        }
        if (mBackPopup != null) {
            mBackPopup.dismiss();
        }
    }

    /** Closes the edit bar; an edit still open is dropped. */
    public void closeQuickDialog() {
        MyDialogBottom dialog = quickDialog;
        quickDialog = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (webView != null && webView.quickView != null) {
            webView.quickView.cancelEdit();
        }
        if (quickSubView != null && quickSubView.adapter != null && quickSubView.adapter.editMode) {
            quickSubView.adapter.setEditMode(false);
        }
    }

    public void closeQuickEditDialog() {
        if (quickEditDialog != null) {
            DialogQuickEdit dialog = quickEditDialog;
            quickEditDialog = null;
            dialog.dismiss();
        }
    }

    public void closeQuickSub() {
        if (quickSubView != null) {
            QuickSubView view = quickSubView;
            quickSubView = null;
            setQuickMode(3, this, false);
            if (mainFrame != null) {
                mainFrame.removeView(view);
            }
            if (view.changed) {
                if (webView != null && webView.quickView != null) {
                    webView.quickView.refreshList();
                }
                if (quickSearch != null) {
                    quickSearch.refreshData();
                }
            }
        }
    }

    /**
     * Edits an item: type 1 starts edit mode on the page (remove, reorder) with its bar, else the
     * item's (or category's) dialog opens.
     */
    public static void editQuickItem(WebViewActivity activity, QuickAdapter.QuickItem item, int type) {
        if (activity.isClosed || item == null) {
            return;
        }
        if (type == 1) {
            activity.updateQuickMode(true);
            return;
        }
        if (activity.quickEditDialog != null) {
            return;
        }
        int position = -1;
        QuickView quickView = activity.webView == null ? null : activity.webView.quickView;
        if (activity.quickSubView != null && activity.quickSubView.adapter != null) {
            position = activity.quickSubView.adapter.getList().indexOf(item) + activity.quickSubView.adapter.getOffset();
        } else if (quickView != null && quickView.adapter != null) {
            position = quickView.adapter.getList().indexOf(item) + quickView.adapter.getOffset();
        }
        activity.quickEditDialog = new DialogQuickEdit(activity, item, position, new WebViewActivity$265(activity));
        activity.quickEditDialog.setOnDismissListener(new WebViewActivity$266(activity));
        activity.quickEditDialog.show();
    }

    public boolean isQuickAreaShowing() {
        return mBackUrlDialog != null || mDownMenu != null && mDownMenu.isShowing() || mNewsLocaleDialog != null
                || mNewsSearchDialog != null
                || quickEditDialog != null || quickSubView != null;
    }

    public boolean canShowFlt() {
        return PrefZtwo.showNews && quickShown && !isClosed;
    }

    public static void longClickQuickItem(WebViewActivity activity, QuickAdapter.QuickItem item, int foldState) {
        editQuickItem(activity, item, 0);
    }

    /**
     * The results of the quick-access page's screens: an item added (0), a picture cut to the
     * background (10), a picture picked or taken for it (12), the settings (33).
     */
    public boolean onQuickResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 || requestCode == 33) {
            if (webView != null && webView.quickView != null) {
                webView.quickView.reload(requestCode == 33);
            }
            if (requestCode == 33 && handler != null) {
                // the news button follows the news setting, as when the start page shows
                handler.post(quickShown && PrefZtwo.showNews ? new WebViewActivity$391(this) : new WebViewActivity$392(this));
            }
            if (quickSearch != null) {
                quickSearch.refreshData();
            }
            return true;
        }
        if (requestCode == 12) {
            Uri uri = data != null && data.getData() != null ? data.getData() : mCameraUri;
            mCameraUri = null;
            if (resultCode == RESULT_OK && uri != null) {
                Intent intent = new Intent(context, MainImageWallpaper.class);
                intent.putExtra("EXTRA_SHORT", true);
                intent.putExtra("EXTRA_PATH", uri.toString());
                launchForResult(10, intent);
            }
            return true;
        }
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                PrefWeb.mQuickBack = true;
                PrefSet.setBoolean(14, context, "mQuickBack", true);
                updateQuickBack(true);
            }
            return true;
        }
        return false;
    }

    /** The camera was allowed for a background picture: it is taken now. */
    public void onQuickPermission(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mCameraUri = MainUtil.startCapture(this, false, 12);
            mExternalLaunched = mCameraUri != null;
        }
    }

    /**
     * Opens an item: a page or a story loads, the add tile adds, a category opens its panel.
     */
    public static void openQuickItem(WebViewActivity activity, QuickAdapter.QuickItem item) {
        if (activity.isClosed || item == null) {
            return;
        }
        if (item.mType == 1) {
            activity.launchForResult(0, new Intent(activity.context, QuickAdd.class));
        } else if (item.mType == 2) {
            activity.openQuickSub(item);
        } else if (!TextUtils.isEmpty(item.mUrl)) {
            activity.openUrl(MainUtil.formatUrl(item.mUrl), false, false);
        }
    }

    public void openQuickSetting() {
        closeQuickSub();
        launchForResult(33, new Intent(context, SettingQuick.class));
    }

    /** A category's links in a panel over the screen (listener WebViewActivity$267). */
    public void openQuickSub(QuickAdapter.QuickItem category) {
        if (mainFrame == null || quickSubView != null) {
            return;
        }
        quickSubView = new QuickSubView(this, category, new WebViewActivity$267(this));
        mainFrame.addView(quickSubView, new FrameLayout.LayoutParams(-1, -1));
        setQuickMode(3, this, true);
    }

    /** The news are fetched afresh (force) on the next load. */
    public static void refreshNews(WebViewActivity activity, boolean force) {
        if (force) {
            DataNews.getInstance().clear();
        }
    }

    /** Which quick views are up, by type (2 the page, 3 a panel); quickMode while any is. */
    public static void setQuickMode(int type, WebViewActivity activity, boolean on) {
        activity.quickModes = on ? activity.quickModes | (1 << type) : activity.quickModes & ~(1 << type);
        activity.quickMode = activity.quickModes != 0;
    }

    public void setQuickEnabled(boolean enabled) {
        if (webView != null && webView.quickView != null) {
            webView.quickView.enabled = enabled;
        }
    }

    /** From a panel to the start page itself (in a new tab over another page when newTab). */
    public void setQuickMain(boolean newTab) {
        closeQuickSub();
        if (!SHORTCUT_URL.equals(currentUrl)) {
            openUrl(getHomeUrl(), newTab, false);
        }
    }

    /** While a quick list is touched the page's swipes stay off. */
    public static void setQuickTouch(int type, WebViewActivity activity, boolean touch) {
        activity.quickTouches = touch ? activity.quickTouches | (1 << type) : activity.quickTouches & ~(1 << type);
        activity.mTouchDisabled = activity.quickTouches != 0;
    }

    /** The news button (WebViewActivity$391) shows or goes. */
    public static void showFltBar(WebViewActivity activity, boolean show) {
        if (activity.mFloatView == null) {
            activity.fltBarPending = show;
            return;
        }
        activity.mFloatView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The quick-access page's menu at anchor (WebViewActivity$153, $154). */
    public void showQuickMenu(View anchor) {
        if (mQuickPopup != null || anchor == null || isClosed) {
            return;
        }
        mQuickPopup = MainApp.isDarkMode ? new PopupMenu(new ContextThemeWrapper(this, R.style.MenuThemeDark), anchor)
                : new PopupMenu(this, anchor);
        Menu menu = mQuickPopup.getMenu();
        menu.add(0, 0, 0, R.string.quick_settings);
        menu.add(0, 1, 0, R.string.news_settings);
        menu.add(0, 2, 0, R.string.back_image);
        menu.add(0, 3, 0, R.string.quick_add);
        menu.add(0, 4, 0, PrefZtwo.mQuickDown2 ? R.string.quick_up : R.string.quick_down);
        mQuickPopup.setOnMenuItemClickListener(new WebViewActivity$153(this, anchor));
        mQuickPopup.setOnDismissListener(new WebViewActivity$154(this));
        mQuickPopup.show();
    }

    /** The address bar's quick-access overlay while the bar is typed in (PrefZtri.mQuickShow). */
    public void showQuickSearch(boolean show) {
        if (show && quickSearch == null && coordView != null) {
            quickSearch = (QuickSearch) View.inflate(this, R.layout.quick_search, null);
            quickSearch.mListener = new QuickSearchListener(this);
            quickSearch.init();
            coordView.addView(quickSearch, coordView.indexOfChild(mAppBar), getFrameParams(null));
        }
        if (quickSearch != null) {
            quickSearch.show(show && PrefZtri.mQuickShow, MainApp.isDarkMode, false, false);
        }
    }

    /**
     * The quick-access page over the current page while it is the start page; hidden otherwise.
     * Each page has its own (WebNestView.quickView).
     */
    public void showQuickView(boolean show) {
        if (coordView == null || webView == null || isClosed) {
            return;
        }
        QuickView quickView = webView.quickView;
        for (int i = 0; i < coordView.getChildCount(); i++) {
            View child = coordView.getChildAt(i);
            if (child instanceof QuickView && child != quickView) {
                child.setVisibility(View.GONE);
            }
        }
        if (show && quickView == null) {
            quickView = new QuickView(this, new WebViewActivity$262(this));
            quickView.menuButton.setOnClickListener(this::showQuickMenu);
            webView.quickView = quickView;
            int index = coordView.indexOfChild(mAppBar);
            coordView.addView(quickView, index < 0 ? coordView.getChildCount() : index, getFrameParams(null));
        } else if (show && quickView.getVisibility() != View.VISIBLE) {
            quickView.reload(false);
        }
        if (quickView != null) {
            if (!show && quickView.editing) {
                closeQuickDialog();
            }
            quickView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (quickShown != show) {
            quickShown = show;
            setQuickMode(2, this, show);
            if (!show) {
                closeDownMenu();
                mDownMenu = null;
            }
            if (handler != null) {
                handler.post(show && PrefZtwo.showNews ? new WebViewActivity$391(this) : new WebViewActivity$392(this));
            }
        }
    }

    public void updateBars(int type, boolean animate) {
        if (mAppBar != null) {
            mAppBar.setExpanded(true, animate);
        }
    }

    public void updateQuickBack(boolean update) {
        if (webView != null && webView.quickView != null) {
            webView.quickView.updateBack();
        }
    }

    /**
     * Edit mode of the page (remove, drag to reorder) with its bar, whose apply keeps the edit;
     * off drops it.
     */
    public void updateQuickMode(boolean edit) {
        QuickView quickView = webView == null ? null : webView.quickView;
        if (!edit) {
            closeQuickDialog();
            return;
        }
        if (quickView == null || quickView.editing || quickDialog != null) {
            return;
        }
        quickView.setEditMode(true);
        View view = View.inflate(this, R.layout.dialog_check_list, null);
        MyDialogLinear linear = view.findViewById(R.id.main_layout);
        TextView noneView = view.findViewById(R.id.none_view);
        MyLineText apply = view.findViewById(R.id.apply_view);
        noneView.setText(R.string.quick_edit_info);
        apply.setText(R.string.apply);
        apply.setVisibility(View.VISIBLE);
        apply.setOnClickListener(new WebViewActivity$263(this, linear, apply));
        quickDialog = new MyDialogBottom(this);
        quickDialog.setContentView(view);
        quickDialog.setOnDismissListener(new WebViewActivity$264(this));
        if (quickDialog.getWindow() != null) {
            // the page stays touchable above the bar: items are dragged and removed there
            quickDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            quickDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        quickDialog.show();
    }

    // ---- area settings ----

    public DialogSetHead headDialog;
    public DialogSetPrivacy privacyDialog;

    /**
     * The storage notice's button to the storage settings (WebViewActivity$117).
     */
    public void addNoticeSetting(LinearLayout notice) {
        TextView setting = new TextView(this);
        setting.setText(R.string.storage);
        setting.setTextColor(0xFF1E66C8);
        setting.setPadding(0, MainApp.padHorz, 0, 0);
        setting.setOnClickListener(new WebViewActivity$117(this));
        notice.addView(setting);
    }

    /**
     * The intro's line on the terms of service and the privacy policy, each a link to its page
     * (WebViewActivity$25, $26).
     */
    public void addLegalText(FrameLayout intro) {
        String terms = getString(R.string.terms);
        String privacy = getString(R.string.privacy);
        String text = getString(R.string.intro_legal, terms, privacy);
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(terms);
        span.setSpan(new WebViewActivity$25(this), start, start + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = text.indexOf(privacy);
        span.setSpan(new WebViewActivity$26(this), start, start + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView legal = new TextView(this);
        legal.setId(R.id.legal_text);
        legal.setText(span);
        legal.setMovementMethod(LinkMovementMethod.getInstance());
        legal.setGravity(Gravity.CENTER);
        legal.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        params.bottomMargin = MainApp.padHorz * 4;
        intro.addView(legal, params);
    }

    /**
     * The head bar in its chosen colour (PrefWeb.mHeadIndex, DialogSetHead); 0 keeps the theme's.
     */
    public void applyHeadColor() {
        if (mAppBar == null || topBar == null) {
            return;
        }
        if (PrefWeb.mHeadIndex == 0) {
            mAppBar.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFF6F6F6);
            topBar.updateView(this, null, null, 0, false, 0, 1, false, 2, MainApp.isDarkMode ? 0 : 1);
            return;
        }
        mAppBar.setBackgroundColor(PrefWeb.headColor);
        topBar.updateView(this, null, null, 0, false, 0, 1, false, 2, PrefWeb.headStyle);
    }

    public void closeHeadDialog() {
        if (headDialog != null) {
            Dialog dialog = headDialog;
            headDialog = null;
            dialog.dismiss();
        }
    }

    /**
     * A page handed in EXTRA_PATH (a shortcut, a settings screen); null for none or for
     * "short_new_tab", the new-tab shortcut.
     */
    public static String getExtraPath(Intent intent) {
        String path = intent.getStringExtra(EXTRA_PATH);
        return "short_new_tab".equals(path) ? null : path;
    }

    /**
     * The browser already open: the new-tab shortcut opens a tab with the home page, a page handed
     * in EXTRA_PATH opens in a new tab. False when the intent has neither.
     */
    public boolean openExtraPath(Intent intent) {
        String path = intent.getStringExtra(EXTRA_PATH);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        openNewTab("short_new_tab".equals(path) ? getHomeUrl() : path);
        return true;
    }

    public void closePrivacyDialog() {
        if (privacyDialog != null) {
            Dialog dialog = privacyDialog;
            privacyDialog = null;
            dialog.dismiss();
        }
    }

    /**
     * Tabs were deleted elsewhere (WebViewActivity$361): the tab bar is built again from the list.
     */
    public void refreshTabs(boolean anim) {
        initTabs();
    }

    /**
     * The head bar's colour choice, for the browser's menu.
     */
    public void showHeadDialog() {
        closeHeadDialog();
        headDialog = new DialogSetHead(this, this::applyHeadColor);
        headDialog.setOnDismissListener(dialog -> headDialog = null);
        headDialog.show();
    }

    /**
     * The privacy settings (cookies, deleting site data), for the browser's menu.
     */
    public void showPrivacyDialog() {
        closePrivacyDialog();
        privacyDialog = new DialogSetPrivacy(this, new WebViewActivity$361(this));
        privacyDialog.setOnDismissListener(new WebViewActivity$362(this));
        privacyDialog.show();
    }

    // ---- area tabs ----
    /** The bar item that opens the tab switcher and shows the number of tabs. */
    public static final int ACT_TAB_LIST = 1002;
    public final Object tabLock = new Object();
    public RecyclerView tabBarView;
    public WebTabBarSubView tabBar;
    public DialogTabMain dialogTabMain;
    public DialogTabMini dialogTabMini;
    public PopupMenu mTabPopup;
    public PopupMenu mGroupPopup;
    public DialogTabEdit mTabEditDialog;
    public MyDialogBottom groupDialog;
    public MyDialogBottom urlDialog;
    public MySnackbar undoSnackbar;
    public boolean savedHideBars;
    public WebTabAdapter.WebTabItem restoreTab;
    public boolean tabMoved;
    public boolean tabBusy;
    public String mLinkData;
    public WebNestView thumbView;
    public WebTabAdapter.WebTabItem thumbItem;
    public boolean thumbShow;
    public WebNestView captureView;
    public long captureId;
    public String captureKey;
    public boolean captureShow;
    public long saveId;
    public String saveKey;
    public Bitmap saveBitmap;
    public boolean saveShow;

    /**
     * A page or request of a tab loaded behind (WebViewActivity$65): its JS bridge follows the
     * address, as in the popup browser (none where MainUtil.isNoJsUrl; WebViewActivity$103/$104).
     */
    public static void checkUrl(WebViewActivity activity, WebView view, String url) {
        if (activity == null || !(view instanceof WebNestView)) {
            return;
        }
        WebNestView nest = (WebNestView) view;
        boolean add = !MainUtil.isNoJsUrl(url);
        if (nest.jsAdded == add) {
            return;
        }
        nest.jsAdded = add;
        nest.post(() -> {
            activity.jsNestView = nest;
            if (add) {
                new WebViewActivity$104(activity).run();
            } else {
                new WebViewActivity$103(activity).run();
            }
        });
    }

    /** How a site's requests are cleaned in a tab loaded behind: 1 for a clean host, else 0 (none). */
    public static int getCleanMode(WebViewActivity activity, String host) {
        return WebClean.getInstance().isCleanHost(host) ? 1 : 0;
    }

    /**
     * The page a link stands for: the link held for a tab menu, else the page shown.
     */
    public static String getLinkUrl(String data) {
        return data;
    }

    /** The words a tab or a group shows: a group's name or its count, a tab's title or address. */
    public static String getTabTitle(Context context, WebTabAdapter.WebTabItem item) {
        if (item == null) {
            return null;
        }
        if (item.subList != null) {
            WebTabAdapter.WebTabItem first = item.subList.isEmpty() ? item : item.subList.get(0);
            String name = first.groupName != null ? first.groupName : item.groupName;
            return TextUtils.isEmpty(name) ? context.getString(R.string.tab_group, item.subList.size()) : name;
        }
        if (!TextUtils.isEmpty(item.title) && !SHORTCUT_URL.equals(item.title)) {
            return item.title;
        }
        if (TextUtils.isEmpty(item.url) || item.url.startsWith(SHORTCUT_URL)) {
            return context.getString(R.string.new_tab);
        }
        return item.url;
    }

    /** The page a new tab opens: the one given, else the home page. */
    public static String getTabUrl(String url) {
        return TextUtils.isEmpty(url) ? getHomeUrl() : url;
    }

    /** A tab for a link was added (or not): a word about it. */
    public static void onLinkTabAdded(WebViewActivity activity, boolean added) {
        if (activity != null) {
            MainUtil.showToast(activity, added ? R.string.tab_opened : R.string.db_error);
        }
    }

    public static void onTabAdded(WebViewActivity activity, boolean added) {
        if (activity != null && !added) {
            activity.onTabAddFailed();
        }
    }

    /**
     * The menu of a cell of the tab bar: of a group (ungroup, edit) or of a tab (close, open its
     * page again, copy, share). subPosition is the tab's place in a group's sub-tab bar, or -1.
     */
    public static void showTabMenu(WebViewActivity activity, View view, int position, int subPosition, boolean group) {
        if (activity == null || view == null || activity.tabBarAdapter == null) {
            return;
        }
        activity.closeTabPopup();
        WebTabAdapter.WebTabItem cell = activity.tabBarAdapter.getItem(position);
        if (cell == null) {
            return;
        }
        WebTabAdapter.WebTabItem item = cell.subList == null ? cell
                : subPosition >= 0 && subPosition < cell.subList.size() ? cell.subList.get(subPosition) : null;
        if (item == null || group) {
            WebTabAdapter.WebTabItem first = cell.subList == null || cell.subList.isEmpty() ? cell : cell.subList.get(0);
            activity.mGroupPopup = new PopupMenu(activity, view);
            activity.mGroupPopup.getMenu().add(0, 0, 0, R.string.ungroup);
            activity.mGroupPopup.getMenu().add(0, 1, 0, R.string.edit_group);
            activity.mGroupPopup.setOnMenuItemClickListener(new WebViewActivity$151(activity, first.index));
            activity.mGroupPopup.setOnDismissListener(new WebViewActivity$152(activity));
            activity.mGroupPopup.show();
            return;
        }
        activity.mTabPopup = new PopupMenu(activity, view);
        Menu menu = activity.mTabPopup.getMenu();
        menu.add(0, 0, 0, R.string.close_other_tabs);
        menu.add(0, 1, 0, R.string.close_tab);
        menu.add(0, 2, 0, R.string.close_all_tabs);
        menu.add(0, 3, 0, R.string.open_new_tab);
        menu.add(0, 4, 0, R.string.open_background);
        menu.add(0, 5, 0, R.string.open_other_window);
        menu.add(0, 6, 0, R.string.copy_url);
        menu.add(0, 7, 0, R.string.share);
        menu.add(0, 8, 0, R.string.page_address);
        activity.mTabPopup.setOnMenuItemClickListener(new WebViewActivity$147(activity, item.groupId != 0 ? 1 : 0,
                item.index, false));
        activity.mTabPopup.setOnDismissListener(new WebViewActivity$148(activity));
        activity.mTabPopup.show();
    }

    /** A page of a tab gave its icon: the tab and, with update, its cell show it. */
    public static void setTabIcon(WebViewActivity activity, WebView view, Bitmap icon, int index, boolean update) {
        if (activity == null) {
            return;
        }
        if (view instanceof WebNestView) {
            ((WebNestView) view).pageIcon = icon;
        }
        WebTabAdapter.WebTabItem item = activity.getTabItem(index);
        if (item != null && item.nestFrame != null && item.nestFrame.getWebView() == view) {
            item.icon = icon;
            if (update) {
                activity.updateTabItem(item);
            }
        }
    }

    /** Stores the tabs' order, pages and groups, and the current tab (off the main thread). */
    public static void updateTabData(WebViewActivity activity, boolean order) {
        if (activity == null || activity.tabList == null) {
            return;
        }
        synchronized (activity.tabLock) {
            List<WebTabAdapter.WebTabItem> list = new ArrayList<>(activity.tabList);
            if (order) {
                DbBookTab.updateOrder(activity.appContext, list);
            }
            activity.saveTabState(true);
        }
    }

    /**
     * A new tab after the current one with the page (or the frame given); with select it is
     * shown, else its page loads behind.
     */
    public void addNewTab(WebNestFrame frame, String url, boolean select, TabAddListener listener) {
        if (tabList == null || isClosing()) {
            if (listener != null) {
                listener.onAdd(false);
            }
            return;
        }
        WebTabAdapter.WebTabItem current = getTabItem(tabIndex);
        WebTabAdapter.WebTabItem item = frame != null && frame.getBackItem() != null ? frame.getBackItem()
                : new WebTabAdapter.WebTabItem();
        if (frame == null) {
            item.url = getTabUrl(url);
            if (current != null) {
                item.parentId = current.tabId;
                item.groupId = current.groupId;
                item.groupName = current.groupName;
                item.groupColor = current.groupColor;
            }
        }
        int index = Math.min(tabIndex + 1, tabList.size());
        insertTab(item, index);
        if (frame != null) {
            item.nestFrame = frame;
            frame.setBackItem(null);
            if (frame.getParent() == null && coordView != null) {
                coordView.addView(frame, 0);
            }
        }
        if (select) {
            selectTab(index);
        } else {
            loadBackTab(item, index);
            updateTabBar(2, false);
        }
        if (listener != null) {
            listener.onAdd(true);
        }
    }

    public void addNewTab(String url, TabAddListener listener) {
        addNewTab(null, url, true, listener);
    }

    /** A new tab after the current one whose page loads behind the current page. */
    public void addBackTab(String url, TabAddListener listener) {
        addNewTab(null, url, false, listener);
    }

    /** Asks before the tabs of the group at index are closed (WebViewActivity$270). */
    public void askCloseGroup(int index) {
        WebTabAdapter.WebTabItem item = getTabItem(index);
        if (item == null || item.groupId == 0 || isClosing()) {
            return;
        }
        closeGroupDialog();
        View view = View.inflate(this, 2131492934, null);
        MyDialogLinear linear = view.findViewById(R.id.apply_view);
        MyRoundImage icon = view.findViewById(R.id.icon_view);
        TextView title = view.findViewById(R.id.title_text);
        MyLineText line = view.findViewById(R.id.info_text);
        WebTabAdapter.WebTabItem group = new WebTabAdapter.WebTabItem();
        group.groupName = item.groupName;
        group.subList = new ArrayList<>();
        for (WebTabAdapter.WebTabItem tab : tabList) {
            if (tab.groupId == item.groupId) {
                group.subList.add(tab);
            }
        }
        title.setText(getTabTitle(this, group));
        icon.setBgIcon(WebTabBarAdapter.getGroupColor(item.groupColor, MainApp.isDarkMode), 0);
        line.setText(R.string.close_group);
        int start = tabList.indexOf(group.subList.get(0));
        line.setOnClickListener(new WebViewActivity$270(this, linear, line, start, item.groupId));
        groupDialog = new MyDialogBottom(this);
        groupDialog.setContentView(view);
        groupDialog.setOnDismissListener(dialog -> groupDialog = null);
        groupDialog.show();
    }

    /**
     * Keeps a picture of the current tab's page (WebViewActivity$115); with show, the open
     * switcher shows it.
     */
    public void captureThumb(boolean show) {
        WebTabAdapter.WebTabItem item = getTabItem(tabIndex);
        if (webView == null || item == null || item.id <= 0) {
            return;
        }
        thumbView = webView;
        thumbItem = item;
        thumbShow = show;
        new WebViewActivity$115(this).start();
    }

    public void closeGroupDialog() {
        if (groupDialog != null) {
            Dialog dialog = groupDialog;
            groupDialog = null;
            dialog.dismiss();
        }
    }

    public void closeSubTabs() {
        if (tabBar == null) {
            return;
        }
        WebTabBarSubView view = tabBar;
        tabBar = null;
        view.release();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Closes the tab at index; its frame is kept hidden until the snackbar (WebViewActivity$75)
     * goes, so that undo brings it back. The last tab stays and shows the home page.
     */
    public void closeTab(int index, boolean undo) {
        WebTabAdapter.WebTabItem item = getTabItem(index);
        if (item == null || coordView == null) {
            return;
        }
        if (tabList.size() == 1) {
            openUrl(getHomeUrl(), false, false);
            return;
        }
        if (nestFrame != null) {
            nestFrame.removeAllPages(null);
            coordView.removeView(nestFrame);
            nestFrame = null;
        }
        boolean current = index == tabIndex;
        tabList.remove(index);
        if (current && webView != null) {
            jsNestView = webView;
            new WebViewActivity$103(this).run();
        }
        if (index < tabIndex) {
            tabIndex--;
        }
        WebNestFrame frame = item.nestFrame;
        item.nestFrame = null;
        if (frame != null) {
            frame.setVisibility(View.GONE);
            frame.setBackItem(item);
            if (undo) {
                nestFrame = frame;
            } else {
                frame.removeAllPages(null);
                coordView.removeView(frame);
            }
        }
        List<WebTabAdapter.WebTabItem> removed = new ArrayList<>();
        removed.add(item);
        List<WebTabAdapter.WebTabItem> list = new ArrayList<>(tabList);
        new Thread(() -> {
            DbBookTab.deleteTabs(appContext, removed);
            DbBookTab.updateOrder(appContext, list);
        }).start();
        if (current) {
            webFrame = null;
            webView = null;
            int next = Math.min(index, tabList.size() - 1);
            tabIndex = -1;
            selectTab(next);
        } else {
            updateTabBar(2, false);
        }
        if (undo && frame != null && mainView != null) {
            mainView.post(new WebViewActivity$75(this));
        }
    }

    public void closeTabEdit() {
        if (mTabEditDialog != null) {
            Dialog dialog = mTabEditDialog;
            mTabEditDialog = null;
            dialog.dismiss();
        }
    }

    public void closeTabPopup() {
        if (mTabPopup != null) {
            PopupMenu popup = mTabPopup;
            mTabPopup = null;
            popup.dismiss();
        }
        if (mGroupPopup != null) {
            PopupMenu popup = mGroupPopup;
            mGroupPopup = null;
            popup.dismiss();
        }
    }

    /** Closes every tab (WebViewActivity$71): one page stays, home with useHome. */
    public void closeTabs(boolean useHome) {
        closeTabMainDialog();
        List<WebTabAdapter.WebTabItem> keep = new ArrayList<>();
        WebTabAdapter.WebTabItem current = getTabItem(tabIndex);
        if (current != null) {
            keep.add(current);
        }
        removeFrames(keep);
        new WebViewActivity$71(this, useHome).start();
    }

    public void closeUrlDialog() {
        if (urlDialog != null) {
            Dialog dialog = urlDialog;
            urlDialog = null;
            dialog.dismiss();
        }
    }

    public void dismissProgress() {
        if (coverView != null && coverView.getVisibility() == View.VISIBLE) {
            coverView.hide(true);
        }
    }

    /** After all tabs were closed, the page shown becomes the first tab of a new list. */
    public void ensureTab(String url) {
        if (tabList != null) {
            return;
        }
        tabList = new ArrayList<>();
        WebTabAdapter.WebTabItem item = new WebTabAdapter.WebTabItem();
        item.url = url;
        item.nestFrame = webFrame;
        insertTab(item, 0);
        tabIndex = 0;
        if (webView != null) {
            webView.tabKey = item.tabKey;
        }
        updateTabBar(2, true);
    }

    public ArrayList<WebTabAdapter.WebTabItem> getTabOrder() {
        return tabList == null ? new ArrayList<>() : new ArrayList<>(tabList);
    }

    /** The switchers and the sub-tab bar go, as an action on the tabs starts. */
    public void hideTabList() {
        closeTabMainDialog();
        closeSubTabs();
    }

    /** Puts the tab in the list at index and in the tab table. */
    public void insertTab(WebTabAdapter.WebTabItem item, int index) {
        if (TextUtils.isEmpty(item.tabKey)) {
            item.tabKey = DbBookTab.newKey(tabList);
        }
        if (item.tabId == 0) {
            item.tabId = DbBookTab.newTabId(tabList);
        }
        item.index = index;
        tabList.add(index, item);
        List<WebTabAdapter.WebTabItem> list = new ArrayList<>(tabList);
        boolean secret = PrefSync.secretMode;
        new Thread(() -> {
            synchronized (tabLock) {
                DbBookTab.insertTab(appContext, item, secret);
                DbBookTab.updateOrder(appContext, list);
            }
        }).start();
    }

    public boolean isBusy() {
        return mTabLoading || isClosing();
    }

    /**
     * The page of a tab opened behind loads in its own hidden frame, with ad blocking
     * (WebViewActivity$65); its title and icon come by WebViewActivity$66.
     */
    public void loadBackTab(WebTabAdapter.WebTabItem item, int index) {
        if (coordView == null) {
            return;
        }
        WebNestFrame frame = new WebNestFrame(this);
        WebNestView view = new WebNestView(this);
        view.tabKey = item.tabKey;
        view.setWebOptions(PrefWeb.allowCookie, PrefWeb.thirdCookie, PrefSync.secretMode);
        frame.addView(view, new FrameLayout.LayoutParams(-1, -1));
        frame.setPageIndex(0);
        frame.setLayoutParams(getFrameParams(frame));
        frame.setVisibility(View.GONE);
        coordView.addView(frame, 0);
        item.nestFrame = frame;
        String url = view.checkUrl(item.url, PrefSync.secretMode);
        view.setWebViewClient(new WebViewActivity$65(this, view, index, MainUtil.getHost(url, true), frame, url));
        view.setWebChromeClient(new WebViewActivity$66(this, index, view));
        view.loadUrl(url);
    }

    /** A click on a cell of the tab bar: a group opens its sub-tab bar, a tab is shown. */
    public void onTabBarClick(View view, int position) {
        WebTabAdapter.WebTabItem item = tabBarAdapter == null ? null : tabBarAdapter.getItem(position);
        if (item == null || isBusy()) {
            return;
        }
        if (item.subList != null) {
            openSubTabs(position);
        } else if (item.index == tabIndex) {
            showTabList();
        } else {
            selectTab(item.index);
        }
    }

    public void onSubTabsDismiss() {
        closeSubTabs();
    }

    public void onTabAddFailed() {
        MainUtil.showToast(this, R.string.db_error);
    }

    public void onTabPopupDismissed() {
        mTabPopup = null;
    }

    /**
     * After the tab list or the shown tab changed: the count on the bar, the bar's place, the
     * stored current tab, and the clients of a tab whose page was loaded behind.
     */
    public void onTabShown() {
        updateTabCount();
        if (tabBarView != null && tabBarAdapter != null && tabBarAdapter.selectedPos >= 0) {
            tabBarView.scrollToPosition(tabBarAdapter.selectedPos);
        }
        if (webView != null && webView.getWebChromeClient() instanceof WebViewActivity$66) {
            initWebView();
        }
        new Thread(() -> saveTabState(true)).start();
    }

    /** Opens a closed tab again at its place, from the frame kept for undo. */
    public void openTab(WebNestFrame frame, String url, boolean select, TabAddListener listener) {
        WebTabAdapter.WebTabItem item = frame == null ? null : frame.getBackItem();
        if (item == null || tabList == null) {
            openTabNext(frame, url, select, listener);
            return;
        }
        int index = Math.max(0, Math.min(item.index, tabList.size()));
        item.nestFrame = frame;
        frame.setBackItem(null);
        item.id = 0;
        insertTab(item, index);
        if (index <= tabIndex) {
            tabIndex++;
        }
        if (select) {
            selectTab(index);
        } else {
            updateTabBar(2, false);
        }
        if (listener != null) {
            listener.onAdd(true);
        }
    }

    /** Opens a closed tab again after the current one, from the frame kept for undo. */
    public void openTabNext(WebNestFrame frame, String url, boolean select, TabAddListener listener) {
        if (frame != null && frame.getBackItem() != null) {
            frame.getBackItem().id = 0;
        }
        addNewTab(frame, url, select, listener);
    }

    public void openEmptyTab() {
        addNewTab(null, getHomeUrl(), true, new WebViewActivity$139(this));
    }

    /** The page in a window of its own (another task of the browser). */
    public void openOtherWindow(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
    }

    /** The sub-tab bar of the group at position of the tab bar. */
    public void openSubTabs(int position) {
        WebTabAdapter.WebTabItem group = tabBarAdapter == null ? null : tabBarAdapter.getItem(position);
        if (group == null || group.subList == null || rootView == null) {
            return;
        }
        closeSubTabs();
        tabBar = new WebTabBarSubView(this);
        tabBar.init(group, position, tabIndex, PrefWeb.mTabBar2 >= 3, new WebViewActivity$91(this));
        rootView.addView(tabBar, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Tabs of the other kind (normal or secret, PrefSync.secretMode) take the screen; with url,
     * that page opens in a new tab of them.
     */
    public void reloadTabs(String url, boolean select, boolean unused) {
        hideTabList();
        removeFrames(null);
        webFrame = null;
        webView = null;
        tabList = DbBookTab.getTabs(appContext, PrefSync.secretMode);
        int index = PrefSync.secretMode ? PrefSync.sSecretTab : PrefSync.sNormalTab;
        if (tabList.isEmpty()) {
            WebTabAdapter.WebTabItem item = new WebTabAdapter.WebTabItem();
            item.url = getHomeUrl();
            insertTab(item, 0);
            index = 0;
        }
        tabIndex = -1;
        selectTab(Math.max(0, Math.min(index, tabList.size() - 1)));
        if (!TextUtils.isEmpty(url)) {
            addNewTab(null, url, select, null);
        }
    }

    /** Closes tabs from the tab menus: 0 all, 1 the tab at index, 2 those before it, 3 the others. */
    /**
     * A page loaded behind is done (WebViewActivity$65): its tab keeps the address, title and
     * icon, the view leaves the page area, and the page loads again when the tab is shown.
     */
    public void removeNestView(WebNestView view) {
        if (view == null || tabList == null) {
            return;
        }
        for (WebTabAdapter.WebTabItem item : tabList) {
            WebNestFrame frame = item.nestFrame;
            if (frame != null && frame != webFrame && frame.getWebView() == view) {
                item.nestFrame = null;
                if (coordView != null) {
                    coordView.removeView(frame);
                }
                return;
            }
        }
    }

    public void removeTabs(int move, int index, int mode) {
        if (tabList == null || tabList.isEmpty()) {
            return;
        }
        WebTabAdapter.WebTabItem item = getTabItem(index);
        if (mode == 0 || item == null) {
            closeTabs(false);
            return;
        }
        if (mode == 1) {
            closeTab(index, true);
            return;
        }
        ArrayList<WebTabAdapter.WebTabItem> removed = new ArrayList<>();
        ArrayList<WebTabAdapter.WebTabItem> remain = new ArrayList<>();
        int before = 0;
        for (WebTabAdapter.WebTabItem tab : tabList) {
            boolean close = mode == 2 ? tab.index < index
                    : tab != item && !(move == 1 && tab.groupId != 0 && tab.groupId == item.groupId);
            if (close) {
                removed.add(tab);
                if (tab.index <= tabIndex) {
                    before++;
                }
            } else {
                remain.add(tab);
            }
        }
        if (removed.isEmpty()) {
            return;
        }
        WebTabAdapter.WebTabItem current = getTabItem(tabIndex);
        if (removed.contains(current)) {
            tabIndex = index;
            before = 0;
            for (WebTabAdapter.WebTabItem tab : removed) {
                if (tab.index < index) {
                    before++;
                }
            }
        }
        removeFrames(remain);
        if (mode == 2) {
            new WebViewActivity$70(this, remain, before, removed).start();
        } else if (move == 0) {
            restoreTab = item;
            new WebViewActivity$68(this).start();
        } else {
            new WebViewActivity$69(this, removed).start();
        }
    }

    /** Takes the frames of the tabs not in keep (all, with null) off the screen. */
    public void removeFrames(List<WebTabAdapter.WebTabItem> keep) {
        if (coordView == null) {
            return;
        }
        if (nestFrame != null) {
            nestFrame.removeAllPages(null);
            coordView.removeView(nestFrame);
            nestFrame = null;
        }
        List<WebNestFrame> kept = new ArrayList<>();
        if (keep != null) {
            for (WebTabAdapter.WebTabItem item : keep) {
                if (item.nestFrame != null) {
                    kept.add(item.nestFrame);
                }
            }
        }
        for (int i = coordView.getChildCount() - 1; i >= 0; i--) {
            View child = coordView.getChildAt(i);
            if (child instanceof WebNestFrame && !kept.contains(child)) {
                ((WebNestFrame) child).removeAllPages(null);
                coordView.removeView(child);
            }
        }
        if (webFrame != null && !kept.contains(webFrame)) {
            webFrame = null;
            webView = null;
        }
        if (keep == null && tabList != null) {
            for (WebTabAdapter.WebTabItem item : tabList) {
                item.nestFrame = null;
            }
        }
    }

    public void restoreBarState(boolean animate) {
        if (hideBars != savedHideBars) {
            setBarState(savedHideBars);
        }
    }

    /**
     * The tabs kept from the last run, for the kind of tabs in use (PrefSync.secretMode); a page
     * the browser was started for (data or EXTRA_PATH) opens in a new tab after them.
     */
    public void restoreTabs() {
        List<WebTabAdapter.WebTabItem> list = DbBookTab.getTabs(appContext, PrefSync.secretMode);
        tabList = list;
        int index = PrefSync.secretMode ? PrefSync.sSecretTab : PrefSync.sNormalTab;
        Intent intent = getIntent();
        boolean page = intent != null && (!TextUtils.isEmpty(intent.getDataString())
                || !TextUtils.isEmpty(intent.getStringExtra(EXTRA_PATH)));
        if (list.isEmpty() || page) {
            WebTabAdapter.WebTabItem item = new WebTabAdapter.WebTabItem();
            item.url = mLoadUrl;
            item.tabKey = DbBookTab.newKey(list);
            item.tabId = DbBookTab.newTabId(list);
            item.index = list.size();
            list.add(item);
            DbBookTab.insertTab(appContext, item, PrefSync.secretMode);
            index = item.index;
        } else {
            index = Math.max(0, Math.min(index, list.size() - 1));
            WebTabAdapter.WebTabItem item = list.get(index);
            mLoadUrl = getTabUrl(item.url);
            initUrl = mLoadUrl;
        }
        tabIndex = index;
    }

    /** Stores the current tab's index for its kind of tabs (off the main thread). */
    public void saveTabState(boolean sync) {
        int index = tabIndex;
        if (index < 0) {
            return;
        }
        if (PrefSync.secretMode) {
            PrefSync.sSecretTab = index;
            PrefSet.setInt(appContext, 11, index, "sSecretTab");
        } else {
            PrefSync.sNormalTab = index;
            PrefSet.setInt(appContext, 11, index, "sNormalTab");
        }
    }

    /** A tab's new page or title goes to the tab table. */
    public void saveTabItem(WebTabAdapter.WebTabItem item) {
        if (item == null || item.id <= 0) {
            return;
        }
        Context app = appContext;
        new Thread(() -> DbBookTab.updateTab(app, item)).start();
    }

    public void scrollTabBar(int index) {
        if (tabBarView != null && tabBarAdapter != null) {
            int position = tabBarAdapter.getPosition(index);
            if (position >= 0) {
                tabBarView.scrollToPosition(position);
            }
        }
    }

    /** The group menu of the sub-tab bar: ungroup, edit, close the group. */
    public void showSubTabsMenu() {
        if (tabBar == null || tabBar.subItems == null || tabBar.subItems.isEmpty()) {
            return;
        }
        int index = tabBar.subItems.get(0).index;
        closeTabPopup();
        mGroupPopup = new PopupMenu(this, tabBar.titleView);
        mGroupPopup.getMenu().add(0, 0, 0, R.string.ungroup);
        mGroupPopup.getMenu().add(0, 1, 0, R.string.edit_group);
        mGroupPopup.getMenu().add(0, 2, 0, R.string.close_group);
        mGroupPopup.setOnMenuItemClickListener(new GroupMenuHandler(this, index));
        mGroupPopup.setOnDismissListener(new WebViewActivity$152(this));
        mGroupPopup.show();
    }

    /** The tab switcher: the mini one (PrefZone.mTabMiniMode) or the full one. */
    public void showTabList() {
        if (isClosing() || tabList == null || dialogTabMain != null || dialogTabMini != null) {
            return;
        }
        closeSubTabs();
        captureThumb(true);
        if (PrefZone.mTabMiniMode) {
            dialogTabMini = new DialogTabMini(this, tabList, tabIndex, new WebViewTabListener(this));
            dialogTabMini.setOnDismissListener(new WebViewActivity$287(this));
            dialogTabMini.show();
        } else {
            dialogTabMain = new DialogTabMain(this, tabList, tabIndex, new WebViewActivity$308(this));
            dialogTabMain.setOnDismissListener(new WebViewActivity$287(this));
            dialogTabMain.show();
        }
    }

    /** The menu of the tab count's item: close this or all tabs, new tab, this page elsewhere. */
    public void showTabMenuDialog() {
        if (isClosing() || isDialogShowing()) {
            return;
        }
        mLinkData = currentUrl;
        seekDialog = new DialogTabMenu(this, 0, true, new WebViewActivity$149(this));
        seekDialog.setOnDismissListener(new WebViewActivity$150(this));
        seekDialog.show();
    }

    /** The page's address in a sheet, to read or select. */
    public void showUrlDialog(String url) {
        if (TextUtils.isEmpty(url) || isClosing()) {
            return;
        }
        closeUrlDialog();
        TextView text = new TextView(this);
        text.setText(url);
        text.setTextIsSelectable(true);
        text.setPadding(MainApp.padHorz, MainApp.padHorz, MainApp.padHorz, MainApp.padHorz);
        text.setTextColor(MainApp.isDarkMode ? 0xFFF5F5F5 : 0xFF000000);
        text.setBackgroundColor(MainApp.isDarkMode ? 0xFF202020 : 0xFFFFFFFF);
        urlDialog = new MyDialogBottom(this);
        urlDialog.setContentView(text);
        urlDialog.setOnDismissListener(dialog -> urlDialog = null);
        urlDialog.show();
    }

    /** The tabs of the group of the tab at index stand on their own again. */
    public void ungroupTabs(int index) {
        WebTabAdapter.WebTabItem item = getTabItem(index);
        if (item == null || item.groupId == 0) {
            return;
        }
        long groupId = item.groupId;
        List<WebTabAdapter.WebTabItem> changed = new ArrayList<>();
        for (WebTabAdapter.WebTabItem tab : tabList) {
            if (tab.groupId == groupId) {
                tab.groupId = 0;
                tab.groupName = null;
                tab.groupColor = 0;
                changed.add(tab);
            }
        }
        closeSubTabs();
        updateTabBar(2, false);
        new Thread(() -> {
            for (WebTabAdapter.WebTabItem tab : changed) {
                DbBookTab.updateTab(appContext, tab);
            }
        }).start();
    }

    /** Before the undo snackbar: the bars show, so it stands above them; restoreBarState undoes it. */
    public void updateBarState(boolean hide) {
        savedHideBars = hideBars;
        if (hideBars != hide) {
            setBarState(hide);
        }
    }

    /** The number of tabs on the bar's tab item. */
    public void updateTabCount() {
        View view = bottomBar == null ? null : bottomBar.getItem(ACT_TAB_LIST);
        if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(tabList == null ? 0 : tabList.size()));
            view.setContentDescription(getString(R.string.tab_count, tabList == null ? 0 : tabList.size()));
            view.setOnLongClickListener(v -> {
                showTabMenuDialog();
                return true;
            });
        }
    }

    /**
     * The list came back from a switcher: frames of tabs gone leave the screen and the current
     * tab shows.
     */
    public void updateTabList() {
        removeFrames(tabList);
        if (tabIndex < 0 || tabIndex >= tabList.size()) {
            tabIndex = Math.max(0, tabList.size() - 1);
        }
        showCurrentTab();
        List<WebTabAdapter.WebTabItem> list = new ArrayList<>(tabList);
        new Thread(() -> DbBookTab.updateOrder(appContext, list)).start();
    }

    /** Shows the tab at tabIndex, after the list changed around it. */
    public void showCurrentTab() {
        WebTabAdapter.WebTabItem item = getTabItem(tabIndex);
        if (item == null) {
            return;
        }
        if (webFrame != null && item.nestFrame == webFrame) {
            updateTabBar(2, true);
            return;
        }
        int index = tabIndex;
        tabIndex = -1;
        selectTab(index);
    }

    /**
     * The tab bar at the place PrefWeb.mTabBar2 gives (DialogSetTabPos): 0 none, 1 above the address
     * bar, 2 below it, 3 above the bottom bar, 4 below it.
     */
    public void initTabBar() {
        tabBarAdapter = new WebTabBarAdapter(this, tabList, tabIndex);
        if (tabBarView != null && tabBarView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tabBarView.getParent()).removeView(tabBarView);
            tabBarView = null;
        }
        int pos = PrefWeb.mTabBar2;
        if (pos == 0 || coordView == null) {
            return;
        }
        tabBarView = new RecyclerView(this);
        tabBarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabBarView.setAdapter(tabBarAdapter);
        tabBarView.setBackgroundColor(MainApp.isDarkMode ? 0xFF1A1A1A : 0xFFE8E8E8);
        ItemTouchHelper helper = new ItemTouchHelper(new TabDragHelper(null, null, true, new TabBarDragListener(this)));
        helper.attachToRecyclerView(tabBarView);
        int height = MainApp.barHeight * 3 / 4;
        if (pos >= 3) {
            if (barFrame != null && barFrame.getParent() == coordView) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) barFrame.getLayoutParams();
                params.height = MainApp.barHeight + height;
                barFrame.setLayoutParams(params);
                FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(-1, MainApp.barHeight,
                        pos == 3 ? Gravity.BOTTOM : Gravity.TOP);
                bottomBar.setLayoutParams(barParams);
                barFrame.addView(tabBarView, new FrameLayout.LayoutParams(-1, height, pos == 3 ? Gravity.TOP : Gravity.BOTTOM));
            }
        } else if (mTitleBarView instanceof LinearLayout) {
            ((LinearLayout) mTitleBarView).addView(tabBarView, pos == 1 ? 0 : -1, new LinearLayout.LayoutParams(-1, height));
        }
    }

    /** The menu of the sub-tab bar: ungroup and edit as the group menu, or close the group. */
    public static class GroupMenuHandler implements PopupMenu.OnMenuItemClickListener {
        public final WebViewActivity activity;
        public final int index;

        public GroupMenuHandler(WebViewActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public boolean onMenuItemClick(android.view.MenuItem item) {
            if (item.getItemId() == 2) {
                activity.closeTabPopup();
                activity.closeSubTabs();
                activity.askCloseGroup(index);
                return true;
            }
            return new WebViewActivity$151(activity, index).onMenuItemClick(item);
        }
    }

    /** Drags in the tab bar: a tab moves, a swipe up or down closes it (PrefWeb.swipeUp/DownAction). */
    public static class TabBarDragListener implements TabDragHelper.TabDragListener {
        public final WebViewActivity activity;

        public TabBarDragListener(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean canDropTo(int from, int to) {
            WebTabBarAdapter adapter = activity.tabBarAdapter;
            if (adapter == null || adapter.getItem(from) == null || adapter.getItem(to) == null) {
                return false;
            }
            adapter.items.add(to, adapter.items.remove(from));
            adapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onStateChanged(int state) {
            if (state == ItemTouchHelper.ACTION_STATE_IDLE && activity.tabBarAdapter != null) {
                activity.tabBarAdapter.saveList(false);
                activity.tabBarAdapter.selectedPos = activity.tabBarAdapter.getPosition(activity.tabIndex);
            }
        }

        @Override
        public void onTabDropped(int pos) {
            WebTabAdapter.WebTabItem item = activity.tabBarAdapter == null ? null : activity.tabBarAdapter.getItem(pos);
            if (item != null && item.subList == null) {
                activity.closeTab(item.index, true);
            } else if (activity.tabBarAdapter != null) {
                activity.tabBarAdapter.notifyItemChanged(pos);
            }
        }

        @Override
        public void onTabMoved(int from, int to) {
        }

        @Override
        public void onTabSwipe(int pos) {
        }
    }

    // ---- area lists ----
    // The list screens the browser opens: the setting menu's lists (history, search engines,
    // filter lists, user agents, and the per-site lists), and the main menu's albums (action 23)
    // and user agents (action 42).

    /** The setting menu's list items: id LIST_SETTING + their index in LIST_TYPES. */
    public static final int LIST_SETTING = 100;
    public static final int[] LIST_TYPES = {18, 32, 23, 33, 19, 20, 21, 22, 26, 27, 28};
    public static final int[] LIST_TITLES = {R.string.list_history, R.string.search_type, R.string.list_filter,
            R.string.list_agent, R.string.list_ads, R.string.list_pop, R.string.list_link, R.string.list_block,
            R.string.list_java, R.string.list_trans, R.string.list_pms};
    /** The first per-site list of LIST_TYPES: they are in the setting menu's sub-menu. */
    public static final int LIST_SITE_FIRST = 4;
    public static final int ACT_ALBUM = 23;
    public static final int ACT_AGENT = 42;

    public DialogListBook listBookDialog;

    /** Opens an item chosen in a list opened here: a page (3 here, 4 in a new tab, 5 in another app), or a user agent. */
    public static class ListBookOpen implements DialogListBook.ListBookListener {
        public final WebViewActivity activity;
        public final int listType;

        public ListBookOpen(WebViewActivity activity, int listType) {
            this.activity = activity;
            this.listType = listType;
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onItemSelected(int index, MainItem.ChildItem item, int action) {
            if (item == null || TextUtils.isEmpty(item.path)) {
                return;
            }
            if (listType == 33) {
                activity.setPageAgent(item.path);
                return;
            }
            activity.closeListBook();
            if (action == 4) {
                activity.openNewTab(item.path);
            } else if (action == 5) {
                activity.openExternal(Uri.parse(item.path));
            } else {
                activity.openUrl(item.path, false, false);
            }
        }
    }

    public void addListSettings(Menu menu) {
        for (int i = 0; i < LIST_SITE_FIRST; i++) {
            menu.add(0, LIST_SETTING + i, 7 + i, LIST_TITLES[i]);
        }
        SubMenu sites = menu.addSubMenu(0, 0, 7 + LIST_SITE_FIRST, R.string.list_site);
        for (int i = LIST_SITE_FIRST; i < LIST_TYPES.length; i++) {
            sites.add(0, LIST_SETTING + i, i, LIST_TITLES[i]);
        }
    }

    public void closeListBook() {
        if (listBookDialog != null && listBookDialog.isShowing()) {
            listBookDialog.dismiss();
        }
        listBookDialog = null;
    }

    /** A list of the browser's own (listType) as a full-screen dialog; the current page can be added to it. */
    public void openListBook(int listType, int titleRes) {
        if (isClosing()) {
            return;
        }
        closeListBook();
        MainListView.ListViewConfig config = new MainListView.ListViewConfig();
        config.listType = listType;
        config.titleRes = titleRes;
        // the per-site lists can add the page shown; the others would search their rows for it
        String addr = listType >= 19 && listType <= 28 ? pageUrl : null;
        listBookDialog = new DialogListBook(this, config, addr,
                listType == 33 ? new ListBookOpen(this, listType) : new ListBookSelectListener(this));
        listBookDialog.setOnDismissListener(dialog -> listBookDialog = null);
        listBookDialog.show();
    }

    public void openListSetting(int id) {
        int index = id - LIST_SETTING;
        if (index < 0 || index >= LIST_TYPES.length) {
            return;
        }
        if (LIST_TYPES[index] == 32) {
            startActivity(new Intent(context, MainListSearch.class));
        } else {
            openListBook(LIST_TYPES[index], LIST_TITLES[index]);
        }
    }

    /** The main menu's list actions: the albums, the user agents. */
    public void runListAction(int action) {
        if (action == ACT_ALBUM) {
            startActivity(new Intent(context, MainListAlbum.class));
        } else if (action == ACT_AGENT) {
            openListBook(33, R.string.list_agent);
        }
    }

    /** The current tab's pages ask for agent from now on (until the tab goes). */
    public void setPageAgent(String agent) {
        closeListBook();
        if (webView == null) {
            return;
        }
        webView.fixedAgent = true;
        webView.getSettings().setUserAgentString(agent);
        reloadPage();
    }

    // ---- area grid-video-cast ----
    /** Sent to end the page's play in the floating window (its close, or the screen's). */
    public static final String ACTION_BACK_STOP = "com.mycompany.app.soulbrowses.ACTION_BACK_STOP";
    public Object backPlayItem;
    public boolean backPlaying;
    public ViewGroup pipParent;
    public int pipIndex;
    public ViewGroup.LayoutParams pipParams;
    public boolean skipReload;
    public WebVideoPip videoPip;
    public CastSession castSession;
    public CastListener castListener;
    /** The gallery of a page numbered "...-N", with casting (WebEmgDialog). */
    public WebEmgDialog castGridDialog;
    public WebCastView castView;
    public TextView castSideView;
    /** The page's image grid. */
    public WebGridDialog imgGridDialog;
    /** The gallery of a thumbnail page (WebHmgDialog). */
    public WebHmgDialog subGridDialog;
    public boolean pageLoaded;
    public WebChromeClient.CustomViewCallback videoCallback;
    public WebVideoFull videoFull;

    /** Keeps castSession current while a grid dialog shows. */
    public static class CastListener implements SessionManagerListener<CastSession> {
        public final WebViewActivity activity;

        public CastListener(WebViewActivity activity) {
            this.activity = activity;
        }

        public void update() {
            activity.castSession = CastUtil.getSession(activity);
            if (activity.castSideView != null) {
                activity.castSideView.setText(activity.castSession == null ? ""
                        : activity.getString(R.string.cast_to, activity.castSession.getDeviceName()));
            }
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            update();
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            update();
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            update();
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            update();
        }
    }

    /**
     * Docks the cast button and the cast line in a grid dialog, and follows the cast session
     * while it shows; the cast line opens the cast settings.
     */
    public void attachCast(DialogCast dialog) {
        if (castView == null) {
            castView = new WebCastView(this);
            castSideView = new TextView(this);
            castSideView.setGravity(Gravity.CENTER);
            castSideView.setMinHeight(MainApp.BUTTON_SIZE / 2);
            castSideView.setOnClickListener(v -> startActivity(new Intent(this, SettingCast.class)));
            castListener = new CastListener(this);
        }
        CastContext.getSharedInstance(this).getSessionManager()
                .addSessionManagerListener(castListener, CastSession.class);
        castListener.update();
        dialog.attachCastViews(castView, castView.castButton, castSideView);
    }

    /**
     * A page's video goes to the Cast device, and its controls open.
     */
    public void castMedia(String url) {
        RemoteMediaClient client = castSession == null ? null : castSession.getRemoteMediaClient();
        if (CastUtil.startCast(this, pageUrl, Collections.singletonList(url), 0, pageTitle, client)) {
            startActivity(new Intent(this, ExpandedControlsActivity.class));
        } else {
            MainUtil.showToast(this, R.string.cast_no_connect);
        }
    }

    public void closeCastGridDialog() {
        if (castGridDialog != null) {
            Dialog dialog = castGridDialog;
            castGridDialog = null;
            dialog.dismiss();
        }
        detachCast();
    }

    public void closeImgGridDialog() {
        if (imgGridDialog != null) {
            Dialog dialog = imgGridDialog;
            imgGridDialog = null;
            dialog.dismiss();
        }
        detachCast();
    }

    public void closeSubGridDialog() {
        if (subGridDialog != null) {
            Dialog dialog = subGridDialog;
            subGridDialog = null;
            dialog.dismiss();
        }
        detachCast();
    }

    /** A folder picked (request 18) while a grid's list or zip save shows goes to that dialog. */
    public boolean onGridResult(int requestCode, int resultCode, Intent data) {
        DialogDownList list = imgGridDialog != null ? imgGridDialog.downListDialog
                : castGridDialog != null ? castGridDialog.downListDialog
                : subGridDialog != null ? subGridDialog.mListDownListDialog : null;
        DialogDownZip zip = imgGridDialog != null ? imgGridDialog.downZipDialog
                : castGridDialog != null ? castGridDialog.downZipDialog
                : subGridDialog != null ? subGridDialog.mListDownZipDialog : null;
        return list != null && list.onActivityResult(requestCode, resultCode, data)
                || zip != null && zip.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * No grid dialog shows any more: the cast session is no longer followed.
     */
    public void detachCast() {
        if (castListener != null && imgGridDialog == null && castGridDialog == null && subGridDialog == null) {
            CastContext.getSharedInstance(this).getSessionManager()
                    .removeSessionManagerListener(castListener, CastSession.class);
        }
    }

    /**
     * The images of the page shown: a gallery of thumbnail pages (a page whose title ends with
     * " | Hitomi.la", the site WebHmgDialog reads) in WebHmgDialog, a gallery shown a picture a
     * page ("...-N", N up to 3 digits) in WebEmgDialog, any other page in WebGridDialog.
     */
    public void openImgGrid() {
        if (isClosing() || webView == null || imgGridDialog != null || castGridDialog != null
                || subGridDialog != null) {
            return;
        }
        String url = webView.getUrl();
        if (pageTitle != null && pageTitle.endsWith(" | Hitomi.la")) {
            subGridDialog = new WebHmgDialog(this, url, false);
            subGridDialog.setOnDismissListener(new SubtitleDismissListener(this));
            subGridDialog.show();
            return;
        }
        if (MainUtil.getSiteUrl(url, true) != null && MainUtil.getSiteUrl(url, true).matches("https?://.+/[^/]*-\\d{1,3}/?")) {
            castGridDialog = new WebEmgDialog(this, url, false, new CastSessionListener(this));
            castGridDialog.setOnDismissListener(new CastDismissListener(this));
            attachCast(castGridDialog);
            castGridDialog.show();
            return;
        }
        WebLoadTask task = WebLoadTask.getInstance();
        task.webView = webView;
        task.loadState = progressBar == null || progressBar.isFinished ? 2 : 1;
        imgGridDialog = new WebGridDialog(this, url, false, false, task.loadState, new CastSessionListener(this));
        imgGridDialog.setOnDismissListener(new ImgGridDismissListener(this));
        attachCast(imgGridDialog);
        imgGridDialog.show();
    }

    /**
     * The page's progress: the image grid's search follows it; once loaded, the kept video speed
     * is set on the page's videos.
     */
    public void onPageProgress(int progress) {
        boolean loaded = progress >= 100;
        if (loaded && !pageLoaded && PrefZtwo.useVideoSpeed && handler != null) {
            handler.post(new WebViewActivity$113(this));
        }
        pageLoaded = loaded;
        WebLoadTask.getInstance().onPageProgress(webView, progress);
    }

    /**
     * Back from the cast controls opened past the free casts (launchIntent 17): the grid shows
     * the native ad it loaded for them, when one has come.
     */
    public void showCastAd() {
        if (imgGridDialog != null && imgGridDialog.adNative != null && imgGridDialog.adNative.nativeAd != null
                && imgGridDialog.adNativeDialog == null) {
            WebGridDialog grid = imgGridDialog;
            grid.adNativeDialog = new DialogAdNative(this, grid.adNative);
            grid.adNativeDialog.setOnDismissListener(new AdDismissListener(grid));
            grid.adNativeDialog.show();
        } else if (castGridDialog != null && castGridDialog.adNative != null
                && castGridDialog.adNative.nativeAd != null && castGridDialog.adNativeDialog == null) {
            WebEmgDialog grid = castGridDialog;
            grid.adNativeDialog = new DialogAdNative(this, grid.adNative);
            grid.adNativeDialog.setOnDismissListener(new DismissAdNativeListener(grid));
            grid.adNativeDialog.show();
        }
    }

    /**
     * After a full-screen dialog: the system bars as the page wants them.
     */
    public void restoreBars() {
        updateFullScreen(true);
    }

    /**
     * The page's video in full screen: the view the page hands over, with the app's controls,
     * over everything; YouTube's players (2 mobile, 3 desktop) also take its speed menu's choice.
     */
    public void showVideoFull(View view, WebChromeClient.CustomViewCallback callback) {
        if (videoFull != null || rootView == null) {
            callback.onCustomViewHidden();
            return;
        }
        videoCallback = callback;
        customView = view;
        if (videoFrame == null) {
            videoFrame = new WebVideoFrame(this);
        }
        rootView.addView(videoFrame, new FrameLayout.LayoutParams(-1, -1));
        String host = MainUtil.getHost(webView == null ? null : webView.getUrl(), true);
        int type = host == null || !host.endsWith("youtube.com") ? 1 : host.startsWith("m.") ? 2 : 3;
        videoFull = new WebVideoFull(this, webView, view, type, this::hideVideoFull);
        videoFrame.addView(videoFull, new FrameLayout.LayoutParams(-1, -1));
        MainUtil.setSystemUi(getWindow(), MainApp.isDarkMode, false, true, true);
        if (type != 1 && handler != null) {
            handler.post(new WebViewActivity$112(this));
        }
    }

    /**
     * The page's video leaves the full screen: the page gets its view back.
     */
    public void hideVideoFull() {
        if (videoFull == null) {
            return;
        }
        WebVideoFull full = videoFull;
        videoFull = null;
        customView = null;
        full.release();
        if (videoFrame != null) {
            videoFrame.removeAllViews();
            rootView.removeView(videoFrame);
        }
        if (videoCallback != null) {
            WebChromeClient.CustomViewCallback callback = videoCallback;
            videoCallback = null;
            callback.onCustomViewHidden();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        updateFullScreen(true);
    }

    /**
     * The floating window closes: the page goes back into the browser (paused there when the
     * browser is away, through the stop broadcast's EventReceiver$6).
     */
    public void closeVideoPip() {
        if (videoPip == null) {
            return;
        }
        WebVideoPip pip = videoPip;
        videoPip = null;
        WebNestView view = pip.mWebView;
        pip.destroy();
        if (view != null && view.getParent() == pip) {
            pip.removeView(view);
        }
        if (view != null && pipParent != null && view.getParent() == null) {
            pipParent.addView(view, Math.min(pipIndex, pipParent.getChildCount()), pipParams);
        }
        if (view != null) {
            view.setBackPlay(false);
        }
        pipParent = null;
        pipParams = null;
    }

    /**
     * The page's video plays on in a floating window over other apps (which the system has to
     * allow first), and the browser steps back; the window's button brings the browser back.
     */
    public void startVideoPip() {
        if (webView == null || videoPip != null) {
            return;
        }
        if (!Settings.canDrawOverlays(this)) {
            try {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                MainUtil.showToast(this, R.string.no_app);
            }
            return;
        }
        hideVideoFull();
        WebNestView view = webView;
        pipParent = (ViewGroup) view.getParent();
        if (pipParent != null) {
            pipIndex = pipParent.indexOfChild(view);
            pipParams = view.getLayoutParams();
            pipParent.removeView(view);
        }
        videoPip = (WebVideoPip) View.inflate(this, R.layout.web_video_pip, null);
        videoPip.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!videoPip.setup(view, portrait, getRequestedOrientation(), this::showFromPip)) {
            closeVideoPip();
            return;
        }
        backPlaying = true;
        backPlayItem = getTabItem(tabIndex);
        view.setBackPlay(true);
        moveTaskToBack(true);
    }

    /**
     * The floating window's button: its play stops (ACTION_BACK_STOP) and the browser comes back
     * with its page, not reloaded.
     */
    public void showFromPip() {
        skipReload = true;
        sendBroadcast(new Intent(ACTION_BACK_STOP).setPackage(getPackageName()));
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
