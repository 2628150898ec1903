/*
 * Shows a bottom dialog where the user picks one of five tab bar positions and previews the choice
 * with layered slot images. The constructor copies the stored position into mTabPos, builds and
 * themes the views, and draws the preview through updateTabLayout. A popup menu changes mTabPos
 * and redraws; a help icon opens a separate guide dialog; the apply text writes mTabPos back to
 * PrefWeb and preferences only when it differs. dismiss closes both child popups, releases the
 * custom views and nulls every reference field, and updateTabLayout and the click handlers check
 * nulled fields before doing any work.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.setting.SettingTab;
import com.mycompany.app.view.GlideApp;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyButtonRelative;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineImage;
import com.mycompany.app.view.MyLineRelative;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MySelectView;

/**
 * Holds the edited position in mTabPos apart from PrefWeb.mTabBar2, so closing without apply
 * leaves the stored setting untouched.
 */
public class DialogSetTabPos extends MyDialogBottom {
    /**
     * Menu order of tab position values: menu item id i shows position tabPosOrder[i], so
     * positions 1 to 4 come first and position 0 is listed last; e.g. id 4 maps to position 0.
     */
    public static final int[] tabPosOrder = {1, 2, 3, 4, 0};
    /**
     * Label for each tab position value, indexed by the value itself rather than by menu order, so
     * tabPosLabels[0] labels position 0 whichever menu row shows it.
     */
    public static final int[] tabPosLabels = {
            R.string.tab_hidden,
            R.string.tab_above_top,
            R.string.tab_below_top,
            R.string.tab_above_bottom,
            R.string.tab_below_bottom};
    public MainActivity mActivity;
    public Context mContext;
    public DialogSetFull.DialogApplyListener mApplyListener;
    /**
     * Position chosen in this dialog, a value 0 to 4 used directly as an index into tabPosLabels;
     * copied to PrefWeb.mTabBar2 only on apply.
     */
    public int mTabPos;
    /**
     * Guide dialog opened from the help icon; non-null while one is open, which blocks opening
     * another.
     */
    public MyDialogBottom mHelpDialog;
    /**
     * Position menu currently open, or null; its dismiss listener clears it so the row can open a
     * new one.
     */
    public PopupMenu mPopupMenu;
    public View mDivider;
    public MyButtonImage mHelpView;
    public MyButtonRelative mActionApply;
    public ImageView mViewBg;
    public MyLineImage mViewIcon1;
    public MyLineImage mViewIcon2;
    public MyLineImage mViewPos1;
    public MyLineImage mViewPos2;
    public MyLineImage mViewPos3;
    public MyLineImage mViewPos4;
    public MySelectView mSelectView;
    public MyLineRelative mLineMenu;
    /**
     * Anchor for the position popup; the row click does nothing when it is null.
     */
    public View mCurView;
    public TextView mTitleView;
    public TextView mValueView;
    public MyLineText mTextView;
    /**
     * Requires a SettingTab, kept as mActivity for Glide loads and the help and menu popups; the
     * listener may be null and is only called when apply changes the value.
     */
    public DialogSetTabPos(SettingTab activity, DialogSetFull.DialogApplyListener listener) {
        super(activity);

        mActivity = activity;
        mContext = getContext();
        mApplyListener = listener;

        // Start from the stored setting; edits change only mTabPos until apply.
        mTabPos = PrefWeb.mTabBar2;

        View dialogView = View.inflate(mContext, R.layout.dialog_set_tab_pos, null);
        mDivider = dialogView.findViewById(R.id.divider_view);
        mHelpView = dialogView.findViewById(R.id.help_icon);
        mActionApply = dialogView.findViewById(R.id.apply_view);
        mViewBg = dialogView.findViewById(R.id.view_bg);
        mViewIcon1 = dialogView.findViewById(R.id.view_icon1);
        mViewIcon2 = dialogView.findViewById(R.id.view_icon2);
        mViewPos1 = dialogView.findViewById(R.id.view_pos1);
        mViewPos2 = dialogView.findViewById(R.id.view_pos2);
        mViewPos3 = dialogView.findViewById(R.id.view_pos3);
        mViewPos4 = dialogView.findViewById(R.id.view_pos4);
        mSelectView = dialogView.findViewById(R.id.view_select);
        mLineMenu = dialogView.findViewById(R.id.line_menu);
        mCurView = dialogView.findViewById(R.id.cur_view);
        mTitleView = dialogView.findViewById(R.id.title_view);
        mValueView = dialogView.findViewById(R.id.value_view);
        mTextView = dialogView.findViewById(R.id.apply_text);

        // Colours here are packed ARGB ints as the Android colour setters take them; both branches
        // set the same views.
        if (MainApp.isDarkMode) {
            mHelpView.setImageResource(R.drawable.outline_help_dark_20);
            mHelpView.setBgPreColor(-12632257);
            mActionApply.setColors(-328966, MainApp.buttonStyle);
            mViewBg.setBackgroundColor(-12632257);
            mLineMenu.setBackgroundResource(R.drawable.selector_normal_dark);
            mTitleView.setTextColor(-328966);
            mValueView.setTextColor(-8416779);
            mTextView.setBackgroundResource(R.drawable.selector_normal_dark);
            mTextView.setTextColor(-328966);
            // The two fixed icons are chosen once here by theme; updateTabLayout later redraws
            // only the four slot images.
            GlideApp.with(activity).load(R.drawable.dash_tab_pos_normal2_dark).into(mViewIcon1);
            GlideApp.with(activity).load(R.drawable.dash_tab_pos_normal1_dark).into(mViewIcon2);
        } else {
            mHelpView.setImageResource(R.drawable.outline_help_black_20);
            mHelpView.setBgPreColor(-2039584);
            mActionApply.setColors(-16777216, MainApp.buttonStyle);
            mViewBg.setBackgroundColor(-2434342);
            mLineMenu.setBackgroundResource(R.drawable.selector_normal);
            mTitleView.setTextColor(-16777216);
            mValueView.setTextColor(-12627531);
            mTextView.setBackgroundResource(R.drawable.selector_normal);
            mTextView.setTextColor(-14784824);
            GlideApp.with(activity).load(R.drawable.dash_tab_pos_normal2).into(mViewIcon1);
            GlideApp.with(activity).load(R.drawable.dash_tab_pos_normal1).into(mViewIcon2);
        }

        // The background image is the same in both themes; the branches above only set the colour
        // behind it.
        GlideApp.with(activity).load(R.drawable.dash_back_dark).into(mViewBg);
        mSelectView.setMaxAlpha(0.6f);

        // The divider is hidden only when night mode is on and MainUtil.shouldHideDivider also
        // returns true; otherwise it is shown.
        boolean isNight = isNightMode();
        if (mDivider != null) {
            if (isNight) {
                isNight = MainUtil.shouldHideDivider(mContext);
            }
            mDivider.setVisibility(isNight ? View.GONE : View.VISIBLE);
        }
        // Passing false draws the label and slot images for the starting position without moving
        // or showing the selection overlay.
        updateTabLayout(false);

        mHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one guide dialog at a time, and none after dismiss has cleared mActivity.
                if (mActivity == null || mHelpDialog != null) {
                    return;
                }
                dismissHelpDialog();

                View dialogView = View.inflate(mActivity, R.layout.dialog_guide, null);
                View mainFrame = dialogView.findViewById(R.id.main_frame);
                ImageView iconView = dialogView.findViewById(R.id.icon_view);
                TextView titleView = dialogView.findViewById(R.id.guide_title);
                View titleDiv = dialogView.findViewById(R.id.title_div);
                View viewDiv = dialogView.findViewById(R.id.view_div);
                TextView messageView = dialogView.findViewById(R.id.message_view);
                TextView md5View = dialogView.findViewById(R.id.md5_view);
                ImageView imageView = dialogView.findViewById(R.id.image_view);
                View lineView = dialogView.findViewById(R.id.line_view);
                TextView okView = dialogView.findViewById(R.id.apply_text);
                MainUtil.initTitleDivider(titleDiv);

                // The message is the two help strings joined by a blank line.
                StringBuilder msgBuilder = new StringBuilder();
                msgBuilder.append(mContext.getString(R.string.tab_pos_none)).append("\n\n");
                msgBuilder.append(mContext.getString(R.string.tab_pos_none2));
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 14 dp.
                messageView.setTextSize(1, 14);
                messageView.setLineSpacing(MainApp.lineSpacing, 1.0f);
                messageView.setText(msgBuilder.toString());
                // Reuses the shared guide layout: shows the frame and picture and hides md5View.
                mainFrame.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                md5View.setVisibility(View.GONE);

                if (MainApp.isDarkMode) {
                    dialogView.setBackgroundColor(-16777216);
                    viewDiv.setBackgroundColor(-14606047);
                    lineView.setBackgroundColor(-14606047);
                    iconView.setImageResource(R.drawable.outline_info_dark_24);
                    titleView.setTextColor(-328966);
                    messageView.setTextColor(-328966);
                    imageView.setImageResource(R.drawable.guide_tab_pos_dark);
                    okView.setBackgroundResource(R.drawable.selector_normal_dark);
                    okView.setTextColor(-328966);
                } else {
                    dialogView.setBackgroundColor(-855310);
                    viewDiv.setBackgroundColor(-1);
                    lineView.setBackgroundColor(-1);
                    iconView.setImageResource(R.drawable.outline_info_black_24);
                    titleView.setTextColor(-16777216);
                    messageView.setTextColor(-16777216);
                    imageView.setImageResource(R.drawable.guide_tab_pos);
                    okView.setBackgroundResource(R.drawable.selector_normal);
                    okView.setTextColor(-14784824);
                }
                // The OK text and the guide's own dismiss both go through dismissHelpDialog, which
                // clears mHelpDialog so the icon can open the guide again.
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        dismissHelpDialog();
                    }
                });

                // The guide is its own bottom dialog on mActivity, separate from this dialog's
                // content.
                mHelpDialog = new MyDialogBottom(mActivity);
                mHelpDialog.setContentView(dialogView);
                mHelpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dismissHelpDialog();
                    }
                });
                mHelpDialog.show();
            }
        });

        mLineMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View anchorView = mCurView;
                // An open menu blocks a second one, and the row does nothing after dismiss clears
                // mActivity.
                if (mActivity == null || mPopupMenu != null) {
                    return;
                }
                if (mPopupMenu != null) {
                    mPopupMenu.dismiss();
                    mPopupMenu = null;
                }
                if (anchorView == null) {
                    return;
                }

                // In dark mode the menu is built on a themed context wrapper so the popup uses the
                // dark menu style.
                if (MainApp.isDarkMode) {
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(mActivity, R.style.MenuThemeDark);
                    mPopupMenu = new PopupMenu(wrapper, anchorView);
                } else {
                    mPopupMenu = new PopupMenu(mActivity, anchorView);
                }
                Menu menuView = mPopupMenu.getMenu();

                // Item ids are indices into tabPosOrder
                int count = tabPosOrder.length;
                // Each row is checkable and checked only for the current position; e.g. with
                // mTabPos 2, row 1 (tabPosOrder[1] is 2) is checked.
                for (int i = 0; i < count; i++) {
                    int pos = tabPosOrder[i];
                    menuView.add(Menu.NONE, i, Menu.NONE, tabPosLabels[pos]).setCheckable(true)
                            .setChecked(mTabPos == pos);
                }
                mPopupMenu.setOnMenuItemClickListener(
                        new PopupMenu.OnMenuItemClickListener() {
                            private final int itemCount = tabPosOrder.length;

                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (mValueView == null) {
                                    return true;
                                }
                                // The modulo keeps the index inside tabPosOrder for any
                                // non-negative id; e.g. id 4 gives position 0.
                                int tabPos = tabPosOrder[menuItem.getItemId() % itemCount];
                                // Choosing the current position changes nothing; returning true
                                // marks the click as handled in every branch.
                                if (mTabPos == tabPos) {
                                    return true;
                                }
                                // Update, then redraw with move true so the selection overlay
                                // follows the new slot, or hides for position 0.
                                mTabPos = tabPos;
                                updateTabLayout(true);
                                return true;
                            }
                        });
                mPopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        // Drop the reference so the next row click can build a fresh menu.
                        if (mPopupMenu != null) {
                            mPopupMenu.dismiss();
                            mPopupMenu = null;
                        }
                    }
                });
                mPopupMenu.show();
            }
        });

        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a changed position is stored and reported to the listener; the dialog
                // closes either way.
                if (PrefWeb.mTabBar2 != mTabPos) {
                    PrefWeb.mTabBar2 = mTabPos;
                    // Persists the new value under the name mTabBar2 alongside the in-memory copy
                    // in PrefWeb.
                    PrefSet.setInt(mContext, 14, mTabPos, "mTabBar2");
                    if (mApplyListener != null) {
                        mApplyListener.onApply();
                    }
                }
                dismiss();
            }
        });
        setContentView(dialogView);
    }

    @Override
    public final void dismiss() {
        // Marks the dialog inactive first, even when teardown has already run.
        active = false;
        // A null context means teardown already ran, so a second call returns without releasing
        // views twice or calling super.dismiss again.
        if (mContext == null) {
            return;
        }
        // Close the child popups first, then release the custom views and null every reference so
        // later callbacks stop at their null checks.
        dismissHelpDialog();
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
        if (mHelpView != null) {
            mHelpView.release();
            mHelpView = null;
        }
        if (mActionApply != null) {
            mActionApply.release();
            mActionApply = null;
        }
        if (mViewIcon1 != null) {
            mViewIcon1.release();
            mViewIcon1 = null;
        }
        if (mViewIcon2 != null) {
            mViewIcon2.release();
            mViewIcon2 = null;
        }
        if (mViewPos1 != null) {
            mViewPos1.release();
            mViewPos1 = null;
        }
        if (mViewPos2 != null) {
            mViewPos2.release();
            mViewPos2 = null;
        }
        if (mViewPos3 != null) {
            mViewPos3.release();
            mViewPos3 = null;
        }
        if (mViewPos4 != null) {
            mViewPos4.release();
            mViewPos4 = null;
        }
        if (mLineMenu != null) {
            mLineMenu.release();
            mLineMenu = null;
        }
        if (mTextView != null) {
            mTextView.release();
            mTextView = null;
        }
        mActivity = null;
        mContext = null;
        mApplyListener = null;
        mDivider = null;
        mViewBg = null;
        mSelectView = null;
        mCurView = null;
        mTitleView = null;
        mValueView = null;
        // Base dismissal runs last, after all fields are cleared.
        super.dismiss();
    }

    public final void dismissHelpDialog() {
        // Dismiss only a showing dialog, but clear the field in every case so a guide closed some
        // other way does not block reopening.
        if (mHelpDialog != null && mHelpDialog.isShowing()) {
            mHelpDialog.dismiss();
        }
        mHelpDialog = null;
    }

    public final void updateTabLayout(boolean move) {
        // Returns after dismiss, which nulls mValueView.
        if (mValueView == null) {
            return;
        }
        // mTabPos must be 0 to 4 here, or this array access throws ArrayIndexOutOfBoundsException
        // before the switch runs.
        mValueView.setText(tabPosLabels[mTabPos]);
        // Each case loads the highlighted image into the slot for the chosen position and plain
        // images into the other shown slots; an unused slot is INVISIBLE, which keeps its space so
        // the remaining slots keep their places.
        switch (mTabPos) {
            // Position 1 highlights slot 1; slots 2 and 4 show plain images and slot 3 is hidden.
            case 1:
                if (MainApp.isDarkMode) {
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_button2_dark).into(mViewPos1);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other1_dark).into(mViewPos2);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other2_dark).into(mViewPos4);
                } else {
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_button2).into(mViewPos1);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other1).into(mViewPos2);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other2).into(mViewPos4);
                }
                mViewPos1.setVisibility(View.VISIBLE);
                mViewPos2.setVisibility(View.VISIBLE);
                mViewPos3.setVisibility(View.INVISIBLE);
                mViewPos4.setVisibility(View.VISIBLE);
                // The overlay moves to the current Y of the highlighted slot only when the change
                // came from the menu.
                if (move) {
                    mSelectView.setY(mViewPos1.getY());
                    mSelectView.showSelect(0);
                }
                break;
            // Position 2 highlights slot 2, with slots 1 and 4 plain and slot 3 hidden as in case
            // 1.
            case 2:
                if (MainApp.isDarkMode) {
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other1_dark).into(mViewPos1);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_button2_dark).into(mViewPos2);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other2_dark).into(mViewPos4);
                } else {
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other1).into(mViewPos1);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_button2).into(mViewPos2);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other2).into(mViewPos4);
                }
                mViewPos1.setVisibility(View.VISIBLE);
                mViewPos2.setVisibility(View.VISIBLE);
                mViewPos3.setVisibility(View.INVISIBLE);
                mViewPos4.setVisibility(View.VISIBLE);
                if (move) {
                    mSelectView.setY(mViewPos2.getY());
                    mSelectView.showSelect(0);
                }
                break;
            // Position 3 highlights slot 3 and hides slot 2 instead, so only one of the two middle
            // slots is ever shown.
            case 3:
                if (MainApp.isDarkMode) {
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other1_dark).into(mViewPos1);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_button2_dark).into(mViewPos3);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other2_dark).into(mViewPos4);
                } else {
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other1).into(mViewPos1);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_button2).into(mViewPos3);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other2).into(mViewPos4);
                }
                mViewPos1.setVisibility(View.VISIBLE);
                mViewPos2.setVisibility(View.INVISIBLE);
                mViewPos3.setVisibility(View.VISIBLE);
                mViewPos4.setVisibility(View.VISIBLE);
                if (move) {
                    mSelectView.setY(mViewPos3.getY());
                    mSelectView.showSelect(0);
                }
                break;
            // Position 4 highlights slot 4; slot 3 shows the plain image that slot 4 carries in
            // the other cases, and slot 2 stays hidden.
            case 4:
                if (MainApp.isDarkMode) {
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other1_dark).into(mViewPos1);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other2_dark).into(mViewPos3);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_button2_dark).into(mViewPos4);
                } else {
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other1).into(mViewPos1);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other2).into(mViewPos3);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_button2).into(mViewPos4);
                }
                mViewPos1.setVisibility(View.VISIBLE);
                mViewPos2.setVisibility(View.INVISIBLE);
                mViewPos3.setVisibility(View.VISIBLE);
                mViewPos4.setVisibility(View.VISIBLE);
                if (move) {
                    mSelectView.setY(mViewPos4.getY());
                    mSelectView.showSelect(0);
                }
                break;
            // Position 0 highlights no slot: only slots 1 and 4 show plain images, and a menu
            // change hides the overlay instead of moving it.
            default:
                if (MainApp.isDarkMode) {
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other1_dark).into(mViewPos1);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other2_dark).into(mViewPos4);
                } else {
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other1).into(mViewPos1);
                    GlideApp.with(mActivity).load(R.drawable.dash_tab_pos_other2).into(mViewPos4);
                }
                mViewPos1.setVisibility(View.VISIBLE);
                mViewPos2.setVisibility(View.INVISIBLE);
                mViewPos3.setVisibility(View.INVISIBLE);
                mViewPos4.setVisibility(View.VISIBLE);
                if (move) {
                    mSelectView.hideSelect();
                }
                break;
        }
    }
}
