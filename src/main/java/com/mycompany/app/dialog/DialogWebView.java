/*
 * Shows a web page in a bottom-sheet dialog. The dialog has a URL field, refresh and stop buttons,
 * a progress bar, an optional custom scroll bar and up button, swipe-to-navigate arrows, and a
 * page-translation control. The constructor inflates and themes the layout, wires the button
 * listeners and posts creation of the WebNestView until after the first layout pass. After that,
 * LocalWebViewClient and LocalChromeClient keep url, domain, progress and ad blocking current as
 * pages load. Script calls into WebAppInterface move transState and the translation bar, and
 * dispatchTouchEvent runs the swipe gesture whose fields the fling detector and resetSwipeNavi
 * also use. dismiss nulls almost every field, so callbacks posted or threaded earlier check for
 * null before acting.
 */
package com.mycompany.app.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mycompany.app.data.DataTrans;
import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookGesture;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogRelative;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyProgressBar;
import com.mycompany.app.view.MyRoundView;
import com.mycompany.app.view.MyScrollBar;
import com.mycompany.app.view.MyScrollNavi;
import com.mycompany.app.web.WebClean;
import com.mycompany.app.web.WebNestView;
import com.mycompany.app.web.WebTransControl;
import com.mycompany.app.web.WebViewActivity;
import com.mycompany.app.wview.WebUpView;

import java.net.URLDecoder;

/**
 * A bottom-sheet dialog that owns one WebNestView and hands any action it cannot finish itself to
 * a DialogWebListener. The mode passed to the constructor decides which controls are shown and
 * what the close and menu buttons do.
 */
public class DialogWebView extends MyDialogBottom {
    public static final int DEFAULT_STATE = 0;

    public final boolean isRtl;
    /**
     * Mode 1 lets the close button detach the web view and hand it to the listener, and shows a
     * three-item menu. Mode 2 hides the menu button. Mode 3 also hides the URL field and the close
     * button, shows fixed text in the URL field, and always reloads the current url.
     */
    public final int mode;
    /**
     * Half of MainApp.dragSize. It is the horizontal travel an edge touch needs before a swipe
     * starts, and the most vertical drift allowed while a navigation arrow is dragged out. For
     * example, a dragSize of 48 gives 24.
     */
    public final int swipeThreshold;

    public Activity activity;
    public Context context;
    public DialogWebListener listener;
    public MyDialogRelative rootView;
    public FrameLayout contentFrame;
    public View topBar;
    public MyRoundView urlRound;
    public EditText urlEdit;
    public MyButtonImage refreshButton;
    public MyButtonImage stopButton;
    public FrameLayout webContainer;
    public WebNestView webView;
    /**
     * Whether the "android" script bridge is registered. It is flipped as soon as an add or remove
     * is queued, so repeated calls for the same kind of URL queue the change only once.
     */
    public boolean isJsInterfaceAdded;
    public WebUpView upView;
    public MyProgressBar progressBar;
    /**
     * The newest target progress. progressRunnable re-reads it on every animation step, so a later
     * onProgressChanged call retargets the running animation.
     */
    public int lastProgress;
    public MyScrollNavi leftNavi;
    public MyScrollNavi rightNavi;
    public MyLineText cancelText;
    public MyLineText closeText;
    public PopupMenu menuPopup;
    public MyButtonImage menuButton;
    public MyButtonImage transButton;
    public MyCoverView coverView;
    public View bottomBarView;
    /**
     * How far bottomBarView has slid down, kept between 0 and the bar's height. It grows as the
     * page scrolls down and shrinks as it scrolls back up.
     */
    public int bottomBarOffset;
    public DialogTransLang transLangDialog;
    public WebTransControl transControl;
    public FrameLayout transContainer;
    public PopupWindow transPopup;
    public MyScrollBar scrollBar;
    public boolean isEdgeTouch;
    /**
     * 0 means no swipe zone, 1 means the left edge, 2 the right edge, and 3 the center of the
     * dialog. The value is set on ACTION_DOWN and cleared to 0 when a swipe is abandoned.
     */
    public int touchZone;
    /**
     * 0 means the swipe direction is not decided yet, 1 means the finger moves right and 2 means
     * it moves left. Once the value is set it stays fixed until the gesture ends.
     */
    public int swipeDirection;
    /**
     * The count of consecutive move events that WebNestView reports as swipe-like. A center touch
     * needs more than 2 before a swipe starts, and a side zone needs more than 0.
     */
    public int swipeCount;
    /**
     * The count of move events during which the page scrolled before a side-zone swipe began. More
     * than 2 abandons the swipe.
     */
    public int wrongSwipeCount;
    public boolean isSwipeStarted;
    public float touchStartX;
    public float touchStartY;
    public float lastMoveY;
    /**
     * Set by the vertical finger direction in dispatchTouchEvent and read by updateUpView to
     * decide whether the up button may show.
     */
    public boolean isScrollingDown;
    public boolean isAdsPage;
    /**
     * The page url for which isAdsPage was last decided. shouldInterceptRequest looks the page up
     * again only when the current url differs from this value.
     */
    public String adsUrl;
    public String pageTitle;
    public String url;
    public String domain;
    public String homeUrl;
    public boolean isHomePage;
    public boolean isTransActive;
    /**
     * 0 until a detection result arrives. It becomes 1 when page script reports val 0, and 3 when
     * a language was detected. It becomes 2 when translation is refused, either because the check
     * script answered "1" or because a console message shows the translate script was blocked.
     */
    public int transState;
    public String transUrl;
    /**
     * The language code the next translation pass should apply. startTrans sets it, and the bridge
     * callback consumes it once detection reports a state other than 1.
     */
    public String pendingUrl;
    /**
     * Null or empty until the language list has been fetched once. The value "-" means the script
     * returned nothing usable. Any other value is the parsed list, which is passed to
     * MainUtil.setTransLangs when it is longer than 2 characters.
     */
    public String transLangs;
    /**
     * Cached result of MainUtil.getTransHead(transLangs). It is prepended to the translation
     * script for partial translations and is computed only once per dialog.
     */
    public String transHead;
    public GestureDetector gestureDetector;
    /**
     * Recomputed on a background thread after every navigation. While it is true, center-of-screen
     * touches never start a swipe.
     */
    public boolean hasBookGesture;
    public boolean isTransTrusted;
    /**
     * The scrollY seen on the previous scroll callback. It is used to turn absolute scroll
     * positions into the delta that slides bottomBarView.
     */
    public int lastScrollY;
    /**
     * Guards the detach-and-hand-off in the close button so that a second tap during the hand-off
     * does nothing.
     */
    public boolean isRemoving;
    /**
     * 0 means the current gesture may still navigate back or forward, and 2 means it may not.
     * Every reset path sets it to 2.
     */
    public int swipeState;
    /**
     * Holds the raw language result between the script callback and the start of the parsing
     * thread, which clears it at once.
     */
    public String pendingTransLangCode;
    /**
     * Holds the raw translation data between the script callback and the start of the saving
     * thread, which clears it at once.
     */
    public String pendingTransResult;

    /**
     * Callbacks through which the dialog asks its host to act on menu choices, downloads and
     * hand-over of the web view.
     */
    public interface DialogWebListener {
        /**
         * The id is the chosen menu item id. It is 3 from the close button outside mode 1, and 11
         * from the "sb:link_setting" page alert.
         */
        void onMenuAction(int id, String url, String title);
        void onSeparateTabs();
        void onDownload(String url, String contentDisposition, String mimeType, long contentLength);
        /**
         * After this call the dialog no longer references the view. The view has already been
         * removed from webContainer and webView is null.
         */
        void onMoveWeb(WebNestView view, String url);
        void onSelectWeb();
        void onAlterNew();
    }

