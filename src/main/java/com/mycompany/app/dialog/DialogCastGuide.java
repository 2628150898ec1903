/*
 * Builds a guide dialog for the cast settings screen by inflating one layout and filling its
 * numbered text rows and optional image frames according to page. All colors, icons and
 * backgrounds switch on MainApp.isDarkMode. Pages 9, 10 and 11 each get their own text, and pages
 * 10 and 11 add a mock menu built in code. Any other page gets two text rows and a mock bar. Each
 * mock carries red-stroked outlines over the item the text describes. The guide button calls
 * dismiss, which releases the layout, the recycler view and the adapter only once.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.main.MenuIconAdapter;
import com.mycompany.app.setting.SettingCast;
import com.mycompany.app.view.MyBarView;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyRecyclerView;

public class DialogCastGuide extends MyDialogBottom {

    /**
     * The dialog's context, used for every inflate, string lookup and view below. dismiss sets it
     * to null, which marks the dialog as dismissed.
     */
    public Context mContext;
    public MyDialogLinear mDialogLayout;

    /**
     * Created only for page 11, and only when the first image frame exists. Otherwise these stay
     * null and dismiss skips them.
     */
    public MyRecyclerView mMenuView;
    public MenuIconAdapter mMenuAdapter;

    public DialogCastGuide(final SettingCast activity, int page) {
        super(activity);
        mContext = getContext();

        // Inflated without a parent; the root gets its layout params when it is passed to
        // setContentView at the end.
        mDialogLayout = (MyDialogLinear) View.inflate(mContext,
                2131492955, null);
        // Every view below is looked up in the inflated layout. The two image frames are
        // null-checked before use, but the text views and button are not.
        ImageView guideArrow = mDialogLayout.findViewById(R.id.guide_arrow);
        TextView guideTitle = mDialogLayout.findViewById(R.id.guide_title);
        View guideListTop = mDialogLayout.findViewById(R.id.guide_list_top);
        View guideListMain = mDialogLayout.findViewById(R.id.guide_list_main);
        TextView guideListText1 = mDialogLayout.findViewById(R.id.guide_list_text1);
        FrameLayout guideListImage1 = mDialogLayout.findViewById(R.id.guide_list_image1);
        TextView guideListText2 = mDialogLayout.findViewById(R.id.guide_list_text2);
        FrameLayout guideListImage2 = mDialogLayout.findViewById(R.id.guide_list_image2);
        TextView guideListText3 = mDialogLayout.findViewById(R.id.guide_list_text3);
        TextView guideButton = mDialogLayout.findViewById(R.id.guide_button);

        MainUtil.setListTopView(guideListTop);
        // The dark and light branches set the same views, differing only in colors, arrow icon and
        // button background.
        if (MainApp.isDarkMode) {
            mDialogLayout.setBackgroundColor(-16777216);
            guideListMain.setBackgroundColor(-14606047);
            guideArrow.setImageResource(2131231929);
            guideTitle.setTextColor(-328966);
            guideListText1.setTextColor(-328966);
            guideListText2.setTextColor(-328966);
            guideListText3.setTextColor(-328966);
            guideButton.setBackgroundResource(2131232044);
            guideButton.setTextColor(-328966);
        } else {
            mDialogLayout.setBackgroundColor(-855310);
            guideListMain.setBackgroundColor(-1);
            guideArrow.setImageResource(2131231928);
            guideTitle.setTextColor(-16777216);
            guideListText1.setTextColor(-16777216);
            guideListText2.setTextColor(-16777216);
            guideListText3.setTextColor(-16777216);
            guideButton.setBackgroundResource(2131232042);
            guideButton.setTextColor(-14784824);
        }

        // page selects the text and illustration. Any value other than 9, 10 or 11 falls through
        // to the default branch.
        if (page == 9) {
            // Each numbered row joins several string resources. The last piece is appended with a
            // plain getString, so no separator follows it.
            StringBuilder descrip1 = new StringBuilder("1. ");
            UiHelper.appendString(mContext, 2131887218, descrip1, "\n");
            UiHelper.appendString(mContext, 2131887219, descrip1, "\n");
            descrip1.append(mContext.getString(2131887220));
            StringBuilder descrip2 = new StringBuilder("2. ");
            UiHelper.appendString(mContext, 2131887221, descrip2, "\n");
            UiHelper.appendString(mContext, 2131887222, descrip2, "\n");
            descrip2.append(mContext.getString(2131887223));

            guideListText1.setText(descrip1.toString());
            guideListText2.setText(descrip2.toString());
            // Only pages 9, 10 and 11 fill and show the third text row; the default branch leaves
            // it as the layout defines it.
            guideListText3.setText(2131887224);
            guideListText3.setVisibility(View.VISIBLE);
        } else if (page == 10) {
            StringBuilder descrip1 = new StringBuilder("1. ");
            UiHelper.appendString(mContext, 2131887338, descrip1, "\n");
            descrip1.append(mContext.getString(2131887339));

            String descrip2 = mContext.getString(2131886267);

            // Unlike the first two rows, the third row gets no number prefix.
            StringBuilder descrip3 = new StringBuilder();
            UiHelper.appendString(mContext, 2131886268, descrip3, "\n");
            descrip3.append(mContext.getString(2131886269));

            guideListText1.setText(descrip1.toString());
            guideListText2.setText("2. " + descrip2);
            guideListText3.setText(descrip3.toString());
            guideListText3.setVisibility(View.VISIBLE);
            // Built only when the layout provides this frame, since findViewById returns null
            // otherwise.
            if (guideListImage2 != null) {
                // Four buttons form a mock row of menu buttons. Their icons and two background
                // colors follow dark mode.
                MyButtonImage menuImage1 = new MyButtonImage(mContext);
                MyButtonImage menuImage2 = new MyButtonImage(mContext);
                MyButtonImage menuImage3 = new MyButtonImage(mContext);
                MyButtonImage menuImage4 = new MyButtonImage(mContext);
                if (MainApp.isDarkMode) {
                    menuImage1.setImageResource(2131231727);
                    menuImage2.setImageResource(2131231818);
                    menuImage3.setImageResource(2131231653);
                    menuImage4.setImageResource(2131230893);

                    menuImage1.setBgColors(-11513776, -12632257);
                    menuImage1.setBgColors(-11513776, -12632257);
                    menuImage2.setBgColors(-11513776, -12632257);
                    menuImage3.setBgColors(-11513776, -12632257);
                    menuImage4.setBgColors(-11513776, -12632257);
                } else {
                    menuImage1.setImageResource(2131231726);
                    menuImage2.setImageResource(2131231817);
                    menuImage3.setImageResource(2131231650);
                    menuImage4.setImageResource(2131230892);

                    menuImage1.setBgColors(-855310, -2039584);
                    menuImage2.setBgColors(-855310, -2039584);
                    menuImage3.setBgColors(-855310, -2039584);
                    menuImage4.setBgColors(-855310, -2039584);
                }
                // The remaining setup is identical for all four buttons, whatever the mode.
                menuImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                menuImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                menuImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                menuImage4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                menuImage1.setInset(MainApp.iconPadding, true);
                menuImage2.setInset(MainApp.iconPadding, true);
                menuImage3.setInset(MainApp.iconPadding, true);
                menuImage4.setInset(MainApp.iconPadding, true);
                menuImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                menuImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                menuImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                menuImage4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // red frame over the described button
                MyButtonImage menuImage5 = new MyButtonImage(mContext);
                // A fifth button draws only a red stroke, half a dimen unit wide, to outline
                // another cell.
                menuImage5.setInset(MainApp.dimenUnit * 5, false);
                menuImage5.setLineStroke(Color.RED, MainApp.dimenUnit / 2);

                // Each button is BUTTON_SIZE square and is placed by its start margin, so button n
                // (counting from 0) starts at n * BUTTON_SIZE. For example, if BUTTON_SIZE were
                // 48, the fourth would start at 144.
                FrameLayout.LayoutParams param1 =
                        new FrameLayout.LayoutParams(MainApp.BUTTON_SIZE, MainApp.BUTTON_SIZE);
                param1.setMarginStart(0);
                FrameLayout.LayoutParams param2 =
                        new FrameLayout.LayoutParams(MainApp.BUTTON_SIZE, MainApp.BUTTON_SIZE);
                param2.setMarginStart(MainApp.BUTTON_SIZE);
                FrameLayout.LayoutParams param3 =
                        new FrameLayout.LayoutParams(MainApp.BUTTON_SIZE, MainApp.BUTTON_SIZE);
                param3.setMarginStart(MainApp.BUTTON_SIZE * 2);
                FrameLayout.LayoutParams param4 =
                        new FrameLayout.LayoutParams(MainApp.BUTTON_SIZE, MainApp.BUTTON_SIZE);
                param4.setMarginStart(MainApp.BUTTON_SIZE * 3);

                FrameLayout menuFrame = new FrameLayout(mContext);
                menuFrame.setBackgroundColor(
                        MainApp.isDarkMode ? -16777216 : -1);
                menuFrame.addView(menuImage1, param1);
                menuFrame.addView(menuImage2, param2);
                menuFrame.addView(menuImage3, param3);
                menuFrame.addView(menuImage4, param4);
                // The outline reuses param4, so it has the same size and margin as the fourth
                // button and sits exactly over it.
                menuFrame.addView(menuImage5, param4);

                // With wrapped width, the frame is as wide as its farthest child, 4 * BUTTON_SIZE,
                // and is centered in the image frame.
                FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lParam.gravity = Gravity.CENTER_HORIZONTAL;
                guideListImage2.addView(menuFrame, lParam);
                guideListImage2.setVisibility(View.VISIBLE);
            }
        } else if (page == 11) {
            StringBuilder descrip1 = new StringBuilder("1. ");
            UiHelper.appendString(mContext, 2131886579, descrip1, "\n");
            descrip1.append(mContext.getString(2131886580));
            String descrip2 = mContext.getString(2131886581);

            guideListText1.setText(descrip1.toString());
            guideListText2.setText("2. " + descrip2);
            if (guideListImage1 != null) {
                // A real five-column grid of menu icons is used here instead of hand-built
                // buttons.
                mMenuView = new MyRecyclerView(mContext);
                mMenuAdapter = new MenuIconAdapter(mMenuView, null, 0,
                        false, new MenuIconAdapter.MenuListener() {
                    @Override
                    public void onMenuClick(View view, int position, int menuType) {
                    }

                    @Override
                    public void onMenuHolder(MenuIconAdapter.MenuHolder holder) {
                    }
                });
                mMenuView.setLayoutManager(new GridLayoutManager(mContext, 5));
                mMenuView.setAdapter(mMenuAdapter);

                if (mDialogLayout != null) {
                    // Items are filled in on a later UI-thread pass. The null check covers a
                    // dismiss that released and cleared the adapter before this runnable runs.
                    mDialogLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMenuAdapter == null) {
                                return;
                            }
                            // Five ids fill exactly one row of the five-column grid.
                            int[] listIds = new int[]{3, 4, 5, 7, 8};
                            mMenuAdapter.setItems(listIds, true);
                        }
                    });
                    // The overlay row has three empty spacer cells followed by two outlined cells.
                    // The outlines therefore land over the fourth and fifth grid columns.
                    View subView1 = new View(mContext);
                    View subView2 = new View(mContext);
                    View subView3 = new View(mContext);

                    // The outline inset is half a button minus the margin. For example, if
                    // BUTTON_SIZE were 48 and marginSize 8, it would be 24 - 8 = 16.
                    int subWidth = MainApp.BUTTON_SIZE / 2 - MainApp.marginSize;
                    MyButtonImage menuImage1 = new MyButtonImage(mContext);
                    menuImage1.setInset(subWidth, false);
                    menuImage1.setLineStroke(Color.RED, MainApp.dimenUnit / 2);
                    MyButtonImage menuImage2 = new MyButtonImage(mContext);
                    menuImage2.setInset(subWidth, false);
                    menuImage2.setLineStroke(Color.RED, MainApp.dimenUnit / 2);

                    // A width of 0 with weight 1 splits the row evenly, so each of the five cells
                    // gets a fifth of the width. Both the grid and this row are MATCH_PARENT wide,
                    // so the cells match the grid columns.
                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                            0, MainApp.BUTTON_SIZE);
                    param1.weight = 1;
                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                            0, MainApp.BUTTON_SIZE);
                    param2.weight = 1;
                    LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
                            0, MainApp.BUTTON_SIZE);
                    param3.weight = 1;
                    LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(
                            0, MainApp.BUTTON_SIZE);
                    param4.weight = 1;
                    LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(
                            0, MainApp.BUTTON_SIZE);
                    param5.weight = 1;

                    LinearLayout menuLinear = new LinearLayout(mContext);
                    menuLinear.setOrientation(LinearLayout.HORIZONTAL);
                    menuLinear.addView(subView1, param1);
                    menuLinear.addView(subView2, param2);
                    menuLinear.addView(subView3, param3);
                    menuLinear.addView(menuImage1, param4);
                    menuLinear.addView(menuImage2, param5);

                    // A FrameLayout stacks its children, so the overlay row, added second, draws
                    // on top of the grid.
                    FrameLayout menuFrame = new FrameLayout(mContext);
                    menuFrame.setBackgroundColor(
                            MainApp.isDarkMode ? -16777216 : -1);
                    menuFrame.addView(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    menuFrame.addView(menuLinear, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Only the first image frame is used on this page; the second stays as the
                    // layout defines it.
                    guideListImage1.addView(menuFrame, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    guideListImage1.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The default page has two single-resource text rows and no third row.
            String descrip1 = mContext.getString(2131886673);
            String descrip2 = mContext.getString(2131886674);

            guideListText1.setText("1. " + descrip1);
            guideListText2.setText("2. " + descrip2);
            if (guideListImage1 != null) {
                int[] menuIds = new int[]{21, 22, 23, 24, 25};
                int iconId;
                int newTab;
                // newTab is 1 in dark mode and 0 otherwise, and the same value goes to both
                // initBar and setBarIcon.
                if (MainApp.isDarkMode) {
                    iconId = 2131231659;
                    newTab = 1;
                } else {
                    iconId = 2131231658;
                    newTab = 0;
                }
                MyBarView menuView = new MyBarView(mContext);
                menuView.initBar(mContext, menuIds, null, null, 0, false, 0, 0, false, newTab, 0, 0, 0);
                menuView.setBackgroundColor(
                        MainApp.isDarkMode ? -16777216 : -855310);
                menuView.setBarIcon(iconId, newTab);

                // The overlay has five equal cells at barHeight. Only the fourth cell carries the
                // red outline; the other four are empty spacers.
                View subView1 = new View(mContext);
                View subView2 = new View(mContext);
                View subView3 = new View(mContext);
                View subView4 = new View(mContext);
                MyButtonImage menuImage1 = new MyButtonImage(mContext);
                menuImage1.setInset(MainApp.dimenUnit * 5, false);
                menuImage1.setLineStroke(Color.RED, MainApp.dimenUnit / 2);

                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                        0, MainApp.barHeight);
                param1.weight = 1;
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                        0, MainApp.barHeight);
                param2.weight = 1;
                LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
                        0, MainApp.barHeight);
                param3.weight = 1;
                LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(
                        0, MainApp.barHeight);
                param4.weight = 1;
                LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(
                        0, MainApp.barHeight);
                param5.weight = 1;

                LinearLayout menuLinear = new LinearLayout(mContext);
                menuLinear.setOrientation(LinearLayout.HORIZONTAL);
                menuLinear.addView(subView1, param1);
                menuLinear.addView(subView2, param2);
                menuLinear.addView(subView3, param3);
                menuLinear.addView(menuImage1, param4);
                menuLinear.addView(subView4, param5);

                FrameLayout menuFrame = new FrameLayout(mContext);
                menuFrame.setBackgroundColor(
                        MainApp.isDarkMode ? -16777216 : -1);
                // The bar and the overlay share barHeight and full width, so the outline row lines
                // up with the bar.
                menuFrame.addView(menuView, ViewGroup.LayoutParams.MATCH_PARENT, MainApp.barHeight);
                menuFrame.addView(menuLinear, ViewGroup.LayoutParams.MATCH_PARENT, MainApp.barHeight);

                guideListImage1.addView(menuFrame, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                guideListImage1.setVisibility(View.VISIBLE);
            }
        }

        // Closing goes through this class's dismiss, so the owned views are released.
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mDialogLayout);
    }

    @Override
    public final void dismiss() {
        // The inherited active flag is cleared before the null check, so it is reset even on a
        // repeated call.
        active = false;
        if (mContext == null) {
            return;
        }

        // Each owned layout, view and adapter is released once and then nulled. Nulling the
        // adapter also makes a pending setItems runnable from page 11 return early.
        if (mDialogLayout != null) {
            mDialogLayout.release();
            mDialogLayout = null;
        }
        if (mMenuView != null) {
            mMenuView.release();
            mMenuView = null;
        }
        if (mMenuAdapter != null) {
            mMenuAdapter.release();
            mMenuAdapter = null;
        }
        // Clearing the context last turns any later dismiss into an early return.
        mContext = null;
        super.dismiss();
    }
}
