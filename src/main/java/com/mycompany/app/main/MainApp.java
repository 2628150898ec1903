package com.mycompany.app.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.List;

import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSecret;
import com.mycompany.app.pref.PrefSub;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtri;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.vpn.VpnSvc;

/**
 * The application: holds the app-wide state that screens read as statics.
 */
public class MainApp extends Application {
    // sizes in pixels, set from the screen density at start (loadSizes)
    public static int BOTTOM_MARGIN;
    /** The height of a list screen's header (the search bar laid over it). */
    public static int BROWSER_CLOSE_LINE;
    public static int BUTTON_RADIUS;
    public static int BUTTON_SIZE;
    public static int ICON_SIZE;
    /** Margin around a dragged tab within which drop targets are looked for. */
    public static int PADDING_SIZE;
    public static int SIDE_MARGIN;
    public static int STROKE_WIDTH;
    public static int TOUCH_MARGIN;
    /** The corner radius of an ad card and of a list's frame in a sheet. */
    public static float adRound;
    /** The size of the gesture zones: the side zones in landscape, the top and bottom ones. */
    public static int areaLandSide;
    /** The gap between a capture's top and its area frame (DialogCapture). */
    public static int areaMargin;
    /** The screen's width held upright (the side zones share it). */
    public static int areaPortWidth;
    public static int areaTopBot;
    /** Height of the browser's top and bottom bars. */
    public static int barHeight;
    /** Height of the app's mark under a long list. */
    public static int brandHeight;
    /** Height of the cast bar docked in a dialog. */
    public static int castHeight;
    public static float cornerExtra;
    /** The size of the check icon on a colour choice. */
    public static int checkWidth;
    /** Height of the clipboard strip under an address bar. */
    public static int clipHeight;
    /** The colours of a cover over a screen at work: its turning arc and its dimmed layer. */
    public static int coverEnd = 0x40000000;
    public static int coverStart = 0xFF1E66C8;
    /** How dialog buttons are drawn: 0 flat, else outlined. */
    public static int buttonStyle = 1;
    public static float cornerRadius;
    /** The text size of drawn hints (the barcode frame's), in pixels. */
    public static float defaultTextSize;
    /** A bottom sheet's gap to the screen's edge and the radius of its corners, in pixels. */
    public static int dialogGap;
    public static float dialogRadius;
    /** The reader's margin kept around the text it scrolls to. */
    public static int dimenMargin;
    /** How far the reader's text starts below its view's top (0: at the top). */
    public static int dimenTop;
    /** One dp in pixels. */
    public static int dimenUnit;
    /** Height of a colour swatch in the head bar's colour choice. */
    public static int headHeight;
    /** Height of a blank divider row in the settings lists, in pixels. */
    public static int dividerHeight;
    /** How far a page is pulled when a swipe meets the end of its stack. */
    public static int dragSize;
    /** The inset of an icon in a round button. */
    public static int iconPadding;
    public static float listRound;
    /** Padding of the tab switchers' grids, across and down. */
    public static int gridPadX;
    public static int gridPadY;
    public static MainApp instance;
    public static boolean isDarkMode;
    /** The settings were read again for secret mode (initSecretConfig). */
    public static boolean isSecretLoaded;
    public static boolean isSysNight;
    /** Pages are drawn dark. */
    public static boolean isWebDark;
    /** Padding at the sides of the tab switchers' lists. */
    public static int listPad;
    /** Margins around a drawn frame (the barcode window), large and small, in pixels. */
    public static int marginLarge;
    public static int marginSmall;
    /** Set when the browser is started from a shortcut while the app lock is on. */
    public boolean isLockLaunch;
    /** Height of a list row, in pixels. */
    public static int itemHeight;
    /**
     * True once loadConfig has read the settings again for a screen that starts on its own.
     */
    public static boolean mConfigLoaded;
    /** The widest cell of an image grid; the grid takes more columns rather than wider cells. */
    public static int mGridMax;
    /** The gap between and around the cells of an image grid. */
    public static int mGridPad;
    /** A small margin, in pixels. */
    public static int marginSize;
    /** Extra space between the lines of a dialog's message, in pixels. */
    public static float lineSpacing;
    public static int padHorz;
    public static int padVert;
    /** Billing answer: 1 paid; anything else counts as unpaid. */
    public static int payState;
    /** Drawn over a button while it is pressed. */
    public static int pressColor = 0x40808080;

    /** The token the signed-in page gave, sent with a reel's data request. */
    public String webToken;
    /** The bottom padding a bottom sheet is given by its theme (0: none). */
    public static int sheetPadding;
    /** Told of the VPN state (VpnSvc.state) while a VPN screen shows. */
    public VpnSvcListener vpnListener;
    /** The running VPN service, or null. */
    public VpnSvc vpnSvc;

    public interface VpnSvcListener {
        void onStateChanged(int state);
    }

    /**
     * Queues a page's images (DialogDownList) as one download named after their folder; each image
     * is saved as its own file.
     */
    public void addDownloadItems(List<MainParceImage.ImageItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        MainParceImage.ImageItem first = list.get(0);
        MainDownSvc.DownItem item = new MainDownSvc.DownItem();
        item.url = first.referer;
        item.refUrl = first.referer;
        item.referer = first.referer;
        item.imageList = new java.util.ArrayList<>(list);
        item.title = TextUtils.isEmpty(first.dirName) ? MainUri.getUriName(this, first.dir) : first.dirName;
        item.savePath = first.dir;
        item.totalSize = list.size();
        item.threadCount = 4;
        MainDownSvc.addItem(this, item);
    }

