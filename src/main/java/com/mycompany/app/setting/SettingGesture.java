/*
 * A gesture settings screen that builds its list from static preference fields in PrefAlbum,
 * PrefZone, PrefZtwo and PrefWeb, and writes each change both to the field and to storage.
 * onCreate registers a reset dialog backed by resetGestures, then builds the adapter whose
 * listener dispatches on the row id: it flips switches, opens sub-screens, shows a book list
 * dialog, or shows a popup menu for the four corner gesture rows. Popup choices go through
 * setGestureValue, which checks the value, stores it and refreshes the row summary. The fields
 * popupMenu, bookDialog and itemDialog each hold at most one open window; null checks block
 * opening a second, and dismiss listeners and onPause clear them.
 */
package com.mycompany.app.setting;

import util.FileNameUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.widget.PopupMenu;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.dialog.DialogListBook;
import com.mycompany.app.dialog.DialogSetItem;
import com.mycompany.app.dialog.DialogSetReset;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainListView;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefCore;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtwo;

import java.util.ArrayList;
import java.util.List;

public class SettingGesture extends SettingActivity {

    /**
     * The popup open for one of rows 7 to 10. While it is non-null, tapping another corner row
     * does nothing, and its dismiss listener sets it back to null.
     */
    public PopupMenu popupMenu;
    /**
     * Read from the "EXTRA_PATH" intent extra in onCreate, passed to DialogListBook, and cleared
     * in onDestroy.
     */
    public String path;
    /**
     * Set true in onCreate and false at the end of every onResume, so only resumes after a pause
     * switch the book dialog back to list mode.
     */
    public boolean firstResume;
    /**
     * Dismissed and nulled by dismissBookDialog. While it or itemDialog is non-null, row 2 and the
     * popup's first entry open nothing.
     */
    public DialogListBook bookDialog;
    /**
     * Dismissed and nulled by dismissItemDialog, which setGestureValue calls before storing a
     * choice.
     */
    public DialogSetItem itemDialog;
    public static final int UNSET = 0;

