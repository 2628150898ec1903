/*
 * Shows a list of settings rows in a RecyclerView, one row per SettingItem, with the row's layout
 * and controls chosen by the item's viewType code. getItemViewType passes that code to
 * onCreateViewHolder, which picks a layout, and to ViewHolder, which finds only the child views
 * that layout has. onBindViewHolder fills whichever child views exist from the item. It also wires
 * click, switch, check, radio and seek bar listeners, which find their item again through the
 * holder stored in each view's tag and report to the SettingListener. The items list is shared
 * state: handlers flip checked in place, and the set methods change an item and, if its row is on
 * screen, its views without a rebind. After release, lookups return null, NO_ID, NO_POSITION or
 * zero.
 */
package com.mycompany.app.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogSetTts;
import com.mycompany.app.image.ImageSizeListener;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyButtonSignIn;
import com.mycompany.app.view.MyButtonView;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyRoundImage;
import com.mycompany.app.view.MyRoundItem;
import com.mycompany.app.view.MySwitchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list the rows are built from, held by reference as given. It may be null, and every
     * accessor below checks for that.
     */
    public List<SettingItem> items;
    /**
     * When true and an item has a non-empty unit, the title and detail text go through
     * MainUtil.highlightText with unit as the last argument, and the closing color pass picks the
     * searching colors.
     */
    public boolean searching;
    /**
     * Read only by getHolder, to find the view of a row that is on screen; null makes getHolder
     * return null.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Gets every change reported by the handlers; each call site checks it for null, so a null
     * listener just silences reports.
     */
    public SettingListener listener;
    /**
     * When true, the last position draws no separator line; when false, every row draws one.
     * Either way types 19, 20, 21 and 24 never draw it.
     */
    public final boolean dividerBetween;

    /**
     * Caches one row's child views. Which fields are set depends only on the viewType given to the
     * constructor; fields that type's layout lacks stay null, and the bind code tests each field
     * for null rather than the type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final MyRoundItem rootView;

        public TextView titleView;
        public TextView summaryView;
        public TextView detailView;
        public ImageView iconView;
        public MyRoundImage thumbnailView;
        public MySwitchView switchView;
        public MyButtonCheck checkView;
        public MyButtonCheck radioCheck;
        public MyButtonImage imageButton;
        public MyButtonImage actionButton;
        public MyButtonImage plusButton;
        public MyButtonImage minusButton;
        public MyButtonView colorButton;
        public SeekBar seekBar;
        public View extraView;
        public MyButtonImage extraButton;
        public MyButtonSignIn signInButton;
        public View backgroundView;

        /**
         * itemView must be a MyRoundItem, because the cast below fails for any other view.
         * viewType must be the same code onCreateViewHolder used to choose the layout, or the
         * lookups find nothing.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            rootView = (MyRoundItem) itemView;

            // Type 1 rows are dividers: their height is forced to MainApp.dividerHeight. Type 25
            // shares that layout but wraps content, so the custom view added at bind time sets the
            // height.
            if (viewType == 1) {
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                if (params != null) {
                    params.height = MainApp.dividerHeight;
                }
            } else if (viewType == 25) {
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else if (viewType == 2) {
                // No child views
            } else if (viewType == 3) {
                titleView = itemView.findViewById(R.id.title_view);
                summaryView = itemView.findViewById(R.id.summary_view);
            } else if (viewType == 4) {
                detailView = itemView.findViewById(R.id.detail_view);
            } else if (viewType == 5) {
                titleView = itemView.findViewById(R.id.title_view);
                iconView = itemView.findViewById(R.id.icon_view);
            } else if (viewType == 6) {
                titleView = itemView.findViewById(R.id.title_view);
                detailView = itemView.findViewById(R.id.detail_view);
                switchView = itemView.findViewById(R.id.switch_view);
            } else if (viewType == 7) {
                titleView = itemView.findViewById(R.id.title_view);
                detailView = itemView.findViewById(R.id.detail_view);
                checkView = itemView.findViewById(R.id.check_view);
            } else if (viewType == 8) {
                titleView = itemView.findViewById(R.id.title_view);
                detailView = itemView.findViewById(R.id.detail_view);
                checkView = itemView.findViewById(R.id.check_view);
                imageButton = itemView.findViewById(R.id.image_button);
            } else if (viewType == 9) {
                titleView = itemView.findViewById(R.id.title_view);
                radioCheck = itemView.findViewById(R.id.radio_view);
            } else if (viewType == 10) {
                titleView = itemView.findViewById(R.id.title_view);
                summaryView = itemView.findViewById(R.id.summary_view);
                seekBar = itemView.findViewById(R.id.seek_bar);
                minusButton = itemView.findViewById(R.id.minus_button);
                plusButton = itemView.findViewById(R.id.plus_button);
            } else if (viewType == 11) {
                titleView = itemView.findViewById(R.id.title_view);
                summaryView = itemView.findViewById(R.id.summary_view);
                detailView = itemView.findViewById(R.id.detail_view);
                imageButton = itemView.findViewById(R.id.image_button);
                actionButton = itemView.findViewById(R.id.action_button);
            } else if (viewType == 12) {
                thumbnailView = itemView.findViewById(R.id.thumbnail_view);
            } else if (viewType == 13) {
                titleView = itemView.findViewById(R.id.title_view);
                colorButton = itemView.findViewById(R.id.color_button);
            } else if (viewType == 14) {
                titleView = itemView.findViewById(R.id.title_view);
                iconView = itemView.findViewById(R.id.icon_view);
                summaryView = itemView.findViewById(R.id.summary_view);
                extraView = itemView.findViewById(R.id.extra_view);
            } else if (viewType == 15) {
                titleView = itemView.findViewById(R.id.title_view);
                iconView = itemView.findViewById(R.id.icon_view);
                summaryView = itemView.findViewById(R.id.summary_view);
                detailView = itemView.findViewById(R.id.detail_view);
            } else if (viewType == 16) {
                titleView = itemView.findViewById(R.id.title_view);
                extraButton = itemView.findViewById(R.id.extra_button);
            } else if (viewType == 19 || viewType == 20) {
                titleView = itemView.findViewById(R.id.title_view);
                iconView = itemView.findViewById(R.id.icon_view);
            } else if (viewType == 21) {
                titleView = itemView.findViewById(R.id.title_view);
            } else if (viewType == 22) {
                signInButton = itemView.findViewById(R.id.sign_view);
            } else if (viewType == 23) {
                titleView = itemView.findViewById(R.id.title_view);
                detailView = itemView.findViewById(R.id.detail_view);
            } else if (viewType == 24) {
                backgroundView = itemView.findViewById(R.id.background_view);
            } else {
                titleView = itemView.findViewById(R.id.title_view);
                summaryView = itemView.findViewById(R.id.summary_view);
                detailView = itemView.findViewById(R.id.detail_view);
                extraView = itemView.findViewById(R.id.extra_view);
            }
        }
    }

    /**
     * One row's data. viewType and itemId are fixed by the constructor, while the other fields
     * stay public and mutable and are read again on every bind. Constructors are told apart only
     * by parameter types; the parameters named dummy are never read and only select an overload.
     */
    public static class SettingItem {
        public final int itemId;
        public final int viewType;
        /**
         * Passed to MyRoundItem.setRound on every bind except sign-in rows, which set 0.
         */
        public int roundType;
        public int iconRes;
        /**
         * State of a switch, check box, radio button or sign-in button. The click handlers flip it
         * in place, so the item always matches what the user last chose.
         */
        public boolean checked;
        /**
         * Stops switch toggles and row clicks on types 0 and 18, disables the seek bar and its
         * plus and minus buttons, and fades a type 10 row to alpha 0.2. Check boxes ignore it.
         */
        public boolean disabled;
        /**
         * When set and checked is false, the detail text takes color -769226; this is applied at
         * bind time and again on every switch toggle.
         */
        public boolean warnWhenOff;
        /**
         * Sets alpha 0.2 on the title and detail of types 0, 6 and 18, on the summary of types 0
         * and 18, and on the switch of type 6. Some constructors tie it to disabled, others take
         * it separately.
         */
        public boolean dimmed;
        /**
         * For seek bar rows without a unit, makes the label come from
         * DialogSetTts.getValueText(progress, max) instead of the raw progress.
         */
        public boolean ttsEnabled;
        /**
         * Used once: bind passes it to the radio button and then clears it, so a later rebind
         * while scrolling shows the state without replaying the animation.
         */
        public boolean animate;
        /**
         * Starting value for the seek bar. The seek bar listener never writes back to it, so a
         * later rebind shows this value again unless the caller updates the field.
         */
        public int progress;
        public int max;
        /**
         * A non-empty value makes the summary use the typeface from MainUtil.getFontPath; an empty
         * or null value resets it to the default.
         */
        public String lowerTitle;
        public String lowerDetail;
        public int backgroundRes;
        public int bgColor;
        /**
         * On seek bar rows, a suffix shown after progress + 1. On other rows, while searching, it
         * is passed to highlightText and switches the title and detail colors.
         */
        public String unit;
        /**
         * A non-zero titleRes always wins over title; the same rule holds for summaryRes over
         * summary and detailRes over detail.
         */
        public int titleRes;
        public String title;
        public int detailRes;
        public String detail;
        public int summaryRes;
        public String summary;
        /**
         * Added into the row at bind time for type 25, and only if it has no parent yet.
         */
        public View customView;
        /**
         * One-shot flag: the next bind clears it and calls rootView.showUpdate().
         */
        public boolean needsUpdate;

        /**
         * Plain text row (type 0) with the fixed itemId 4 and no summary.
         */
        public SettingItem(String title, String detail) {
            this.viewType = 0;
            this.itemId = 4;
            this.title = title;
            this.summary = null;
            this.detail = detail;
            this.roundType = 1;
        }

        /**
         * Fixed itemId 8. disabled is copied into dimmed, so a disabled row both ignores clicks
         * and fades its texts.
         */
        public SettingItem(String title, String summary, String detail, boolean disabled) {
            this.viewType = 0;
            this.itemId = 8;
            this.title = title;
            this.summary = summary;
            this.detail = detail;
            this.disabled = disabled;
            this.dimmed = disabled;
            this.roundType = 2;
        }

        /**
         * Detail-only row (type 4). isRes chooses whether detailRes or detail is stored; the other
         * stays 0 or null.
         */
        public SettingItem(int itemId, int detailRes, String detail, boolean isRes, int roundType) {
            this.viewType = 4;
            this.itemId = itemId;

            if (isRes) {
                this.detailRes = detailRes;
            } else {
                this.detail = detail;
            }

            this.roundType = roundType;
        }

        public SettingItem(int itemId, int titleRes, int summaryRes, int detailRes, int roundType) {
            this.viewType = 0;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.summaryRes = summaryRes;
            this.detailRes = detailRes;

            this.roundType = roundType;
        }

        /**
         * As in the text row above, dimmed follows disabled; detailRes is 0, so the detail view is
         * hidden unless a later setter fills it.
         */
        public SettingItem(int itemId, int titleRes, int summaryRes, boolean disabled) {
            this.viewType = 0;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.summaryRes = summaryRes;
            this.detailRes = 0;
            this.disabled = disabled;
            this.dimmed = disabled;

            this.roundType = 0;
        }

        /**
         * Color row (type 13): bgColor becomes the color button's normal background at bind time.
         */
        public SettingItem(int itemId, int titleRes, int bgColor, int roundType, UiHelper dummy) {
            this.viewType = 13;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.bgColor = bgColor;

            this.roundType = roundType;
        }

        /**
         * Seek bar row with ttsEnabled set and no unit, so its label comes from
         * DialogSetTts.getValueText.
         */
        public SettingItem(int itemId, int titleRes, int max, int progress, Object dummy) {
            this.viewType = 10;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.max = max;
            this.progress = progress;
            this.ttsEnabled = true;
            this.disabled = false;

            this.roundType = 0;
        }

        /**
         * Seek bar row with itemId 3 and max 50. With no unit and no ttsEnabled the label is the
         * raw progress, so a pageIdx of 7 shows "7".
         */
        public SettingItem(int pageIdx, boolean disabled) {
            this.viewType = 10;
            this.itemId = 3;
            this.titleRes = 2131886708;
            this.max = 50;
            this.progress = pageIdx;
            this.disabled = disabled;

            this.roundType = 0;
        }

        /**
         * Seek bar row with itemId 1 and max 99. Because unit is set, the label is progress + 1
         * followed by unit: pageIdx 0 shows "1" plus unit, and 99 shows "100" plus unit.
         */
        public SettingItem(int pageIdx, boolean disabled, String unit) {
            this.viewType = 10;
            this.itemId = 1;
            this.titleRes = 2131887310;
            this.max = 99;
            this.progress = pageIdx;
            this.disabled = disabled;
            this.unit = unit;

            this.roundType = 0;
        }

        /**
         * isSwitch picks type 6, a switch, or type 7, a check box.
         */
        public SettingItem(int itemId, int titleRes, int detailRes, int roundType, boolean checked, boolean isSwitch) {
            this.viewType = isSwitch ? 6 : 7;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.detailRes = detailRes;
            this.checked = checked;

            this.roundType = roundType;
        }

        /**
         * isDivider picks type 1 (divider height) or type 2 (empty row). Both leave
         * onBindViewHolder right after the tag is set.
         */
        public SettingItem(int itemId, boolean isDivider, int dummy) {
            this.viewType = isDivider ? 1 : 2;
            this.itemId = itemId;

            this.roundType = 0;
        }

        /**
         * Switch row in which dimmed is given apart from disabled, so a row can fade without
         * blocking toggles, or the other way round.
         */
        public SettingItem(int itemId, int titleRes, int detailRes, boolean checked, boolean disabled, boolean dimmed, int roundType) {
            this.viewType = 6;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.detailRes = detailRes;
            this.checked = checked;
            this.disabled = disabled;
            this.dimmed = dimmed;

            this.roundType = roundType;
        }

        /**
         * Switch row with the fixed itemId 1, a title from a fixed resource id, and the detail
         * given as a string.
         */
        public SettingItem(String detail, boolean checked, boolean disabled) {
            this.viewType = 6;
            this.itemId = 1;
            this.titleRes = 2131887111;
            this.detail = detail;
            this.checked = checked;
            this.disabled = disabled;

            this.roundType = 1;
        }

        /**
         * Switch row with the fixed itemId 2 and a string title.
         */
        public SettingItem(String title, String detail, boolean checked, boolean disabled, boolean dimmed) {
            this.viewType = 6;
            this.itemId = 2;
            this.title = title;
            this.detail = detail;
            this.checked = checked;
            this.disabled = disabled;
            this.dimmed = dimmed;

            this.roundType = 0;
        }

        /**
         * Switch row with the fixed itemId 12 and no detail, so its detail view is hidden.
         */
        public SettingItem(String title, boolean checked) {
            this.viewType = 6;
            this.itemId = 12;
            this.title = title;
            this.detail = null;
            this.checked = checked;

            this.roundType = 1;
        }

        public SettingItem(int itemId, int titleRes, String detail, boolean checked, int roundType, int dummy) {
            this.viewType = 6;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.detail = detail;
            this.checked = checked;

            this.roundType = roundType;
        }

        /**
         * Switch row with warnWhenOff set: while unchecked, its detail text shows in color
         * -769226.
         */
        public SettingItem(int itemId, int roundType, String detail, boolean checked) {
            this.viewType = 6;
            this.itemId = itemId;
            this.titleRes = 2131886634;
            this.detail = detail;
            this.checked = checked;
            this.warnWhenOff = true;

            this.roundType = roundType;
        }

        /**
         * Title and summary row (type 3).
         */
        public SettingItem(int itemId, int titleRes, String summary, int roundType) {
            this.viewType = 3;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.summary = summary;

            this.roundType = roundType;
        }

        public SettingItem(int itemId, int titleRes, String summary, int detailRes, int roundType) {
            this.viewType = 0;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.summary = summary;
            this.detailRes = detailRes;

            this.roundType = roundType;
        }

        public SettingItem(int itemId, int titleRes, int summaryRes, String detail, int roundType) {
            this.viewType = 0;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.summaryRes = summaryRes;
            this.detail = detail;

            this.roundType = roundType;
        }

        public SettingItem(int itemId, String title, int summaryRes, int detailRes, int roundType) {
            this.viewType = 0;
            this.itemId = itemId;
            this.title = title;
            this.summaryRes = summaryRes;
            this.detailRes = detailRes;

            this.roundType = roundType;
        }

        /**
         * Icon row with summary and detail (type 15). Like seek bar rows, its summary takes the
         * color that the closing color pass gives types 10 and 15.
         */
        public SettingItem(int itemId, int titleRes, int iconRes, String summary, int detailRes, int roundType) {
            this.viewType = 15;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.summary = summary;
            this.detailRes = detailRes;

            this.roundType = roundType;
        }

        /**
         * Type 18 rows bind like type 0: they use the default child lookups, and when disabled
         * they ignore row clicks.
         */
        public SettingItem(int itemId, int titleRes, String summary, String detail, boolean disabled, boolean dimmed, int roundType) {
            this.viewType = 18;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.summary = summary;
            this.detail = detail;
            this.disabled = disabled;
            this.dimmed = dimmed;

            this.roundType = roundType;
        }

        /**
         * Type 18 row with the fixed itemId 9, a title from a fixed resource id, and roundType 2.
         */
        public SettingItem(String summary, boolean disabled, boolean dimmed, int dummy) {
            this.viewType = 18;
            this.itemId = 9;
            this.titleRes = 2131887232;
            this.summary = summary;
            this.detailRes = 0;
            this.disabled = disabled;
            this.dimmed = dimmed;

            this.roundType = 2;
        }

        /**
         * Type 11 rows get no row click listener; only their image button, which reports checked
         * false, and action button, which reports true, call the listener.
         */
        public SettingItem(int itemId, int roundType, String title, String summary, String detail) {
            this.viewType = 11;
            this.itemId = itemId;
            this.title = title;
            this.summary = summary;
            this.detail = detail;

            this.roundType = roundType;
        }

        /**
         * Check box row with an image button (type 8). The check box toggles on a row click or a
         * direct tap; the image button only reports.
         */
        public SettingItem(int itemId, int roundType, String title, String detail, boolean checked) {
            this.viewType = 8;
            this.itemId = itemId;
            this.title = title;
            this.detail = detail;
            this.checked = checked;

            this.roundType = roundType;
        }

        /**
         * Icon and title row (type 5); an iconRes of 0 hides the icon.
         */
        public SettingItem(int itemId, int titleRes, int iconRes, int roundType) {
            this.viewType = 5;
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.iconRes = iconRes;

            this.roundType = roundType;
        }

        public SettingItem(int itemId, String title, int iconRes, int roundType) {
            this.viewType = 5;
            this.itemId = itemId;
            this.title = title;
            this.iconRes = iconRes;

            this.roundType = roundType;
        }

        /**
         * Title, icon and summary row (type 14) with a string title.
         */
        public SettingItem(int itemId, String title, int iconRes, int summaryRes, int roundType, int dummy) {
            this.viewType = 14;
            this.itemId = itemId;
            this.title = title;
            this.iconRes = iconRes;
            this.summaryRes = summaryRes;

            this.roundType = roundType;
        }

        /**
         * A non-zero titleRes wins and title is not stored. isExtra picks type 20 or 19. roundType
         * stays 0, and these types draw no line and get no background.
         */
        public SettingItem(int itemId, int titleRes, String title, int iconRes, boolean isExtra) {
            this.viewType = isExtra ? 20 : 19;
            this.itemId = itemId;
            if (titleRes != 0) {
                this.titleRes = titleRes;
            } else {
                this.title = title;
            }
            this.iconRes = iconRes;
        }

        /**
         * Sign-in row (type 22) with the fixed itemId 6. Bind shows checked on the button and
         * reports it on click without flipping it.
         */
        public SettingItem(boolean checked) {
            this.viewType = 22;
            this.itemId = 6;
            this.checked = checked;
        }

        /**
         * Title-only row (type 21). When titleRes is 0, title stays null, so bind hides the title
         * view.
         */
        public SettingItem(int itemId, int titleRes) {
            this.viewType = 21;
            this.itemId = itemId;
            if (titleRes != 0) {
                this.titleRes = titleRes;
            } else {
                this.title = null;
            }
        }

        /**
         * Row with a title and an extra button (type 16) that also uses itemId 6.
         */
        public SettingItem(String title) {
            this.viewType = 16;
            this.itemId = 6;
            this.title = title;
            this.roundType = 2;
        }

        /**
         * Row that hosts a caller-built view (type 25).
         */
        public SettingItem(FrameLayout customView, int itemId, int roundType) {
            this.viewType = 25;
            this.itemId = itemId;
            this.customView = customView;

            this.roundType = roundType;
        }

        /**
         * Here lowerTitle takes the caller's string as given, not a lowercased title; any
         * non-empty value switches the summary to the MainUtil typeface.
         */
        public SettingItem(String summary, String lowerTitle, int roundType) {
            this.viewType = 0;
            this.itemId = 6;
            this.titleRes = 2131886516;
            this.summary = summary;
            this.detailRes = 2131886522;
            this.lowerTitle = lowerTitle;

            this.roundType = roundType;
        }

        /**
         * Type 23 row whose unit, when searching, is used to highlight the title and detail.
         * Clicks report iconRes as the id.
         */
        public SettingItem(int iconRes, int itemId, String title, String detail, String unit, int roundType) {
            this.viewType = 23;
            this.itemId = itemId;
            this.iconRes = iconRes;
            this.title = title;
            this.detail = detail;
            this.unit = unit;

            this.roundType = roundType;
        }

        /**
         * Title and detail are read from resources when their ids are non-zero. The lowercased
         * copies use Locale.US, so the result does not depend on the device's language.
         */
        public SettingItem(Context context, int iconRes, int itemId, int titleRes, int detailRes, String detail) {
            this.viewType = 23;
            this.itemId = itemId;
            this.iconRes = iconRes;
            if (titleRes != 0) {
                this.title = context.getString(titleRes);
            }
            if (detailRes != 0) {
                this.detail = context.getString(detailRes);
            } else {
                this.detail = detail;
            }
            if (!TextUtils.isEmpty(this.title)) {
                lowerTitle = this.title.toLowerCase(Locale.US);
            }
            if (!TextUtils.isEmpty(this.detail)) {
                lowerDetail = this.detail.toLowerCase(Locale.US);
            }
        }

        /**
         * Same as the constructor above, but the title is passed as a string; with a detailRes of
         * 0 the detail stays null.
         */
        public SettingItem(Context context, int iconRes, int itemId, String title, int detailRes) {
            this.viewType = 23;
            this.itemId = itemId;
            this.iconRes = iconRes;
            this.title = title;
            if (detailRes != 0) {
                this.detail = context.getString(detailRes);
            } else {
                this.detail = null;
            }
            if (!TextUtils.isEmpty(title)) {
                lowerTitle = title.toLowerCase(Locale.US);
            }
            if (!TextUtils.isEmpty(this.detail)) {
                lowerDetail = this.detail.toLowerCase(Locale.US);
            }
        }

        /**
         * Background row (type 24): backgroundRes is applied to its background view, and the row
         * gets no line and no row background.
         */
        public SettingItem(int backgroundRes) {
            this.viewType = 24;
            this.itemId = 0;
            this.backgroundRes = backgroundRes;
        }
    }

    /**
     * Holds the four arguments without copying. layoutManager should be the one attached to the
     * RecyclerView, since getHolder asks it for on-screen rows.
     */
    public SettingListAdapter(List<SettingItem> items, boolean dividerBetween, LinearLayoutManager layoutManager, SettingListener listener) {
        this.items = items;
        this.dividerBetween = dividerBetween;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * The layout the settings dialogs share: a title over a list laid out as one column, in the
     * app's theme.
     */
    public static View inflateDialog(Dialog dialog, int titleRes) {
        // The dialog is only used for its context: the view is not attached to it, and no adapter
        // is set on the list here.
        View view = View.inflate(dialog.getContext(), R.layout.dialog_set_list, null);
        TextView titleView = view.findViewById(R.id.title_view);
        titleView.setText(titleRes);
        titleView.setVisibility(View.VISIBLE);
        // Title and background colors are fixed values chosen by MainApp.isDarkMode at call time;
        // they do not follow later theme changes.
        titleView.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        view.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFF5F5F5);
        MyRecyclerView listView = view.findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        return view;
    }

    /**
     * Every handler in this adapter stores the holder as its view's tag, so this recovers the
     * holder. Any other tag, such as the Float ratio stored on thumbnails, gives null.
     */
    public static ViewHolder getViewHolder(View view) {
        if (view == null) {
            return null;
        }
        Object object = view.getTag();
        if (object == null) {
            return null;
        }
        if (!(object instanceof ViewHolder)) {
            return null;
        }
        return (ViewHolder) object;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = 0;
        if (viewType == 1 || viewType == 2 || viewType == 25) {
            layoutId = 2131493185;
        } else if (viewType == 3) {
            layoutId = 2131493205;
        } else if (viewType == 4) {
            layoutId = 2131493194;
        } else if (viewType == 5) {
            layoutId = 2131493192;
        } else if (viewType == 6) {
            layoutId = 2131493203;
        } else if (viewType == 7) {
            layoutId = 2131493186;
        } else if (viewType == 8) {
            layoutId = 2131493190;
        } else if (viewType == 9) {
            layoutId = 2131493198;
        } else if (viewType == 10) {
            layoutId = 2131493197;
        } else if (viewType == 11) {
            layoutId = 2131493195;
        } else if (viewType == 12) {
            layoutId = 2131493193;
        } else if (viewType == 13) {
            layoutId = 2131493188;
        } else if (viewType == 14) {
            layoutId = 2131493189;
        } else if (viewType == 15) {
            layoutId = 2131493196;
        } else if (viewType == 16) {
            layoutId = 2131493187;
        } else if (viewType == 17) {
            layoutId = 2131493204;
        } else if (viewType == 18) {
            layoutId = 2131493206;
        } else if (viewType == 19) {
            layoutId = 2131493202;
        } else if (viewType == 20) {
            layoutId = 2131493200;
        } else if (viewType == 21) {
            layoutId = 2131493201;
        } else if (viewType == 22) {
            layoutId = 2131493199;
        } else if (viewType == 24) {
            layoutId = 2131493191;
        } else {
            layoutId = 2131493206;
        }
        View view = UiHelper.inflate(parent, layoutId, parent, false);
        // The inflated root must be a MyRoundItem, because the ViewHolder constructor casts it.
        return new ViewHolder(view, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        final MyRoundItem rootView = viewHolder.rootView;
        if (rootView == null) {
            return;
        }

        SettingItem settingItem = getItem(position);
        if (settingItem == null) {
            return;
        }

        // The tag is set before the early returns, so getHolder finds a holder for every row,
        // dividers included.
        rootView.setTag(viewHolder);
        int viewType = settingItem.viewType;
        // Divider and empty rows need nothing beyond their height, which the holder set.
        if (viewType == 1 || viewType == 2) {
            return;
        }

        // Custom view
        if (viewType == 25) {
            View customView = settingItem.customView;
            // A custom view that already has a parent, for example from an earlier bind of this
            // same holder, is not added again; adding a view that has a parent throws. -1 and -2
            // are MATCH_PARENT and WRAP_CONTENT.
            if (customView != null && customView.getParent() == null) {
                rootView.addView(customView, -1, -2);
            }
        }

        // Sign view
        if (viewType == 22) {
            // Sign-in rows clear the line, rounding, row click and background, then return before
            // the shared styling and theme pass below.
            rootView.setDrawLine(false);
            rootView.setRound(0);
            rootView.setOnClickListener(null);
            rootView.setBackground(null);
            MyButtonSignIn signInButton = viewHolder.signInButton;
            if (signInButton != null) {
                signInButton.setSignIn(settingItem.checked);
                signInButton.setTag(viewHolder);
                signInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewHolder holder = getViewHolder(view);
                        if (holder == null) {
                            return;
                        }
                        // The position is read at click time, not taken from the bound position,
                        // so it stays right after inserts or removals; NO_POSITION makes getItem
                        // return null and the click is dropped.
                        int index = holder.getAdapterPosition();
                        SettingItem item = getItem(index);
                        if (item == null) {
                            return;
                        }
                        if (listener != null) {
                            listener.onSettingChanged(holder, item.itemId, item.checked, 0);
                        }
                    }
                });
            }
            return;
        }

        if (viewType == 19 || viewType == 20 || viewType == 21 || viewType == 24) {
            rootView.setDrawLine(false);
        } else if (dividerBetween) {
            // Example: with dividerBetween and five items, positions 0 to 3 draw a line and
            // position 4 does not.
            rootView.setDrawLine(position != items.size() - 1);
        } else {
            rootView.setDrawLine(true);
        }

        rootView.setRound(settingItem.roundType);
        // Seek bar rows get no row click and fade as a whole when disabled; type 11 rows get no
        // row click either, so only their buttons respond.
        if (viewType == 10) {
            if (settingItem.disabled) {
                rootView.setAlpha(0.2f);
            } else {
                rootView.setAlpha(1.0f);
            }
        } else if (viewType != 11) {
            // The row click toggles whichever control the holder has, checking switch, then check
            // box, then radio, and then reports the result.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = getViewHolder(view);
                    if (holder == null) {
                        return;
                    }
                    int index = holder.getAdapterPosition();
                    SettingItem item = getItem(index);
                    if (item == null) {
                        return;
                    }
                    if (holder.rootView == null) {
                        return;
                    }

                    int viewType = item.viewType;
                    // Disabled text rows ignore clicks
                    if ((viewType == 0 || viewType == 18) && item.disabled) {
                        return;
                    }
                    if (holder.switchView != null) {
                        // This repeats the switch's own listener: a disabled item keeps its state,
                        // but the listener below still gets the unchanged checked value.
                        if (!item.disabled) {
                            item.checked = !item.checked;
                            holder.switchView.setSwitch(item.checked, true);
                            TextView detailView = holder.detailView;
                            if (detailView != null) {
                                if (item.warnWhenOff && !item.checked) {
                                    detailView.setTextColor(-769226);
                                } else {
                                    detailView.setTextColor(MainApp.isDarkMode ? -6184543 : -10395295);
                                }
                            }
                        }
                    } else if (holder.checkView != null) {
                        // Check boxes flip whatever disabled says.
                        item.checked = !item.checked;
                        holder.checkView.setChecked(item.checked, true);
                    } else if (holder.radioCheck != null) {
                        // Clicking the radio that is already checked changes nothing and reports
                        // nothing.
                        if (item.checked) {
                            return;
                        }
                        boolean changed = false;
                        // The loop walks every item in items, whatever its viewType. Items it
                        // unchecks are marked to animate; all others are marked not to.
                        for (SettingItem checkItem : items) {
                            if (checkItem.checked) {
                                checkItem.checked = false;
                                checkItem.animate = true;
                                changed = true;
                            } else {
                                checkItem.animate = false;
                            }
                        }
                        item.checked = true;
                        // Example: A checked, B and C not, and the user taps C. A becomes
                        // unchecked with animate, B gets animate false, C becomes checked with
                        // animate, and a full rebind plays both animations. If nothing was
                        // checked, only C's button is redrawn directly.
                        if (changed) {
                            item.animate = true;
                            SettingListAdapter.this.notifyDataSetChanged();
                        } else {
                            item.animate = false;
                            holder.radioCheck.setChecked(true, true);
                        }
                    }

                    int itemId = item.itemId;
                    // Type 23 rows report iconRes as the id, true as checked and itemId as
                    // newValue; every other row reports itemId, its checked state and 0.
                    if (viewType == 23) {
                        if (listener != null) {
                            listener.onSettingChanged(holder, item.iconRes, true, itemId);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSettingChanged(holder, itemId, item.checked, 0);
                        }
                    }
                }
            });
        }

        TextView titleView = viewHolder.titleView;
        boolean dimmed = settingItem.dimmed;
        String unit = settingItem.unit;
        if (titleView != null) {
            // Only types 0, 6 and 18 honor dimmed on the title; every other type resets alpha to
            // 1, because a recycled view may still hold 0.2.
            if (viewType == 0 || viewType == 6 || viewType == 18) {
                if (dimmed) {
                    titleView.setAlpha(0.2f);
                } else {
                    titleView.setAlpha(1.0f);
                }
            } else {
                titleView.setAlpha(1.0f);
            }

            if (settingItem.titleRes != 0) {
                titleView.setText(settingItem.titleRes);
                titleView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(settingItem.title)) {
                // While searching with a non-empty unit, the title becomes a spannable built by
                // highlightText; otherwise plain text is set.
                if (searching && !TextUtils.isEmpty(unit)) {
                    titleView.setText(MainUtil.highlightText(settingItem.title,
                            MainApp.isDarkMode ? Color.WHITE : -769226, 0, unit),
                            TextView.BufferType.SPANNABLE);
                } else {
                    titleView.setText(settingItem.title);
                }
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        ImageView iconView = viewHolder.iconView;
        if (iconView != null) {
            if (settingItem.iconRes != 0) {
                iconView.setImageResource(settingItem.iconRes);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

        int max = settingItem.max;
        TextView summaryView = viewHolder.summaryView;
        int progress = settingItem.progress;
        if (summaryView != null) {
            if (viewType == 0 || viewType == 18) {
                if (dimmed) {
                    summaryView.setAlpha(0.2f);
                } else {
                    summaryView.setAlpha(1.0f);
                }
            } else {
                summaryView.setAlpha(1.0f);
            }

            // The else branch resets the typeface, because a recycled view may still hold the
            // custom font from another row.
            if (!TextUtils.isEmpty(settingItem.lowerTitle)) {
                Context context = summaryView.getContext();
                Typeface typeface = MainUtil.getTypeface(context, MainUtil.getFontPath(context));
                if (typeface != null) {
                    summaryView.setTypeface(typeface);
                    summaryView.setIncludeFontPadding(false);
                }
            } else {
                summaryView.setTypeface(null);
            }

            // Seek bar label: with a unit it is progress + 1 then unit, so progress 4 and unit
            // "px" give "5px"; otherwise the TTS text or the raw number. The three seek bar
            // callbacks below repeat this rule.
            if (viewType == 10) {
                if (!TextUtils.isEmpty(unit)) {
                    summaryView.setText((progress + 1) + unit);
                } else if (settingItem.ttsEnabled) {
                    summaryView.setText("" + DialogSetTts.getValueText(progress, max));
                } else {
                    summaryView.setText("" + progress);
                }
            } else if (settingItem.summaryRes != 0) {
                summaryView.setText(settingItem.summaryRes);
                summaryView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(settingItem.summary)) {
                summaryView.setText(settingItem.summary);
                summaryView.setVisibility(View.VISIBLE);
            } else {
                summaryView.setVisibility(View.GONE);
            }
        }

        TextView detailView = viewHolder.detailView;
        if (detailView != null) {
            if (viewType == 0 || viewType == 6 || viewType == 18) {
                if (dimmed) {
                    detailView.setAlpha(0.2f);
                } else {
                    detailView.setAlpha(1.0f);
                }
            } else {
                detailView.setAlpha(1.0f);
            }
            // detailRes wins over detail; when both are empty the detail view is hidden.
            if (settingItem.detailRes != 0) {
                detailView.setText(settingItem.detailRes);
                detailView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(settingItem.detail)) {
                if (searching && !TextUtils.isEmpty(unit)) {
                    detailView.setText(MainUtil.highlightText(settingItem.detail,
                            MainApp.isDarkMode ? Color.WHITE : -769226, 0, unit),
                            TextView.BufferType.SPANNABLE);
                } else {
                    detailView.setText(settingItem.detail);
                }
                detailView.setVisibility(View.VISIBLE);
            } else {
                detailView.setVisibility(View.GONE);
            }
        }

        MySwitchView switchView = viewHolder.switchView;
        if (switchView != null) {
            // Only type 6 honors dimmed on the switch. The bind passes false as the second
            // argument of setSwitch, and the click handlers pass true.
            if (viewType == 6) {
                if (dimmed) {
                    switchView.setAlpha(0.2f);
                } else {
                    switchView.setAlpha(1.0f);
                }
            } else {
                switchView.setAlpha(1.0f);
            }
            switchView.setTag(viewHolder);
            switchView.setSwitch(settingItem.checked, false);
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = getViewHolder(view);
                    if (holder == null) {
                        return;
                    }
                    int index = holder.getAdapterPosition();
                    SettingItem item = getItem(index);
                    if (item == null) {
                        return;
                    }
                    if (holder.switchView == null) {
                        return;
                    }
                    // A disabled item keeps its state, but the listener is still called with the
                    // current checked value.
                    if (!item.disabled) {
                        item.checked = !item.checked;
                        holder.switchView.setSwitch(item.checked, true);
                        TextView detailView = holder.detailView;
                        if (detailView != null) {
                            if (item.warnWhenOff && !item.checked) {
                                detailView.setTextColor(-769226);
                            } else {
                                detailView.setTextColor(MainApp.isDarkMode ? -6184543 : -10395295);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onSettingChanged(holder, item.itemId, item.checked, 0);
                    }
                }
            });
        }

        // The check box listener does not look at disabled, so a disabled check row still flips.
        MyButtonCheck checkView = viewHolder.checkView;
        if (checkView != null) {
            checkView.setTag(viewHolder);
            checkView.setChecked(settingItem.checked, false);
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = getViewHolder(view);
                    if (holder == null) {
                        return;
                    }
                    int index = holder.getAdapterPosition();
                    SettingItem item = getItem(index);
                    if (item == null) {
                        return;
                    }
                    if (holder.checkView == null) {
                        return;
                    }
                    item.checked = !item.checked;
                    holder.checkView.setChecked(item.checked, true);
                    if (listener != null) {
                        listener.onSettingChanged(holder, item.itemId, item.checked, 0);
                    }
                }
            });
        }

        // Image buttons report with a null holder, checked false and newValue 0, so the listener
        // cannot tell them apart from extra buttons by arguments alone.
        MyButtonImage imageButton = viewHolder.imageButton;
        if (imageButton != null) {
            imageButton.setTag(viewHolder);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = getViewHolder(view);
                    if (holder == null) {
                        return;
                    }
                    int index = holder.getAdapterPosition();
                    SettingItem item = getItem(index);
                    if (item == null) {
                        return;
                    }
                    if (holder.imageButton == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSettingChanged(null, item.itemId, false, 0);
                    }
                }
            });
        }

        MyButtonCheck radioCheck = viewHolder.radioCheck;
        if (radioCheck != null) {
            // Reading animate and clearing it here makes an animation play only on the first bind
            // after a radio change.
            radioCheck.setChecked(settingItem.checked, settingItem.animate);
            settingItem.animate = false;
        }

        MyButtonImage plusButton = viewHolder.plusButton;
        MyButtonImage minusButton = viewHolder.minusButton;
        SeekBar seekBar = viewHolder.seekBar;
        if (seekBar != null) {
            seekBar.setTag(viewHolder);
            // Enabled follows disabled. The max is set before the progress, because SeekBar clamps
            // progress to its current max and an older, smaller max would cut the value.
            seekBar.setSplitTrack(false);
            seekBar.setEnabled(!settingItem.disabled);
            seekBar.setMax(max);
            seekBar.setProgress(progress);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar view, int progress, boolean isUser) {
                    ViewHolder holder = getViewHolder(view);
                    if (holder == null) {
                        return;
                    }
                    int index = holder.getAdapterPosition();
                    SettingItem item = getItem(index);
                    if (item == null) {
                        return;
                    }
                    TextView summaryView = holder.summaryView;
                    if (summaryView == null) {
                        return;
                    }
                    String unit = item.unit;
                    if (!TextUtils.isEmpty(unit)) {
                        summaryView.setText((progress + 1) + unit);
                    } else if (item.ttsEnabled) {
                        summaryView.setText("" + DialogSetTts.getValueText(progress, item.max));
                    } else {
                        summaryView.setText("" + progress);
                    }
                    if (listener != null) {
                        listener.onSettingChanged(holder, item.itemId, false, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar view) {
                    ViewHolder holder = getViewHolder(view);
                    if (holder == null) {
                        return;
                    }
                    int index = holder.getAdapterPosition();
                    SettingItem item = getItem(index);
                    if (item == null) {
                        return;
                    }
                    TextView summaryView = holder.summaryView;
                    if (summaryView == null) {
                        return;
                    }
                    int progress = view.getProgress();
                    String unit = item.unit;
                    if (!TextUtils.isEmpty(unit)) {
                        summaryView.setText((progress + 1) + unit);
                    } else if (item.ttsEnabled) {
                        summaryView.setText("" + DialogSetTts.getValueText(progress, item.max));
                    } else {
                        summaryView.setText("" + progress);
                    }
                    if (listener != null) {
                        listener.onSettingChanged(holder, item.itemId, false, progress);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar view) {
                    ViewHolder holder = getViewHolder(view);
                    if (holder == null) {
                        return;
                    }
                    int index = holder.getAdapterPosition();
                    SettingItem item = getItem(index);
                    if (item == null) {
                        return;
                    }
                    TextView summaryView = holder.summaryView;
                    if (summaryView == null) {
                        return;
                    }
                    int progress = view.getProgress();
                    String unit = item.unit;
                    if (!TextUtils.isEmpty(unit)) {
                        summaryView.setText((progress + 1) + unit);
                    } else if (item.ttsEnabled) {
                        summaryView.setText("" + DialogSetTts.getValueText(progress, item.max));
                    } else {
                        summaryView.setText("" + progress);
                    }
                    if (listener != null) {
                        listener.onSettingChanged(holder, item.itemId, false, progress);
                    }
                }
            });
            if (minusButton != null) {
                minusButton.setTag(viewHolder);
                minusButton.setEnabled(!settingItem.disabled);
                minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewHolder holder = getViewHolder(view);
                        if (holder == null) {
                            return;
                        }
                        SeekBar seekBar = holder.seekBar;
                        if (seekBar == null) {
                            return;
                        }
                        // Minus stops at 0 and plus stops at getMax(). With max 50, plus at 50 and
                        // minus at 0 do nothing. Accepted steps reach the listener through
                        // onProgressChanged.
                        int progress = seekBar.getProgress() - 1;
                        if (progress < 0) {
                            return;
                        }
                        seekBar.setProgress(progress);
                    }
                });
            }
            if (plusButton != null) {
                plusButton.setTag(viewHolder);
                plusButton.setEnabled(!settingItem.disabled);
                plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewHolder holder = getViewHolder(view);
                        if (holder == null) {
                            return;
                        }
                        SeekBar seekBar = holder.seekBar;
                        if (seekBar == null) {
                            return;
                        }
                        int progress = seekBar.getProgress() + 1;
                        if (progress > seekBar.getMax()) {
                            return;
                        }
                        seekBar.setProgress(progress);
                    }
                });
            }
        }

        MyButtonImage actionButton = viewHolder.actionButton;
        if (actionButton != null) {
            // Action buttons report with a null holder, checked true and newValue 0.
            actionButton.setTag(viewHolder);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = getViewHolder(view);
                    if (holder == null) {
                        return;
                    }
                    int index = holder.getAdapterPosition();
                    SettingItem item = getItem(index);
                    if (item == null) {
                        return;
                    }
                    if (holder.actionButton == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSettingChanged(null, item.itemId, true, 0);
                    }
                }
            });
        }

        int backgroundRes = settingItem.backgroundRes;
        MyRoundImage thumbnailView = viewHolder.thumbnailView;
        if (thumbnailView != null && backgroundRes != 0) {
            Drawable drawable = MainUtil.getDrawable(thumbnailView.getContext(), backgroundRes);
            // Height over width of the drawable's own size, stored as a Float tag for the size
            // listener. For example, a 400 by 300 drawable gives 0.75, and a width of 1080 then
            // gives a height of 810.
            float ratio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            thumbnailView.setTag(ratio);
            Context context = thumbnailView.getContext();
            Glide.with(context).asDrawable().load(drawable).into(thumbnailView);
            thumbnailView.setListener(new ImageSizeListener() {
                @Override
                public void onSizeChanged(View view, int width, int height) {
                    Object tag = view.getTag();
                    float ratio = tag != null && tag instanceof Float ? (Float) tag : 0.0f;
                    // A ratio of 0, or a tag that is not a Float, leaves the layout as it is.
                    if (Float.compare(ratio, 0.0f) == 0) {
                        return;
                    }
                    int newHeight = Math.round(width * ratio);
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params == null) {
                        return;
                    }
                    // updateLayout runs only when the computed height differs, so repeated size
                    // callbacks with the same width cause no further layout.
                    if (params.height == newHeight) {
                        return;
                    }
                    params.height = newHeight;
                    ((MyRoundImage) view).updateLayout();
                }
            });
        }

        View backgroundView = viewHolder.backgroundView;
        if (backgroundView != null) {
            // Applied even when backgroundRes is 0, which removes any background a recycled view
            // still has.
            backgroundView.setBackgroundResource(backgroundRes);
        }

        MyButtonView colorButton = viewHolder.colorButton;
        if (colorButton != null) {
            // The normal color is the item's bgColor; the pressed color is the app-wide
            // MainApp.pressColor.
            colorButton.setBgNorColor(settingItem.bgColor);
            colorButton.setBgPreColor(MainApp.pressColor);
        }

        MyButtonImage extraButton = viewHolder.extraButton;
        if (extraButton != null) {
            extraButton.setTag(viewHolder);
            // Extra buttons report with a null holder, checked false and newValue 0.
            extraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = getViewHolder(view);
                    if (holder == null) {
                        return;
                    }
                    int index = holder.getAdapterPosition();
                    SettingItem item = getItem(index);
                    if (item == null) {
                        return;
                    }
                    if (holder.extraButton == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSettingChanged(null, item.itemId, false, 0);
                    }
                }
            });
        }

        // Text colors are set last, after the text. While searching with a unit, the dark theme
        // uses a dimmer title color than it does otherwise.
        if (titleView != null) {
            if (searching && !TextUtils.isEmpty(unit)) {
                titleView.setTextColor(MainApp.isDarkMode ? -6184543 : Color.BLACK);
            } else {
                titleView.setTextColor(MainApp.isDarkMode ? -328966 : Color.BLACK);
            }
        }
        if (detailView != null) {
            if (searching && !TextUtils.isEmpty(unit)) {
                detailView.setTextColor(MainApp.isDarkMode ? -6184543 : -10395295);
            } else {
                // Same warnWhenOff rule as the switch handlers, so a rebind shows the same detail
                // color the last toggle set.
                if (settingItem.warnWhenOff && !settingItem.checked) {
                    detailView.setTextColor(-769226);
                } else {
                    detailView.setTextColor(MainApp.isDarkMode ? -6184543 : -10395295);
                }
            }
        }

        if (MainApp.isDarkMode) {
            // Types 19, 20, 21 and 24 get no row background in either theme. Other rows get a
            // background chosen by theme and then call updateBackground.
            if (viewType == 19 || viewType == 20 || viewType == 21 || viewType == 24) {
                rootView.setBackground(null);
            } else {
                rootView.setBackgroundResource(2131232051);
                rootView.updateBackground();
            }
            if (summaryView != null) {
                // Seek bar and type 15 summaries use one color, and all other summaries another;
                // the light branch below keeps the same split.
                if (viewType == 10 || viewType == 15) {
                    summaryView.setTextColor(-328966);
                } else {
                    summaryView.setTextColor(-8416779);
                }
            }
            if (seekBar != null) {
                Context context = seekBar.getContext();
                seekBar.setProgressDrawable(
                        MainUtil.getDrawable(context, 2131232020));
                seekBar.setThumb(
                        MainUtil.getDrawable(context, 2131232025));
                // The minus and plus icons are swapped by theme together with the seek bar
                // drawables. The same seek bar drawables are used in both themes.
                minusButton.setImageResource(2131231773);
                plusButton.setImageResource(2131231442);
            }
            if (imageButton != null) {
                imageButton.setImageResource(2131231756);
            }
            if (actionButton != null) {
                actionButton.setImageResource(2131231459);
            }
            if (extraButton != null) {
                extraButton.setImageResource(2131231896);
            }
        } else {
            if (viewType == 19 || viewType == 20 || viewType == 21 || viewType == 24) {
                rootView.setBackground(null);
            } else {
                rootView.setBackgroundResource(2131232050);
                rootView.updateBackground();
            }
            if (summaryView != null) {
                if (viewType == 10 || viewType == 15) {
                    summaryView.setTextColor(Color.BLACK);
                } else {
                    summaryView.setTextColor(-12627531);
                }
            }
            if (seekBar != null) {
                Context context = seekBar.getContext();
                seekBar.setProgressDrawable(
                        MainUtil.getDrawable(context, 2131232020));
                seekBar.setThumb(
                        MainUtil.getDrawable(context, 2131232025));
                minusButton.setImageResource(2131231772);
                plusButton.setImageResource(2131231438);
            }
            if (imageButton != null) {
                imageButton.setImageResource(2131231754);
            }
            if (actionButton != null) {
                actionButton.setImageResource(2131231458);
            }
            if (extraButton != null) {
                extraButton.setImageResource(2131231894);
            }
        }
        // Cleared before showUpdate, so the effect plays on one bind only.
        if (settingItem.needsUpdate) {
            settingItem.needsUpdate = false;
            rootView.showUpdate();
        }
    }

    @Override
    public final long getItemId(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return RecyclerView.NO_ID;
        }
        return items.get(position).itemId;
    }

    @Override
    public final int getItemViewType(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return 0;
        }
        return items.get(position).viewType;
    }

    @Override
    public final int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * holder is null for image, action and extra button reports. id is the itemId, except for type
     * 23 rows, where it is iconRes and newValue carries the itemId. For seek bars, newValue is the
     * progress.
     */
    public interface SettingListener {
        void onSettingChanged(ViewHolder holder, int id, boolean checked, int newValue);
    }

    /**
     * Linear scan that skips null entries; the first match wins. itemId 6, for example, is used by
     * the sign-in, extra-button and font-summary constructors, so in a list with several of them
     * only the first can be found by id.
     */
    public final int findPosition(int id) {
        if (items == null) {
            return RecyclerView.NO_POSITION;
        }
        int count = items.size();
        if (count == 0) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = 0; i < count; i++) {
            SettingItem item = items.get(i);
            if (item == null) {
                continue;
            }
            if (item.itemId == id) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Bounds-checked access. NO_POSITION, which is -1, or any other out-of-range index gives null
     * instead of throwing.
     */
    public final SettingItem getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * findViewByPosition returns null for rows that are not laid out, so callers get null for
     * off-screen rows and must rely on the next bind.
     */
    public final ViewHolder getHolder(int position) {
        if (layoutManager == null) {
            return null;
        }
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return null;
        }
        return getViewHolder(view);
    }

    /**
     * After this, getItemCount is 0, getHolder returns null and reports are dropped. Views bound
     * earlier keep their listeners, but those find no item.
     */
    public final void release() {
        items = null;
        layoutManager = null;
        listener = null;
    }

    /* Update single item
     * ------------------------------------------------------------------------------- */
    public final void updateItem(SettingItem newItem) {
        // The item to replace is found by newItem's itemId, so newItem must carry the itemId of an
        // item in the list; with no match, nothing changes. notifyItemChanged then rebinds only
        // that row.
        final int itemId = newItem.itemId;
        int index = findPosition(itemId);
        SettingItem item = getItem(index);
        if (item == null || item.itemId != itemId) {
            return;
        }
        items.set(index, newItem);
        notifyItemChanged(index);
    }

    /**
     * Swaps the list reference and rebinds every row.
     */
    public final void setItems(final List<SettingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setSummaryRes(int itemId, int summaryRes) {
        int index = findPosition(itemId);
        SettingItem item = getItem(index);
        if (item == null || item.itemId != itemId) {
            return;
        }
        // summary is cleared because bind tries summaryRes first and summary second. A summaryRes
        // of 0 therefore leaves the row with no summary.
        item.summary = null;
        item.summaryRes = summaryRes;
        // The on-screen view is updated directly, with no rebind; for an off-screen row, the next
        // bind shows the new value.
        ViewHolder holder = getHolder(index);
        if (holder == null) {
            return;
        }
        TextView summaryView = holder.summaryView;
        if (summaryView == null) {
            return;
        }
        if (item.summaryRes != 0) {
            summaryView.setText(item.summaryRes);
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }

    public final void setSummary(int itemId, String summary) {
        int index = findPosition(itemId);
        SettingItem item = getItem(index);
        if (item == null || item.itemId != itemId) {
            return;
        }
        item.summary = summary;
        // summaryRes is cleared, or a stale resource id would win over the new string at the next
        // bind.
        item.summaryRes = 0;
        ViewHolder holder = getHolder(index);
        if (holder == null) {
            return;
        }
        TextView summaryView = holder.summaryView;
        if (summaryView == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.summary)) {
            summaryView.setText(item.summary);
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }

    public final void setChecked(int itemId, boolean checked) {
        int index = findPosition(itemId);
        SettingItem item = getItem(index);
        if (item == null || item.itemId != itemId) {
            return;
        }
        // Only a switch is redrawn at once, and without the toggle handlers' detail color update.
        // Check and radio rows show the new state at their next bind.
        item.checked = checked;
        ViewHolder holder = getHolder(index);
        if (holder == null) {
            return;
        }
        MySwitchView switchView = holder.switchView;
        if (switchView == null) {
            return;
        }
        switchView.setSwitch(item.checked, false);
    }

    public final void setDetailRes(int itemId, int detailRes) {
        int index = findPosition(itemId);
        SettingItem item = getItem(index);
        if (item == null || item.itemId != itemId) {
            return;
        }
        // Clearing detail makes detailRes the only detail source; a detailRes of 0 hides the
        // detail view.
        item.detail = null;
        item.detailRes = detailRes;
        ViewHolder holder = getHolder(index);
        if (holder == null) {
            return;
        }
        TextView detailView = holder.detailView;
        if (detailView == null) {
            return;
        }
        if (item.detailRes != 0) {
            detailView.setText(item.detailRes);
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
    }

    public final void setAllDisabled(boolean disabled) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Only the flags change and nothing is notified, so rows show it at their next bind. The
        // loop returns at the first null entry and leaves the items after it as they were.
        for (SettingItem item : items) {
            if (item == null) {
                return;
            }
            item.disabled = disabled;
        }
    }
}