    /**
     * Cancels the download with this id.
     */
    public void cancelTask(long id) {
        MainDownSvc.sendAction(this, MainDownSvc.ACTION_DOWN_CANCEL, id);
    }

    /** Drops a download: the service stops it and its row leaves the downloads list. */
    public void deleteItem(long id) {
        MainDownSvc.sendAction(this, MainDownSvc.ACTION_DOWN_CANCEL, id);
        com.mycompany.app.db.book.DbBookDown.deleteItem(this, id);
    }

    /**
     * Ads are shown to users who have not paid.
     */
    public static boolean isAdsEnabled(Context context) {
        return !isPaid(context);
    }

    public static boolean isPaid(Context context) {
        return payState == 1;
    }

    public static MainApp getInstance() {
        return instance;
    }

    public static MainApp getApp(Context context) {
        return (MainApp) context.getApplicationContext();
    }

    /**
     * Reads the settings again, such as after a sync changed them, and the sizes that come from
     * resources.
     */
    public static void loadConfig(Context context, Resources resources) {
        loadSizes(resources);
        loadPrefs(context);
        cornerRadius = 16 * resources.getDisplayMetrics().density;
        mConfigLoaded = true;
    }

    /**
     * Reads the settings again for a screen that starts on its own in secret mode.
     */
    public static void initSecretConfig(Context context, Resources resources) {
        loadConfig(context, resources);
        isSecretLoaded = true;
    }

    public static void loadSizes(Resources resources) {
        float density = resources.getDisplayMetrics().density;
        BOTTOM_MARGIN = Math.round(72 * density);
        BROWSER_CLOSE_LINE = Math.round(56 * density);
        BUTTON_SIZE = Math.round(48 * density);
        BUTTON_RADIUS = BUTTON_SIZE / 2;
        ICON_SIZE = Math.round(24 * density);
        SIDE_MARGIN = Math.round(16 * density);
        STROKE_WIDTH = Math.max(1, Math.round(density));
        TOUCH_MARGIN = Math.round(8 * density);
        adRound = 12 * density;
        areaMargin = Math.round(8 * density);
        android.util.DisplayMetrics metrics = resources.getDisplayMetrics();
        areaPortWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        areaLandSide = Math.max(metrics.widthPixels, metrics.heightPixels) / 4;
        areaTopBot = Math.round(72 * density);
        barHeight = Math.round(48 * density);
        brandHeight = Math.round(56 * density);
        castHeight = Math.round(48 * density);
        cornerExtra = 4 * density;
        clipHeight = Math.round(48 * density);
        defaultTextSize = 16 * resources.getDisplayMetrics().scaledDensity;
        dialogGap = Math.round(8 * density);
        dialogRadius = 16 * density;
        dimenMargin = Math.round(16 * density);
        dimenUnit = Math.max(1, Math.round(density));
        dragSize = Math.round(32 * density);
        iconPadding = Math.round(12 * density);
        mGridMax = Math.round(120 * density);
        mGridPad = Math.round(2 * density);
        marginSize = Math.round(8 * density);
        listRound = 12 * density;
        gridPadX = Math.round(8 * density);
        gridPadY = Math.round(8 * density);
        listPad = Math.round(4 * density);
        marginLarge = Math.round(32 * density);
        marginSmall = Math.round(8 * density);
        PADDING_SIZE = Math.round(16 * density);
        padHorz = Math.round(16 * density);
        padVert = Math.round(8 * density);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        checkWidth = Math.round(24 * getResources().getDisplayMetrics().density);
        dividerHeight = Math.round(12 * getResources().getDisplayMetrics().density);
        headHeight = Math.round(48 * getResources().getDisplayMetrics().density);
        lineSpacing = 4 * getResources().getDisplayMetrics().density;
        itemHeight = Math.round(56 * getResources().getDisplayMetrics().density);
        loadSizes(getResources());
        loadPrefs(this);
        cornerRadius = 16 * getResources().getDisplayMetrics().density;
    }

    public static void loadPrefs(Context context) {
        PrefAlbum.load(context);
        PrefImage.load(context);
        PrefList.load(context);
        PrefMain.load(context);
        PrefPath.load(context);
        PrefPdf.load(context);
        PrefRead.load(context);
        PrefSecret.load(context);
        PrefSub.load(context);
        PrefSync.load(context);
        PrefTts.load(context);
        PrefVideo.load(context);
        PrefWeb.load(context);
        PrefZone.load(context);
        PrefZtri.load(context);
        PrefZtwo.load(context);
    }

    /**
     * Queues a download of url into the file uriItem names (made by MainUri.createFile); torrent
     * marks a "torrent:" url whose content is fetched rather than its .torrent file.
     */
    public void startDownload(String url, String referer, MainUri.UriItem uriItem, boolean torrent) {
        if (TextUtils.isEmpty(url) || uriItem == null) {
            return;
        }
        MainDownSvc.DownItem item = new MainDownSvc.DownItem();
        item.url = url;
        item.refUrl = referer;
        item.referer = referer;
        item.uriItem = uriItem;
        item.savePath = uriItem.path;
        item.title = uriItem.title;
        item.totalSize = uriItem.size;
        item.downType = torrent ? 13 : 0;
        MainDownSvc.addItem(this, item);
    }

    /** Starts the app's VPN with the chosen server (VpnSvc reports its state to vpnListener). */
    public void startVpn() {
        startService(new Intent(this, VpnSvc.class));
    }

    /** Stops speech the app plays (PrefTts.ttsActive). */
    public void stopTts() {
        PrefTts.ttsActive = false;
    }

    /** Stops the app's VPN when it runs. */
    public void stopVpn() {
        if (vpnSvc != null) {
            vpnSvc.stopVpn();
        }
    }
}