    // Returns true only if a value shown in this list was reset.
    public static boolean resetGestures(Context context) {
        // A null context returns false before any preference is read or written.
        if (context == null) {
            return false;
        }
        // Only the blocks for values shown as rows here set this flag. The zone and sensitivity
        // blocks rewrite storage but leave it unchanged, so on their own they do not make onReset
        // rebuild the list.
        boolean isReset = false;
        // Row 1 shows the inverse of this flag, so resetting it to false turns that switch on.
        if (PrefAlbum.mBlockGes) {
            isReset = true;
            PrefAlbum.mBlockGes = false;
            PrefSet.setBoolean(0, context, "mBlockGes", false);
        }
        // Integer division, so for example a width of 1081 gives 540 for each portrait side area.
        int halfWidth = MainApp.areaPortWidth / 2;
        // If any of the thirteen zone values differs from its default, all thirteen are rewritten
        // in memory and then stored in one PrefCore batch that is committed by apply.
        if (PrefZone.mGesTop != 1 || PrefZone.mGesBot != 1 || PrefZone.mGesLeft != 0
                || PrefZone.mGesRight != 0 || PrefZone.mGesCenter != 2
                || PrefZone.mPortAreaTop != MainApp.areaTopBot || PrefZone.mPortAreaBot != MainApp.areaTopBot
                || PrefZone.mPortAreaLeft != halfWidth || PrefZone.mPortAreaRight != halfWidth
                || PrefZone.mLandAreaTop != MainApp.areaTopBot || PrefZone.mLandAreaBot != MainApp.areaTopBot
                || PrefZone.mLandAreaLeft != MainApp.areaLandSide || PrefZone.mLandAreaRight != MainApp.areaLandSide) {
            PrefZone.mGesTop = 1;
            PrefZone.mGesBot = 1;
            PrefZone.mGesLeft = 0;
            PrefZone.mGesRight = 0;
            PrefZone.mGesCenter = 2;
            PrefZone.mPortAreaTop = MainApp.areaTopBot;
            PrefZone.mPortAreaBot = MainApp.areaTopBot;
            PrefZone.mPortAreaLeft = halfWidth;
            PrefZone.mPortAreaRight = halfWidth;
            PrefZone.mLandAreaTop = MainApp.areaTopBot;
            PrefZone.mLandAreaBot = MainApp.areaTopBot;
            PrefZone.mLandAreaLeft = MainApp.areaLandSide;
            PrefZone.mLandAreaRight = MainApp.areaLandSide;
            PrefCore pref = PrefZone.getPref(context, false);
            pref.putInt(PrefZone.mGesTop, "mGesTop");
            pref.putInt(PrefZone.mGesBot, "mGesBot");
            pref.putInt(PrefZone.mGesLeft, "mGesLeft");
            pref.putInt(PrefZone.mGesRight, "mGesRight");
            pref.putInt(PrefZone.mGesCenter, "mGesCenter");
            pref.putInt(PrefZone.mPortAreaTop, "mPortAreaTop");
            pref.putInt(PrefZone.mPortAreaBot, "mPortAreaBot");
            pref.putInt(PrefZone.mPortAreaLeft, "mPortAreaLeft");
            pref.putInt(PrefZone.mPortAreaRight, "mPortAreaRight");
            pref.putInt(PrefZone.mLandAreaTop, "mLandAreaTop");
            pref.putInt(PrefZone.mLandAreaBot, "mLandAreaBot");
            pref.putInt(PrefZone.mLandAreaLeft, "mLandAreaLeft");
            pref.putInt(PrefZone.mLandAreaRight, "mLandAreaRight");
            pref.apply();
        }
        // The same all-or-nothing pattern as the zone block sets every sensitivity to 100 and
        // stores them in one batch.
        if (PrefZtwo.mSenseTop2 != 100 || PrefZtwo.mSenseBot2 != 100 || PrefZtwo.mSenseLeft2 != 100
                || PrefZtwo.mSenseRight2 != 100 || PrefZtwo.mSenseCenter2 != 100) {
            PrefZtwo.mSenseTop2 = 100;
            PrefZtwo.mSenseBot2 = 100;
            PrefZtwo.mSenseLeft2 = 100;
            PrefZtwo.mSenseRight2 = 100;
            PrefZtwo.mSenseCenter2 = 100;
            PrefCore pref = PrefZtwo.getPref(context, false);
            pref.putInt(PrefZtwo.mSenseTop2, "mSenseTop2");
            pref.putInt(PrefZtwo.mSenseBot2, "mSenseBot2");
            pref.putInt(PrefZtwo.mSenseLeft2, "mSenseLeft2");
            pref.putInt(PrefZtwo.mSenseRight2, "mSenseRight2");
            pref.putInt(PrefZtwo.mSenseCenter2, "mSenseCenter2");
            pref.apply();
        }
        // Each corner slot is stored separately under group 15 with value 0. This matches the
        // write in setGestureValue, and 0 is the value the popup's clear entry sets.
        if (PrefZone.mGesUpLt3 != 0) {
            isReset = true;
            PrefZone.mGesUpLt3 = 0;
            PrefSet.setInt(context, 15, 0, "mGesUpLt3");
        }
        if (PrefZone.mGesUpRt3 != 0) {
            isReset = true;
            PrefZone.mGesUpRt3 = 0;
            PrefSet.setInt(context, 15, 0, "mGesUpRt3");
        }
        if (PrefZone.mGesDnLt3 != 0) {
            isReset = true;
            PrefZone.mGesDnLt3 = 0;
            PrefSet.setInt(context, 15, 0, "mGesDnLt3");
        }
        if (PrefZone.mGesDnRt3 != 0) {
            isReset = true;
            PrefZone.mGesDnRt3 = 0;
            PrefSet.setInt(context, 15, 0, "mGesDnRt3");
        }
        // Written under group 14, the same group that row 12 uses when its switch changes.
        if (PrefWeb.mTabMulti) {
            isReset = true;
            PrefWeb.mTabMulti = false;
            PrefSet.setBoolean(14, context, "mTabMulti", false);
        }
        return isReset;
    }

