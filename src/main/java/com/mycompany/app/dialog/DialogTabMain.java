/*
 * Shows a full-screen dialog with two pages in a ViewPager, page 0 for normal tabs and page 1 for
 * secret ones; each page is a TabGrid that owns its RecyclerView, WebTabAdapter, touch helpers and
 * cover view. isSecret tracks the page shown and decides which adapter the top bar buttons, the
 * title and select mode act on. The constructor copies the caller's tab list for the kind
 * PrefSync.secretMode names and reads the other kind from DbBookTab. Closing a tab updates its
 * adapter at once, writes the database on a worker thread and may offer undo. dismiss closes every
 * popup, sub dialog and overlay, then hands the list of the browser's current kind back to the
 * listener.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.image.ImageSizeListener;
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
import com.mycompany.app.view.MySnackbar;
import com.mycompany.app.view.MyViewPager;
import com.mycompany.app.web.WebTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The full tab switcher: the normal and the secret tabs on two pages, each a list or a grid
 * (PrefZone.mTabListType). A tap opens a tab, its close button or a swipe closes it, a long press
 * selects it (then drag to move it, or drop it on another tab to group them), the menu changes
 * the list and finds a tab, the button below opens a new tab. The changed list goes back to the
 * browser when the switcher closes.
 */
public class DialogTabMain extends Dialog {
    /**
     * Entries pair with LIST_NAMES by index; updateImageSize uses one column for type 0 and a grid
     * for any other.
     */
    public static final int[] LIST_TYPES = {0, 1, 2};
    public static final int[] LIST_NAMES = {R.string.tab_list_row, R.string.tab_list_grid, R.string.tab_list_text};
    public static final int[] LOCKS = {0, 0};

    /** Told what the switcher does to the browser's tabs. */
    public interface ListTabListener {
        void notifyChanged();

        void onApply(boolean secret);

        void onTabSelected(int index, boolean secret);

        /**
         * Called once, from dismiss, with the select index and tab list of the adapter for
         * PrefSync.secretMode.
         */
        void setTabList(int index, List list);
    }

    public Activity activity;
    public Context context;
    public ListTabListener listener;
    /**
     * Main-thread handler used for posts from the grids; dismiss drops all of its pending work.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public FrameLayout mainLayout;
    public FrameLayout container;
    public MyViewPager viewPager;
    public TabGrid tabGrid;
    public TabGrid secretGrid;
    public boolean isSecret;
    public TextView titleView;
    public TextView normalView;
    public TextView secretView;
    public MyButtonCheck checkButton;
    public MyButtonImage deleteButton;
    public MyButtonImage menuButton;
    public MyLineText addButton;
    public PageView pageIndicator;
    public PopupMenu menuPopup;
    public PopupMenu listPopup;
    public PopupMenu itemPopup;
    public DialogTabFind tabFind;
    public DialogTabEdit editDialog;
    public MyDialogBottom deleteDialog;
    public MyDialogBottom clearDialog;
    public MyFadeFrame guideFrame;
    public TabSubView subView;
    public MySnackbar undoSnackbar;
    /**
     * 1 for list type 0, otherwise at least 2; updateImageSize sets it and each TabGrid builds its
     * layout manager with it.
     */
    public int columnCount = 1;
    public int edgeSize;
    /**
     * X of the last ACTION_DOWN, recorded in dispatchTouchEvent.
     */
    public float touchX;
    public int dragPosition = -1;
    public boolean tabDragging;
    public boolean swipeToClose;
    /**
     * resetSubView refreshes the page only when this is set, then clears it.
     */
    public boolean changed;
    public boolean clickLocked;
    /**
     * Set by showClearDialog to whether every cell was checked when the dialog opened.
     */
    public boolean clearAll;
    /**
     * Makes dismiss run its teardown only once, even if a callback during teardown calls it again.
     */
    public boolean dismissing;