    /**
     * Builds and wires the whole UI synchronously. Only the WebNestView and the up button are
     * created later, through posts to rootView, so they exist only after the first layout. Passing
     * applyAds marks the starting url as an ads page, so request blocking is skipped until the url
     * changes.
     */
    public DialogWebView(Activity activity, String url, String title,
                         boolean applyAds, int mode,
                         DialogWebListener listener) {
        super(activity);
        paddingRelative = true;
        softInputSet = true;
        this.activity = activity;
        context = getContext();
        this.listener = listener;
        this.mode = mode;
        this.url = url;
        pageTitle = title;
        // The second argument to MainUtil.getHost is the same true used at every other call in
        // this class, so domain is always derived the same way.
        domain = MainUtil.getHost(url, true);
        // Because adsUrl equals url here, shouldInterceptRequest keeps isAdsPage true and does not
        // look the page up again until the page url differs.
        if (applyAds) {
            adsUrl = this.url;
            isAdsPage = true;
        }
        isRtl = MainUtil.isRtl(context);
        homeUrl = WebViewActivity.getHomeUrl();
        swipeThreshold = MainApp.dragSize / 2;

        rootView = (MyDialogRelative) View.inflate(context, 2131493020, null);
        contentFrame = rootView.findViewById(2131297616);
        topBar = rootView.findViewById(2131296637);
        urlRound = rootView.findViewById(2131296631);
        urlEdit = rootView.findViewById(2131296635);
        refreshButton = rootView.findViewById(2131296811);
        stopButton = rootView.findViewById(2131296824);
        webContainer = rootView.findViewById(2131297633);
        progressBar = rootView.findViewById(2131297295);
        leftNavi = rootView.findViewById(2131297165);
        rightNavi = rootView.findViewById(2131297166);
        cancelText = rootView.findViewById(2131296539);
        closeText = rootView.findViewById(2131297181);
        menuButton = rootView.findViewById(2131296795);
        // transButton is still null at this point, so this block runs during construction and sets
        // up the translate button and the cover view that hides the page while a translation runs.
        if (transButton == null && rootView != null) {
            transButton = rootView.findViewById(2131296829);
            coverView = rootView.findViewById(2131296998);
            if (MainApp.isDarkMode) {
                transButton.setImageResource(2131231598);
                transButton.setBgPreColor(-12632257);
            } else {
                transButton.setImageResource(2131231596);
                transButton.setBgPreColor(-2039584);
            }
            coverView.setRadius(MainApp.cornerRadius + MainApp.padHorz);
            transButton.setVisibility(View.VISIBLE);
            transButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only one translation popup or language dialog may exist at a time. A second
                    // tap while either is present is ignored.
                    if (transLangDialog != null || transControl != null
                            || view == null || rootView == null) {
                        return;
                    }
                    // Clears any popup left from an earlier tap before building a new one.
                    dismissTransPopup();
                    try {
                        int[] screenLoc = new int[2];
                        int[] viewLoc = new int[2];
                        rootView.getLocationOnScreen(screenLoc);
                        view.getLocationOnScreen(viewLoc);
                        // Positions are converted to rootView coordinates because the popup is
                        // later shown over rootView at offset 0,0.
                        int relativeX = viewLoc[0] - screenLoc[0];
                        int relativeY = viewLoc[1] - screenLoc[1];
                        // The horizontal anchor for the control's pointer sits half a button in
                        // from the button's right edge, clamped to the root width. For example,
                        // relativeX 900, width 120 and BUTTON_SIZE 120 give 900 + 120 - 60 = 960.
                        int anchorX = relativeX + view.getWidth() - (MainApp.BUTTON_SIZE / 2);
                        int anchorY = 0;
                        int maxWidth = rootView.getWidth();
                        int maxHeight = rootView.getHeight();
                        if (anchorX > maxWidth) {
                            anchorX = maxWidth;
                        }
                        if (anchorX < 0) {
                            anchorX = 0;
                        }
                        // A width of -1 is MATCH_PARENT, the case when the root is taller than it
                        // is wide. When the root is wider than tall, the popup is 7 buttons wide,
                        // centered on the anchor and clamped inside the root. For example,
                        // maxWidth 2000, BUTTON_SIZE 120 and anchorX 1900 give popWidth 840 and
                        // popLeft 1480, clamped to 1160.
                        int popWidth = -1;
                        int popLeft = 0;
                        if (maxWidth > maxHeight) {
                            popWidth = MainApp.BUTTON_SIZE * 7;
                            if (maxWidth > popWidth) {
                                popLeft = anchorX - popWidth / 2;
                                if (popLeft > maxWidth - popWidth) {
                                    popLeft = maxWidth - popWidth;
                                }
                                if (popLeft < 0) {
                                    popLeft = 0;
                                }
                                // The anchor becomes relative to the popup's left edge. In the
                                // example above it becomes 1900 - 1160 = 740, clamped to the space
                                // right of popLeft.
                                anchorX = anchorX - popLeft;
                                if (anchorX > maxWidth - popLeft) {
                                    anchorX = maxWidth - popLeft;
                                }
                                if (anchorX < 0) {
                                    anchorX = 0;
                                }
                            } else {
                                // The root is too narrow for the fixed width, so the popup falls
                                // back to full width and the anchor stays in root coordinates.
                                popWidth = -1;
                            }
                        }
                        // The popup is 9 horizontal paddings tall and sits one button below the
                        // button's top. It is moved up so it fits inside the root.
                        int popHeight = MainApp.padHorz * 9;
                        int popTop = relativeY + MainApp.BUTTON_SIZE;
                        if (popTop > maxHeight - popHeight) {
                            popTop = maxHeight - popHeight;
                        }
                        // The root is shorter than the popup. The popup is pinned to the top, and
                        // the pointer is aimed at the button's vertical center, clamped to the
                        // popup height and the root height and never below 0.
                        if (popTop < 0) {
                            int centerY = relativeY + view.getHeight() / 2;
                            if (centerY > popHeight) {
                                centerY = popHeight;
                            }
                            if (centerY > maxHeight) {
                                centerY = maxHeight;
                            }
                            anchorY = centerY < 0 ? 0 : centerY;
                            popTop = 0;
                        }
                        // The control starts invisible. It is made visible only after the popup
                        // window exists, in the posted runnable below.
                        transControl = (WebTransControl) View.inflate(context, 2131493236, null);
                        transControl.setViewMode(1);
                        transControl.anchorX = anchorX;
                        transControl.anchorY = anchorY;
                        transControl.setVisibility(View.INVISIBLE);
                        transControl.setListener(new WebTransControl.TransCtrlListener() {
                            @Override
                            public void onHide() {
                                dismissTransPopup();
                            }

                            @Override
                            public void onRestore() {
                                // While detection is in state 1 the action is refused with a
                                // toast. Otherwise the cover and the control are hidden, and in
                                // state 3 translation is marked inactive and the page is told to
                                // restore.
                                if (transState == 1) {
                                    MainUtil.showToast(context, 2131887367);
                                    return;
                                }
                                hideCoverView();
                                hideTransControl();
                                if (transState == 3) {
                                    isTransActive = false;
                                    MainUtil.runTransCommand(webView, "restore");
                                }
                            }

                            @Override
                            public void onTranslate() {
                                // Refused in state 1 as in onRestore. In state 3 the page is told
                                // to confirm, and a pass is started with the detected code in
                                // transUrl. startTrans falls back to PrefAlbum.transLang when that
                                // code is empty, and in that case a toast is also shown.
                                if (transState == 1) {
                                    MainUtil.showToast(context, 2131887367);
                                    return;
                                }
                                hideTransControl();
                                if (transState == 3) {
                                    isTransActive = true;
                                    MainUtil.runTransCommand(webView, "confirm");
                                }
                                startTrans(DialogWebView.this, transUrl);
                                if (transState == 3
                                        && TextUtils.isEmpty(transUrl)) {
                                    MainUtil.showToast(context, 2131887126);
                                }
                            }

                            @Override
                            public void onMenu(MyButtonImage buttonView) {
                                // Opens the language picker, unless one is already open or the
                                // translation data is not loaded yet while detection is in state
                                // 1.
                                if (DialogWebView.this.activity == null) {
                                    return;
                                }
                                if (transLangDialog != null) {
                                    return;
                                }
                                dismissTransLang();
                                if (!DataTrans.getInstance().isLoaded()
                                        && transState == 1) {
                                    MainUtil.showToast(context, 2131887367);
                                    return;
                                }
                                transLangDialog = new DialogTransLang(DialogWebView.this.activity, false,
                                        new DialogTransLang.TransLangListener() {
                                            @Override
                                            public void onLangPicked(String langCode) {
                                                dismissTransLang();
                                                hideTransControl();
                                                if (transState == 3) {
                                                    isTransActive = true;
                                                    MainUtil.setTransLang(webView, langCode);
                                                }
                                                startTrans(DialogWebView.this, langCode);
                                            }
                                        });
                                // Clearing the field on dismiss lets the menu button open a new
                                // picker later.
                                transLangDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        dismissTransLang();
                                    }
                                });
                                transLangDialog.show();
                            }
                        });
                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(popWidth, popHeight);
                        // Margins matter only for the fixed-width case. In RTL the same left
                        // position is expressed as a right margin, so popLeft 1160 with width 840
                        // in a root 2000 wide gives rightMargin 0.
                        if (popWidth != -1) {
                            if (isRtl) {
                                layoutParams.rightMargin = maxWidth - (popLeft + popWidth);
                            } else {
                                layoutParams.leftMargin = popLeft;
                            }
                        }
                        layoutParams.topMargin = popTop;
                        // The container fills the whole popup, so a tap anywhere outside the
                        // control reaches this listener and hides the control.
                        transContainer = new FrameLayout(context);
                        transContainer.addView(transControl, layoutParams);
                        transContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideTransControl();
                            }
                        });
                        // Showing the popup is deferred to a later main-thread message. The null
                        // check covers a dismissTransPopup call that runs in between, for example
                        // from dismiss.
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (transContainer == null) {
                                    return;
                                }
                                // A full-size popup at 0,0 over rootView, so transContainer
                                // catches taps across the whole dialog.
                                transPopup = new PopupWindow(transContainer, -1, -1);
                                transPopup.showAtLocation(rootView, 0, 0, 0);
                                if (transControl != null) {
                                    transControl.setTransState(transUrl, transState, isTransTrusted);
                                }
                                transControl.showControl(true);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Mode-specific chrome. Mode 2 keeps the close text without its divider line, and mode 3
        // leaves only the cancel text and the read-only URL field.
        if (mode == 2) {
            closeText.setDrawLine(false);
            menuButton.setVisibility(View.GONE);
        } else if (mode == 3) {
            urlRound.setVisibility(View.GONE);
            cancelText.setDrawLine(false);
            closeText.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        }
        // isDarkMode themes the dialog chrome. The background of the web area follows the separate
        // isWebDark flag below.
        if (MainApp.isDarkMode) {
            contentFrame.setBackgroundColor(-16777216);
            topBar.setBackgroundColor(-16777216);
            urlRound.setBackColor(-14606047);
            urlEdit.setTextColor(-328966);
            refreshButton.setImageResource(2131231770);
            stopButton.setImageResource(2131231501);
            refreshButton.setBgPreColor(-12632257);
            stopButton.setBgPreColor(-12632257);
            progressBar.setColors(-8416779, -6381922);
            cancelText.setBackgroundResource(2131232051);
            closeText.setBackgroundResource(2131232051);
            cancelText.setTextColor(-328966);
            closeText.setTextColor(-328966);
            menuButton.setImageResource(2131231690);
        } else {
            contentFrame.setBackgroundColor(-855310);
            topBar.setBackgroundColor(-855310);
            urlRound.setBackColor(-1);
            urlEdit.setTextColor(-16777216);
            refreshButton.setImageResource(2131231767);
            stopButton.setImageResource(2131231499);
            refreshButton.setBgPreColor(-2039584);
            stopButton.setBgPreColor(-2039584);
            progressBar.setColors(-13022805, -855310);
            cancelText.setBackgroundResource(2131232050);
            closeText.setBackgroundResource(2131232050);
            cancelText.setTextColor(-16777216);
            closeText.setTextColor(-14784824);
            menuButton.setImageResource(2131231687);
        }
        if (MainApp.isWebDark) {
            webContainer.setBackgroundColor(-14606047);
        } else {
            webContainer.setBackgroundColor(-1);
        }
        leftNavi.init(isRtl, true);
        rightNavi.init(isRtl, false);
        // In mode 3 the URL field is not editable, so loadEditedUrl always reloads the current
        // url.
        if (mode == 3) {
            urlEdit.setFocusable(false);
            urlEdit.setText(2131887147);
        } else {
            urlEdit.setHint(2131887371);
            urlEdit.setText(this.url);
            urlEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    if (urlEdit == null) {
                        return true;
                    }
                    // The load is posted so that it runs after the editor action returns.
                    // Returning true consumes every editor action, whatever its id.
                    urlEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            loadEditedUrl(DialogWebView.this);
                        }
                    });
                    return true;
                }
            });
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored while the stop button is showing, which setProgress does for as
                // long as a load is in progress. Swapping the buttons first shows the stop button
                // at once, before loading starts.
                if (refreshButton == null || webView == null
                        || stopButton == null
                        || stopButton.getVisibility() == View.VISIBLE) {
                    return;
                }
                refreshButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                loadEditedUrl(DialogWebView.this);
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView == null) {
                    return;
                }
                // Pushes the web view's current progress into the bar before stopping. A load
                // stopped at 100 then lets setProgress bring the refresh button back.
                setProgress(webView.getProgress());
                webView.stopLoading();
            }
        });
        // The custom scroll bar exists only when scrollBarPos is not 0, and 1 puts it on the left.
        // The web view's own scroll bar is disabled in that case when the web view is created.
        if (PrefZone.scrollBarPos != 0) {
            scrollBar = rootView.findViewById(2131297359);
            if (MainApp.isDarkMode) {
                scrollBar.setPreColor(-12632257);
            } else {
                scrollBar.setPreColor(-2434342);
            }
            scrollBar.setPosLeft(PrefZone.scrollBarPos == 1);
            // The bar reads and drives the web view's vertical scroll metrics. When the web view
            // is gone every metric reads 0.
            scrollBar.setListener(new MyScrollBar.ScrollBarListener() {
                @Override
                public void onScrollTo(int pos) {
                    if (webView == null) {
                        return;
                    }
                    webView.scrollTo(0, pos);
                }

                @Override
                public int getScrollOffset() {
                    if (webView == null) {
                        return 0;
                    }
                    return webView.computeVerticalScrollOffset();
                }

                @Override
                public void onScrollDone() {
                }

                @Override
                public int getScrollRange() {
                    if (webView == null) {
                        return 0;
                    }
                    return webView.computeVerticalScrollRange();
                }

                @Override
                public int getScrollExtent() {
                    if (webView == null) {
                        return 0;
                    }
                    return webView.computeVerticalScrollExtent();
                }
            });
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside mode 1 the close button only reports action 3 to the host. In mode 1 the
                // web view is detached and handed to the host, and webView is cleared first so
                // that this dialog's callbacks stop using it.
                DialogWebListener listener = DialogWebView.this.listener;
                if (listener == null || webView == null) {
                    return;
                }
                if (DialogWebView.this.mode != 1) {
                    listener.onMenuAction(3, DialogWebView.this.url, webView.getTitle());
                    return;
                }
                if (isRemoving) {
                    return;
                }
                isRemoving = true;
                try {
                    webContainer.removeView(webView);
                    WebNestView removeView = webView;
                    webView = null;
                    DialogWebView.this.listener.onMoveWeb(removeView, removeView.getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isRemoving = false;
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns while a menu is already showing, so only one popup menu exists at a
                // time.
                if (DialogWebView.this.activity == null || menuPopup != null) {
                    return;
                }
                if (menuPopup != null) {
                    menuPopup.dismiss();
                    menuPopup = null;
                }
                if (view == null) {
                    return;
                }
                // In dark mode the menu is built from a themed context so that it matches the
                // dialog.
                if (MainApp.isDarkMode) {
                    menuPopup = new PopupMenu(
                            new ContextThemeWrapper(DialogWebView.this.activity, 2131951939), view);
                } else {
                    menuPopup = new PopupMenu(DialogWebView.this.activity, view);
                }
                Menu menu = menuPopup.getMenu();
                // Mode 1 gets item ids 0, 1 and 2. Other modes get id 2, then identityOrder
                // entries from index 5 up to but not including the last entry. For example, a
                // length of 10 adds indexes 5 through 8. In secret mode the entry whose id is 6
                // gets a different label.
                if (DialogWebView.this.mode == 1) {
                    menu.add(0, 0, 0, 2131886934);
                    menu.add(0, 1, 0, 2131886583);
                    menu.add(0, 2, 0, 2131887002);
                } else {
                    menu.add(0, 2, 0, MainConst.stringResIdsA[2]);
                    for (int i = 5; i < MainConst.identityOrder.length - 1; ++i) {
                        if (PrefSync.secretMode && MainConst.identityOrder[i] == 6) {
                            menu.add(0, MainConst.identityOrder[i], 0, 2131886897);
                        } else {
                            menu.add(0, MainConst.identityOrder[i], 0,
                                    MainConst.stringResIdsA[MainConst.identityOrder[i]]);
                        }
                    }
                }
                menuPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        DialogWebListener listener = DialogWebView.this.listener;
                        if (listener == null) {
                            return true;
                        }
                        int itemId = item.getItemId();
                        // Outside mode 1 the item id is passed through as a menu action. In mode
                        // 1, id 0 selects a web view, id 1 opens a new one, and any other id
                        // separates tabs.
                        if (DialogWebView.this.mode != 1) {
                            listener.onMenuAction(itemId, DialogWebView.this.url, webView.getTitle());
                            return true;
                        }
                        if (itemId == 0) {
                            listener.onSelectWeb();
                        } else if (itemId == 1) {
                            listener.onAlterNew();
                        } else {
                            listener.onSeparateTabs();
                        }
                        return true;
                    }
                });
                // Clearing the field on dismiss lets the next tap open a new menu.
                menuPopup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        if (menuPopup != null) {
                            menuPopup.dismiss();
                            menuPopup = null;
                        }
                    }
                });
                menuPopup.show();
            }
        });
        // A fling navigates only while the gesture is still armed (swipeState 0) and a direction
        // was chosen. It needs more than 600 px/s along that direction. A rightward fling goes
        // back in LTR and forward in RTL.
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (webView == null) {
                            return false;
                        }
                        if (swipeState == 0) {
                            if (swipeDirection == 1) {
                                if (velocityX > 600.0f) {
                                    if (isRtl) {
                                        goForward();
                                    } else {
                                        goBack();
                                    }
                                }
                            } else if (swipeDirection == 2) {
                                if (velocityX < -600.0f) {
                                    if (isRtl) {
                                        goBack();
                                    } else {
                                        goForward();
                                    }
                                }
                            }
                        }
                        // The detector sees each event before dispatchTouchEvent handles it.
                        // goBack and goForward reset swipeState through resetSwipeNavi, so the
                        // ACTION_UP branch does not navigate a second time for the same fling.
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                });
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.6f);
        }
        setContentView(rootView);
        // The web view is built after the first layout pass. The null check skips creation when
        // the dialog was dismissed before this runnable ran.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (webContainer == null) {
                    return;
                }
                webView = new WebNestView(DialogWebView.this.activity);
                // An out-of-range zoom is reset to 100 and written back to the preference field.
                // For example, 40 or 600 both become 100.
                if (PrefZone.textZoom < 50 || PrefZone.textZoom > 500) {
                    PrefZone.textZoom = 100;
                }
                WebSettings webSettings = webView.getSettings();
                webSettings.setTextZoom(PrefZone.textZoom);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                webSettings.setSupportMultipleWindows(false);
                webSettings.setMediaPlaybackRequiresUserGesture(false);
                webSettings.setDatabaseEnabled(true);
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                // The file-URL access settings are applied only below API 30.
                if (Build.VERSION.SDK_INT < 30) {
                    webSettings.setAllowFileAccessFromFileURLs(true);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                }
                webSettings.setAllowFileAccess(true);
                if (!PrefZone.loadImage) {
                    webSettings.setLoadsImagesAutomatically(false);
                }
                MainUtil.setWebDark(webSettings, MainApp.isWebDark);
                // A web view with a fixed agent uses the app-wide agent string. Otherwise the
                // agent type is chosen from PrefZtwo.agentType.
                if (webView.fixedAgent) {
                    webSettings.setUserAgentString(MainUtil.getUserAgent(context));
                } else {
                    WebNestView webNestView = webView;
                    Context context = DialogWebView.this.context;
                    webNestView.setUserAgentType(PrefZtwo.agentType, context);
                }
                webView.setEnableJs(PrefWeb.userScript);
                webView.setWebOptions(PrefWeb.allowCookie, PrefWeb.thirdCookie, PrefSync.secretMode);
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // The flag is set just before the bridge is added, so updateJsInterface starts
                // from a matching state.
                isJsInterfaceAdded = true;
                webView.addJavascriptInterface(new WebAppInterface(), "android");
                webView.setWebViewClient(new LocalWebViewClient());
                webView.setWebChromeClient(new LocalChromeClient());
                webView.setListener(new WebNestView.WebViewListener() {
                    @Override public boolean onSwipe(float y, float posY, int direction) { return false; }
                    @Override public void onDown() {}
                    @Override public void onScrollChanged(int scrollY) {
                        // setHideable receives true only while the page is at the very top, so a
                        // downward drag on a scrolled page scrolls it instead of closing the
                        // sheet.
                        boolean hideable = scrollY < 1;
                        setHideable(hideable);
                        if (scrollBar != null) {
                            scrollBar.updateScroll(0, 0);
                        }
                        updateUpView(DialogWebView.this, true);
                        int lastY = lastScrollY;
                        if (bottomBarView != null
                                && bottomBarView.getVisibility() == View.VISIBLE) {
                            // The bottom bar slides out and fades as the page scrolls down. For
                            // example, with a height of 120, a scroll from 300 to 360 gives an
                            // offset of 60, alpha 0.5 and translation 60. Scrolling back up by 100
                            // clamps the offset to 0.
                            int height = bottomBarView.getHeight();
                            if (height != 0) {
                                bottomBarOffset += scrollY - lastY;
                                if (bottomBarOffset > height) {
                                    bottomBarOffset = height;
                                } else if (bottomBarOffset < 0) {
                                    bottomBarOffset = 0;
                                }
                                bottomBarView.setAlpha(1.0f - (bottomBarOffset / (float) height));
                                bottomBarView.setTranslationY(bottomBarOffset);
                            }
                        }
                        // Updated even while the bar is hidden, so the next delta is measured from
                        // the current position.
                        lastScrollY = scrollY;
                    }
                    @Override public void onUp() {}
                    @Override public void onReload() {}
                });
                // Every download the page starts is handed to the host with its disposition, MIME
                // type and length.
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent,
                                                String contentDisposition, String mimeType,
                                                long contentLength) {
                        DialogWebListener listener = DialogWebView.this.listener;
                        if (listener != null) {
                            listener.onDownload(url, contentDisposition, mimeType, contentLength);
                        }
                    }
                });
                // The built-in scroll bar is shown only when no custom scroll bar is configured.
                webView.setVerticalScrollBarEnabled(PrefZone.scrollBarPos == 0);
                webContainer.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                webView.loadFirst(DialogWebView.this.url, pageTitle);
                // Starting at 0 switches to the stop button and begins the progress animation for
                // the first load.
                setProgress(0);
                // The up button is added one more message later. The checks repeat because the
                // dialog may have been dismissed, or the button created, in the meantime.
                if (PrefZone.upButtonPos != 0) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (upView != null || webContainer == null || PrefZone.upButtonPos == 0) {
                                return;
                            }
                            try {
                                upView = new WebUpView(context);
                                upView.setVisibility(View.GONE);
                                upView.setBgColors(false);
                                upView.setShowUpPos(PrefZone.upButtonPos);
                                WebUpView.UpViewListener upListener = new WebUpView.UpViewListener() {
                                    @Override
                                    public void onClick() {
                                        // Ignored while the web view reports its touch as locked.
                                        // Otherwise the tap pages up when PrefZtwo.upByPage is
                                        // set, and jumps to the top otherwise.
                                        if (webView == null || webView.isTouchLocked()) {
                                            return;
                                        }
                                        if (PrefZtwo.upByPage) {
                                            webView.pageUp(true);
                                        } else if (webView.getScrollY() > 0) {
                                            webView.scrollTo(0, 0);
                                        }
                                    }

                                    @Override
                                    public void onSnapped(int finishY) {}
                                };
                                // Dragging is turned off, so the button stays where setShowUpPos
                                // put it.
                                upView.dragEnabled = false;
                                upView.listener = upListener;
                                webContainer.addView(upView,
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Bridge object registered under the name "android". Its method is called from page script on
     * a WebView bridge thread, not the main thread, so it writes fields directly and posts all
     * view work to rootView.
     */
    public class WebAppInterface {
        WebAppInterface() {}

        // Called from the page script with the detected page language
        @JavascriptInterface
        public void onObserDet(final String url, final int val) {
            if (val == 0) {
                transState = 1;
            } else {
                transState = 3;
                isTransTrusted = val == 2;
                transUrl = url;
                if (TextUtils.isEmpty(PrefAlbum.transLang)) {
                    PrefAlbum.transLang = url;
                    PrefAlbum.mTransCode = "";
                    PrefAlbum.save(context);
                }
                if (MainUtil.equalsText(pendingUrl, url)) {
                    pendingUrl = null;
                }
            }

            if (rootView == null) {
                return;
            }
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // Any detection result ends the covered phase of a translation pass.
                    hideCoverView();
                    if (rootView != null) {
                        // The bottom bar is looked up and styled once per dialog. When upButtonPos
                        // is 3 it sits bottom-left, and its outline extends past the left and
                        // bottom edges so that only the top-right corner is rounded. Otherwise
                        // only the top-left corner is.
                        if (bottomBarView == null) {
                            bottomBarView = rootView.findViewById(2131297577);
                            if (bottomBarView != null) {
                                if (PrefZone.upButtonPos == 3) {
                                    FrameLayout.LayoutParams params =
                                            (FrameLayout.LayoutParams) bottomBarView.getLayoutParams();
                                    if (params != null) {
                                        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                                    }
                                }
                                bottomBarView.setOutlineProvider(new ViewOutlineProvider() {
                                    @Override
                                    public void getOutline(View view, Outline outline) {
                                        if (view == null || outline == null) {
                                            return;
                                        }
                                        if (PrefZone.upButtonPos == 3) {
                                            outline.setRoundRect(-MainApp.padHorz, 0, view.getWidth(),
                                                    view.getHeight() + MainApp.padHorz, MainApp.padHorz);
                                        } else {
                                            outline.setRoundRect(0, 0,
                                                    view.getWidth() + MainApp.padHorz, view.getHeight() + MainApp.padHorz, MainApp.padHorz);
                                        }
                                    }
                                });
                                bottomBarView.setClipToOutline(true);
                                if (MainApp.isDarkMode) {
                                    bottomBarView.setBackgroundResource(2131232086);
                                } else {
                                    bottomBarView.setBackgroundResource(2131232085);
                                }
                            }
                        }
                        if (bottomBarView != null) {
                            // The bar shows only for a trusted state-3 result. Becoming visible
                            // resets its slide offset so it appears fully in place.
                            if (transState == 3 && isTransTrusted) {
                                if (bottomBarView.getVisibility() != View.VISIBLE) {
                                    bottomBarOffset = 0;
                                    bottomBarView.setAlpha(1.0f);
                                    bottomBarView.setTranslationY(0.0f);
                                    bottomBarView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                bottomBarView.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (transControl != null) {
                        transControl.setTransState(transUrl, transState, isTransTrusted);
                    }
                    // In state 1 nothing was detected, so no language, cookie or data work
                    // follows.
                    if (transState == 1) {
                        return;
                    }
                    // A pending language code wins and is applied to the page. Without one, when a
                    // default language exists, the page cookie is read and a changed translation
                    // code is saved both in memory and through PrefSet.
                    String pending = pendingUrl;
                    pendingUrl = null;
                    if (!TextUtils.isEmpty(pending)) {
                        isTransActive = true;
                        MainUtil.setTransLang(webView, pending);
                    } else if (!TextUtils.isEmpty(PrefAlbum.transLang) && webView != null) {
                        webView.evaluateJavascript("document.cookie", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                String val = MainUtil.getTransCookie(value);
                                if (TextUtils.isEmpty(val) || val.equals(PrefAlbum.mTransCode)) {
                                    return;
                                }
                                PrefAlbum.mTransCode = val;
                                PrefSet.setString(0, context, "mTransCode", val);
                            }
                        });
                    }
                    // When the shared translation data is not loaded, a script fetches it from the
                    // page and a background thread saves the result. The work is skipped when the
                    // script or its result is empty.
                    if (!DataTrans.getInstance().isLoaded()) {
                        String script = MainUtil.getTransDataScript();
                        if (!TextUtils.isEmpty(script) && webView != null) {
                            webView.evaluateJavascript(script, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    if (webView == null
                                            || TextUtils.isEmpty(value)) {
                                        return;
                                    }
                                    pendingTransResult = value;
                                    final String transData = value;
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            String result = transData;
                                            pendingTransResult = null;
                                            if (webView == null) {
                                                return;
                                            }
                                            MainUtil.saveTransData(context, result);
                                        }
                                    }.start();
                                }
                            });
                        }
                    }
                    // The language list is fetched once per dialog. The result "0" or an empty
                    // parsed value stores "-", which is non-empty, so the fetch is not repeated.
                    if (TextUtils.isEmpty(transLangs)) {
                        String script = MainUtil.getTransLangScript();
                        if (!TextUtils.isEmpty(script) && webView != null) {
                            webView.evaluateJavascript(script, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    if (webView == null) {
                                        return;
                                    }
                                    if ("0".equals(value)) {
                                        transLangs = "-";
                                        return;
                                    }
                                    String result = MainUtil.getScriptValue(value);
                                    if (TextUtils.isEmpty(result)) {
                                        transLangs = "-";
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(transLangs)) {
                                        return;
                                    }
                                    pendingTransLangCode = result;
                                    final String langCode = result;
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            String code = langCode;
                                            pendingTransLangCode = null;
                                            // Another pass may have filled transLangs while this
                                            // thread waited, so the parse is skipped in that case.
                                            if (webView == null
                                                    || !TextUtils.isEmpty(transLangs)) {
                                                return;
                                            }
                                            String transResult = MainUtil.parseTransLangs(code);
                                            transLangs = transResult;
                                            // Results of 2 characters or fewer, such as "-", are
                                            // kept in transLangs but are not pushed to the page.
                                            if (transLangs == null
                                                    || transLangs.length() <= 2) {
                                                return;
                                            }
                                            MainUtil.setTransLangs(webView, transLangs);
                                        }
                                    }.start();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Keeps url, domain and the URL field in step with navigation, applies ad blocking and local
     * resources, and routes special links through handleUrlLoad.
     */
    public class LocalWebViewClient extends WebViewClient {
        LocalWebViewClient() {}

        @Override
        public void doUpdateVisitedHistory(WebView view, String updateUrl, boolean isReload) {
            url = updateUrl;
            domain = MainUtil.getHost(updateUrl, true);
            if (mode != 3 && urlEdit != null
                    && !urlEdit.isFocused()) {
                urlEdit.setText(url);
            }
            if (isTransActive) {
                hideCoverView();
                startTrans(DialogWebView.this, null);
            }
            new Thread() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.checkState(true, -1, null);
                    }
                    hasBookGesture = checkBookGesture(DialogWebView.this);
                }
            }.start();
        }

        /**
         * Runs before page script. The bridge is toggled for the new url first, so script on a URL
         * that MainUtil.isNoJsUrl flags does not see the "android" object once the posted removal
         * has run. Ad filtering and the gesture lookup run on a background thread.
         */
        @Override
        public void onPageStarted(WebView view, String updateUrl, Bitmap favicon) {
            if (webView == null) {
                return;
            }
            updateJsInterface(DialogWebView.this, updateUrl);
            MainUtil.updateWebState();
            url = updateUrl;
            domain = MainUtil.getHost(updateUrl, true);
            new Thread() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.checkState(true, -1, null);
                    }
                    if (PrefWeb.adBlock && webView != null) {
                        webView.applyAdFilter(url, domain, false);
                        injectWikiCss(DialogWebView.this);
                    }
                    hasBookGesture = checkBookGesture(DialogWebView.this);
                }
            }.start();
            if (PrefWeb.userScript) {
                // The false here and the true in onPageFinished are the only difference between
                // the two updateSetting calls.
                webView.updateSetting(url, domain, false);
            }
            if (mode != 3 && urlEdit != null
                    && !urlEdit.isFocused()) {
                urlEdit.setText(url);
            }
            // Posted so that the up button reacts after the web view has handled the start of the
            // page.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    updateUpView(DialogWebView.this, false);
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String updateUrl) {
            if (webView == null) {
                return;
            }
            updateJsInterface(DialogWebView.this, updateUrl);
            MainUtil.updateWebState();
            url = updateUrl;
            domain = MainUtil.getHost(updateUrl, true);
            new Thread() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.checkState(true, -1, null);
                    }
                    if (PrefWeb.adBlock && webView != null) {
                        webView.applyAdFilter(url, domain, false);
                        injectWikiCss(DialogWebView.this);
                    }
                    hasBookGesture = checkBookGesture(DialogWebView.this);
                }
            }.start();
            if (PrefWeb.userScript) {
                webView.updateSetting(url, domain, true);
            }
            if (mode != 3 && urlEdit != null
                    && !urlEdit.isFocused()) {
                urlEdit.setText(url);
            }
            // An active translation is applied again once the new page has loaded.
            if (isTransActive) {
                hideCoverView();
                startTrans(DialogWebView.this, null);
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    updateUpView(DialogWebView.this, false);
                }
            });
        }

        /**
         * This overload is used on API 24 and later. A missing web view or empty URL cancels the
         * load. Otherwise handleUrlLoad returns true when it handled the URL itself and false to
         * let the WebView load it.
         */
        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (webView == null) {
                return true;
            }
            if (request == null || request.getUrl() == null) {
                return true;
            }
            String newUrl = request.getUrl().toString();
            if (TextUtils.isEmpty(newUrl)) {
                return true;
            }
            updateJsInterface(DialogWebView.this, newUrl);
            return handleUrlLoad(DialogWebView.this, webView, newUrl);
        }

        /**
         * This overload always returns true. When handleUrlLoad declines, the URL is loaded
         * explicitly instead of being left to the WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
            if (webView == null) {
                return true;
            }
            if (TextUtils.isEmpty(newUrl)) {
                return true;
            }
            updateJsInterface(DialogWebView.this, newUrl);
            if (handleUrlLoad(DialogWebView.this, webView, newUrl)) {
                return true;
            }
            webView.loadUrl(newUrl);
            return true;
        }

        /**
         * The WebView calls this on a background thread for each resource. Bundled local responses
         * are checked first. Ad blocking then applies unless the page is an ads page.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (webView == null) {
                return null;
            }
            if (request == null) {
                return null;
            }
            Uri uri = request.getUrl();
            if (uri != null) {
                // This local url is the resource being requested. DialogWebView.this.url is the
                // page url.
                String url = uri.toString();
                updateJsInterface(DialogWebView.this, url);
                if (PrefZone.localRes) {
                    WebResourceResponse result = MainUtil.getLocalResponse(context, url);
                    if (result != null) {
                        return result;
                    }
                }
                if (PrefWeb.adBlock) {
                    // The page is looked up only when the page url changes. For example, a page
                    // that requests 50 resources triggers one hasPath lookup, not 50.
                    if (!MainUtil.equalsText(adsUrl, DialogWebView.this.url)) {
                        adsUrl = DialogWebView.this.url;
                        isAdsPage = DataBookAds.getInstance().hasPath(DialogWebView.this.url, domain);
                        isHomePage = MainUtil.equalsText(homeUrl, DialogWebView.this.url);
                    }
                    if (!isAdsPage) {
                        WebResourceResponse result = WebClean.getBlockResponse(view, request, DialogWebView.this.url,
                                domain, url, isHomePage, 0);
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * The crashed renderer's view is destroyed and the dialog is dismissed on a later message.
         * Returning true reports that the loss was handled, so the app process is not ended.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                MainUtil.destroyWebView(webView);
                webView = null;
            }
            if (rootView != null) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
            return true;
        }
    }

    public class LocalChromeClient extends WebChromeClient {
        LocalChromeClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webView == null) {
                return;
            }
            setProgress(newProgress);
        }

        /**
         * Alerts whose message starts with "sb:" are commands from the app's own page content.
         * "sb:ads_preview" and "sb:ads_open" both mark the current page as an ads page and reload
         * it without blocking, and "sb:link_setting" reports action 11. A handled command is
         * confirmed and returns true, so no alert box appears. Every other alert returns false and
         * gets the default behaviour.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (result == null) {
                return false;
            }
            boolean run = false;
            if (!TextUtils.isEmpty(message) && message.startsWith("sb:")) {
                if (message.equals("sb:ads_preview")) {
                    if (webView != null) {
                        adsUrl = DialogWebView.this.url;
                        isAdsPage = true;
                        webView.reloadPage();
                        run = true;
                    }
                } else if (message.equals("sb:ads_open")) {
                    if (webView != null) {
                        adsUrl = DialogWebView.this.url;
                        isAdsPage = true;
                        webView.reloadPage();
                        run = true;
                    }
                } else if (message.equals("sb:link_setting")) {
                    if (listener != null) {
                        listener.onMenuAction(11, DialogWebView.this.url, null);
                        run = true;
                    }
                }
            }
            if (run) {
                result.confirm();
                return true;
            }
            return false;
        }

        /**
         * Only while translation is active, a console message saying a script or stylesheet from
         * the translate service was refused means the page blocks translation. The state moves to
         * 2 and the cover is removed.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (isTransActive) {
                boolean run = false;
                if (consoleMessage != null) {
                    String msg = consoleMessage.message();
                    if (!TextUtils.isEmpty(msg)) {
                        int index = msg.indexOf("Refused to load the s");
                        if (index != -1) {
                            // The phrase "Refused to load the s" is 21 characters, so index now
                            // points just past the "s". Adding 6 more skips "cript" and the
                            // following space, or the first six letters of "tylesheet", before the
                            // service URL is searched for.
                            index += 21;
                            if (msg.startsWith("cript", index)
                                    || msg.startsWith("tylesheet", index)) {
                                index += 6;
                                if (msg.indexOf("https://translate.google", index) != -1) {
                                    run = true;
                                }
                            }
                        }
                    }
                }
                if (run) {
                    transState = 2;
                    isTransTrusted = false;
                    transUrl = null;
                    pendingUrl = null;
                    hideCoverView();
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public final void dismiss() {
        active = false;
        if (context == null) {
            return;
        }
        dismissTransLang();
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
        if (webView != null) {
            MainUtil.destroyWebView(webView);
            webView = null;
        }
        if (rootView != null) {
            rootView.release();
            rootView = null;
        }
        if (urlRound != null) {
            urlRound.release();
            urlRound = null;
        }
        if (refreshButton != null) {
            refreshButton.release();
            refreshButton = null;
        }
        if (stopButton != null) {
            stopButton.release();
            stopButton = null;
        }
        if (progressBar != null) {
            progressBar.release();
            progressBar = null;
        }
        if (scrollBar != null) {
            scrollBar.release();
            scrollBar = null;
        }
        if (upView != null) {
            upView.destroy();
            upView = null;
        }
        if (leftNavi != null) {
            leftNavi.release();
            leftNavi = null;
        }
        if (rightNavi != null) {
            rightNavi.release();
            rightNavi = null;
        }
        if (cancelText != null) {
            cancelText.release();
            cancelText = null;
        }
        if (closeText != null) {
            closeText.release();
            closeText = null;
        }
        if (menuButton != null) {
            menuButton.release();
            menuButton = null;
        }
        dismissTransPopup();
        if (transButton != null) {
            transButton.release();
            transButton = null;
        }
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        bottomBarView = null;
        transHead = null;
        transUrl = null;
        pendingUrl = null;
        transLangs = null;
        activity = null;
        context = null;
        listener = null;
        domain = null;
        pageTitle = null;
        adsUrl = null;
        homeUrl = null;
        contentFrame = null;
        topBar = null;
        urlEdit = null;
        webContainer = null;
        gestureDetector = null;
        super.dismiss();
    }

    /**
     * Back first hides the translation control while one exists. hideTransControl leaves
     * transControl set, so the dialog is dismissed only once no control exists.
     */
    @Override
    public final void onBackPressed() {
        if (transControl != null) {
            hideTransControl();
            return;
        }
        dismiss();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // The detector gets each event before the state machine, so onFling sees swipeState before
        // ACTION_UP resets it.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            // Each new touch starts disarmed. Only the zones below set swipeState to 0.
            case MotionEvent.ACTION_DOWN: {
                swipeState = 2;
                touchZone = 0;
                swipeDirection = 0;
                isEdgeTouch = false;
                swipeCount = 0;
                wrongSwipeCount = 0;
                isSwipeStarted = false;
                if (webView == null) {
                    return super.dispatchTouchEvent(event);
                }
                touchStartX = event.getX();
                touchStartY = lastMoveY = event.getY();
                // Within leftEdge a touch arms the left zone when left swipes are enabled. The
                // next TOUCH_MARGIN pixels arm nothing and are not treated as center either. For
                // example, with leftEdge 40 and TOUCH_MARGIN 20, x 30 arms, x 50 does not, and x
                // 70 may be a center touch.
                if (touchStartX < PrefZone.leftEdge + MainApp.TOUCH_MARGIN) {
                    if (touchStartX < PrefZone.leftEdge && PrefZone.leftSwipe == 0) {
                        swipeState = 0;
                        touchZone = 1;
                        isEdgeTouch = true;
                    }
                } else if (touchStartX > rootView.getWidth() -
                        (MainApp.TOUCH_MARGIN + PrefZone.rightEdge)) {
                    if (touchStartX > rootView.getWidth() - PrefZone.rightEdge && PrefZone.rightSwipe == 0) {
                        swipeState = 0;
                        touchZone = 2;
                        isEdgeTouch = true;
                    }
                } else if (!hasBookGesture && PrefZone.centerSwipe == 0) {
                    swipeState = 0;
                    touchZone = 3;
                    isEdgeTouch = TextUtils.isEmpty(url);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getX();
                float moveY = event.getY();
                // The vertical finger direction changes only after more than TOUCH_MARGIN of
                // travel. Moving down sets isScrollingDown unless the scroll bar is being dragged,
                // and moving up clears it unless the bar is being dragged.
                if (moveY - lastMoveY > MainApp.TOUCH_MARGIN) {
                    lastMoveY = moveY;
                    isScrollingDown = scrollBar == null
                            || !scrollBar.dragging;
                } else if (lastMoveY - moveY > MainApp.TOUCH_MARGIN) {
                    lastMoveY = moveY;
                    isScrollingDown = scrollBar != null
                            && scrollBar.dragging;
                }
                if (touchZone == 0) {
                    return super.dispatchTouchEvent(event);
                }
                // Until a direction is fixed, touches away from the edges give up when the page
                // scrolls. A center touch gives up on the first scroll, and a side zone after more
                // than 2.
                if (swipeDirection == 0) {
                    if (webView == null) {
                        return super.dispatchTouchEvent(event);
                    }
                    if (!isEdgeTouch) {
                        if (webView.isScrolled) {
                            if (touchZone == 3) {
                                swipeState = 2;
                                touchZone = 0;
                                return super.dispatchTouchEvent(event);
                            }
                            wrongSwipeCount += 1;
                            if (wrongSwipeCount > 2) {
                                swipeState = 2;
                                touchZone = 0;
                                return super.dispatchTouchEvent(event);
                            }
                        }
                    } else if (scrollBar != null && scrollBar.dragging) {
                        swipeState = 2;
                        touchZone = 0;
                        return super.dispatchTouchEvent(event);
                    }
                    // An edge touch starts a swipe after more than swipeThreshold of horizontal
                    // travel. Other touches rely on WebNestView reporting swipe-like moves that
                    // are not blocked: more than 2 in a row for the center, at least 1 for a side
                    // zone.
                    if (!isSwipeStarted) {
                        if (isEdgeTouch) {
                            if (Math.abs(moveX - touchStartX) > swipeThreshold) {
                                isSwipeStarted = true;
                                wrongSwipeCount = 0;
                            }
                        } else {
                            if (webView.isSwipeMove && !webView.isSwipeBlocked) {
                                swipeCount += 1;
                                wrongSwipeCount = 0;
                            } else {
                                swipeCount = 0;
                            }
                            if (touchZone == 3) {
                                isSwipeStarted = swipeCount > 2;
                            } else {
                                isSwipeStarted = swipeCount > 0;
                            }
                        }
                    } else {
                        // Once a swipe has started, it is abandoned when history cannot go the way
                        // it points. A rightward swipe means back in LTR and forward in RTL.
                        if (moveX > touchStartX) {
                            if ((touchZone == 1 || touchZone == 3)
                                    && swipeState == 0) {
                                if (isRtl ? !webView.canGoForward() : !webView.canGoBack()) {
                                    swipeState = 2;
                                    touchZone = 0;
                                    return super.dispatchTouchEvent(event);
                                }
                            }
                        } else if ((touchZone == 2 || touchZone == 3)
                                && swipeState == 0) {
                            if (isRtl ? !webView.canGoBack() : !webView.canGoForward()) {
                                swipeState = 2;
                                touchZone = 0;
                                return super.dispatchTouchEvent(event);
                            }
                        }
                        // The direction is fixed for the rest of the gesture, and the start point
                        // moves to the current finger position, so the arrow offset is measured
                        // from here.
                        swipeDirection = moveX > touchStartX ? 1 : 2;
                        touchStartX = moveX;
                        touchStartY = moveY;
                    }
                }
                if (swipeDirection != 0) {
                    if (webView == null) {
                        return super.dispatchTouchEvent(event);
                    }
                    webView.setSwipeMode(true);
                    // The arrow follows the finger while the vertical drift stays under
                    // swipeThreshold. Once the arrow is active it keeps following regardless of
                    // drift.
                    if (swipeDirection == 1) {
                        if (swipeState == 0) {
                            if (leftNavi != null && (leftNavi.isActive()
                                    || moveX > touchStartX
                                    && Math.abs(moveY - touchStartY) < swipeThreshold)) {
                                leftNavi.setOffset(moveX - touchStartX);
                            }
                        }
                    } else {
                        if (swipeState == 0) {
                            if (rightNavi != null && (rightNavi.isActive()
                                    || moveX < touchStartX
                                    && Math.abs(moveY - touchStartY) < swipeThreshold)) {
                                rightNavi.setOffset(touchStartX - moveX);
                            }
                        }
                    }
                }
                break;
            }
            // ACTION_CANCEL is treated like a release. An arrow that is showing triggers
            // navigation for its side, and otherwise the armed gesture is reset without animation.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (webView == null) {
                    return super.dispatchTouchEvent(event);
                }
                boolean isHandled = false;
                if (swipeState == 0) {
                    if (swipeDirection == 1) {
                        if (leftNavi != null && leftNavi.isShowing()) {
                            isHandled = true;
                            if (isRtl) {
                                goForward();
                            } else {
                                goBack();
                            }
                        }
                    } else if (swipeDirection == 2) {
                        if (rightNavi != null && rightNavi.isShowing()) {
                            isHandled = true;
                            if (isRtl) {
                                goBack();
                            } else {
                                goForward();
                            }
                        }
                    }
                    if (!isHandled) {
                        resetSwipeNavi(false, false);
                    }
                }
                // All gesture state is cleared, both arrows are hidden and the scroll bar is
                // scheduled to hide, however the gesture ended.
                swipeState = 2;
                touchZone = 0;
                swipeDirection = 0;
                isEdgeTouch = false;
                swipeCount = 0;
                wrongSwipeCount = 0;
                isSwipeStarted = false;
                if (leftNavi != null) {
                    leftNavi.hide();
                }
                if (rightNavi != null) {
                    rightNavi.hide();
                }
                if (scrollBar != null) {
                    scrollBar.scheduleHide();
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Acts only while a gesture is armed, so a second call within the same gesture does nothing.
     * With isNavi, the arrow on the side of the navigation animates and the other hides. Back uses
     * the left arrow in LTR and the right arrow in RTL, and forward uses the opposite arrow.
     */
    public final void resetSwipeNavi(boolean isNavi, boolean isBack) {
        if (swipeState != 0) {
            return;
        }
        if (webView == null) {
            return;
        }
        swipeState = 2;
        touchZone = 0;
        swipeDirection = 0;
        isEdgeTouch = false;
        swipeCount = 0;
        wrongSwipeCount = 0;
        isSwipeStarted = false;
        if (isNavi) {
            if (isRtl) {
                if (isBack) {
                    if (leftNavi != null) {
                        leftNavi.hide();
                    }
                    if (rightNavi != null) {
                        rightNavi.startAnim();
                    }
                } else {
                    if (leftNavi != null) {
                        leftNavi.startAnim();
                    }
                    if (rightNavi != null) {
                        rightNavi.hide();
                    }
                }
            } else {
                if (isBack) {
                    if (leftNavi != null) {
                        leftNavi.startAnim();
                    }
                    if (rightNavi != null) {
                        rightNavi.hide();
                    }
                } else {
                    if (leftNavi != null) {
                        leftNavi.hide();
                    }
                    if (rightNavi != null) {
                        rightNavi.startAnim();
                    }
                }
            }
        } else {
            if (leftNavi != null) {
                leftNavi.hide();
            }
            if (rightNavi != null) {
                rightNavi.hide();
            }
        }
    }

    /**
     * Resets the swipe with the forward animation before navigating. Returns true only when
     * history allowed the move.
     */
    public final boolean goForward() {
        resetSwipeNavi(true, false);
        if (webView == null) {
            return false;
        }
        if (webView.canGoForward()) {
            webView.goForward();
            return true;
        }
        return false;
    }

    /**
     * The back counterpart of goForward, with the back animation.
     */
    public final boolean goBack() {
        resetSwipeNavi(true, true);
        if (webView == null) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Moves the bar 3 points toward the target per call and posts progressRunnable to take the
     * next step, so the bar catches up smoothly. For example, with the bar at 40 and a target of
     * 52 it shows 43, 46, 49 and 52, then stops. When both the target and the bar reach 100, the
     * bar stops drawing and the refresh button returns.
     */
    public final void setProgress(int progress) {
        lastProgress = progress;
        if (progressBar == null) {
            return;
        }
        int barProgress = Math.round(progressBar.getProgress());
        if (progress == 100 && barProgress == 100) {
            progressBar.setSkipDraw(true);
            refreshButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            return;
        }
        refreshButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        // A bar left finished by the previous load restarts from 0 with a target of at least 50.
        // For example, a new load reporting 10 animates toward 50 until a higher progress arrives.
        if (progressBar.isFinished) {
            progressBar.setProgress(0.0f);
            progressBar.setSkipDraw(false);
            setProgress(Math.max(progress, 50));
            return;
        }
        if (barProgress >= progress) {
            return;
        }
        progressBar.setProgress(barProgress + 3);
        if (progressRunnable == null) {
            return;
        }
        progressBar.post(progressRunnable);
    }

    /**
     * Posting this repeatedly runs one setProgress step per main-thread message, always toward the
     * newest lastProgress.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress(lastProgress);
        }
    };

    /**
     * Hides the control but keeps the popup and the control object, so transControl stays
     * non-null.
     */
    public final void hideTransControl() {
        if (transControl == null) {
            return;
        }
        transControl.showControl(false);
    }

    /**
     * Removes the popup window and releases the control. This lets the translate button and
     * onBackPressed treat the popup as gone.
     */
    public final void dismissTransPopup() {
        if (transPopup != null) {
            transPopup.dismiss();
            transPopup = null;
        }
        if (transControl != null) {
            transControl.release();
            transControl = null;
        }
        transContainer = null;
    }

    /**
     * Always clears the field, even when the dialog is already hidden, so a new picker can be
     * opened.
     */
    public final void dismissTransLang() {
        if (transLangDialog != null && transLangDialog.isShowing()) {
            transLangDialog.dismiss();
        }
        transLangDialog = null;
    }

    /**
     * The hide is posted and the cover is then released and nulled. After the first hide the cover
     * is gone for the rest of the dialog, and startTrans no longer shows one.
     */
    public final void hideCoverView() {
        if (coverView == null) {
            return;
        }
        coverView.post(new Runnable() {
            @Override
            public void run() {
                if (coverView == null) {
                    return;
                }
                coverView.setVisibility(View.GONE);
                coverView.release();
                coverView = null;
            }
        });
    }

    public final void pauseWebView() {
        if (webView == null) {
            return;
        }
        webView.onPause();
    }

    /**
     * Mode 3 always reloads the current url. Otherwise the trimmed field text is used, falling
     * back to the current url. When both are empty a toast appears and the refresh button is
     * restored. A URL equal to the current one reloads the page; any other goes through
     * WebViewActivity.parseUrl before loading.
     */
    public static void loadEditedUrl(final DialogWebView dialog) {
        if (dialog.urlEdit == null
                || dialog.webView == null) {
            return;
        }
        String url;
        if (dialog.mode == 3) {
            url = dialog.url;
        } else {
            String inputStr = MainUtil.getEditText(dialog.urlEdit, false);
            url = MainUtil.trimUrl(inputStr);
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url = dialog.url)) {
                MainUtil.showToast(dialog.context, 2131886446);
                dialog.refreshButton.setVisibility(View.VISIBLE);
                dialog.stopButton.setVisibility(View.GONE);
                return;
            }
        }
        dialog.urlEdit.clearFocus();
        if (MainUtil.equalsText(url, dialog.url)) {
            dialog.webView.reloadPage();
        } else {
            dialog.webView.loadUrl(WebViewActivity.parseUrl(url));
        }
        InputMethodManager inputManager =
                (InputMethodManager) dialog.context.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard that the user opened
        // explicitly stays open.
        inputManager.hideSoftInputFromWindow(dialog.urlEdit.getWindowToken(), 2);
    }

    /**
     * The up button shows only while the finger last moved down and the page has scrolled more
     * than one container height. For example, with a container 1500 high, scrollY 1600 shows it
     * and 1400 hides it. Showing also schedules its automatic hide.
     */
    public static void updateUpView(final DialogWebView dialog, boolean instant) {
        if (PrefZone.upButtonPos == 0) {
            return;
        }
        if (dialog.upView == null) {
            return;
        }
        if (!dialog.isScrollingDown) {
            dialog.upView.hide();
        } else {
            if (dialog.webView.getScrollY() > dialog.webContainer.getHeight()) {
                dialog.upView.scheduleHide();
                dialog.upView.setVisibility(View.VISIBLE);
            } else {
                dialog.upView.hide();
            }
        }
    }

    /**
     * Removes the "android" bridge for URLs that MainUtil.isNoJsUrl flags and adds it back for all
     * others. The flag changes at once, but the bridge change is posted to the web view, because
     * shouldInterceptRequest calls this method from a background thread.
     */
    public static void updateJsInterface(final DialogWebView dialog, String url) {
        if (dialog.webView == null) {
            return;
        }
        if (MainUtil.isNoJsUrl(url)) {
            if (dialog.isJsInterfaceAdded) {
                dialog.isJsInterfaceAdded = false;
                if (dialog.webView == null) {
                    return;
                }
                dialog.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.webView == null) {
                            return;
                        }
                        dialog.isJsInterfaceAdded = false;
                        dialog.webView.removeJavascriptInterface("android");
                    }
                });
            }
        } else {
            if (dialog.isJsInterfaceAdded) {
                return;
            }
            dialog.isJsInterfaceAdded = true;
            if (dialog.webView == null) {
                return;
            }
            dialog.webView.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.webView == null) {
                        return;
                    }
                    dialog.isJsInterfaceAdded = true;
                    dialog.webView.addJavascriptInterface(dialog.new WebAppInterface(),
                            "android");
                }
            });
        }
    }

    /**
     * On wikipedia.org domains, a style element that hides every div whose class contains
     * "cnotice" is added to the page head. The script does nothing when the document has no head
     * yet.
     */
    public static void injectWikiCss(DialogWebView dialog) {
        if (dialog.webView == null) {
            return;
        }
        if (!TextUtils.isEmpty(dialog.domain) && dialog.domain.endsWith("wikipedia.org")) {
            final String styCss = "if(document.head){var ele=" +
                    "document.createElement('style');ele.innerText=" +
                    "'div[class*=\"cnotice\"]{display:none !important;}';" +
                    "document.head.appendChild(ele);}";
            MainUtil.runScript(dialog.webView, styCss, true);
        }
    }

    /**
     * True when gestures are blocked globally, or when DataBookGesture has the current url or
     * domain. While it is true, center swipes are not armed.
     */
    public static boolean checkBookGesture(DialogWebView dialog) {
        if (PrefAlbum.mBlockGes) {
            return true;
        }
        DataBookGesture data = DataBookGesture.getInstance();
        return data.hasPath(dialog.url, dialog.domain);
    }

    public static boolean handleUrlLoad(DialogWebView dialog, WebNestView webView, String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                if (!url.startsWith("://", 4) && !url.startsWith("s://", 4)) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (URLUtil.isNetworkUrl(url) && url.endsWith(".pdf")) {
                    if (dialog.listener != null) {
                        dialog.listener.onDownload(url, null, "application/pdf", 0);
                    }
                    return true;
                }
            } else if (url.startsWith("tel:") || url.startsWith("mailto:")
                    || url.startsWith("sms:")) {
                MainUtil.openUrlExternal(dialog.activity, url, null);
                return true;
            }
            if (MainUtil.isSkipUrl(url)) {
                return false;
            }
            String newUrl = MainUtil.getLoadUrl(url, true);
            if (TextUtils.isEmpty(newUrl)) {
                return false;
            }
            webView.loadUrl(newUrl);
            return true;
        }
        return false;
    }

    /**
     * Marks translation active and records the language to apply: the given code, or the saved
     * default. It then runs a check script. The answer "1" means the page refuses translation
     * (state 2). The answer "2" means the full translation script runs as built. Any other answer
     * prepends transHead, which is built once from transLangs, and no script runs when that head
     * is empty. The cover is shown while the script is assembled on a background thread.
     */
    public static void startTrans(final DialogWebView dialog, String langCode) {
        dialog.isTransActive = true;
        if (!TextUtils.isEmpty(langCode)) {
            dialog.pendingUrl = langCode;
        } else {
            dialog.pendingUrl = PrefAlbum.transLang;
        }
        String script = MainUtil.getTransCheckScript();
        if (TextUtils.isEmpty(script)) {
            return;
        }
        if (dialog.webView == null) {
            return;
        }
        dialog.webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String response) {
                // A refusal clears the detection result and the pending language, so the bridge
                // callback has nothing to apply.
                if ("1".equals(response)) {
                    dialog.transState = 2;
                    dialog.isTransTrusted = false;
                    dialog.transUrl = null;
                    dialog.pendingUrl = null;
                    dialog.hideCoverView();
                    return;
                }
                final boolean isFull = "2".equals(response);
                if (dialog.coverView != null) {
                    dialog.coverView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.coverView == null) {
                                return;
                            }
                            dialog.coverView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                new Thread() {
                    @Override
                    public void run() {
                        String snippet = null;
                        StringBuilder builder = MainUtil.getTransBuilder();
                        if (builder != null) {
                            if (isFull) {
                                snippet = builder.toString();
                            } else if (!TextUtils.isEmpty(dialog.transHead)
                                    || !TextUtils.isEmpty(dialog.transHead = MainUtil.getTransHead(
                                            dialog.transLangs))) {
                                builder.insert(0, dialog.transHead);
                                snippet = builder.toString();
                            }
                        }
                        MainUtil.runScript(dialog.webView, snippet, true);
                    }
                }.start();
            }
        });
    }
}