    @Override
    public final List<SettingListAdapter.SettingItem> getSettingItems() {
        // m1 to m4 join the top or bottom label with the left or right label. Their order matches
        // rows 7 to 10 and the fields mGesUpLt3, mGesUpRt3, mGesDnLt3 and mGesDnRt3.
        final String TITLE_MENU = getString(2131887227);
        final String TOP = getString(2131886748);
        final String BOT = getString(2131886743);
        final String LFT = getString(2131886744);
        final String RGT = getString(2131886745);
        final String SWIPE_METHOD = getString(2131886536) + "\n" + getString(2131886537);
        final String m1 = FileNameUtil.concat(TOP, " + ", LFT);
        final String m2 = FileNameUtil.concat(TOP, " + ", RGT);
        final String m3 = FileNameUtil.concat(BOT, " + ", LFT);
        final String m4 = FileNameUtil.concat(BOT, " + ", RGT);
        final String SUB_TITLE = getString(2131887238) + " " + getString(2131887299);
        final String SUB_SUMMARY = getString(2131887300) + "\n" + getString(2131887301);
        ArrayList<SettingListAdapter.SettingItem> settingList = new ArrayList<>();
        // The first argument of each item is the row id that arrives as which in onSettingChanged.
        settingList.add(new SettingListAdapter.SettingItem(0, true, 0));
        // The switch is checked when gestures are not blocked, and case 1 inverts the state back
        // when storing it.
        settingList.add(new SettingListAdapter.SettingItem(1, 2131887330, SWIPE_METHOD, !PrefAlbum.mBlockGes, 1, 0));
        UiHelper.addWithBlank(settingList, new SettingListAdapter.SettingItem(2, 2131886538, 0, 2131886535, 2), 3, false, 0);
        // The two branches differ only in the drawable resources for rows 4 and 7 to 10; ids,
        // titles and summaries are the same.
        if (MainApp.isDarkMode) {
            settingList.add(new SettingListAdapter.SettingItem(4, TITLE_MENU, 2131231933, 0, 1, 0));
            settingList.add(new SettingListAdapter.SettingItem(5, 2131887232, 0, 0, 2));
            settingList.add(new SettingListAdapter.SettingItem(6, false, 0));
            // Each corner summary is the title of the stored action, and setGestureValue later
            // replaces it through setSummaryRes with the same row id.
            settingList.add(new SettingListAdapter.SettingItem(7, m1, 2131231852, MainUtil.getActionTitle(PrefZone.mGesUpLt3), 1, 0));
            settingList.add(new SettingListAdapter.SettingItem(8, m2, 2131231854, MainUtil.getActionTitle(PrefZone.mGesUpRt3), 0, 0));
            settingList.add(new SettingListAdapter.SettingItem(9, m3, 2131231847, MainUtil.getActionTitle(PrefZone.mGesDnLt3), 0, 0));
            settingList.add(new SettingListAdapter.SettingItem(10, m4, 2131231849, MainUtil.getActionTitle(PrefZone.mGesDnRt3), 2, 0));
        } else {
            settingList.add(new SettingListAdapter.SettingItem(4, TITLE_MENU, 2131231932, 0, 1, 0));
            settingList.add(new SettingListAdapter.SettingItem(5, 2131887232, 0, 0, 2));
            settingList.add(new SettingListAdapter.SettingItem(6, false, 0));
            settingList.add(new SettingListAdapter.SettingItem(7, m1, 2131231851, MainUtil.getActionTitle(PrefZone.mGesUpLt3), 1, 0));
            settingList.add(new SettingListAdapter.SettingItem(8, m2, 2131231853, MainUtil.getActionTitle(PrefZone.mGesUpRt3), 0, 0));
            settingList.add(new SettingListAdapter.SettingItem(9, m3, 2131231846, MainUtil.getActionTitle(PrefZone.mGesDnLt3), 0, 0));
            settingList.add(new SettingListAdapter.SettingItem(10, m4, 2131231848, MainUtil.getActionTitle(PrefZone.mGesDnRt3), 2, 0));
        }
        settingList.add(new SettingListAdapter.SettingItem(11, false, 0));
        // This switch shows mTabMulti, and the listener's case 12 writes that same field.
        settingList.add(new SettingListAdapter.SettingItem(SUB_TITLE, PrefWeb.mTabMulti));
        UiHelper.addWithBlank(settingList, new SettingListAdapter.SettingItem(13, 0, SUB_SUMMARY, false, 2), 14, false, 0);
        return settingList;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstResume = true;
        path = getIntent().getStringExtra("EXTRA_PATH");
        initView(2131493210, 2131886534);
        themeDark = MainApp.isDarkMode;
        // shouldReset performs the reset. onReset rebuilds the items only when a shown value
        // changed and the adapter exists, because the adapter is assigned only after this call.
        showResetDialog(0, new DialogSetReset.DialogResetListener() {
            @Override
            public boolean shouldReset() {
                return resetGestures(context);
            }
            @Override
            public void onReset(boolean isReset) {
                if (isReset && listAdapter != null) {
                    listAdapter.setItems(getSettingItems());
                }
            }
        });
        List<SettingListAdapter.SettingItem> settingList = getSettingItems();
        // The cast holds because getSettingItems builds an ArrayList.
        listAdapter = new SettingListAdapter((ArrayList<SettingListAdapter.SettingItem>) settingList, false, layoutManager, new SettingListAdapter.SettingListener() {
            @Override
            public void onSettingChanged(SettingListAdapter.ViewHolder holder, int which, boolean checked, int value) {
                switch (which) {
                    case 1:
                        // Stored inverted, since a checked switch means gestures are allowed.
                        PrefAlbum.mBlockGes = !checked;
                        PrefSet.setBoolean(0, context, "mBlockGes", PrefAlbum.mBlockGes);
                        break;
                    case 2:
                        // A dialog that is already open blocks a new one, so repeated taps cannot
                        // stack dialogs.
                        if (bookDialog != null || itemDialog != null) {
                            return;
                        }
                        dismissBookDialog();
                        final MainListView.ListViewConfig config = new MainListView.ListViewConfig();
                        config.listType = 25;
                        config.isDialog = true;
                        config.titleRes = 2131886538;
                        // The list type and title resource configure DialogListBook, and the
                        // screen's path is passed as its starting point.
                        bookDialog = new DialogListBook(SettingGesture.this, config, path, null);
                        // Clears the field and the dialog reference on dismissal, pairing with the
                        // setDialogRef call made just before show.
                        bookDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dismissBookDialog();
                                setDialogRef(null);
                            }
                        });
                        setDialogRef(bookDialog);
                        bookDialog.show();
                        break;
                    case 4:
                        // Rows 4 and 5 only launch sub-screens, and nothing is stored here.
                        startActivity(new Intent(context, SettingSwipe.class));
                        break;
                    case 5:
                        startActivity(new Intent(context, SettingSense.class));
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        // A popup that is already open swallows further taps on corner rows until
                        // its dismiss listener runs.
                        if (popupMenu != null) {
                            return;
                        }
                        if (popupMenu != null) {
                            popupMenu.dismiss();
                            popupMenu = null;
                        }
                        // The popup is anchored to the row's extra view, so without that view no
                        // menu is shown.
                        if (holder == null || holder.extraView == null) {
                            return;
                        }
                        if (MainApp.isDarkMode) {
                            // The dark theme needs a themed context for the popup to match, while
                            // the light branch uses the activity directly.
                            popupMenu = new PopupMenu(new ContextThemeWrapper(SettingGesture.this, 2131951939), holder.extraView);
                        } else {
                            popupMenu = new PopupMenu(SettingGesture.this, holder.extraView);
                        }
                        Menu menu = popupMenu.getMenu();
                        // Menu item id 0 opens the action picker, and id 1 clears the slot to 0.
                        menu.add(0, 0, 0, 2131886445);
                        menu.add(0, 1, 0, 2131886911);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(android.view.MenuItem item) {
                                int menuId = item.getItemId();
                                if (menuId == 0) {
                                    if (bookDialog != null || itemDialog != null) return true;
                                    dismissItemDialog();
                                    int val = 0;
                                    // The row id selects which stored action the picker starts
                                    // from. Any other id would leave val at 0, though only ids 7
                                    // to 10 reach this code.
                                    if (which == 7) val = PrefZone.mGesUpLt3;
                                    else if (which == 8) val = PrefZone.mGesUpRt3;
                                    else if (which == 9) val = PrefZone.mGesDnLt3;
                                    else if (which == 10) val = PrefZone.mGesDnRt3;
                                    itemDialog = new DialogSetItem(SettingGesture.this, val, null, null, new com.mycompany.app.main.MainSelectAdapter.MainSelectListener() {
                                        @Override
                                        public void onItemSelected(int item) {
                                            // setGestureValue checks the range, closes this dialog
                                            // and updates the row.
                                            setGestureValue(SettingGesture.this, which, item);
                                        }
                                    });
                                    itemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            dismissItemDialog();
                                        }
                                    });
                                    itemDialog.show();
                                } else {
                                    // Clearing uses value 0. If the slot is already 0,
                                    // setGestureValue returns early and the summary is left alone.
                                    setGestureValue(SettingGesture.this, which, 0);
                                }
                                return true;
                            }
                        });
                        popupMenu.setOnDismissListener(new android.widget.PopupMenu.OnDismissListener() {
                            @Override
                            public void onDismiss(PopupMenu menu) {
                                // Nulling here lets the next tap on a corner row open a fresh
                                // popup.
                                popupMenu = null;
                            }
                        });
                        popupMenu.show();
                        break;
                    case 12:
                        PrefWeb.mTabMulti = checked;
                        PrefSet.setBoolean(14, context, "mTabMulti", PrefWeb.mTabMulti);
                        break;
                }
            }
        });
        listView.setAdapter(listAdapter);
        initList();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the path string once the screen is destroyed.
        path = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // When finishing, every open window is closed. A plain pause only disables the book
        // dialog's list, and onResume switches it back to list mode.
        if (isFinishing()) {
            if (popupMenu != null) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            dismissBookDialog();
            dismissItemDialog();
        } else {
            if (bookDialog != null) {
                bookDialog.setListEnabled(false);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate, because no pause has disabled the list yet.
        if (!firstResume) {
            if (bookDialog != null) {
                bookDialog.setListMode(true);
            }
        }
        firstResume = false;
    }

    public static void setGestureValue(SettingGesture gesture, int which, int value) {
        // Accepts 0 through 72. For example, 73 or -1 returns before the dialog is dismissed or
        // anything is stored.
        if (value < 0 || value >= 73) {
            return;
        }
        // Dismissed before the comparison, so the picker closes even when the chosen action equals
        // the stored one.
        gesture.dismissItemDialog();
        if (which == 7) {
            // An unchanged value returns here, skipping both the storage write and the summary
            // update.
            if (PrefZone.mGesUpLt3 == value) return;
            PrefZone.mGesUpLt3 = value;
            PrefSet.setInt(gesture.context, 15, value, "mGesUpLt3");
        } else if (which == 8) {
            if (PrefZone.mGesUpRt3 == value) return;
            PrefZone.mGesUpRt3 = value;
            PrefSet.setInt(gesture.context, 15, value, "mGesUpRt3");
        } else if (which == 9) {
            if (PrefZone.mGesDnLt3 == value) return;
            PrefZone.mGesDnLt3 = value;
            PrefSet.setInt(gesture.context, 15, value, "mGesDnLt3");
        } else if (which == 10) {
            if (PrefZone.mGesDnRt3 == value) return;
            PrefZone.mGesDnRt3 = value;
            PrefSet.setInt(gesture.context, 15, value, "mGesDnRt3");
        }
        // A which outside 7 to 10 stores nothing but still reaches this summary update for that
        // row id.
        if (gesture.listAdapter != null) {
            gesture.listAdapter.setSummaryRes(which, MainUtil.getActionTitle(value));
        }
    }

    /**
     * A null or hidden dialog is not dismissed, but the field always ends as null, so the guards
     * in rows 2 and the popup allow a new dialog afterwards.
     */
    public final void dismissBookDialog() {
        if (bookDialog != null && bookDialog.isShowing()) {
            bookDialog.dismiss();
        }
        bookDialog = null;
    }

    /**
     * Follows the same pattern as dismissBookDialog for the action picker. It is called from the
     * picker's own dismiss listener and from setGestureValue.
     */
    public final void dismissItemDialog() {
        if (itemDialog != null && itemDialog.isShowing()) {
            itemDialog.dismiss();
        }
        itemDialog = null;
    }
}
