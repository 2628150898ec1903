/*
 * Builds a bottom-sheet tab switcher with two pager pages: page 0 holds the normal tabs and page 1
 * the secret tabs. Each page is a TabGrid that owns a RecyclerView and a WebTabAdapter. The
 * secretMode field names the page in front. PageListener flips it when the page changes, after
 * ending select mode on the page being left, and updateViews then redraws the count and the top
 * bar for that page. The check and delete buttons act on the front adapter's checked cells.
 * dismiss closes every popup and child dialog, hands the list of PrefSync.secretMode's kind back
 * to the listener, releases both grids and nulls context, which the other methods read as the
 * closed flag.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.quick.TabDragHelper;
import com.mycompany.app.quick.TabSubView;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyViewPager;
import com.mycompany.app.web.WebTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini tab switcher (PrefZone.mTabMiniMode): a sheet from the bottom over the page with the
 * normal and the secret tabs on two pages. It does what the full switcher (DialogTabMain) does,
 * in less room: its group menu and delete ask below the list, a group opens in a popup.
 */
public class DialogTabMini extends MyDialogBottom {
    /**
     * Owner of the themed option popup and of the child dialogs; showUngroupAllDialog does nothing
     * while it is null.
     */
    public Activity activity;
    public Context context;
    public DialogTabMain.ListTabListener tabListener;
    /**
     * Bound to the main looper; dismiss removes all its pending callbacks, so work posted through
     * it does not run after the sheet closes.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public FrameLayout rootLayout;
    public MyViewPager viewPager;
    public TabGrid normalGrid;
    public TabGrid secretGrid;
    /**
     * True while the secret page is in front; set from PrefSync.secretMode in the constructor and
     * changed afterwards only by PageListener.
     */
    public boolean secretMode;
    public TextView normalView;
    public TextView secretView;
    public TextView countView;
    public MyButtonCheck checkButton;
    public MyButtonImage deleteButton;
    public MyButtonImage optionButton;
    public DialogTabMain.PageView pageView;
    public PopupMenu optionPopup;
    public PopupMenu typePopup;
    public PopupMenu itemPopup;
    public DialogTabFind tabFind;
    public DialogTabEdit editDialog;
    public MyDialogBottom ungroupDialog;
    public MyDialogBottom ungroupAllDialog;
    public MyFadeFrame guideFrame;
    public TabSubView tabSubView;
    public PopupWindow subPopup;
    /**
     * Written by each TabGrid constructor from the same preferences and screen width, so both
     * pages compute the same value; the secret grid is built last.
     */
    public int columnCount = 1;
    /**
     * 24 dp rounded to pixels, for example 72 at a density of 3.
     */
    public int edgeSize;
    /**
     * X of the latest ACTION_DOWN, recorded in dispatchTouchEvent before the event reaches any
     * child.
     */
    public float touchX;
    /**
     * -1 means no cell is being dragged.
     */
    public int dragIndex = -1;
    public boolean dragMoved;
    public boolean pendingMenu;
    public boolean subChanged;
    public boolean addClicked;
    public boolean gridUngroupPending;
    /**
     * The value given back to setCanceledOnTouchOutside when a group's popup closes in
     * dismissTabSub.
     */
    public boolean touchOutside = true;

