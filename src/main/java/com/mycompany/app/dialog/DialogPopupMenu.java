/*
 * Shows a bottom menu for one path, made of a header with the path's icon and title, up to five
 * menu slots chosen from the popup settings, and an optional native ad. The constructor binds and
 * themes the slots, takes the icon from cache or through an asynchronous loader, fills the slots
 * through updateMenuItems and sets the ad frame's visibility; the ad view itself is attached by
 * showAd once the window is attached. The settings button opens a DialogSetPopup whose apply
 * callback reruns updateMenuItems, so the slots follow setting changes. Slot clicks are forwarded
 * by menu id to the PopupMenuListener, and dismiss releases the views and clears the fields that
 * posted callbacks check.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListLoader;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.view.MyAdNative;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineFrame;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundFrame;
import com.mycompany.app.view.MyRoundImage;

public class DialogPopupMenu extends MyDialogBottom {

    /**
     * Parallel id tables: index i of frameIds, iconIds and labelIds names the frame, icon and
     * label of the same slot, and each table must hold five entries to match the arrays built in
     * the constructor.
     */
    public static final int[] frameIds =
            {R.id.menu_frame_0, R.id.menu_frame_1, R.id.menu_frame_2, R.id.menu_frame_3,
                    R.id.menu_frame_4};
    public static final int[] iconIds =
            {R.id.menu_icon_0, R.id.menu_icon_1, R.id.menu_icon_2, R.id.menu_icon_3,
                    R.id.menu_icon_4};
    public static final int[] labelIds =
            {R.id.menu_label_0, R.id.menu_label_1, R.id.menu_label_2, R.id.menu_label_3,
                    R.id.menu_label_4};

    public Context context;
    public Activity activity;
    public DialogSetPopup setPopupDialog;
    public MyDialogLinear mainLayout;
    public MyLineFrame titleFrame;
    public MyRoundImage iconView;
    public TextView titleText;
    public MyButtonImage settingButton;
    public FrameLayout[] menuFrames;
    public ImageView[] menuIcons;
    public MyLineText[] menuLabels;
    public MyAdNative adView;
    public MyRoundFrame adFrame;
    public String path;
    public String iconKey;
    public String title;
    /**
     * True when notice marks go on menu ids 3 and 4. It requires notiOnly to be false, so the two
     * notice modes never apply together, and a click on id 3 or 4 clears it.
     */
    public boolean showNoti;
    /**
     * Set only when the icon is not cached, and kept so dismiss can release it.
     */
    public MainListLoader listLoader;
    /**
     * Holds the ad frame between dismiss and the posted runnable that empties it, since adFrame is
     * already null by then.
     */
    public ViewGroup adRemoveGroup;
    /**
     * When true, only menu id 5 gets a notice mark.
     */
    public final boolean notiOnly;
    public PopupMenuListener menuListener;

    public DialogPopupMenu(Activity activity, int themeId, String path, boolean truemNoti,
                           boolean notiOnly, MyAdNative myAdView, PopupMenuListener menuListener) {
        super(activity, themeId);
        // A nonzero theme sets softInputSet; with theme 0 the inherited value is kept.
        if (themeId != 0) {
            softInputSet = true;
        }
        paddingRelative = true;
        this.activity = activity;
        context = getContext();
        this.path = path;
        this.notiOnly = notiOnly;
        this.menuListener = menuListener;
        mainLayout = (MyDialogLinear) View.inflate(context, R.layout.dialog_popup_menu, null);
        titleFrame = mainLayout.findViewById(R.id.title_frame);
        iconView = mainLayout.findViewById(R.id.icon_view);
        titleText = mainLayout.findViewById(R.id.title_text);
        settingButton = mainLayout.findViewById(R.id.setting_image);
        mainLayout.init();

        // Five slots matching the id tables; updateMenuItems fills them by position in the
        // configured id list.
        menuFrames = new FrameLayout[5];
        menuIcons = new ImageView[5];
        menuLabels = new MyLineText[5];
        for (int i = 0; i < 5; i++) {
            menuFrames[i] = mainLayout.findViewById(frameIds[i]);
            menuIcons[i] = mainLayout.findViewById(iconIds[i]);
            menuLabels[i] = mainLayout.findViewById(labelIds[i]);
            if (MainApp.isDarkMode) {
                menuFrames[i].setBackgroundResource(R.drawable.selector_normal_dark);
                menuLabels[i].setTextColor(-328966);
            } else {
                menuFrames[i].setBackgroundResource(R.drawable.selector_normal);
                menuLabels[i].setTextColor(-16777216);
            }
        }

        if (MainApp.isDarkMode) {
            titleText.setTextColor(-328966);
            settingButton.setImageResource(R.drawable.outline_settings_dark_24);
        } else {
            titleText.setTextColor(-16777216);
            settingButton.setImageResource(R.drawable.outline_settings_black_24);
        }
        settingButton.setAlpha(1.0f);

        // Without an ad view adFrame stays null, which makes showAd and updateAdVisibility return
        // at once.
        if (myAdView != null) {
            adView = myAdView;
            adFrame = mainLayout.findViewById(R.id.ad_frame);
        }

        // iconKey is used both to load the cached icon and for the special-type check, and title
        // falls back to the raw path when no URL text comes from it.
        iconKey = MainUtil.getIconName(this.path);
        title = MainUtil.getUrlText(this.path, false);
        if (TextUtils.isEmpty(title)) {
            title = this.path;
        }
        // Notices need the global mSpcNoti preference plus either the caller's flag or a nonzero
        // special type for the path; notiOnly dialogs never take this mode.
        if (!notiOnly && PrefZone.mSpcNoti
                && (truemNoti || MainUtil.getSpecialType(this.path, iconKey) != 0)) {
            showNoti = true;
        }

        if (iconView != null) {
            // An empty path has no icon to load, so it gets the default app icon drawn with the
            // title.
            if (TextUtils.isEmpty(this.path)) {
                iconView.setDefaultIcon(-855310, R.drawable.outline_apps_black_24, title);
            } else {
                Bitmap icon = MainUtil.loadIcon(context, iconKey);
                if (MainUtil.isValidBitmap(icon)) {
                    iconView.setIconSmall(true);
                    iconView.setImageBitmap(icon);
                } else {
                    // Describes the path as a list item so MainListLoader can fetch its icon; the
                    // callbacks check iconView because dismiss may have nulled it before the load
                    // finishes.
                    MainItem.ChildItem item = new MainItem.ChildItem();
                    item.itemType = 18;
                    item.iconType = 11;
                    item.path = this.path;
                    listLoader = new MainListLoader(context, false, new MainListLoader.ListLoadListener() {
                        @Override
                        public void onLoadFail(View v, MainItem.ChildItem item) {
                            if (iconView == null) {
                                return;
                            }
                            iconView.setDefaultIcon(-855310, R.drawable.outline_apps_black_24, title);
                        }

                        @Override
                        public void onLoadDone(MainItem.ChildItem item, View v, Bitmap icon) {
                            if (iconView == null) {
                                return;
                            }
                            if (MainUtil.isValidBitmap(icon)) {
                                iconView.setIconSmall(true);
                                iconView.setImageBitmap(icon);
                            } else {
                                iconView.setDefaultIcon(-855310, R.drawable.outline_apps_black_24, title);
                            }
                        }
                    });
                    iconView.setTag(0);
                    listLoader.loadIcon(iconView, item);
                }
            }
        }
        titleText.setText(title);
        updateMenuItems();

        settingButton.setOnClickListener(v -> {
            // The non-null check keeps a second settings dialog from opening while one exists; the
            // dismiss listener clears the reference so the button works again.
            if (this.activity == null || setPopupDialog != null) {
                return;
            }
            dismissSubDialog();
            setPopupDialog = new DialogSetPopup(this.activity, 0, () -> updateMenuItems());
            setPopupDialog.setOnDismissListener(dialog -> dismissSubDialog());
            setPopupDialog.show();
        });

        // Runs before any ad is attached, so with no ad, or one that cannot show, the frame starts
        // hidden.
        updateAdVisibility(isNightMode());
        setContentView(mainLayout);
    }

    @Override
    public final void dismiss() {
        active = false;
        // A null context means dismiss already ran, so a second call stops here without reaching
        // super.dismiss.
        if (context == null) {
            return;
        }
        dismissSubDialog();
        if (adView == null) {
            adFrame = null;
        } else {
            adView = null;
            // adView and adFrame are cleared at once so a pending showAd runnable returns early,
            // while the frame itself is emptied later through adRemoveGroup.
            adRemoveGroup = adFrame;
            adFrame = null;
            if (adRemoveGroup != null) {
                // detach the ad view once the dialog is gone
                adRemoveGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup view = adRemoveGroup;
                        adRemoveGroup = null;
                        if (view == null) {
                            return;
                        }
                        try {
                            // Removing the children frees the passed-in ad view from this frame;
                            // errors are only printed.
                            view.removeAllViewsInLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        if (listLoader != null) {
            listLoader.release();
            listLoader = null;
        }
        if (mainLayout != null) {
            mainLayout.release();
            mainLayout = null;
        }
        if (titleFrame != null) {
            titleFrame.release();
            titleFrame = null;
        }
        if (iconView != null) {
            iconView.release();
            iconView = null;
        }
        if (menuFrames != null) {
            int length = menuFrames.length;
            for (int i = 0; i < length; i++) {
                menuFrames[i] = null;
            }
            menuFrames = null;
        }
        if (menuIcons != null) {
            int length = menuIcons.length;
            for (int i = 0; i < length; i++) {
                menuIcons[i] = null;
            }
            menuIcons = null;
        }
        if (menuLabels != null) {
            int length = menuLabels.length;
            for (int i = 0; i < length; i++) {
                if (menuLabels[i] != null) {
                    menuLabels[i].release();
                    menuLabels[i] = null;
                }
            }
            menuLabels = null;
        }
        if (settingButton != null) {
            settingButton.release();
            settingButton = null;
        }
        activity = null;
        context = null;
        menuListener = null;
        titleText = null;
        path = null;
        iconKey = null;
        title = null;
        super.dismiss();
    }

    /**
     * Returns when there is no frame or it already holds a view, so repeated attach events add the
     * ad only once. An ad that cannot show only refreshes visibility; otherwise attaching is
     * posted, and the runnable rechecks both fields in case dismiss ran in between.
     */
    public final void showAd(MyAdNative myAdView) {
        if (adFrame == null || adFrame.getChildCount() > 0) {
            return;
        }
        adView = myAdView;
        if (myAdView == null || !myAdView.canShowAd()) {
            updateAdVisibility(isNightMode());
        } else {
            adFrame.post(() -> {
                if (adView == null || adFrame == null) {
                    return;
                }
                try {
                    ViewParent parent = adView.getParent();
                    // Every child of the ad's former parent is removed, not just the ad, because
                    // adding a view that still has a parent throws.
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeAllViewsInLayout();
                    }
                    FrameLayout.LayoutParams contentParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    contentParams.gravity = Gravity.CENTER_VERTICAL;
                    adFrame.addView(adView, contentParams);
                    // An expired ad is attached first and then asked to load a fresh one.
                    if (adView.isExpired()) {
                        adView.requestAd();
                    }
                    updateAdVisibility(isNightMode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public interface PopupMenuListener {
        void onMenuItemClick(int menuId);
    }

    /**
     * Dismisses the settings dialog if it is showing and drops the reference either way, so the
     * settings button can open a new one.
     */
    public final void dismissSubDialog() {
        if (setPopupDialog != null) {
            if (setPopupDialog.isShowing()) {
                setPopupDialog.dismiss();
            }
            setPopupDialog = null;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching the ad waits for the window, reusing the ad view given to the constructor.
        showAd(adView);
    }

    public final void updateAdVisibility(final boolean isNightMode) {
        if (adFrame == null) {
            return;
        }
        // The hide preference applies only in night mode; in day mode adHide is always false.
        // Example: a showable ad with shouldHideAd true gives GONE at night and VISIBLE by day,
        // while an ad that cannot show is GONE in both.
        final boolean adHide = isNightMode ? MainUtil.shouldHideAd(context) : false;
        if (adView != null && adView.canShowAd()) {
            adFrame.setVisibility(adHide ? View.GONE : View.VISIBLE);
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    public final void updateMenuItems() {
        if (menuFrames == null) {
            return;
        }

        // Slot i shows menuIds[i], so the list must not have more than five entries, and slots
        // past its end keep their earlier state. An empty list leaves every slot untouched.
        int[] menuIds = MainUtil.getPopupMenuIds(0, false);
        int menuSize = menuIds.length;
        if (menuSize == 0) {
            return;
        }

        for (int i = 0; i < menuSize; i++) {
            int menuId = menuIds[i];
            // Shown only when every bit of the id's flag is set: a flag of 6 is shown with
            // mPopupFlags 7 and hidden with mPopupFlags 5.
            boolean isShow = (PrefZone.mPopupFlags & DialogSetPopup.MENU_FLAGS[menuId])
                    == DialogSetPopup.MENU_FLAGS[menuId];

            int iconId = 0;
            if (MainApp.isDarkMode) {
                iconId = DialogSetPopup.MENU_ICONS_DARK[menuId];
            } else {
                iconId = DialogSetPopup.MENU_ICONS[menuId];
            }
            menuIcons[i].setBackgroundResource(iconId);
            menuIcons[i].setAlpha(1.0f);

            // With neither notice mode set, the label's current mark is left as it was.
            if (showNoti) {
                menuLabels[i].setNoti(menuId == 3 || menuId == 4);
            } else if (notiOnly) {
                menuLabels[i].setNoti(menuId == 5);
            }
            menuLabels[i].setText(DialogSetPopup.MENU_TEXTS[menuId]);

            // The tag carries the menu id to the click handler, which reads it back instead of
            // using the loop variable.
            menuFrames[i].setTag(menuId);
            menuFrames[i].setVisibility(isShow ? View.VISIBLE : View.GONE);
            menuFrames[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuId = (int) v.getTag();
                    if (menuListener == null) {
                        return;
                    }
                    switch (menuId) {
                        // these items clear the notice marks once used
                        case 3:
                        case 4:
                            // Clearing also stores false for mSpcNoti, so later dialogs start
                            // without notices; the listener is called whether or not any marks
                            // were cleared.
                            if (showNoti) {
                                showNoti = false;
                                if (PrefZone.mSpcNoti) {
                                    PrefZone.mSpcNoti = false;
                                    PrefSet.setBoolean(15, context, "mSpcNoti", false);
                                }
                                int count = menuLabels.length;
                                for (int i = 0; i < count; i++) {
                                    menuLabels[i].setNoti(false);
                                }
                            }
                            menuListener.onMenuItemClick(menuId);
                            break;
                        default:
                            menuListener.onMenuItemClick(menuId);
                            break;
                    }
                }
            });
        }
    }
}