    public DialogTabMain(Activity activity, List<WebTabAdapter.WebTabItem> tabList, int tabIndex,
                         ListTabListener listener) {
        // The theme is fixed by dark mode at construction; the window is then sized to the full
        // screen below.
        super(activity, MainApp.isDarkMode ? android.R.style.Theme_Material_NoActionBar
                : android.R.style.Theme_Material_Light_NoActionBar);
        this.activity = activity;
        this.context = getContext();
        this.listener = listener;
        // The page shown first follows the browser's current mode.
        this.isSecret = PrefSync.secretMode;
        edgeSize = Math.round(MainUtil.dpToPx(context, 24));
        boolean dark = MainApp.isDarkMode;
        mainLayout = new FrameLayout(context);
        mainLayout.setBackgroundColor(dark ? 0xFF121212 : 0xFFFAFAFA);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(column, new FrameLayout.LayoutParams(-1, -1));
        int bar = Math.round(MainUtil.dpToPx(context, 52));
        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(topBar, new LinearLayout.LayoutParams(-1, bar));
        normalView = addKindButton(topBar, R.string.tab_normal, 0);
        secretView = addKindButton(topBar, R.string.secret_tab, 1);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF000000);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        checkButton = new MyButtonCheck(context);
        checkButton.setContentDescription("select all");
        checkButton.setOnClickListener(v -> {
            WebTabAdapter adapter = getAdapter(isSecret);
            if (adapter != null) {
                // Toggles all: when every cell is checked this unchecks them all, otherwise it
                // checks them all.
                adapter.setChecked(!adapter.isAllChecked(), true);
                updateTitle();
            }
        });
        topBar.addView(checkButton, new LinearLayout.LayoutParams(bar, bar));
        deleteButton = addIconButton(topBar, bar, dark ? R.drawable.outline_delete_dark_24 : R.drawable.outline_delete_black_24, "delete");
        deleteButton.setOnClickListener(v -> showClearDialog());
        menuButton = addIconButton(topBar, bar, dark ? R.drawable.outline_more_vert_dark_24 : R.drawable.outline_more_vert_black_24, "menu");
        menuButton.setOnClickListener(v -> showMenu());
        container = new FrameLayout(context);
        column.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        viewPager = new MyViewPager(context);
        container.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(bottomBar, new LinearLayout.LayoutParams(-1, bar));
        pageIndicator = new PageView(context);
        pageIndicator.setTextColor(dark ? 0xFFBDBDBD : 0xFF616161);
        pageIndicator.setPadding(bar / 3, 0, 0, 0);
        bottomBar.addView(pageIndicator, new LinearLayout.LayoutParams(0, -2, 1));
        addButton = new MyLineText(context);
        addButton.setGravity(Gravity.CENTER);
        addButton.setText(R.string.new_tab);
        addButton.setTextColor(dark ? 0xFFF5F5F5 : 0xFF1E66C8);
        addButton.setOnClickListener(new DialogTabMain$5(this));
        bottomBar.addView(addButton, new LinearLayout.LayoutParams(0, -1, 1));
        // An empty view with the same weight as the indicator keeps the add button in the middle
        // third of the bar.
        bottomBar.addView(new View(context), new LinearLayout.LayoutParams(0, -1, 1));
        // The switcher works on its own copy of the caller's list; a null list starts empty.
        List<WebTabAdapter.WebTabItem> current = tabList == null ? new ArrayList<>() : new ArrayList<>(tabList);
        // The other kind is read from the database on the main thread, during construction.
        List<WebTabAdapter.WebTabItem> other = DbBookTab.getTabs(context, !isSecret);
        // The caller's list and tabIndex go to the page of the current kind; the other page gets
        // its stored selection. In secret mode, for example, secretGrid gets tabList with tabIndex
        // and tabGrid gets the stored normal tabs with PrefSync.sNormalTab.
        tabGrid = new TabGrid(this, false, isSecret ? other : current, isSecret ? PrefSync.sNormalTab : tabIndex);
        secretGrid = new TabGrid(this, true, isSecret ? current : other, isSecret ? tabIndex : PrefSync.sSecretTab);
        viewPager.setAdapter(new TabPagerAdapter());
        // Opens on the current kind's page without animation; because PageListener is added after
        // this, the jump doesn't go through onPageSelected.
        viewPager.setCurrentItem(isSecret ? 1 : 0, false);
        viewPager.addOnPageChangeListener(new PageListener());
        setContentView(mainLayout);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        updateViews();
        if (PrefAlbum.mGuideTab) {
            showGuide();
        }
    }

    /**
     * Refreshes the switcher after a group's tabs changed in its sub view.
     */
    public static void notifyTabChanged(DialogTabMain main, int position) {
        // Only the page of the kind now shown is refreshed, without scrolling, and then the count
        // in the title.
        TabGrid grid = main.isSecret ? main.secretGrid : main.tabGrid;
        if (grid != null) {
            grid.refresh(false);
        }
        main.updateTitle();
    }

    private TextView addKindButton(LinearLayout bar, int textId, int page) {
        TextView view = new TextView(context);
        view.setText(textId);
        view.setGravity(Gravity.CENTER);
        int pad = Math.round(MainUtil.dpToPx(context, 12));
        view.setPadding(pad, 0, pad, 0);
        // Each kind label turns the pager to its page with animation; PageListener then switches
        // isSecret and the bars.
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

    public void applyListType() {
        for (TabGrid grid : new TabGrid[]{tabGrid, secretGrid}) {
            // Setting the adapter again makes the RecyclerView drop its views and create them
            // anew, so the cells are made in the new list type.
            if (grid != null && grid.adapter != null) {
                grid.adapter.listType = PrefZone.mTabListType;
                grid.listView.setAdapter(grid.adapter);
            }
        }
        // Then the column count is matched to the new type.
        updateImageSize();
    }

    public void closeClearDialog() {
        if (clearDialog != null) {
            clearDialog.dismiss();
            clearDialog = null;
        }
    }

    public void closeDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    public void closeEditDialog() {
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }
    }

    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        // Popups and bottom dialogs go first, then the sub view and the find panel, so nothing
        // still open acts on the grids after this.
        dismissPopups(true);
        closeEditDialog();
        closeDeleteDialog();
        closeClearDialog();
        resetSubView();
        if (tabFind != null) {
            tabFind.finish();
        }
        if (undoSnackbar != null) {
            undoSnackbar.dismiss();
        }
        // Drops any queued posts so none run on a dismissed switcher.
        handler.removeCallbacksAndMessages(null);
        // The listener is cleared before it is called, so no later path in teardown can reach it.
        ListTabListener old = listener;
        listener = null;
        // Uses PrefSync.secretMode, not the page shown, so the browser gets back the list of the
        // kind it is showing even if the user turned to the other page.
        WebTabAdapter adapter = getAdapter(PrefSync.secretMode);
        if (old != null && adapter != null) {
            old.setTabList(adapter.selectIndex, adapter.tabList);
        }
        if (tabGrid != null) {
            tabGrid.release();
        }
        if (secretGrid != null) {
            secretGrid.release();
        }
        super.dismiss();
    }

    public void dismissPopups(boolean all) {
        // With all false the top menu stays open while the item and list popups close.
        if (itemPopup != null) {
            itemPopup.dismiss();
            itemPopup = null;
        }
        if (listPopup != null) {
            listPopup.dismiss();
            listPopup = null;
        }
        if (all && menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    public void finishFind() {
        tabFind = null;
    }

    public WebTabAdapter getAdapter(boolean secret) {
        TabGrid grid = secret ? secretGrid : tabGrid;
        return grid == null ? null : grid.adapter;
    }

    public boolean isDialogShown() {
        // Any of the three bottom dialogs open counts; showClearDialog won't open another over it.
        return editDialog != null || deleteDialog != null || clearDialog != null;
    }

    public boolean isDismissing() {
        return dismissing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new touch records its x and lets the pager take swipes again, so a block set during
        // one gesture ends with it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = ev.getX();
            if (viewPager != null) {
                viewPager.setBlockTouch(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: the sub view, then the find panel, then select
        // mode, and only then the dialog.
        if (subView != null) {
            resetSubView();
        } else if (tabFind != null) {
            tabFind.finish();
        } else if (getAdapter(isSecret) != null && getAdapter(isSecret).editing) {
            selectTab(-1, false, isSecret);
        } else {
            super.onBackPressed();
        }
    }

    public void refreshThumb() {
        for (TabGrid grid : new TabGrid[]{tabGrid, secretGrid}) {
            if (grid != null && grid.adapter != null) {
                grid.adapter.refreshThumb();
            }
        }
    }

    public void resetState(boolean edit) {
        WebTabAdapter adapter = getAdapter(isSecret);
        // Ends select mode on the page shown unless edit is true; with edit true nothing changes.
        if (!edit && adapter != null && adapter.editing) {
            selectTab(-1, false, isSecret);
        }
    }

    public void resetSubView() {
        if (subView == null) {
            return;
        }
        // The sub view is released before it is taken out of the container.
        subView.release();
        container.removeView(subView);
        subView = null;
        // The page is refreshed only when the sub view marked a change; the flag is cleared first.
        if (changed) {
            changed = false;
            notifyTabChanged(this, 0);
        }
    }

    /**
     * With edit, starts the select mode with the cell at position checked; with position -1, ends
     * it.
     */
    public void selectTab(int position, boolean edit, boolean secret) {
        WebTabAdapter adapter = getAdapter(secret);
        if (adapter == null) {
            return;
        }
        // All checks are cleared first, so a new select mode starts with only the one cell
        // checked.
        adapter.setChecked(false, false);
        // Select mode needs both edit and a position of 0 or more; selectTab(-1, false, ...) from
        // back or a page turn ends it.
        adapter.editing = edit && position >= 0;
        WebTabAdapter.WebTabItem item = adapter.getTabItem(position);
        if (adapter.editing && item != null) {
            item.checked = true;
        }
        // A full rebind, since every cell's check and edit look may have changed.
        adapter.notifyDataSetChanged();
        updateViews();
    }

    /** Asks before the selected cells are deleted; with every cell selected, all tabs go. */
    public void showClearDialog() {
        WebTabAdapter adapter = getAdapter(isSecret);
        // Needs an activity, no other bottom dialog open and at least one checked cell.
        if (activity == null || isDialogShown() || adapter == null || adapter.getCheckedCount() == 0) {
            return;
        }
        dismissPopups(true);
        View view = View.inflate(context, R.layout.dialog_item_delete, null);
        MyDialogLinear linear = view.findViewById(R.id.apply_view);
        TextView textView = view.findViewById(R.id.title_text);
        MyLineText lineText = view.findViewById(R.id.info_text);
        textView.setText(MainUtil.getCountText(adapter.getCheckedCount(), adapter.getItemCount()));
        // With every cell checked the whole list is dimmed to 0.3 while the dialog is open;
        // cancelClear and clearTabs set it back to 1.
        clearAll = adapter.isAllChecked();
        TabGrid grid = isSecret ? secretGrid : tabGrid;
        if (clearAll && grid != null) {
            grid.listView.setAlpha(0.3f);
        }
        lineText.setOnClickListener(new DialogTabMain$22(this, linear, lineText, false));
        clearDialog = new MyDialogBottom(activity);
        clearDialog.setContentView(view);
        clearDialog.setOnDismissListener(new DialogTabMain$23(this));
        clearDialog.show();
    }

    public void showGuide() {
        guideFrame = new MyFadeFrame(context);
        guideFrame.setBackgroundColor(0xCC000000);
        TextView text = new TextView(context);
        text.setText(R.string.guide_tab);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(16);
        int pad = Math.round(MainUtil.dpToPx(context, 24));
        text.setPadding(pad, pad, pad, pad);
        text.setOnClickListener(new DialogTabMain$21(this));
        guideFrame.addView(text, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        guideFrame.setListener(new DialogTabMain$19(this));
        guideFrame.setOnTouchListener(new DialogTabMain$20(this));
        // Added last to mainLayout, so it draws over the pager and both bars.
        mainLayout.addView(guideFrame, new FrameLayout.LayoutParams(-1, -1));
    }

    public void showMenu() {
        // A menu already open, or no menu button, means nothing to do.
        if (menuPopup != null || menuButton == null) {
            return;
        }
        menuPopup = MainApp.isDarkMode
                ? new PopupMenu(new android.view.ContextThemeWrapper(activity, R.style.MenuThemeDark), menuButton)
                : new PopupMenu(activity, menuButton);
        android.view.Menu menu = menuPopup.getMenu();
        // Ids 0 to 5 are what the click handler receives; items 1 to 4 show their preference's
        // current state as a check.
        menu.add(0, 0, 0, R.string.tab_list_type);
        menu.add(0, 1, 0, R.string.tab_mini).setCheckable(true).setChecked(PrefZone.mTabMiniMode);
        menu.add(0, 2, 0, R.string.tab_down).setCheckable(true).setChecked(PrefZtwo.mTabDown2);
        menu.add(0, 3, 0, R.string.swipe_delete).setCheckable(true).setChecked(PrefZone.mSwipeDelete);
        menu.add(0, 4, 0, R.string.tab_undelete).setCheckable(true).setChecked(PrefZone.mTabUndelete);
        menu.add(0, 5, 0, R.string.find_tab);
        menuPopup.setOnMenuItemClickListener(new DialogTabMain$13(this));
        menuPopup.setOnDismissListener(new DialogTabMain$14(this));
        menuPopup.show();
    }

    /** With PrefZone.mTabUndelete, offers to bring back the tabs just closed. */
    public void showUndo(TabGrid grid, List<WebTabAdapter.WebTabItem> removed, List<WebTabAdapter.WebTabItem> before) {
        if (!PrefZone.mTabUndelete || mainLayout == null) {
            return;
        }
        // Only the latest close can be undone; the previous bar is dismissed first.
        if (undoSnackbar != null) {
            undoSnackbar.dismiss();
        }
        undoSnackbar = new MySnackbar(context);
        undoSnackbar.show(mainLayout, context.getString(R.string.deleted), context.getString(R.string.undo), null,
                new UndoListener(grid, removed, before));
    }

    public void updateButtons() {
        WebTabAdapter adapter = getAdapter(isSecret);
        boolean editing = adapter != null && adapter.editing;
        // In select mode the top bar shows select-all and delete in place of the menu.
        checkButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        menuButton.setVisibility(editing ? View.GONE : View.VISIBLE);
        boolean dark = MainApp.isDarkMode;
        int on = dark ? 0xFFFFFFFF : 0xFF1E66C8;
        int off = dark ? 0xFF9E9E9E : 0xFF757575;
        // The label of the kind shown is drawn in the accent colour, the other one greyed.
        normalView.setTextColor(isSecret ? off : on);
        secretView.setTextColor(isSecret ? on : off);
    }

    public void updateImageSize() {
        // Before the first layout the container is 0 wide, so the screen width is used instead.
        int width = container == null ? 0 : container.getWidth();
        if (width == 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        int cell = Math.round(MainUtil.dpToPx(context, 170));
        // Grid types fit as many 170dp cells as the width holds, but never fewer than 2: at a
        // density where 170dp is 510px, a width of 1600px gives 1600 / 510 = 3 columns.
        columnCount = PrefZone.mTabListType == 0 ? 1 : Math.max(2, width / cell);
        for (TabGrid grid : new TabGrid[]{tabGrid, secretGrid}) {
            // The span count is set only when it differs, which avoids a needless relayout; grids
            // still null are skipped.
            if (grid != null && grid.layoutManager != null && grid.layoutManager.getSpanCount() != columnCount) {
                grid.layoutManager.setSpanCount(columnCount);
            }
        }
    }

    public void updateTitle() {
        WebTabAdapter adapter = getAdapter(isSecret);
        if (adapter == null || titleView == null) {
            return;
        }
        if (adapter.editing) {
            titleView.setText(MainUtil.getCountText(adapter.getCheckedCount(), adapter.getItemCount()));
            checkButton.setChecked(adapter.isAllChecked(), true);
        } else {
            // tabList counts tabs, not cells: a group cell holds its tabs in its subList, and each
            // of them counts.
            titleView.setText(context.getString(R.string.tab_count, adapter.tabList.size()));
        }
    }

    public void updateViews() {
        updateTitle();
        updateButtons();
    }

    /** The page indicator of a grid: the page of rows shown and the number of pages. */
    public static class PageView extends TextView {
        public PageView(Context context) {
            super(context);
        }

        public void setPage(int page, int total) {
            // Empty for a single page; otherwise, for example, "2 / 5".
            setText(total > 1 ? page + " / " + total : "");
        }
    }

    /** Turning to the other page shows the other kind of tabs. */
    public class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Only a real change of kind ends select mode on the page being left, then flips
            // isSecret and updates the bars.
            if (isSecret != (position == 1)) {
                selectTab(-1, false, isSecret);
                isSecret = position == 1;
                updateViews();
            }
        }
    }

    public class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page 0 is the normal grid and page 1 the secret grid.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            TabGrid grid = position == 1 ? secretGrid : tabGrid;
            // Each grid's frame is made once, in its constructor, and added again whenever the
            // pager asks; destroyItem only removes it, so the grid's views and state survive.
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

    /** Undo of a close in the switcher: the tabs go back in their places. */
    public class UndoListener implements MySnackbar.SnackbarListener {
        public final TabGrid grid;
        public final List<WebTabAdapter.WebTabItem> removed;
        public final List<WebTabAdapter.WebTabItem> before;

        public UndoListener(TabGrid grid, List<WebTabAdapter.WebTabItem> removed, List<WebTabAdapter.WebTabItem> before) {
            this.grid = grid;
            this.removed = removed;
            this.before = before;
        }

        @Override
        public void onDismiss() {
            // Cleared so showUndo and dismiss don't act on a bar that is already gone.
            undoSnackbar = null;
        }

        @Override
        public void onFirstAction() {
            // Nothing is restored when the grid has no adapter.
            if (grid.adapter == null) {
                return;
            }
            // The closed rows are inserted again, then the list is set back to its copy from
            // before the close, so the tabs return to their old places; saveList is then called on
            // the restored list.
            for (WebTabAdapter.WebTabItem item : removed) {
                DbBookTab.insertTab(context, item, grid.isSecret);
            }
            grid.adapter.tabList = new ArrayList<>(before);
            grid.refresh(false);
            grid.adapter.saveList();
            updateTitle();
        }

        @Override
        public void onSecondAction() {
        }
    }

    /** One page of the switcher: the tabs of one kind, normal or secret. */
    public static class TabGrid {
        public final DialogTabMain main;
        public final boolean isSecret;
        public FrameLayout frameView;
        public MyRecyclerView listView;
        public GridLayoutManager layoutManager;
        public WebTabAdapter adapter;
        public ItemTouchHelper touchHelper;
        public TabDragHelper dragHelper;
        public MyCoverView coverView;
        public ImageSizeListener sizeListener;
        public boolean pendingScroll;

        public TabGrid(DialogTabMain main, boolean secret, List<WebTabAdapter.WebTabItem> list, int index) {
            this.main = main;
            this.isSecret = secret;
            Context context = main.context;
            frameView = new FrameLayout(context);
            listView = new MyRecyclerView(context);
            // updateImageSize runs first so columnCount is current when the layout manager is made
            // with it; it skips grids that are still null.
            main.updateImageSize();
            layoutManager = new DialogTabMain$TabGrid$4(this, main.columnCount);
            listView.setLayoutManager(layoutManager);
            adapter = new WebTabAdapter(context, list, index, secret, PrefZone.mTabListType, new DialogTabMain$TabGrid$6(this));
            listView.setAdapter(adapter);
            // Grid types get the grid padding on all sides, the list type only side padding.
            if (PrefZone.mTabListType != 0) {
                listView.setPadding(MainApp.gridPadX, MainApp.gridPadY, MainApp.gridPadX, MainApp.gridPadY);
            } else {
                listView.setPadding(MainApp.listPad, 0, MainApp.listPad, 0);
            }
            // With clipping off, the padding scrolls with the cells instead of cutting them off at
            // the edges.
            listView.setClipToPadding(false);
            dragHelper = new TabDragHelper(null, null, false, new DialogTabMain$TabGrid$7(this));
            touchHelper = new ItemTouchHelper(dragHelper);
            touchHelper.attachToRecyclerView(listView);
            listView.addOnScrollListener(new DialogTabMain$TabGrid$9(this));
            sizeListener = new DialogTabMain$TabGrid$8(this);
            // Only a change of width is passed on, with the new width and height; a change of
            // height alone never reaches sizeListener.
            listView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                if (r - l != or - ol && sizeListener != null) {
                    sizeListener.onSizeChanged(v, r - l, b - t);
                }
            });
            frameView.addView(listView, new FrameLayout.LayoutParams(-1, -1));
            coverView = new MyCoverView(context);
            frameView.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
            // updateLayout uses layoutManager, so it must come after that is set.
            updateLayout();
            listView.post(new DialogTabMain$TabGrid$10(this));
        }

        public void cancelClear() {
            listView.setAlpha(1);
        }

        /** Deletes every tab of this page; runs off the main thread. */
        public void clearTabs() {
            // The database delete runs on the calling thread; the list and views are changed in a
            // post to the list view, which runs on the main thread.
            DbBookTab.clearTabs(main.context, isSecret);
            List<WebTabAdapter.WebTabItem> empty = new ArrayList<>();
            listView.post(() -> {
                if (adapter == null) {
                    return;
                }
                adapter.tabList = empty;
                adapter.refreshTabs();
                // Select mode ends, since nothing is left to select.
                adapter.editing = false;
                adapter.notifyDataSetChanged();
                listView.setAlpha(1);
                main.updateViews();
                main.handler.post(new DialogTabMain$11(main));
            });
        }

        /** Makes the cells again from the adapter's list. */
        public void refresh(boolean scroll) {
            if (adapter == null) {
                return;
            }
            // refreshTabs rebuilds the cells from tabList, so a new tabList only shows after this
            // call.
            adapter.refreshTabs();
            adapter.notifyDataSetChanged();
            if (scroll) {
                // getPosition maps the selected tab index to its cell before scrolling there.
                layoutManager.scrollToPosition(adapter.getPosition(adapter.selectIndex));
            }
        }

        public void release() {
            if (dragHelper != null) {
                dragHelper.release();
            }
            if (adapter != null) {
                adapter.release();
            }
            // Clearing sizeListener stops the layout listener from calling it after release.
            sizeListener = null;
        }

        /** Closes the tab (or the group) of the cell at position. */
        public void removeTab(int position) {
            WebTabAdapter.WebTabItem item = adapter == null ? null : adapter.getTabItem(position);
            if (item == null) {
                return;
            }
            // The whole list as it was before the close, kept for undo.
            List<WebTabAdapter.WebTabItem> before = new ArrayList<>(adapter.tabList);
            List<WebTabAdapter.WebTabItem> removed = new ArrayList<>();
            // A group cell closes every tab in its subList; a single cell closes only itself.
            if (item.subList != null) {
                removed.addAll(item.subList);
            } else {
                removed.add(item);
            }
            List<WebTabAdapter.WebTabItem> list = new ArrayList<>(adapter.tabList);
            // The adapter gets a new list rather than an edited one, so before stays as it was.
            list.removeAll(removed);
            adapter.tabList = list;
            adapter.refreshTabs();
            // Notifies the one removed cell rather than rebinding the whole list.
            adapter.notifyItemRemoved(position);
            Context context = main.context;
            // The deletes and the new order are written on a worker thread.
            new Thread(() -> {
                DbBookTab.deleteTabs(context, removed);
                DbBookTab.updateOrder(context, list);
            }).start();
            main.updateTitle();
            // When this page is of the browser's current kind and is now empty, a post to the main
            // handler runs instead of the undo bar; otherwise the undo bar is offered.
            if (list.isEmpty() && isSecret == PrefSync.secretMode) {
                main.handler.post(new DialogTabMain$11(main));
            } else {
                main.showUndo(this, removed, before);
            }
        }

        /** Lays the cells out again: list or grid, from the top or, with PrefZtwo.mTabDown2, the bottom. */
        public void updateLayout() {
            // Reverse layout places the first cell at the bottom and fills upward.
            layoutManager.setReverseLayout(PrefZtwo.mTabDown2);
            main.updateImageSize();
            listView.requestLayout();
        }
    }
}