    public DialogTabMini(Activity activity, List<WebTabAdapter.WebTabItem> tabList, int tabIndex,
                         DialogTabMain.ListTabListener listener) {
        super(activity);
        this.activity = activity;
        // The dialog's own context; dismiss sets it to null, and isBusy, updateCount and the
        // delete callbacks test it to find a closed sheet.
        this.context = getContext();
        this.tabListener = listener;
        this.secretMode = PrefSync.secretMode;
        // Computed once here, for example 72 px at a density of 3.
        edgeSize = Math.round(MainUtil.dpToPx(context, 24));
        boolean dark = MainApp.isDarkMode;
        rootLayout = new FrameLayout(context);
        rootLayout.setBackgroundColor(dark ? 0xFF1E1E1E : 0xFFFFFFFF);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the column fills the width and takes the
        // height of its bars and pager.
        rootLayout.addView(column, new FrameLayout.LayoutParams(-1, -2));
        int bar = Math.round(MainUtil.dpToPx(context, 48));
        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(topBar, new LinearLayout.LayoutParams(-1, bar));
        // The page arguments 0 and 1 must match the positions MiniPagerAdapter gives the normal
        // and secret grids.
        normalView = addKindButton(topBar, R.string.tab_normal, 0);
        secretView = addKindButton(topBar, R.string.secret_tab, 1);
        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF000000);
        // Weight 1 with zero width lets the count take the free space and pushes the buttons after
        // it to the right edge.
        topBar.addView(countView, new LinearLayout.LayoutParams(0, -2, 1));
        checkButton = new MyButtonCheck(context);
        checkButton.setContentDescription("select all");
        // Toggles between none and all: when every cell is checked it unchecks them all, otherwise
        // it checks them all, then refreshes the count text and check state.
        checkButton.setOnClickListener(v -> {
            WebTabAdapter adapter = getAdapter(secretMode);
            if (adapter != null) {
                adapter.setChecked(!adapter.isAllChecked(), true);
                updateCount();
            }
        });
        topBar.addView(checkButton, new LinearLayout.LayoutParams(bar, bar));
        // Shown only in select mode (see updateBar); it opens the delete question for the checked
        // cells.
        deleteButton = addIconButton(topBar, bar, dark ? R.drawable.outline_delete_dark_24 : R.drawable.outline_delete_black_24, "delete");
        deleteButton.setOnClickListener(v -> showUngroupAllDialog());
        optionButton = addIconButton(topBar, bar, dark ? R.drawable.outline_more_vert_dark_24 : R.drawable.outline_more_vert_black_24, "menu");
        optionButton.setOnClickListener(v -> showOption());
        viewPager = new MyViewPager(context);
        // The pager gets half the screen height, for example 1200 px on a 2400 px screen, so the
        // sheet leaves the page visible above it.
        int height = context.getResources().getDisplayMetrics().heightPixels / 2;
        column.addView(viewPager, new LinearLayout.LayoutParams(-1, height));
        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(bottomBar, new LinearLayout.LayoutParams(-1, bar));
        pageView = new DialogTabMain.PageView(context);
        pageView.setTextColor(dark ? 0xFFBDBDBD : 0xFF616161);
        pageView.setPadding(bar / 3, 0, 0, 0);
        bottomBar.addView(pageView, new LinearLayout.LayoutParams(0, -2, 1));
        MyLineText addView = new MyLineText(context);
        addView.setGravity(Gravity.CENTER);
        addView.setText(R.string.new_tab);
        addView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF1E66C8);
        addView.setOnClickListener(new DialogTabMini$10(this));
        bottomBar.addView(addView, new LinearLayout.LayoutParams(0, -1, 1));
        MyLineText closeView = new MyLineText(context);
        closeView.setGravity(Gravity.CENTER);
        closeView.setText(R.string.close);
        closeView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF1E66C8);
        closeView.setOnClickListener(new DialogTabMini$11(this));
        bottomBar.addView(closeView, new LinearLayout.LayoutParams(0, -1, 1));
        // A new list is made so later changes in the adapter do not resize the caller's list; the
        // items themselves are shared.
        List<WebTabAdapter.WebTabItem> current = tabList == null ? new ArrayList<>() : new ArrayList<>(tabList);
        // The tabs of the other kind are read from the database, since the caller only passes the
        // list of the kind now in use.
        List<WebTabAdapter.WebTabItem> other = DbBookTab.getTabs(context, !secretMode);
        // The caller's list and index go to the grid of the current kind; the other grid uses its
        // saved index. For example, in secret mode the normal grid gets the database list at
        // PrefSync.sNormalTab, and the secret grid gets the caller's list at tabIndex.
        normalGrid = new TabGrid(this, false, secretMode ? other : current, secretMode ? PrefSync.sNormalTab : tabIndex);
        secretGrid = new TabGrid(this, true, secretMode ? current : other, secretMode ? tabIndex : PrefSync.sSecretTab);
        viewPager.setAdapter(new MiniPagerAdapter());
        // Opens on the current kind's page without animation, so PageListener fires only for later
        // turns.
        viewPager.setCurrentItem(secretMode ? 1 : 0, false);
        viewPager.addOnPageChangeListener(new PageListener());
        setContentView(rootLayout);
        // Must run after both grids exist, because updateCount and updateBar read the front grid's
        // adapter.
        updateViews();
        // Added last to rootLayout, so the guide covers the whole sheet above the column.
        if (PrefAlbum.mGuideTab) {
            guideFrame = new MyFadeFrame(context);
            guideFrame.setBackgroundColor(0xCC000000);
            TextView text = new TextView(context);
            text.setText(R.string.guide_tab);
            text.setTextColor(0xFFFFFFFF);
            text.setPadding(bar / 2, bar / 2, bar / 2, bar / 2);
            text.setOnClickListener(new DialogTabMini$21(this));
            guideFrame.addView(text, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
            guideFrame.setListener(new DialogTabMini$19(this));
            guideFrame.setOnTouchListener(new DialogTabMini$20(this));
            rootLayout.addView(guideFrame, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /** Back to the browser: with a tab, that tab opens; without one, the current tab stays. */
    public static void openTab(DialogTabMini mini, WebTabAdapter.WebTabItem item) {
        // A null item or a cleared listener both end in dismiss. The listener is cleared inside
        // dismiss, so a second call after closing falls through to the now no-op dismiss.
        if (item != null && mini.tabListener != null) {
            mini.tabListener.onTabSelected(item.index, mini.secretMode);
        } else {
            mini.dismiss();
        }
    }

    /** Redraws the list after the tabs of a group changed in its popup. */
    public static void updateItem(DialogTabMini mini, int position) {
        // The position argument is not read; the front grid reloads its tabs without scrolling and
        // the count is redrawn.
        TabGrid grid = mini.secretMode ? mini.secretGrid : mini.normalGrid;
        if (grid != null) {
            grid.refresh(false);
        }
        mini.updateCount();
    }

    /**
     * The click turns the pager to the given page, and PageListener then switches the mode.
     */
    private TextView addKindButton(LinearLayout bar, int textId, int page) {
        TextView view = new TextView(context);
        view.setText(textId);
        view.setGravity(Gravity.CENTER);
        int pad = Math.round(MainUtil.dpToPx(context, 12));
        view.setPadding(pad, 0, pad, 0);
        // Animated turn; the mode change itself happens in PageListener.onPageSelected.
        view.setOnClickListener(v -> viewPager.setCurrentItem(page, true));
        bar.addView(view, new LinearLayout.LayoutParams(-2, -1));
        return view;
    }

    private MyButtonImage addIconButton(LinearLayout bar, int size, int iconId, String description) {
        MyButtonImage button = new MyButtonImage(context);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setImageResource(iconId);
        button.setContentDescription(description);
        bar.addView(button, new LinearLayout.LayoutParams(size, size));
        return button;
    }

    /**
     * Also re-enables the menu button, which is turned off while a child dialog is open.
     */
    public void closeEditDialog() {
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }
        setMenuEnabled(true);
    }

    public void closeUngroupAllDialog() {
        if (ungroupAllDialog != null) {
            ungroupAllDialog.dismiss();
            ungroupAllDialog = null;
        }
    }

    public void closeUngroupDialog() {
        if (ungroupDialog != null) {
            ungroupDialog.dismiss();
            ungroupDialog = null;
        }
        setMenuEnabled(true);
    }

    @Override
    public void dismiss() {
        // A null context means dismiss already ran, which makes a repeat call do nothing and keeps
        // the grids from being released twice.
        if (context == null) {
            return;
        }
        if (optionPopup != null) {
            optionPopup.dismiss();
        }
        if (itemPopup != null) {
            itemPopup.dismiss();
        }
        // Child dialogs and the group popup close before the lists are handed back, so none of
        // them is left attached to a closed sheet.
        closeEditDialog();
        closeUngroupDialog();
        closeUngroupAllDialog();
        dismissTabSub();
        if (tabFind != null) {
            tabFind.finish();
        }
        handler.removeCallbacksAndMessages(null);
        // The listener is cleared before setTabList is called, so openTab afterwards only calls
        // dismiss.
        DialogTabMain.ListTabListener old = tabListener;
        tabListener = null;
        // Uses the browser's mode rather than the page in front, so the browser gets back the list
        // of the kind it is showing even if the secret page was viewed last.
        WebTabAdapter adapter = getAdapter(PrefSync.secretMode);
        if (old != null && adapter != null) {
            old.setTabList(adapter.selectIndex, adapter.tabList);
        }
        normalGrid.release();
        secretGrid.release();
        // Set last, after every step that still needs the context.
        context = null;
        super.dismiss();
    }

    public void dismissFind() {
        tabFind = null;
    }

    public void dismissTabSub() {
        if (subPopup != null) {
            subPopup.dismiss();
            subPopup = null;
        }
        if (tabSubView != null) {
            tabSubView.release();
            tabSubView = null;
            // The sheet regains its normal outside-touch behaviour once the group popup is gone.
            setCanceledOnTouchOutside(touchOutside);
            // A group edited in the popup is redrawn once, and the flag is reset so a later close
            // does not redraw again.
            if (subChanged) {
                subChanged = false;
                updateItem(this, 0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new gesture starts with the pager able to take touches again, whatever blocked it
        // during the last one.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = ev.getX();
            if (viewPager != null) {
                viewPager.setBlockTouch(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public WebTabAdapter getAdapter(boolean secret) {
        TabGrid grid = secret ? secretGrid : normalGrid;
        return grid == null ? null : grid.adapter;
    }

    public boolean isBusy() {
        // True when closed or while a group popup is open.
        return context == null || tabSubView != null;
    }

    public boolean isDialogShown() {
        return editDialog != null || ungroupDialog != null || ungroupAllDialog != null;
    }

    /** With edit, starts the select mode with the cell at position checked; -1 ends it. */
    public void markItem(int position, boolean edit, boolean secret) {
        WebTabAdapter adapter = getAdapter(secret);
        if (adapter == null) {
            return;
        }
        // All checks are cleared first, so at most the one cell at position ends up checked.
        adapter.setChecked(false, false);
        // A negative position always leaves select mode, even when edit is true.
        adapter.editing = edit && position >= 0;
        WebTabAdapter.WebTabItem item = adapter.getTabItem(position);
        // An out-of-range position gives a null item, which leaves select mode on with nothing
        // checked.
        if (adapter.editing && item != null) {
            item.checked = true;
        }
        adapter.notifyDataSetChanged();
        updateViews();
    }

    public void refreshThumb() {
        normalGrid.adapter.refreshThumb();
        secretGrid.adapter.refreshThumb();
    }

    public void refreshView() {
        updateCount();
    }

    /** Shows the cells of both pages in the list type just chosen. */
    public void reloadList() {
        // Setting the adapter again drops the recycled views, so every cell of both pages is
        // rebuilt in the new type.
        for (TabGrid grid : new TabGrid[]{normalGrid, secretGrid}) {
            grid.adapter.listType = PrefZone.mTabListType;
            grid.listView.setAdapter(grid.adapter);
        }
    }

    public void setMenuEnabled(boolean enabled) {
        if (optionButton != null) {
            optionButton.setEnabled(enabled);
        }
    }

    public void showOption() {
        // While a popup is stored in the field, a second tap does nothing.
        if (optionPopup != null || optionButton == null) {
            return;
        }
        // In dark mode the menu is built on a dark-themed wrapper of the activity.
        optionPopup = MainApp.isDarkMode
                ? new PopupMenu(new android.view.ContextThemeWrapper(activity, R.style.MenuThemeDark), optionButton)
                : new PopupMenu(activity, optionButton);
        android.view.Menu menu = optionPopup.getMenu();
        // Ids 0 to 5 are what the click listener receives. Items 1 to 4 show the current
        // preference values as check marks.
        menu.add(0, 0, 0, R.string.tab_list_type);
        menu.add(0, 1, 0, R.string.tab_mini).setCheckable(true).setChecked(PrefZone.mTabMiniMode);
        menu.add(0, 2, 0, R.string.tab_down).setCheckable(true).setChecked(PrefZtwo.mTabDown2);
        menu.add(0, 3, 0, R.string.swipe_delete).setCheckable(true).setChecked(PrefZone.mSwipeDelete);
        menu.add(0, 4, 0, R.string.tab_undelete).setCheckable(true).setChecked(PrefZone.mTabUndelete);
        menu.add(0, 5, 0, R.string.find_tab);
        optionPopup.setOnMenuItemClickListener(new DialogTabMini$13(this));
        optionPopup.setOnDismissListener(new DialogTabMini$14(this));
        optionPopup.show();
    }

    /** Asks before the selected cells are deleted; with every cell selected, all tabs go. */
    public void showUngroupAllDialog() {
        WebTabAdapter adapter = getAdapter(secretMode);
        // Needs an open activity, no other child dialog and at least one checked cell on the front
        // page.
        if (activity == null || isDialogShown() || adapter == null || adapter.getCheckedCount() == 0) {
            return;
        }
        View view = View.inflate(context, R.layout.dialog_item_delete, null);
        MyDialogLinear linear = view.findViewById(R.id.apply_view);
        TextView textView = view.findViewById(R.id.title_text);
        MyLineText lineText = view.findViewById(R.id.info_text);
        // The title shows checked and total counts, for example 3 of 10.
        textView.setText(MainUtil.getCountText(adapter.getCheckedCount(), adapter.getItemCount()));
        // With every cell checked the whole page goes, and the list is dimmed to 0.3 as a preview
        // until it is applied or cancelled.
        gridUngroupPending = adapter.isAllChecked();
        if (gridUngroupPending) {
            (secretMode ? secretGrid : normalGrid).listView.setAlpha(0.3f);
        }
        lineText.setOnClickListener(new DialogTabMini$22(this, linear, lineText, false));
        ungroupAllDialog = new MyDialogBottom(activity);
        ungroupAllDialog.setContentView(view);
        ungroupAllDialog.setOnDismissListener(new DialogTabMini$23(this));
        ungroupAllDialog.show();
    }

    public void updateBar() {
        WebTabAdapter adapter = getAdapter(secretMode);
        boolean editing = adapter != null && adapter.editing;
        // In select mode the check and delete buttons replace the menu button, and outside it the
        // reverse.
        checkButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        optionButton.setVisibility(editing ? View.GONE : View.VISIBLE);
        int on = MainApp.isDarkMode ? 0xFFFFFFFF : 0xFF1E66C8;
        int off = MainApp.isDarkMode ? 0xFF9E9E9E : 0xFF757575;
        // The kind label of the front page is drawn in the accent color and the other in grey.
        normalView.setTextColor(secretMode ? off : on);
        secretView.setTextColor(secretMode ? on : off);
    }

    public void updateCount() {
        WebTabAdapter adapter = getAdapter(secretMode);
        // Skipped after dismiss, when context is null.
        if (adapter == null || context == null) {
            return;
        }
        if (adapter.editing) {
            // In select mode it shows the checked and total counts and sets the check button to
            // all-checked or not. Otherwise it shows the number of tabs.
            countView.setText(MainUtil.getCountText(adapter.getCheckedCount(), adapter.getItemCount()));
            checkButton.setChecked(adapter.isAllChecked(), true);
        } else {
            countView.setText(context.getString(R.string.tab_count, adapter.tabList.size()));
        }
    }

    /** Ends the select mode before a group's popup opens over the list. */
    public void updateState(boolean edit) {
        WebTabAdapter adapter = getAdapter(secretMode);
        // Only ends select mode; passing true changes nothing.
        if (!edit && adapter != null && adapter.editing) {
            markItem(-1, false, secretMode);
        }
    }

    public void updateViews() {
        updateCount();
        updateBar();
    }

    public class MiniPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Fixed two pages: 0 is normal, 1 is secret.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            // Each grid keeps one frame for the sheet's life; destroyItem detaches it and this
            // attaches the same view again.
            TabGrid grid = position == 1 ? secretGrid : normalGrid;
            parent.addView(grid.frameView);
            return grid.frameView;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            parent.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /** Turning to the other page shows the other kind of tabs. */
    public class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Runs only when the kind really changes, and ends select mode on the page being left,
            // before secretMode moves on.
            if (secretMode != (position == 1)) {
                markItem(-1, false, secretMode);
                secretMode = position == 1;
                updateViews();
            }
        }
    }

    /** One page of the mini switcher: the tabs of one kind. */
    public static class TabGrid {
        public final DialogTabMini mini;
        public final boolean secretMode;
        public FrameLayout frameView;
        public MyRecyclerView listView;
        public LinearLayoutManager manager;
        public WebTabAdapter adapter;
        public ItemTouchHelper touchHelper;
        public TabDragHelper dragHelper;
        public MyCoverView coverView;
        /**
         * Set and read by the grid's callbacks.
         */
        public boolean waitLayout;

        public TabGrid(DialogTabMini mini, boolean secret, List<WebTabAdapter.WebTabItem> list, int index) {
            this.mini = mini;
            this.secretMode = secret;
            Context context = mini.context;
            frameView = new FrameLayout(context);
            listView = new MyRecyclerView(context);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // List type 0 gives one column. Otherwise the width is split into 150 dp cells, with
            // at least two; for example 2560 px at a density of 2 gives 2560 / 300 = 8 columns.
            mini.columnCount = PrefZone.mTabListType == 0 ? 1 : Math.max(2, width / Math.round(MainUtil.dpToPx(context, 150)));
            manager = new DialogTabMini$TabGrid$4(this, mini.columnCount);
            // With PrefZtwo.mTabDown2 the cells stack from the bottom.
            manager.setReverseLayout(PrefZtwo.mTabDown2);
            listView.setLayoutManager(manager);
            // The adapter starts with the given tab index as its selection and this grid's secret
            // flag.
            adapter = new WebTabAdapter(context, list, index, secret, PrefZone.mTabListType, new DialogTabMini$TabGrid$5(this));
            listView.setAdapter(adapter);
            dragHelper = new TabDragHelper(null, null, false, new DialogTabMini$TabGrid$6(this));
            touchHelper = new ItemTouchHelper(dragHelper);
            // Drag and swipe gestures on the list go through dragHelper.
            touchHelper.attachToRecyclerView(listView);
            listView.addOnScrollListener(new DialogTabMini$TabGrid$8(this));
            frameView.addView(listView, new FrameLayout.LayoutParams(-1, -1));
            coverView = new MyCoverView(context);
            frameView.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
            // Posting defers the first positioning until the list has been attached and laid out.
            listView.post(new DialogTabMini$TabGrid$9(this));
        }

        /** Deletes every tab of this page; runs off the main thread. */
        public void applyUngroup() {
            // The database is cleared on the calling thread; the adapter is changed only in the
            // post to the list's thread.
            DbBookTab.clearTabs(mini.context, secretMode);
            List<WebTabAdapter.WebTabItem> empty = new ArrayList<>();
            listView.post(() -> {
                // The adapter gets a new empty list, and refreshTabs rebuilds its cells from it.
                adapter.tabList = empty;
                adapter.refreshTabs();
                adapter.editing = false;
                adapter.notifyDataSetChanged();
                // Undoes the 0.3 dim set when the delete question opened.
                listView.setAlpha(1);
                mini.updateViews();
                mini.handler.post(new DialogTabMini$9(mini));
            });
        }

        public void cancelUngroup() {
            listView.setAlpha(1);
        }

        /** Lays the cells out again, from the top or, with PrefZtwo.mTabDown2, the bottom. */
        public void updateLayout() {
            manager.setReverseLayout(PrefZtwo.mTabDown2);
            listView.requestLayout();
        }

        /**
         * The tabs are rebuilt from the adapter's list; with scroll, the list moves to the cell of
         * the selected tab.
         */
        public void refresh(boolean scroll) {
            adapter.refreshTabs();
            adapter.notifyDataSetChanged();
            if (scroll) {
                // getPosition maps the tab index to its cell, which can differ when tabs are
                // grouped.
                manager.scrollToPosition(adapter.getPosition(adapter.selectIndex));
            }
        }

        public void release() {
            // Called once from dismiss, for both grids.
            dragHelper.release();
            adapter.release();
        }

        /** Closes the tab (or the group) of the cell at position. */
        public void removeTab(int position) {
            // Nothing happens for a position with no cell.
            WebTabAdapter.WebTabItem item = adapter.getTabItem(position);
            if (item == null) {
                return;
            }
            item.checked = true;
            // Only this cell is checked, so deleteTabs(false) removes exactly this tab or group.
            for (WebTabAdapter.WebTabItem other : adapter.items) {
                other.checked = other == item;
            }
            // The delete runs on a new thread and the view work is posted back to the list.
            new Thread(() -> {
                boolean deleted = adapter.deleteTabs(false);
                listView.post(() -> {
                    // Nothing is redrawn if no tab was deleted or the sheet closed meanwhile.
                    if (!deleted || mini.context == null) {
                        return;
                    }
                    adapter.editing = false;
                    adapter.notifyDataSetChanged();
                    mini.updateViews();
                    // DialogTabMini$9 is posted only when the emptied page is the kind the browser
                    // is showing.
                    if (adapter.tabList.isEmpty() && secretMode == PrefSync.secretMode) {
                        mini.handler.post(new DialogTabMini$9(mini));
                    }
                });
            }).start();
        }
    }
}
