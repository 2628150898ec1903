/*
 * Builds and runs a bottom-sheet menu dialog that shows a set of menu ids in one of three layouts
 * chosen from PrefMain.mMenuType: a vertical list (type 1), a single scrolling grid (type 2), or a
 * paged grid with tabs (any other type). A header row of notification, back, layout-switch and
 * settings buttons sits above the items, and an optional bar of extra ids can be pinned under the
 * sheet. Every click is forwarded to one DownMenuListener, and the dialog does not rebuild itself
 * when the layout type changes; it only saves the new type and reports it. Most view setup is
 * deferred with post() so that it runs after the first layout pass, and dismiss() nulls every
 * field, so each posted task checks its target for null before using it.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.internal.ads.UiHelper;
import com.google.android.material.tabs.TabLayout;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.main.MenuIconAdapter;
import com.mycompany.app.main.MenuListAdapter;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyBarView;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogRelative;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyViewPager;

public class DialogMenuMain extends MyDialogBottom {

    /**
     * Zero, passed as the "no value" argument to the bar and icon-color helpers and compared
     * against MainApp.sheetPadding and the filter color to pick a case.
     */
    public static final int INDEX_NONE = 0;

    public Activity activity;
    public Context context;
    public DownMenuListener listener;

    /**
     * Ids shown as menu items; in pager mode they are cut into consecutive pages of pageItemCount
     * ids each.
     */
    public int[] menuIds;
    /**
     * Ids for the bar pinned under the sheet; null or empty means no bar is added.
     */
    public int[] barIds;
    /**
     * When true, the pager and each of its pages are turned 180 degrees around the Y axis.
     */
    public final boolean rotate;

    public MyDialogRelative dialogLayout;
    public MyButtonImage notiButton;
    public TextView countView;
    public MyButtonImage backButton;
    public MyButtonImage menuButton;
    public MyButtonImage settingButton;
    public MyRecyclerView listView;
    public MyRecyclerView gridView;
    public MyViewPager pager;
    public TabLayout tabLayout;

    public MenuListAdapter listAdapter;
    public MenuIconAdapter iconAdapter;
    public PopupMenu popupMenu;
    public MyBarView barView;
    /**
     * Grid columns for the grid and pager modes; it comes from PrefMain.menuColumns, with 5 used
     * when that is 0.
     */
    public int columnCount;
    /**
     * pageItemCount and pageCount are set only in pager mode and are read by ViewPagerAdapter to
     * size and slice its pages.
     */
    public int pageItemCount;
    public int pageCount;

    public DialogMenuMain(Activity act, int index, int[] menuList, int[] barList, boolean autoHide,
                          boolean rotate, int notiCount, DownMenuListener downListener) {
        super(act, index);
        this.activity = act;
        context = getContext();
        this.listener = downListener;
        this.menuIds = menuList;
        this.barIds = barList;
        this.rotate = rotate;

        // A 0 column setting is replaced by 5 and written back to the in-memory preference, though
        // it is not saved through PrefSet here.
        columnCount = PrefMain.menuColumns;
        if (columnCount == 0) {
            columnCount = 5;
            PrefMain.menuColumns = columnCount;
        }
        // Types 1 and 2 share one layout and differ only in which field receives its
        // R.id.list_view; every other type uses the pager layout, so only one of listView,
        // gridView and pager is non-null.
        if (PrefMain.mMenuType == 1) {
            dialogLayout = (MyDialogRelative) View.inflate(context, R.layout.dialog_menu_main_list, null);
            listView = dialogLayout.findViewById(R.id.list_view);
        } else if (PrefMain.mMenuType == 2) {
            dialogLayout = (MyDialogRelative) View.inflate(context, R.layout.dialog_menu_main_list, null);
            gridView = dialogLayout.findViewById(R.id.list_view);
        } else {
            dialogLayout = (MyDialogRelative) View.inflate(context, R.layout.dialog_menu_main_vpg, null);
            pager = dialogLayout.findViewById(R.id.view_pager);
        }
        notiButton = dialogLayout.findViewById(R.id.noti_button);
        countView = dialogLayout.findViewById(R.id.noti_text);
        backButton = dialogLayout.findViewById(R.id.back_button);
        menuButton = dialogLayout.findViewById(R.id.menu_button);
        settingButton = dialogLayout.findViewById(R.id.setting_button);

        // Dark mode swaps both the dialog background and the icon set of the three header buttons.
        dialogLayout.setRoundUp(true);
        if (MainApp.isDarkMode) {
            dialogLayout.setBackgroundColor(-16777216);
            backButton.setImageResource(R.drawable.outline_close_dark_24);
            menuButton.setImageResource(R.drawable.outline_filter_list_dark_24);
            settingButton.setImageResource(R.drawable.outline_settings_dark_24);
        } else {
            dialogLayout.setBackgroundColor(-855310);
            backButton.setImageResource(R.drawable.outline_close_black_24);
            menuButton.setImageResource(R.drawable.outline_filter_list_black_24);
            settingButton.setImageResource(R.drawable.outline_settings_black_24);
        }
        backButton.setMaxAlpha(1.0f);
        menuButton.setMaxAlpha(1.0f);
        settingButton.setMaxAlpha(1.0f);

        // A positive count shows its number next to the notification icon; otherwise no number is
        // set and the icon follows the theme.
        if (notiCount > 0) {
            notiButton.setImageResource(R.drawable.outline_notifications_none_dark_24);
            countView.setText(Integer.toString(notiCount));
        } else {
            if (MainApp.isDarkMode) {
                notiButton.setImageResource(R.drawable.outline_notifications_none_gray_24);
            } else {
                notiButton.setImageResource(R.drawable.outline_notifications_none_black_24);
            }
            notiButton.setMaxAlpha(1.0f);
        }
        // The mNotiClean preference puts a notification mark on the button until it is first
        // clicked.
        if (PrefAlbum.mNotiClean) {
            notiButton.setNoti(true);
        }

        notiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click clears the mark both in memory and in saved preferences, so it
                // does not come back the next time the dialog opens, and then the click is still
                // passed on.
                if (PrefAlbum.mNotiClean) {
                    PrefAlbum.mNotiClean = false;
                    PrefSet.setBoolean(0, context, "mNotiClean", false);
                    if (notiButton != null) {
                        notiButton.setNoti(false);
                    }
                }
                if (listener != null) {
                    listener.onNotiClick();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one popup may be open at once; popupMenu is cleared by its dismiss listener
                // below, which lets the next click open it again.
                if (activity == null || popupMenu != null) {
                    return;
                }
                if (popupMenu != null) {
                    popupMenu.dismiss();
                    popupMenu = null;
                }
                if (v == null) {
                    return;
                }

                // The dark theme is applied by wrapping the activity in a ContextThemeWrapper
                // rather than by changing the popup itself.
                if (MainApp.isDarkMode) {
                    popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.MenuThemeDark), v);
                } else {
                    popupMenu = new PopupMenu(activity, v);
                }
                Menu menu = popupMenu.getMenu();
                // Each item's id equals the mMenuType value it selects, and the current type is
                // shown checked; the menu lists them in the order 0, 1, 3, 4, 2.
                menu.add(0, 0, 0, R.string.linear).setCheckable(true)
                        .setChecked(PrefMain.mMenuType == 0);
                menu.add(0, 1, 0, R.string.list).setCheckable(true)
                        .setChecked(PrefMain.mMenuType == 1);
                menu.add(0, 3, 0, R.string.three_grid).setCheckable(true)
                        .setChecked(PrefMain.mMenuType == 3);
                menu.add(0, 4, 0, R.string.four_grid).setCheckable(true)
                        .setChecked(PrefMain.mMenuType == 4);
                menu.add(0, 2, 0, R.string.grid).setCheckable(true)
                        .setChecked(PrefMain.mMenuType == 2);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Ids 0 to 4 are left unchanged by the modulo, so item id 3 selects type
                        // 3; choosing the type already in use does nothing.
                        int type = item.getItemId() % 5;
                        if (PrefMain.mMenuType == type) {
                            return true;
                        }
                        PrefMain.mMenuType = type;
                        // The new type is saved and reported, but this dialog keeps the layout it
                        // was built with; reacting to the change is up to the listener.
                        PrefSet.setInt(context, 5, type, "mMenuType");
                        if (listener != null) {
                            listener.onMenuTypeChanged();
                        }
                        return true;
                    }
                });
                // Clearing popupMenu here is what lets the menu button open a popup again after
                // this one closes.
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        if (popupMenu != null) {
                            popupMenu.dismiss();
                            popupMenu = null;
                        }
                    }
                });
                popupMenu.show();
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingClick();
                }
            }
        });

        // List mode uses MenuListAdapter with a vertical linear layout; item and icon clicks both
        // go to the outer listener.
        if (PrefMain.mMenuType == 1) {
            listAdapter = new MenuListAdapter(menuIds, new MenuIconAdapter.MenuListener() {
                @Override
                public void onMenuHolder(MenuIconAdapter.MenuHolder holder) {
                    if (listener != null) {
                        listener.onIconClick();
                    }
                }

                @Override
                public void onMenuClick(View view, int position, int menuId) {
                    if (listener != null) {
                        listener.onItemClick(view, menuId);
                    }
                }
            });
            UiHelper.setLinearLayout(RecyclerView.VERTICAL, listView);
            listView.setAdapter(listAdapter);
            // The bottom-sheet helper reports scroll-top changes, and the list shows its divider
            // only while toEnd is true.
            setRecyclerView(listView, new BotListListener() {
                @Override
                public void onTopStateChanged(boolean toEnd) {
                    if (listView == null) {
                        return;
                    }
                    if (toEnd) {
                        listView.showDivider();
                    } else {
                        listView.hideDivider();
                    }
                }
            });
        } else if (PrefMain.mMenuType == 2) {
            // Grid mode uses MenuIconAdapter over columnCount columns, with a background that
            // depends on the theme.
            iconAdapter = new MenuIconAdapter(gridView, null, 0, false, new MenuIconAdapter.MenuListener() {
                @Override
                public void onMenuHolder(MenuIconAdapter.MenuHolder holder) {
                    if (listener != null) {
                        listener.onIconClick();
                    }
                }

                @Override
                public void onMenuClick(View view, int position, int menuId) {
                    if (listener != null) {
                        listener.onItemClick(view, menuId);
                    }
                }
            });
            gridView.setBackgroundColor(MainApp.isDarkMode ? -14606047 : -1);
            gridView.setLayoutManager(new GridLayoutManager(context, columnCount));
            gridView.setAdapter(iconAdapter);
            setRecyclerView(gridView, new BotListListener() {
                @Override
                public void onTopStateChanged(boolean toEnd) {
                    if (gridView == null) {
                        return;
                    }
                    if (toEnd) {
                        gridView.showDivider();
                    } else {
                        gridView.hideDivider();
                    }
                }
            });
            // Items are handed to the adapter only after the grid has been laid out; the null
            // check covers a dismiss that happens before the post runs.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    if (iconAdapter == null) {
                        return;
                    }
                    iconAdapter.setItems(menuIds, true);
                }
            });
        } else if (dialogLayout != null) {
            // Pager mode: with no ids the pager is hidden, and neither tabs nor an adapter are set
            // up.
            int totalCount = menuIds != null ? menuIds.length : 0;
            if (totalCount == 0) {
                pager.setVisibility(View.GONE);
            } else {
                // Type 3 gives 2 rows per page and every other pager type 3, so with 5 columns a
                // page holds 10 or 15 ids.
                int line;
                if (PrefMain.mMenuType == 3) {
                    line = 2;
                } else {
                    line = 3;
                }
                pageItemCount = line * columnCount;
                // fewer items than one page: only as many rows as needed
                if (totalCount < pageItemCount) {
                    line = totalCount / columnCount;
                    if (totalCount % columnCount != 0) {
                        line += 1;
                    }
                }

                // Ceiling division: 23 ids with 15 per page give 23 / 15 = 1 plus 1 for the
                // remainder, so 2 pages; 15 ids give exactly 1 page.
                pageCount = totalCount / pageItemCount;
                if (totalCount % pageItemCount != 0) {
                    pageCount += 1;
                }

                // The pager is mirrored here, and each page is mirrored again in instantiateItem,
                // so the two turns cancel for the page content.
                if (rotate) {
                    pager.setRotationY(180f);
                }
                MainUtil.initPager(pager);
                // Tabs are made only when there is more than one page, one tab per page; a single
                // page leaves tabLayout null and no tabs are shown.
                if (pageCount > 1) {
                    tabLayout = dialogLayout.findViewById(R.id.tab_layout);
                    if (MainApp.isDarkMode) {
                        tabLayout.setSelectedTabIndicatorColor(-5197648);
                    } else {
                        tabLayout.setSelectedTabIndicatorColor(-5854742);
                    }
                    for (int i = 0; i < pageCount; ++i) {
                        tabLayout.addTab(tabLayout.newTab());
                    }
                    // Sync runs both ways: pager swipes move the tab indicator, and tapping a tab
                    // moves the pager.
                    pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            if (tab == null || pager == null) {
                                return;
                            }
                            pager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
                }

                if (MainApp.isDarkMode) {
                    pager.setBackgroundColor(-14606047);
                } else {
                    pager.setBackgroundColor(-1);
                }
                // When a page needs fewer than 3 rows (always the case for type 3), the pager
                // height is set to 80 dp per row plus 10 dp of padding above and below; 2 rows
                // give 160 dp + 20 dp.
                if (line != 3) {
                    int padding = (int) MainUtil.dpToPx(context, 10.0f);
                    int height = (int) MainUtil.dpToPx(context, (line * 80)) + (padding * 2);
                    RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
                    // When layout params already exist only the height changes; otherwise new
                    // params are made with a 50 dp top margin, and the padding is set only in that
                    // case.
                    if (pagerParams != null) {
                        pagerParams.height = height;
                    } else {
                        pagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        pagerParams.topMargin = (int) MainUtil.dpToPx(context, 50.0f);
                        pager.setLayoutParams(pagerParams);
                        pager.setPadding(0, padding, 0, padding);
                    }
                }

                // The adapter is attached after the layout pass, and the tabs are made visible one
                // post later, once the pager has its pages.
                dialogLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pager == null) {
                            return;
                        }
                        pager.setAdapter(new ViewPagerAdapter());
                        pager.post(new Runnable() {
                            @Override
                            public void run() {
                                if (tabLayout != null) {
                                    tabLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            }
        }

        // Without auto-hide, the inherited flags are set: expandOnShow only for list and grid
        // mode, and softInputSet in every mode.
        if (!autoHide) {
            if (PrefMain.mMenuType == 1 || PrefMain.mMenuType == 2) {
                expandOnShow = true;
            }
            softInputSet = true;
        }

        // Called once the bottom sheet and its CoordinatorLayout exist, so the bar and the corner
        // views can be added to that parent rather than to dialogLayout.
        viewListener = new BotViewListener() {
            @Override
            public void onBottomSheetCreated(FrameLayout sheet, CoordinatorLayout parent) {
                if (parent == null) {
                    return;
                }
                if (dialogLayout == null) {
                    return;
                }
                // With no bar, the sheet's bottom padding is reset to 0 when MainApp.sheetPadding
                // is non-zero, and the corners sit at the bottom edge.
                int barCount = barIds != null ? barIds.length : 0;
                if (barCount == 0) {
                    if (sheet != null && MainApp.sheetPadding != INDEX_NONE) {
                        sheet.setPaddingRelative(0, 0, 0, 0);
                    }
                    dialogLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            addCornerViews(DialogMenuMain.this, parent, INDEX_NONE);
                        }
                    });
                    return;
                }

                // The sheet gets bottom padding equal to the bar height so that its content ends
                // above the bar, which is then added at the bottom of the parent.
                int barMargin = MainApp.barHeight;
                if (sheet != null && barMargin != MainApp.sheetPadding) {
                    sheet.setPaddingRelative(0, 0, 0, barMargin);
                }
                barView = new MyBarView(context);
                barView.setBackgroundColor(MainApp.isDarkMode ? -16777216 : -855310);
                barView.setFilterColor(MainUtil.getFilterColor());
                CoordinatorLayout.LayoutParams barParams =
                        new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainApp.barHeight);
                barParams.gravity = Gravity.BOTTOM;
                // If the bar cannot be added to the parent, the dialog closes on the next frame
                // rather than showing without its bar.
                try {
                    parent.addView(barView, barParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (dialogLayout == null) {
                        return;
                    }
                    dialogLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                    return;
                }

                // Bar contents are filled in after the layout pass; the barView check covers a
                // dismiss that happens before this runs.
                dialogLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (barView == null) {
                            return;
                        }
                        int viewColor = MainUtil.getIconColor(INDEX_NONE, false);
                        barView.initBar(context, barIds, null, null, INDEX_NONE, false, INDEX_NONE, INDEX_NONE,
                                false, viewColor, INDEX_NONE, INDEX_NONE, INDEX_NONE);
                        barView.setListener(new MyBarView.BarListener() {
                            @Override
                            public void onBarClick(int optionId, View view, boolean isOver) {
                                // isOver routes the click to onIconClick; otherwise the tapped
                                // option id is sent as an item click.
                                if (isOver) {
                                    if (listener != null) {
                                        listener.onIconClick();
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onItemClick(view, optionId);
                                    }
                                }
                            }
                        });
                        // Corners are added only after the bar is initialized, raised by the bar
                        // height so that they sit on top of it.
                        dialogLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                addCornerViews(DialogMenuMain.this, parent, MainApp.barHeight);
                            }
                        });
                    }
                });
            }
        };
        // The layout becomes the content only after viewListener is assigned, so the listener is
        // already in place by the time it can be called.
        setContentView(dialogLayout);
    }

    /**
     * Adds two cornerRadius-sized views at the parent's bottom start and bottom end, lifted by
     * bottom pixels; nothing is added when the dialog is already released, when parent is null, or
     * when a non-zero filter color is active.
     */
    public static void addCornerViews(DialogMenuMain dialog, CoordinatorLayout parent, int bottom) {
        if (dialog.dialogLayout == null || parent == null || MainUtil.getFilterColor() != INDEX_NONE) {
            return;
        }
        View cornerLeft = new View(dialog.context);
        View cornerRight = new View(dialog.context);
        if (MainApp.isDarkMode) {
            cornerLeft.setBackgroundResource(R.drawable.outline_corner_white_left_dark);
            cornerRight.setBackgroundResource(R.drawable.outline_corner_white_right_dark);
        } else {
            cornerLeft.setBackgroundResource(R.drawable.outline_corner_white_left);
            cornerRight.setBackgroundResource(R.drawable.outline_corner_white_right);
        }
        CoordinatorLayout.LayoutParams leftParams =
                new CoordinatorLayout.LayoutParams((int) MainApp.cornerRadius, (int) MainApp.cornerRadius);
        leftParams.gravity = Gravity.BOTTOM | Gravity.START;
        leftParams.bottomMargin = bottom;
        CoordinatorLayout.LayoutParams rightParams =
                new CoordinatorLayout.LayoutParams((int) MainApp.cornerRadius, (int) MainApp.cornerRadius);
        rightParams.gravity = Gravity.BOTTOM | Gravity.END;
        rightParams.bottomMargin = bottom;
        // A failure to add a corner is only logged; the dialog stays open without its corners.
        try {
            parent.addView(cornerLeft, leftParams);
            parent.addView(cornerRight, rightParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the dialog inactive, closes the popup, releases every custom view and adapter, and
     * nulls every reference before the base dismiss runs; a null context means the dialog was
     * already dismissed, so a second call returns early without calling super.dismiss().
     */
    @Override
    public final void dismiss() {
        super.active = false;
        if (context == null) {
            return;
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        if (dialogLayout != null) {
            dialogLayout.release();
            dialogLayout = null;
        }
        if (notiButton != null) {
            notiButton.release();
            notiButton = null;
        }
        if (backButton != null) {
            backButton.release();
            backButton = null;
        }
        if (menuButton != null) {
            menuButton.release();
            menuButton = null;
        }
        if (settingButton != null) {
            settingButton.release();
            settingButton = null;
        }
        if (listView != null) {
            listView.release();
            listView = null;
        }
        // MenuListAdapter has no release call here, so its ids and listener are cleared directly.
        if (listAdapter != null) {
            listAdapter.menuIds = null;
            listAdapter.listener = null;
            listAdapter = null;
        }
        if (gridView != null) {
            gridView.release();
            gridView = null;
        }
        if (iconAdapter != null) {
            iconAdapter.release();
            iconAdapter = null;
        }
        if (barView != null) {
            barView.release();
            barView = null;
        }
        activity = null;
        context = null;
        listener = null;
        menuIds = null;
        barIds = null;
        countView = null;
        pager = null;
        tabLayout = null;
        // The base dismiss runs last, after all references have been dropped.
        super.dismiss();
    }

    /**
     * Updates the count after the next frame; it always switches to the icon used for a positive
     * count and sets the text, even when count is 0.
     */
    public void setNotiCount(final int count) {
        if (notiButton == null) {
            return;
        }
        notiButton.post(new Runnable() {
            @Override
            public void run() {
                if (notiButton == null) {
                    return;
                }
                notiButton.setImageResource(R.drawable.outline_notifications_none_dark_24);
                notiButton.setMaxAlpha(1.0f);
                countView.setText(Integer.toString(count));
            }
        });
    }

    /**
     * Builds each page on demand as a grid RecyclerView that holds a slice of menuIds, with the
     * page count taken from pageCount.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is made for every call, and destroyItem removes it again, so no page is
            // reused.
            final MyRecyclerView view = new MyRecyclerView(context);
            if (rotate) {
                view.setRotationY(180f);
            }
            // Page p covers ids from p * pageItemCount up to the end of the array; with 23 ids and
            // 15 per page, page 1 has start 15, end min(30, 23) = 23, so 8 ids.
            int count = menuIds != null ? menuIds.length : 0;
            if (count != 0) {
                int start = position * pageItemCount;
                int end = Math.min(start + pageItemCount, menuIds.length);
                count = end - start;
                if (count != 0) {
                    final int[] pageIds = new int[count];
                    for (int i = 0; i < count; ++i) {
                        pageIds[i] = menuIds[start + i];
                    }
                    final MenuIconAdapter adapter = new MenuIconAdapter(view, null, 0, false,
                            new MenuIconAdapter.MenuListener() {
                        @Override
                        public void onMenuHolder(MenuIconAdapter.MenuHolder holder) {
                            if (listener != null) {
                                listener.onIconClick();
                            }
                        }

                        @Override
                        public void onMenuClick(View view, int position, int menuId) {
                            if (listener != null) {
                                listener.onItemClick(view, menuId);
                            }
                        }
                    });
                    view.setLayoutManager(new GridLayoutManager(context, columnCount));
                    view.setAdapter(adapter);
                    // Items are set after layout; if the dialog has already been released, the
                    // page stays empty.
                    if (dialogLayout != null) {
                        dialogLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dialogLayout == null) {
                                    return;
                                }
                                adapter.setItems(pageIds, true);
                            }
                        });
                    }
                }
            }
            // The view is added with MATCH_PARENT in both directions; if that fails, the dialog
            // closes on the next frame, but the view is still returned.
            try {
                container.addView(view, -1, -1);
            } catch (Exception e) {
                e.printStackTrace();
                if (dialogLayout != null) {
                    dialogLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
            return view;
        }

        /**
         * Removes the page view that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Each page object is its own view, so identity equality matches a page to its view.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    /**
     * Callback through which the dialog reports header buttons, item and bar clicks, and
     * layout-type changes.
     */
    public interface DownMenuListener {
        void onItemClick(View view, int menuId);
        void onItemDelete();
        void onNotiClick();
        void onBackClick();
        void onMenuTypeChanged();
        void onIconClick();
        void onSettingClick();
    }
}
