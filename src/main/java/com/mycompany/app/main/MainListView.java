/*
 * Drives one expandable list screen. It finds the header, buttons, scroll bar and list inside a
 * given root layout, wires their click and scroll listeners according to the integer listType, and
 * hands loading, searching and filtering to a ListTask. Selection lives in the MainListAdapter's
 * arrays (groupChecks, groupCounts, checkedArray and checkedCount), and setSelectMode,
 * updateCountText, refreshSelection and the bottom select bar all read and write that shared
 * state. While the list scrolls, updateFloatingGroup and setFloatingGroup keep a copy of the
 * current group's header pinned at the top and push it up as the next header arrives. Dialogs are
 * kept in fields that count as open while they are non-null, so each open method refuses while
 * hasOpenDialog is true and each dismiss method nulls its field. releaseViews must come last,
 * because it nulls the views and detaches the adapter that most other methods check first.
 */
package com.mycompany.app.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.mycompany.app.R;
import com.mycompany.app.data.DataAlbum;
import com.mycompany.app.data.DataCast;
import com.mycompany.app.data.DataCmp;
import com.mycompany.app.data.DataPdf;
import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookAlbum;
import com.mycompany.app.data.book.DataBookBlock;
import com.mycompany.app.data.book.DataBookCmp;
import com.mycompany.app.data.book.DataBookDown;
import com.mycompany.app.data.book.DataBookFilter;
import com.mycompany.app.data.book.DataBookGesture;
import com.mycompany.app.data.book.DataBookHistory;
import com.mycompany.app.data.book.DataBookJava;
import com.mycompany.app.data.book.DataBookLink;
import com.mycompany.app.data.book.DataBookPdf;
import com.mycompany.app.data.book.DataBookPms;
import com.mycompany.app.data.book.DataBookPop;
import com.mycompany.app.data.book.DataBookSearch;
import com.mycompany.app.data.book.DataBookTrans;
import com.mycompany.app.db.book.DbBookSearch;
import com.mycompany.app.dialog.DialogDeleteBook;
import com.mycompany.app.dialog.DialogEditMemo;
import com.mycompany.app.dialog.DialogEditSearch;
import com.mycompany.app.dialog.DialogEditUrl;
import com.mycompany.app.dialog.DialogFileDelete;
import com.mycompany.app.dialog.DialogFileRename;
import com.mycompany.app.dialog.DialogInfo;
import com.mycompany.app.dialog.DialogListBook;
import com.mycompany.app.dialog.DialogSeekFilter;
import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.dialog.DialogSetFilter;
import com.mycompany.app.dialog.DialogSetHistory;
import com.mycompany.app.dialog.DialogSetPms;
import com.mycompany.app.dialog.DialogSetSort;
import com.mycompany.app.dialog.DialogUpdateFilter;
import com.mycompany.app.dialog.DialogWebBookEdit;
import com.mycompany.app.dialog.DialogWebView;
import com.mycompany.app.fragment.FragmentExpandView;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefUtil;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyButtonRelative;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyFadeImage;
import com.mycompany.app.view.MyHeaderView;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyListGroup;
import com.mycompany.app.view.MyProgressBar;
import com.mycompany.app.view.MyRoundView;
import com.mycompany.app.view.MyScrollBar;
import com.mycompany.app.wview.WebCastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds no items of its own: rows come from listAdapter and listTask. Most methods return early
 * when the views or the adapter are null, which is the state after releaseViews and also, for
 * single views, on list types that never look those views up.
 */
public class MainListView
{
    public final MainActivity activity;
    public final Context context;
    /**
     * Nulled by releaseViews. isInteractionBlocked treats a null listener as blocked, and each
     * call through it in this class is guarded by a null check.
     */
    public MainListListener listener;

    /**
     * Integer list kind. It picks which header views initListStructure looks up, which data
     * singleton initSearchBar, exitSearchMode and stopListing work on, and which texts the select
     * bar gets. Type 39 opens its search bar at construction and never leaves search through the
     * bar's back button or through handleBack.
     */
    public int listType;
    public final boolean isMultiMode;
    public final boolean hasTopBar;
    public final boolean isReadOnly;
    /**
     * Always false from the constructor, so moveHeader turns every requested header position into
     * 0 and the header never slides away.
     */
    public final boolean headerScrollable;
    /**
     * Always false, so row tops read with getY are shifted by headerOffset before they are
     * compared with the header line and the floating group's position.
     */
    public final boolean topPaddingEnabled;
    /**
     * Pixel shift added to row positions and to the floating group's pinned Y; scrollToPosition
     * also hands it to its scroll task.
     */
    public final int headerOffset;
    public final boolean animateButtons;
    public final boolean showsAppBar;
    public final boolean isEditable;
    public final boolean isSingleChoice;

    /**
     * Theme the colors were last applied for. onConfigChanged compares it with MainApp.isDarkMode
     * and recolors only when the two differ.
     */
    public boolean darkTheme;
    /**
     * Set true at construction, by reloadWithId and stopListing, and briefly by selectItem;
     * exitSearchMode copies dataRefresh into it for types 1, 2, 3 and 13. expandGroups opens the
     * focused group only while it is true, and refreshList clears it before loading.
     */
    public boolean refreshNeeded;
    public boolean loadedFlag;
    /**
     * Group index of the focused child, since selectItem stores childItem.groupIndex here.
     * expandGroups matches it against group positions; -1 means nothing is focused.
     */
    public int focusedItemId;
    /**
     * Flat child position last passed to selectItem, or -1. expandGroups opens the focused group
     * only while this is not -1.
     */
    public int focusedPosition;
    /**
     * True from initSearchBar until exitSearchMode. While it is set, grouping rules are ignored:
     * expandGroups opens every group and no floating group is shown.
     */
    public boolean searchMode;
    /**
     * True only after searchList was given a non-empty keyword. It is kept apart from searchMode,
     * which tracks the search bar itself.
     */
    public boolean searchActive;
    public boolean groupThemeDark;
    /**
     * Group currently drawn in the floating header, or -1 when it is hidden. setChildRound,
     * FlipListener and SlideListener read it to know which group's rows are covered.
     */
    public int expandedGroupIndex;
    public int pendingScrollGroup;
    public int pendingScrollChild;
    public int unusedIndex1;
    public int unusedIndex2;
    /**
     * Whether the last text change produced a non-empty filter. SearchWatcher uses it to send a
     * single setFilter(null) when the text is emptied and to skip later empty changes.
     */
    public boolean searchTextChanged;
    /**
     * Header title saved when select mode starts during a search, because the title is then
     * replaced by the search text; it is restored when select mode ends while still in search.
     */
    public CharSequence savedTitle;
    /**
     * Reset to false right before the delete dialog is shown. If it is true when
     * dismissDeleteBookDialog runs on list types 32 or 33, the listener hears onBookDeleted.
     */
    public boolean deleteBookFlag;
    /**
     * Together with fileDeleteHandled it decides whether dismissFileDeleteDialog refreshes the
     * adapter: that happens only when this is true and fileDeleteHandled is false.
     */
    public boolean fileDeleteFlag;
    /**
     * Set true when the file delete dialog opens and cleared on each dismiss, so a dismiss that
     * still finds it true skips the adapter refresh.
     */
    public boolean fileDeleteHandled;
    /**
     * If it is true when the rename dialog is dismissed, the adapter refreshes its list. It is
     * reset before the dialog is shown and again on each dismiss.
     */
    public boolean fileRenameFlag;
    /**
     * Cleared by dismissSetHistoryDialog before that method closes the dialog.
     */
    public boolean setHistoryFlag;
    /**
     * Set by refreshList when it cancels a running load to make room for a new one, and on every
     * refresh for list type 13.
     */
    public boolean reloadPending;
    /** Items can be dragged into another order (useDrag); dragPosition is the one dragged, -1 none. */
    public boolean useDrag;
    public int dragPosition = -1;

    public RelativeLayout rootLayout;
    public FrameLayout listContainer;
    /**
     * Layer over the list. While it is visible, isInteractionBlocked returns true. Its activated
     * state marks the short done indication started by flashSelectFeedback.
     */
    public MyCoverView coverView;
    public FragmentExpandView expandListView;
    public MyProgressBar progressBar;
    public MyScrollBar scrollBar;
    public MyFadeImage fadeImage;
    public MyFadeFrame fadeFrame;
    /** The filter list's guide laid over the list (MainListPromptRunnable), null when none. */
    public MyFadeFrame guideFrame;
    /**
     * Copy of a group header kept pinned above the list; setFloatingGroup binds its content
     * through groupHolder. It is never looked up for list types 13, 32 and 33, so it stays null
     * there.
     */
    public MyListGroup floatingGroup;
    public MyHeaderView headerView;
    public TextView titleText;
    public ImageView iconView;
    public TextView countText;
    public ImageView footerImage;
    public MyButtonImage backButton;
    public MyButtonRelative sortButton;
    public MyButtonImage cancelButton;
    public MyButtonImage topButton;
    public MyButtonImage moreButton;
    public MyButtonImage leftButton;
    public MyButtonImage centerButton;
    public MyButtonImage rightButton;
    public MyButtonImage extraButton;
    public MyButtonCheck selectAllCheck;
    public RelativeLayout searchBar;
    public EditText searchEditText;
    public MyButtonImage searchBackButton;
    public MyButtonImage searchClearButton;
    public MyRoundView searchRoundView;
    /**
     * Bottom action bar, inflated once by initSelectBar and slid in and out by showSelectBar and
     * hideSelectBar. Its select texts exist only for the list types that initSelectBar assigns
     * them to.
     */
    public RelativeLayout selectBar;
    public View selectBarTop;
    public View selectBarBottom;
    public LinearLayout selectBarContainer;
    public MyLineText selectFilterText;
    public MyLineText selectDeleteText;
    public MyLineText selectMoveText;
    public MyLineText selectShareText;
    public MyLineText selectRenameText;
    public MyLineText selectSendText;
    public MyLineText selectMemoText;
    /**
     * Non-null only while the select bar is sliding in or out. Every select bar click handler
     * returns early while either animator is set, so no action runs on a half-shown bar.
     */
    public ValueAnimator showSelectAnimator;
    public ValueAnimator hideSelectAnimator;

    /**
     * Containers inside rootLayout that setCastView moves the cast web view and its companion view
     * into. removeCastView empties them and nulls all five cast references.
     */
    public FrameLayout castTopLayout;
    public FrameLayout castBottomLayout;
    public WebCastView castView;
    public MediaRouteButton castButton;
    /**
     * Floating button used instead of the select bar on list type 13. It is created on the first
     * entry to select mode of an editable list and is then shown or hidden on each mode change.
     */
    public MyButtonImage castFab;
    public View castOtherView;

    public ListTask listTask;
    public MainListAdapter listAdapter;
    /**
     * View holder for the floating group. setFloatingGroup builds it from floatingGroup's children
     * on first use and reuses it for every group shown there.
     */
    public MainListAdapter.GroupHolder groupHolder;

    /**
     * Only contextMenu is closed by dismissQueryPopupMenu. optionsMenu and sortMenu are closed by
     * stopListing and onConfigChanged, and each menu field is nulled after its dismiss.
     */
    public PopupMenu contextMenu;
    public PopupMenu optionsMenu;
    public PopupMenu sortMenu;
    /**
     * Moves the floating group in step with an animated header move. moveHeader and
     * updateFloatingGroup cancel it before a new start or a direct update.
     */
    public ValueAnimator scrollAnimator;
    public String pendingTitle;
    public String pendingSubtitle;
    public int listIndex;

    /**
     * Two small views at the top corners below the bar. setFloatingGroup creates them once in a
     * posted runnable, and they are shown only while the floating group is visible.
     */
    public View groupDividerTop;
    public View groupDividerBottom;

    /**
     * Each dialog field below is non-null from its open method until its dismiss method runs.
     * hasOpenDialog treats any non-null field as an open dialog, whether or not its window is
     * still showing.
     */
    public DialogListBook listBookDialog;
    public DialogSetSort setSortDialog;
    public DialogFileDelete fileDeleteDialog;
    public DialogFileRename fileRenameDialog;
    public DialogDeleteBook deleteBookDialog;
    public DialogEditUrl editUrlDialog;
    public DialogSetFilter setFilterDialog;
    public DialogSeekFilter seekFilterDialog;
    public DialogUpdateFilter updateFilterDialog;
    public DialogWebView webViewDialog;
    public DialogEditSearch editSearchDialog;
    public DialogEditMemo editMemoDialog;
    public DialogSetDown setDownDialog;
    public DialogInfo infoDialog;
    public DialogSetHistory setHistoryDialog;
    public DialogSetPms setPmsDialog;

    /**
     * Plain settings holder that the constructor reads once, copying the fields it uses into final
     * fields. openListBookDialog fills only listType and titleRes for the nested list dialog.
     */
    public static class ListViewConfig
    {
        public int listType;
        public boolean isMultiMode;
        public boolean hasTopBar;
        public boolean isReadOnly;
        public RelativeLayout rootLayout;
        /**
         * String resource for the header title; it is applied only when it is above 0.
         */
        public int titleRes;
        public int headerOffset;
        /**
         * When true, initListStructure adds a non-selectable image footer to the list.
         */
        public boolean hasFooter;
        public boolean animateButtons;
        public boolean showsAppBar;
        /** Opened from a settings screen as a dialog (the gesture lists); nothing reads it. */
        public boolean isDialog;
        public boolean isEditable;
        public boolean isSingleChoice;
        /** Set for the user-filter list (24), whose delete button its type binds; nothing reads it. */
        public boolean showDeleteButton;
        public int sortType;
        public boolean useBack;
        public boolean useDrag;
        public boolean useLongClick;
        public int viewType;
    }

    /**
     * Copies the config, sets the -1 markers, finds the views, then creates the ListTask. A
     * single-choice list starts loading at once; the others wait for a later load call.
     * listAdapter is not assigned here, so initSearchBar skips its adapter step.
     */
    public MainListView(MainActivity activity, Context context, ListViewConfig config, MainListListener listener)
    {
        final Resources resources = context.getResources();
        resources.getDimensionPixelSize(2131166042);

        this.activity = activity;
        this.context = context;
        this.listType = config.listType;
        this.isMultiMode = config.isMultiMode;
        this.hasTopBar = config.hasTopBar;
        this.isReadOnly = config.isReadOnly;
        this.rootLayout = config.rootLayout;
        this.headerScrollable = false;
        this.topPaddingEnabled = false;
        this.headerOffset = config.headerOffset;
        final boolean hasFooter = config.hasFooter;
        this.animateButtons = config.animateButtons;
        this.showsAppBar = config.showsAppBar;
        this.isEditable = config.isEditable;
        this.isSingleChoice = config.isSingleChoice;
        this.useDrag = config.useDrag;

        this.listener = listener;

        // Captures the theme at construction so the first onConfigChanged can tell whether colors
        // must change.
        this.darkTheme = MainApp.isDarkMode;
        this.refreshNeeded = true;
        // These -1 values mean no focused item, no focused position and no group in the floating
        // header.
        this.focusedItemId = -1;
        this.focusedPosition = -1;
        this.searchActive = false;
        this.expandedGroupIndex = -1;
        this.pendingScrollGroup = -1;
        this.pendingScrollChild = -1;
        this.unusedIndex1 = -1;
        this.unusedIndex2 = -1;

        coverView = rootLayout.findViewById(2131296998);
        int titleRes = config.titleRes;
        initListStructure(hasFooter, titleRes);

        // Only list type 39 opens its search bar at construction. initSearchBar needs headerView,
        // which initListStructure has just looked up, and returns without a bar when headerView is
        // null.
        if (listType == 39)
        {
            initSearchBar();
        }

        // The task reports back through a callback object bound to this view; it is created after
        // all views have been looked up.
        listTask = ListTask.create(context, listType, false, new MainListView$1(this));

        if (isSingleChoice)
        {
            // Single-choice lists load right away; the other lists wait until refreshList or
            // loadList asks for a load.
            listTask.loadNow();
        }
    }

    /**
     * Looks up only the views that exist for the current listType and leaves the rest null; the
     * rest of the class relies on this when it null-checks each button. Listeners are then
     * attached to whichever views were found, so adding a button to a type means adding its lookup
     * in the matching branch here. Nothing happens when rootLayout is null.
     */
    private void initListStructure(boolean hasFooter, int titleRes)
    {
        if (rootLayout != null)
        {
            listContainer = rootLayout.findViewById(2131296990);
            expandListView = rootLayout.findViewById(2131296993);
            // "No items" stands in for a list without rows
            expandListView.setEmptyView(rootLayout.findViewById(R.id.empty_view));
            scrollBar = rootLayout.findViewById(2131297359);
            fadeImage = rootLayout.findViewById(2131296646);
            // Type 32 has no header, back button, title, progress bar or floating group of its
            // own, and its list is not clipped to its outline.
            if (listType == 32)
            {
                expandListView.setClipToOutline(false);
            }
            else
            {
                headerView = rootLayout.findViewById(2131296738);
                backButton = rootLayout.findViewById(2131297556);
                titleText = rootLayout.findViewById(2131297559);
                // Type 33 gets no progress bar and no floating group; type 13 gets a progress bar
                // but no floating group.
                if (listType != 33)
                {
                    progressBar = rootLayout.findViewById(2131297295);
                    if (listType != 13)
                    {
                        floatingGroup = rootLayout.findViewById(2131296721);
                    }
                }
            }
            // Types 1, 2 and 3 take the later branches: read-only lists bind only the left, center
            // and right buttons, and editable ones the full set with sort, icon, cancel, count and
            // select-all.
            if (listType != 1 && listType != 2 && listType != 3)
            {
                if (listType == 13)
                {
                    sortButton = rootLayout.findViewById(2131297560);
                    iconView = rootLayout.findViewById(2131297554);
                    leftButton = rootLayout.findViewById(2131296811);
                    centerButton = rootLayout.findViewById(2131296817);
                    rightButton = rootLayout.findViewById(2131296795);
                    countText = rootLayout.findViewById(2131296576);
                    selectAllCheck = rootLayout.findViewById(2131296761);
                }
                else
                {
                    // List types not named in this switch get no header buttons at all, so each
                    // later step for them skips the null buttons.
                    switch (listType)
                    {
                        case 14:
                        case 15:
                        case 16:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 25:
                        case 26:
                        case 27:
                            // Only type 23 also binds the left button and makes it visible.
                            if (listType == 23)
                            {
                                leftButton = rootLayout.findViewById(2131296811);
                                leftButton.setVisibility(View.VISIBLE);
                            }
                            topButton = rootLayout.findViewById(2131296752);
                            centerButton = rootLayout.findViewById(2131296817);
                            rightButton = rootLayout.findViewById(2131296795);
                            countText = rootLayout.findViewById(2131296576);
                            selectAllCheck = rootLayout.findViewById(2131296761);
                            break;
                        case 18:
                        case 28:
                            // Types 18 and 28 bind the view that other types use as topButton as
                            // their moreButton, so it gets the more icon, is forced visible and
                            // runs the more click handler.
                            moreButton = rootLayout.findViewById(2131296752);
                            centerButton = rootLayout.findViewById(2131296817);
                            rightButton = rootLayout.findViewById(2131296795);
                            countText = rootLayout.findViewById(2131296576);
                            selectAllCheck = rootLayout.findViewById(2131296761);
                            break;
                        case 24:
                            // Type 24 uses the center slot as moreButton and the right slot as
                            // extraButton, so it has no centerButton or rightButton handlers.
                            topButton = rootLayout.findViewById(2131296752);
                            moreButton = rootLayout.findViewById(2131296817);
                            extraButton = rootLayout.findViewById(2131296795);
                            countText = rootLayout.findViewById(2131296576);
                            selectAllCheck = rootLayout.findViewById(2131296761);
                            break;
                        case 29:
                            sortButton = rootLayout.findViewById(2131297560);
                            iconView = rootLayout.findViewById(2131297554);

                            leftButton = rootLayout.findViewById(2131296811);
                            centerButton = rootLayout.findViewById(2131296817);
                            rightButton = rootLayout.findViewById(2131296795);
                            countText = rootLayout.findViewById(2131296576);
                            selectAllCheck = rootLayout.findViewById(2131296761);
                            break;
                        case 33:
                            topButton = rootLayout.findViewById(2131296752);
                            countText = rootLayout.findViewById(2131296576);
                            selectAllCheck = rootLayout.findViewById(2131296761);
                            break;
                        case 39:
                            countText = rootLayout.findViewById(2131296576);
                            selectAllCheck = rootLayout.findViewById(2131296761);
                            break;
                    }
                }
            }
            else if (isReadOnly)
            {
                leftButton = rootLayout.findViewById(2131296811);
                centerButton = rootLayout.findViewById(2131296817);
                rightButton = rootLayout.findViewById(2131296795);
            }
            else
            {
                sortButton = rootLayout.findViewById(2131297560);
                iconView = rootLayout.findViewById(2131297554);
                cancelButton = rootLayout.findViewById(2131296757);
                leftButton = rootLayout.findViewById(2131296811);
                centerButton = rootLayout.findViewById(2131296817);
                rightButton = rootLayout.findViewById(2131296795);
                countText = rootLayout.findViewById(2131296576);
                selectAllCheck = rootLayout.findViewById(2131296761);
            }
            // Colors are applied before the listeners so every found view starts in the current
            // theme; onConfigChanged calls this again when the theme flips.
            setHeaderColor();
            if (headerView != null)
            {
                headerView.setOnClickListener(new MainListHeaderClickListener());
            }
            if (backButton != null)
            {
                final MainListBackClickListener backClickListener = new MainListBackClickListener(this);
                backButton.setOnClickListener(backClickListener);
            }
            if (sortButton != null)
            {
                final MainListMenuClickListener menuClickListener = new MainListMenuClickListener(this);
                sortButton.setOnClickListener(menuClickListener);
            }
            if (titleText != null && titleRes > 0)
            {
                // A titleRes of 0 or less keeps the title text that the layout already has.
                titleText.setText(titleRes);
            }
            if (cancelButton != null)
            {
                final MainListUpdateClickListener updateClickListener = new MainListUpdateClickListener(this);
                cancelButton.setOnClickListener(updateClickListener);
            }
            if (topButton != null)
            {
                // Type 23 shows a notice mark on its top button, taken from
                // PrefAlbum.mFilterNoti2.
                if (listType == 23)
                {
                    topButton.setNoti(PrefAlbum.mFilterNoti2);
                }
                // The top button is made visible here only when buttons animate; setSelectMode
                // likewise animates or hides it only in that case.
                if (animateButtons)
                {
                    topButton.setVisibility(View.VISIBLE);
                }
                final View.OnClickListener topClickListener = new MainListView$7(this);
                topButton.setOnClickListener(topClickListener);
            }
            if (moreButton != null)
            {
                moreButton.setVisibility(View.VISIBLE);
                final View.OnClickListener moreClickListener = new MainListView$8(this);
                moreButton.setOnClickListener(moreClickListener);
            }
            if (leftButton != null)
            {
                final View.OnClickListener leftClickListener = new MainListView$9(this);
                leftButton.setOnClickListener(leftClickListener);
            }
            if (centerButton != null)
            {
                final View.OnClickListener centerClickListener = new MainListView$10(this);
                centerButton.setOnClickListener(centerClickListener);
            }
            if (rightButton != null)
            {
                final View.OnClickListener rightClickListener = new MainListView$11(this);
                rightButton.setOnClickListener(rightClickListener);
            }
            if (extraButton != null)
            {
                final View.OnClickListener extraClickListener = new MainListView$12(this);
                extraButton.setOnClickListener(extraClickListener);
            }
            if (selectAllCheck != null)
            {
                final View.OnClickListener selectAllClickListener = new MainListView$13(this);
                selectAllCheck.setOnClickListener(selectAllClickListener);
            }
            // The fragment scroll listener is always attached; releaseViews unhooks it again.
            final FragmentExpandView.FragmentScrollListener scrollListener = new MainListView$14(this);
            expandListView.setFragmentScrollListener(scrollListener);
            // The footer is an image row as tall as MainApp.brandHeight, with its picture and
            // background chosen by the current theme; onConfigChanged swaps both when the theme
            // changes.
            if (hasFooter)
            {
                footerImage = new ImageView(activity);
                footerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (MainApp.isDarkMode)
                {
                    footerImage.setImageResource(2131231657);
                    footerImage.setBackgroundResource(2131232051);
                }
                else
                {
                    footerImage.setImageResource(2131231656);
                    footerImage.setBackgroundResource(2131232050);
                }
                // Width -1 is MATCH_PARENT, so the footer spans the whole list width.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1,
                        MainApp.brandHeight);
                footerImage.setLayoutParams(params);
                // Added with no data and isSelectable false, so the list does not treat the footer
                // as an item.
                expandListView.addFooterView(footerImage, null, false);
                footerImage.setOnClickListener(new MainListView$15(this));
            }
            final ExpandableListView.OnGroupClickListener groupClickListener = new MainListGroupClickListener(this);
            expandListView.setOnGroupClickListener(groupClickListener);
            final ExpandableListView.OnGroupExpandListener groupExpandListener = new MainListGroupExpandListener(
                    this);
            expandListView.setOnGroupExpandListener(groupExpandListener);
            final ExpandableListView.OnGroupCollapseListener groupCollapseListener = new MainListView$18(this);
            expandListView.setOnGroupCollapseListener(groupCollapseListener);
            final ExpandableListView.OnChildClickListener childClickListener = new MainListView$19(this);
            expandListView.setOnChildClickListener(childClickListener);
            // Long-pressing items can start selection only on editable lists; the floating group's
            // long-press follows the same isEditable rule in setFloatingGroup.
            if (isEditable)
            {
                final AdapterView.OnItemLongClickListener childLongClickListener = new MainListView$20(this);
                expandListView.setOnItemLongClickListener(childLongClickListener);
            }
            if (scrollBar != null)
            {
                final MainListScrollListener scrollListenerBar = new MainListScrollListener(this);
                scrollBar.setListener(scrollListenerBar);
            }
            // The filter guide for type 23 is posted to listContainer, so it runs after this
            // setup, and only while PrefRead.mGuideFilter is on.
            if (listType == 23 && PrefRead.mGuideFilter)
            {
                final MainListPromptRunnable promptRunnable = new MainListPromptRunnable(this);
                listContainer.post(promptRunnable);
            }
        }
    }

    /**
     * Enables or disables one select bar text and recolors it with one of two theme colors for
     * each state. A null text is ignored, so callers may pass texts that a given list type never
     * created.
     */
    public static void setTextEnabled(MyLineText textView, boolean enabled)
    {
        if (textView == null)
        {
            return;
        }
        textView.setEnabled(enabled);
        if (enabled)
        {
            textView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
        }
        else
        {
            textView.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        }
    }

    /**
     * Opens the memo editor for childItem. For a null childItem it opens a new entry, with id 0
     * and null title and path. It refuses while any dialog is open or no activity is attached.
     */
    public static void openMemoDialog(MainListView view, MainItem.ChildItem childItem)
    {
        if (view.activity == null || view.hasOpenDialog())
        {
            return;
        }
        view.dismissEditMemoDialog();
        long noteId = 0;
        String title = null;
        String path = null;
        if (childItem != null)
        {
            noteId = childItem.id;
            title = childItem.title;
            path = childItem.path;
        }
        view.editMemoDialog = new DialogEditMemo(view.listType, noteId, view.activity,
                new MainListView$93(view), title, path);
        view.editMemoDialog.setOnDismissListener(new MainListView$94(view));
        view.editMemoDialog.show();
    }

    /**
     * Opens the book delete dialog for the given items, or the move variant of it when deleteMode
     * is false; the select bar's move text passes false. Nothing opens without an adapter or with
     * a null or empty list.
     */
    public static void openDeleteDialog(MainListView view, List<MainItem.ChildItem> itemList, String title,
                                        boolean deleteMode)
    {
        if (view.activity == null || view.hasOpenDialog())
        {
            return;
        }
        view.dismissDeleteBookDialog();
        if (view.listAdapter == null || itemList == null || itemList.isEmpty())
        {
            return;
        }
        // Type 39 hides the soft keyboard before the dialog opens over its search field.
        if (view.listType == 39)
        {
            view.hideKeyboard();
        }
        // deleteAll tells the dialog that the whole list is affected, and it stays false in search
        // mode. Example: with 12 items in total and 12 passed in, it becomes true; with 11 passed
        // in, it stays false. Type 29 also needs PrefList.downMode to be 0.
        boolean deleteAll = false;
        if (!view.searchMode)
        {
            if (view.listType == 29)
            {
                if (PrefList.downMode == 0 && itemList.size() == view.listAdapter.getTotalCount())
                {
                    deleteAll = true;
                }
            }
            else if (itemList.size() == view.listAdapter.getTotalCount())
            {
                deleteAll = true;
            }
        }
        view.deleteBookDialog = new DialogDeleteBook(view.activity, view.listType, itemList, title,
                deleteAll, deleteMode, new MainListView$80(view));
        view.deleteBookDialog.setOnDismissListener(new MainListView$81(view));
        // Cleared before show, so dismissDeleteBookDialog reports onBookDeleted only when the flag
        // is set again while this dialog is open.
        view.deleteBookFlag = false;
        view.deleteBookDialog.show();
    }

    /**
     * Opens the filter update dialog; the item id goes to its callback object, not to the dialog.
     * Callers pass either a list with null title and url (the checked items, or the hosts from the
     * filter setup dialog) or a null list with the title and url of an edited item.
     */
    public static void openUpdateFilterDialog(MainListView view, List hostList, String title,
                                              String url, long itemId)
    {
        if (view.activity == null || view.hasOpenDialog())
        {
            return;
        }
        view.dismissUpdateFilterDialog();
        view.updateFilterDialog = new DialogUpdateFilter(view.activity, hostList, title, url,
                new MainListView$87(view, itemId));
        view.updateFilterDialog.setOnDismissListener(
                new MainListView$88(view));
        view.updateFilterDialog.show();
    }

    /**
     * Long-press action for a group. Outside select mode it enters select mode with the whole
     * group checked; inside it flips that group's check and refreshes the counts. It returns
     * false, leaving the long-press unconsumed, when the list or adapter is gone, a dialog is
     * open, or groupPos is outside 0 to getGroupCount()-1.
     */
    public static boolean toggleGroupSelection(MainListView view, int groupPos)
    {
        if (view.expandListView == null
                || view.listAdapter == null
                || view.hasOpenDialog()
                || groupPos < 0
                || groupPos >= view.listAdapter.getGroupCount())
        {
            return false;
        }
        // Passing true as setSelectMode's third argument makes it check the whole group at
        // groupPos rather than a single child.
        if (!view.listAdapter.isSelectMode)
        {
            view.setSelectMode(groupPos, true, true, true);
        }
        else
        {
            boolean[] groupChecks = view.listAdapter.groupChecks;
            // Only an index inside groupChecks is flipped; refreshSelection and the count update
            // run either way.
            if (groupChecks != null && groupPos >= 0 && groupPos < groupChecks.length)
            {
                view.listAdapter.setGroupChecked(groupPos, !groupChecks[groupPos]);
            }
            view.refreshSelection();
            view.updateCountText();
        }
        return true;
    }

    /**
     * Unlike the other open methods, this checks only fileDeleteDialog, so it can open while
     * another dialog field is set. fileDeleteHandled is set true before show, so
     * dismissFileDeleteDialog refreshes the adapter only if fileDeleteHandled is cleared and
     * fileDeleteFlag set before the dismiss.
     */
    public static void openFileDeleteDialog(MainListView view, List<MainItem.ChildItem> itemList)
    {
        if (view.activity == null || view.fileDeleteDialog != null)
        {
            return;
        }
        view.dismissFileDeleteDialog();
        if (itemList == null || itemList.isEmpty())
        {
            return;
        }
        view.fileDeleteDialog = new DialogFileDelete(
                view.activity,
                view.listType,
                itemList,
                new MainListView$76(view));
        view.fileDeleteDialog.setOnDismissListener(
                new MainListView$77(view));

        view.fileDeleteFlag = false;
        view.fileDeleteHandled = true;
        view.fileDeleteDialog.show();
    }

    /**
     * Opens the rename dialog for one item; a null item opens nothing.
     */
    public static void openFileRenameDialog(MainListView view, MainItem.ChildItem childItem)
    {
        MainActivity activity = view.activity;
        if (activity == null || view.hasOpenDialog())
        {
            return;
        }
        view.dismissFileRenameDialog();
        if (childItem == null)
        {
            return;
        }
        view.fileRenameDialog = new DialogFileRename(
                activity,
                view.listType,
                childItem,
                new MainListView$78(view));
        view.fileRenameDialog.setOnDismissListener(
                new MainListView$79(view));

        view.fileRenameFlag = false;
        view.fileRenameDialog.show();
    }

    /**
     * Enters select mode when keepSelection is true and leaves it when false. animate does not
     * control animation: on entry, true checks the whole group at position and false checks the
     * single child at position. updateActionBar chooses animated header button swaps and select
     * bar slides over plain visibility changes. Asking for the mode already in force only
     * refreshes the floating group, plus the rename text on type 29. Entering with no items does
     * only that refresh.
     */
    public final void setSelectMode(int position, boolean keepSelection, boolean animate, boolean updateActionBar)
    {
        if (listAdapter == null)
        {
            return;
        }
        if (keepSelection == listAdapter.isSelectMode)
        {
            reloadFloatingGroup(false);
            if (listType == 29)
            {
                updateRenameEnabled();
            }
            return;
        }
        if (keepSelection && listAdapter.getTotalCount() == 0)
        {
            reloadFloatingGroup(false);
            return;
        }
        // Each row already on screen is updated through the holder in its tag.
        ViewGroup adapterView = listAdapter.listView;
        if (adapterView != null && listAdapter.isSelectMode != keepSelection)
        {
            listAdapter.isSelectMode = keepSelection;
            int childCount = adapterView.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View child = listAdapter.listView.getChildAt(i);
                if (child == null)
                {
                    continue;
                }
                Object tag = child.getTag();
                if (tag == null)
                {
                    continue;
                }
                if (tag instanceof MainListAdapter.GroupHolder)
                {
                    MainListAdapter.GroupHolder holder = (MainListAdapter.GroupHolder) tag;
                    // Group rows show the more button when leaving select mode and hide it when
                    // entering, but only when the adapter has a more listener; the select button
                    // always does the opposite.
                    if (listAdapter.moreListener != null)
                    {
                        if (!keepSelection)
                        {
                            holder.moreButton.showAnim();
                        }
                        else
                        {
                            holder.moreButton.hideAnim(false);
                        }
                    }
                    if (keepSelection)
                    {
                        holder.selectButton.showAnim();
                    }
                    else
                    {
                        holder.selectButton.hideAnim();
                    }
                }
                else if (tag instanceof MainListAdapter.ChildHolder)
                {
                    MainListAdapter.ChildHolder holder = (MainListAdapter.ChildHolder) tag;
                    if (listAdapter.moreListener != null)
                    {
                        // Type 29 child rows are rebound through updateDownItem; the bound check
                        // skips holders whose childPosition lies outside childList.
                        if (listAdapter.listType == 29)
                        {
                            int childPos = holder.childPosition;
                            if (childPos >= 0 && childPos < listAdapter.childList.size())
                            {
                                listAdapter.updateDownItem(holder, listAdapter.childList.get(holder.childPosition));
                            }
                        }
                        else if (holder.dragView != null)
                        {
                            holder.moreButton.setVisibility(listAdapter.isSelectMode ? View.INVISIBLE : View.VISIBLE);
                            holder.dragView.setVisibility(listAdapter.isSelectMode ? View.INVISIBLE : View.VISIBLE);
                        }
                        else
                        {
                            if (!keepSelection)
                            {
                                holder.moreButton.showAnim();
                            }
                            else
                            {
                                holder.moreButton.hideAnim(keepSelection);
                            }
                        }
                    }
                }
            }
            // Fresh check arrays are sized from the current lists, so no selection carries over
            // between entries. Example: 3 groups and 10 children give groupChecks and groupCounts
            // of length 3 and checkedArray of length 10, with checkedCount at 0 before the first
            // check.
            if (keepSelection)
            {
                int size = listAdapter.groupList.size();
                listAdapter.groupChecks = new boolean[size];
                listAdapter.groupCounts = new int[size];
                listAdapter.checkedArray = new boolean[listAdapter.childList.size()];
                listAdapter.checkedCount = 0;
                if (animate)
                {
                    listAdapter.setGroupChecked(position, true);
                }
                else
                {
                    listAdapter.setChecked(position, true);
                }
            }
            else
            {
                // Leaving nulls the arrays and resets checkedCount before setAllChecked(false)
                // runs.
                listAdapter.groupChecks = null;
                listAdapter.groupCounts = null;
                listAdapter.checkedArray = null;
                listAdapter.checkedCount = 0;
                listAdapter.setAllChecked(false);
            }
        }
        // refreshSelection redraws the floating group and the enabled state of the select bar
        // texts for the new mode.
        refreshSelection();
        // Type 32 has no header buttons of its own; it reports the counts and the mode to the
        // listener and only shows or hides the select bar.
        if (listType == 32)
        {
            if (keepSelection)
            {
                if (listener != null)
                {
                    listener.onSelectCount(
                            listAdapter.checkedCount,
                            listAdapter.getTotalCount(),
                            listAdapter.isAllChecked());

                    listener.onSelectMode(keepSelection, updateActionBar);
                }
                initSelectBar();
                showSelectBar(updateActionBar);
            }
            else
            {
                if (listener != null)
                {
                    listener.onSelectMode(keepSelection, updateActionBar);
                }
                hideSelectBar(updateActionBar);
            }
            return;
        }
        if (keepSelection)
        {
            // On entry the count text and select-all check are filled in before they animate in,
            // so they appear with the new numbers.
            if (countText != null)
            {
                countText.setText(MainUtil.getCountText(listAdapter.checkedCount, listAdapter.getTotalCount()));
            }
            if (selectAllCheck != null)
            {
                selectAllCheck.setChecked(listAdapter.isAllChecked(), true);
            }
            // In search mode there are no header buttons to swap: the title shows the search text,
            // the icon and search bar are hidden, and updateActionBar is forced false so the
            // select bar appears without sliding.
            if (searchMode)
            {
                if (titleText != null)
                {
                    savedTitle = titleText.getText();
                    titleText.setText(MainUtil.getEditText(searchEditText, false));
                }
                if (iconView != null)
                {
                    iconView.setVisibility(View.GONE);
                }
                if (searchBar != null)
                {
                    searchBar.setVisibility(View.GONE);
                }
                if (searchEditText != null)
                {
                    // A refresh runnable is posted on the search field so it runs after this pass.
                    searchEditText.post(new MainListRefreshRunnable(this));
                }
                updateActionBar = false;
            }
            if (updateActionBar)
            {
                // Action buttons play out animations while count text and select-all play in
                // animations. Type 33's top button and the right and extra buttons use the button
                // animation; the others use the message one.
                if (topButton != null && animateButtons)
                {
                    if (listType == 33)
                    {
                        MainUtil.startAnim(context, topButton, R.anim.search_btn_out, true);
                    }
                    else
                    {
                        MainUtil.startAnim(context, topButton, R.anim.search_msg_out, true);
                    }
                }
                if (cancelButton != null)
                {
                    MainUtil.startAnim(context, cancelButton, R.anim.search_msg_out, true);
                }
                if (moreButton != null)
                {
                    MainUtil.startAnim(context, moreButton, R.anim.search_msg_out, true);
                }
                if (leftButton != null)
                {
                    MainUtil.startAnim(context, leftButton, R.anim.search_msg_out, true);
                }
                if (centerButton != null)
                {
                    MainUtil.startAnim(context, centerButton, R.anim.search_msg_out, true);
                }
                if (rightButton != null)
                {
                    MainUtil.startAnim(context, rightButton, R.anim.search_btn_out, true);
                }
                if (extraButton != null)
                {
                    MainUtil.startAnim(context, extraButton, R.anim.search_btn_out, true);
                }
                if (countText != null)
                {
                    MainUtil.startAnim(context, countText, R.anim.search_msg_in, false);
                }
                if (selectAllCheck != null)
                {
                    MainUtil.startAnim(context, selectAllCheck, R.anim.search_btn_in, false);
                }
            }
            else
            {
                // Without animation the same swap is done by visibility alone.
                if (topButton != null && animateButtons)
                {
                    topButton.setVisibility(View.GONE);
                }
                if (cancelButton != null)
                {
                    cancelButton.setVisibility(View.GONE);
                }
                if (moreButton != null)
                {
                    moreButton.setVisibility(View.GONE);
                }
                if (leftButton != null)
                {
                    leftButton.setVisibility(View.GONE);
                }
                if (centerButton != null)
                {
                    centerButton.setVisibility(View.GONE);
                }
                if (rightButton != null)
                {
                    rightButton.setVisibility(View.GONE);
                }
                if (extraButton != null)
                {
                    extraButton.setVisibility(View.GONE);
                }
                if (countText != null)
                {
                    countText.setVisibility(View.VISIBLE);
                }
                if (selectAllCheck != null)
                {
                    selectAllCheck.setVisibility(View.VISIBLE);
                }
            }
            // Type 13 uses a floating button over the list instead of the select bar.
            if (listType == 13)
            {
                if (isEditable && listContainer != null && castFab == null)
                {
                    castFab = new MyButtonImage(activity);
                    castFab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    castFab.setImageResource(2131230894);
                    castFab.setBgNorRadius(MainApp.BUTTON_RADIUS + MainApp.cornerExtra);
                    castFab.setBgColors(-5854742, -5854742);
                    castFab.setVisibility(View.GONE);
                    // The button is inserted just below the container's last child, at index count
                    // minus 1, clamped to 0 for an empty container. Example: with 3 children it
                    // goes in at index 2, so the former last child stays drawn on top.
                    int lastIndex = listContainer.getChildCount() - 1;
                    if (lastIndex < 0)
                    {
                        lastIndex = 0;
                    }
                    // A barHeight square pinned to the bottom-end corner, with SIDE_MARGIN below
                    // it and at its end.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MainApp.barHeight,
                            MainApp.barHeight);
                    params.gravity = Gravity.BOTTOM | Gravity.END;
                    params.bottomMargin = MainApp.SIDE_MARGIN;
                    params.setMarginEnd(params.bottomMargin);
                    listContainer.addView(castFab, lastIndex, params);
                    castFab.setOnClickListener(new MainListSelectClickListener(this));
                }
                if (castFab != null)
                {
                    if (updateActionBar)
                    {
                        castFab.showAnim();
                    }
                    else
                    {
                        castFab.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
                initSelectBar();
                showSelectBar(updateActionBar);
            }
        }
        else
        {
            // Leaving while in search brings back the title saved on entry, the icon and the
            // search bar, again without animation.
            if (searchMode)
            {
                if (titleText != null)
                {
                    titleText.setText(savedTitle);
                }
                if (iconView != null)
                {
                    iconView.setVisibility(View.VISIBLE);
                }
                if (searchBar != null)
                {
                    searchBar.setVisibility(View.VISIBLE);
                }
                updateActionBar = false;
            }
            // Mirror of the entry swap: action buttons animate back in, while count text and
            // select-all animate out.
            if (updateActionBar)
            {
                if (topButton != null && animateButtons)
                {
                    if (listType == 33)
                    {
                        MainUtil.startAnim(context, topButton, R.anim.search_btn_in, false);
                    }
                    else
                    {
                        MainUtil.startAnim(context, topButton, R.anim.search_msg_in, false);
                    }
                }
                if (cancelButton != null)
                {
                    MainUtil.startAnim(context, cancelButton, R.anim.search_msg_in, false);
                }
                if (moreButton != null)
                {
                    MainUtil.startAnim(context, moreButton, R.anim.search_msg_in, false);
                }
                if (leftButton != null)
                {
                    MainUtil.startAnim(context, leftButton, R.anim.search_msg_in, false);
                }
                if (centerButton != null)
                {
                    MainUtil.startAnim(context, centerButton, R.anim.search_msg_in, false);
                }
                if (rightButton != null)
                {
                    MainUtil.startAnim(context, rightButton, R.anim.search_btn_in, false);
                }
                if (extraButton != null)
                {
                    MainUtil.startAnim(context, extraButton, R.anim.search_btn_in, false);
                }
                if (countText != null)
                {
                    MainUtil.startAnim(context, countText, R.anim.search_msg_out, true);
                }
                if (selectAllCheck != null)
                {
                    MainUtil.startAnim(context, selectAllCheck, R.anim.search_btn_out, true);
                }
            }
            else
            {
                if (topButton != null && animateButtons)
                {
                    topButton.setVisibility(View.VISIBLE);
                }
                if (cancelButton != null)
                {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                if (moreButton != null)
                {
                    moreButton.setVisibility(View.VISIBLE);
                }
                if (leftButton != null)
                {
                    leftButton.setVisibility(View.VISIBLE);
                }
                if (centerButton != null)
                {
                    centerButton.setVisibility(View.VISIBLE);
                }
                if (rightButton != null)
                {
                    rightButton.setVisibility(View.VISIBLE);
                }
                if (extraButton != null)
                {
                    extraButton.setVisibility(View.VISIBLE);
                }
                if (countText != null)
                {
                    countText.setVisibility(View.GONE);
                }
                if (selectAllCheck != null)
                {
                    selectAllCheck.setVisibility(View.GONE);
                }
            }
            // castFab.hideButton receives the animation choice; other types slide or drop the
            // select bar.
            if (listType == 13)
            {
                if (castFab != null)
                {
                    castFab.hideButton(updateActionBar);
                }
            }
            else
            {
                hideSelectBar(updateActionBar);
            }
        }
    }

    /**
     * Each dismiss method closes its dialog if it is still showing and always nulls the field,
     * which is what makes hasOpenDialog false again. Calling one with nothing open only nulls the
     * field again.
     */
    public final void dismissSetFilterDialog()
    {
        if (setFilterDialog != null && setFilterDialog.isShowing())
        {
            setFilterDialog.dismiss();
        }
        setFilterDialog = null;
    }

    public final void dismissSetHistoryDialog()
    {
        // The history flag is cleared even when no dialog is open.
        setHistoryFlag = false;
        if (setHistoryDialog != null && setHistoryDialog.isShowing())
        {
            setHistoryDialog.dismiss();
        }
        setHistoryDialog = null;
    }

    public final void dismissSetPmsDialog()
    {
        if (setPmsDialog != null && setPmsDialog.isShowing())
        {
            setPmsDialog.dismiss();
        }
        setPmsDialog = null;
    }

    public final void dismissSetSortDialog()
    {
        if (setSortDialog != null && setSortDialog.isShowing())
        {
            setSortDialog.dismiss();
        }
        setSortDialog = null;
    }

    public final void dismissUpdateFilterDialog()
    {
        if (updateFilterDialog != null && updateFilterDialog.isShowing())
        {
            updateFilterDialog.dismiss();
        }
        updateFilterDialog = null;
    }

    public final void dismissWebViewDialog()
    {
        if (webViewDialog != null && webViewDialog.isShowing())
        {
            webViewDialog.dismiss();
        }
        webViewDialog = null;
    }

    /**
     * Uses the search field's window token, so it does nothing once the search bar is gone or if
     * it was never built.
     */
    public final void hideKeyboard()
    {
        if (searchEditText == null)
        {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void dismissQueryPopupMenu()
    {
        if (contextMenu != null)
        {
            contextMenu.dismiss();
            contextMenu = null;
        }
    }

    /**
     * Builds the select bar once, for editable lists that have a container; later calls return at
     * once because selectBar is set. Which text goes into which of its four slots depends on
     * listType and isMultiMode, and only the texts assigned here get click handlers.
     */
    public final void initSelectBar()
    {
        if (!isEditable || listContainer == null
                || selectBar != null)
        {
            return;
        }

        selectBar = (RelativeLayout) LayoutInflater.from(activity).inflate(
                2131492896, listContainer, false);
        selectBarTop = selectBar.findViewById(2131297342);
        selectBarBottom = selectBar.findViewById(2131297343);
        selectBarContainer = selectBar.findViewById(2131296452);

        selectBarTop.setVisibility(View.VISIBLE);
        selectBarBottom.setVisibility(View.VISIBLE);

        // Type 29 fills all four slots: delete, move, rename and send.
        if (listType == 29)
        {
            selectDeleteText = selectBar.findViewById(2131296457);
            selectMoveText = selectBar.findViewById(2131296458);
            selectRenameText = selectBar.findViewById(2131296459);
            selectSendText = selectBar.findViewById(2131296460);

            selectDeleteText.setText(2131886389);
            selectMoveText.setText(2131886391);
            selectRenameText.setText(2131887048);
            selectSendText.setText(2131887135);
        }
        else if (isMultiMode)
        {
            selectDeleteText = selectBar.findViewById(2131296457);
            selectDeleteText.setText(2131886386);

            // In multi mode the second slot is share for these types, filter for 23 and send for
            // 18, while 32 and 33 get share plus send in a third slot. Any other multi-mode type
            // shows delete alone.
            if (listType == 19
                    || listType == 20
                    || listType == 21
                    || listType == 22
                    || listType == 25
                    || listType == 26
                    || listType == 27)
            {
                selectShareText = selectBar.findViewById(2131296458);
                selectShareText.setText(2131886445);
            }
            else if (listType == 23)
            {
                selectFilterText = selectBar.findViewById(2131296458);
                selectFilterText.setText(2131887308);
            }
            else if (listType == 18)
            {
                selectSendText = selectBar.findViewById(2131296458);
                selectSendText.setText(2131887135);
            }
            else if (listType == 32
                    || listType == 33)
            {
                selectShareText = selectBar.findViewById(2131296458);
                selectSendText = selectBar.findViewById(2131296459);

                selectShareText.setText(2131886445);
                selectSendText.setText(2131887135);
            }
        }
        else
        {
            // Lists outside multi mode get delete, rename and send, plus memo in the fourth slot
            // for types 1, 2 and 3.
            selectDeleteText = selectBar.findViewById(2131296457);
            selectRenameText = selectBar.findViewById(2131296458);
            selectSendText = selectBar.findViewById(2131296459);

            selectDeleteText.setText(2131886386);
            selectRenameText.setText(2131887048);
            selectSendText.setText(2131887135);

            if (listType == 1
                    || listType == 2
                    || listType == 3)
            {
                selectMemoText = selectBar.findViewById(2131296460);

                selectMemoText.setText(2131886467);
            }
        }

        // Full width and barHeight plus STROKE_WIDTH tall, at the bottom of the container;
        // hideSelectBar slides it down by exactly this height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,
                MainApp.barHeight + MainApp.STROKE_WIDTH);
        params.gravity = Gravity.BOTTOM;
        listContainer.addView(selectBar, params);

        if (selectFilterText != null)
        {
            selectFilterText.setVisibility(View.VISIBLE);
            selectFilterText.setOnClickListener(v -> {
                    // Each select bar handler returns while the bar is sliding or the adapter is
                    // gone.
                    if (listAdapter == null || showSelectAnimator != null || hideSelectAnimator != null)
                    {
                        return;
                    }

                    // The checked items are read before setSelectMode clears the adapter's check
                    // arrays.
                    openUpdateFilterDialog(MainListView.this, listAdapter.getCheckedItems(), null, null, -1L);
                    setSelectMode(-1, false, false, true);
                });
        }

        if (selectDeleteText != null)
        {
            selectDeleteText.setVisibility(View.VISIBLE);
            selectDeleteText.setOnClickListener(view -> {
                    if (listAdapter == null || showSelectAnimator != null || hideSelectAnimator != null)
                    {
                        return;
                    }

                    // Multi-mode lists delete through the book delete dialog in delete mode; the
                    // other lists go through the file delete dialog.
                    if (isMultiMode)
                    {
                        openDeleteDialog(MainListView.this, listAdapter.getCheckedItems(), null, true);
                    }
                    else
                    {
                        openFileDeleteDialog(MainListView.this, listAdapter.getCheckedItems());
                    }
                });
        }
        if (selectMoveText != null)
        {
            selectMoveText.setVisibility(View.VISIBLE);
            selectMoveText.setOnClickListener(view -> {
                    if (listAdapter == null || showSelectAnimator != null || hideSelectAnimator != null)
                    {
                        return;
                    }

                    // Move reuses the book delete dialog with deleteMode false.
                    openDeleteDialog(MainListView.this, listAdapter.getCheckedItems(), null, false);
                });
        }
        if (selectShareText != null)
        {
            selectShareText.setVisibility(View.VISIBLE);
            selectShareText.setOnClickListener(view -> {
                    if (listAdapter == null || showSelectAnimator != null || hideSelectAnimator != null)
                    {
                        return;
                    }

                    // Share acts on the first checked item, and updateSelectBarEnabled enables it
                    // only with exactly one check. Type 32 opens the search engine editor, 33 the
                    // memo editor, and the others the URL editor.
                    List<MainItem.ChildItem> itemList = listAdapter.getCheckedItems();
                    if (itemList == null || itemList.isEmpty())
                    {
                        return;
                    }
                    MainItem.ChildItem childItem = itemList.get(0);
                    if (childItem == null)
                    {
                        return;
                    }
                    if (listType == 32)
                    {
                        openSearchEditDialog(childItem);
                    }
                    else if (listType == 33)
                    {
                        openMemoDialog(MainListView.this, childItem);
                    }
                    else
                    {
                        openEditUrlDialog(childItem);
                    }
                });
        }
        if (selectRenameText != null)
        {
            selectRenameText.setVisibility(View.VISIBLE);
            selectRenameText.setOnClickListener(view -> {
                    if (listAdapter == null || showSelectAnimator != null || hideSelectAnimator != null)
                    {
                        return;
                    }

                    // Rename uses the first checked item; the text is enabled only for a single
                    // check.
                    List<MainItem.ChildItem> itemList = listAdapter.getCheckedItems();
                    if (itemList == null || itemList.isEmpty())
                    {
                        return;
                    }
                    openFileRenameDialog(MainListView.this, itemList.get(0));
                });
        }
        if (selectSendText != null)
        {
            selectSendText.setVisibility(View.VISIBLE);
            selectSendText.setOnClickListener(view -> {
                    if (listAdapter == null || showSelectAnimator != null || hideSelectAnimator != null)
                    {
                        return;
                    }

                    // More than 100 checked items only shows a toast. Example: 101 checks show it,
                    // while 100 go on to share.
                    final int MAX_SHARE_ITEMS = 100;
                    if (listAdapter.checkedCount > MAX_SHARE_ITEMS)
                    {
                        MainUtil.showToast(activity, 2131887139);
                        return;
                    }

                    // Type 18 shares URLs as text: one item as its path with its title, several as
                    // one text block.
                    if (listType == 18)
                    {
                        List<MainItem.ChildItem> itemList = listAdapter.getCheckedItems();
                        if (itemList == null || itemList.isEmpty())
                        {
                            return;
                        }

                        if (itemList.size() == 1)
                        {
                            MainItem.ChildItem childItem = itemList.get(0);
                            if (childItem == null)
                            {
                                return;
                            }
                            // Select mode ends before sharing; the items were read first, so
                            // clearing the checks does not change them.
                            setSelectMode(-1, false, false, true);
                            if (MainUtil.shareUrl(activity, childItem.path, childItem.title))
                            {
                                flashSelectFeedback();
                            }
                            return;
                        }

                        // Each item adds its title line when it has one, then its path and a blank
                        // line; items without a path are skipped. Example: titles A and none with
                        // paths p1 and p2 give the lines A, p1, blank, p2, blank.
                        StringBuilder content = new StringBuilder();
                        for (MainItem.ChildItem item : itemList)
                        {
                            if (item == null
                                    || TextUtils.isEmpty(item.path))
                            {
                                continue;
                            }
                            if (!TextUtils.isEmpty(item.title))
                            {
                                content.append(item.title).append("\n");
                            }
                            content.append(item.path).append("\n\n");
                        }

                        setSelectMode(-1, false, false, true);
                        if (MainUtil.shareUrl(activity, content.toString(), null))
                        {
                            flashSelectFeedback();
                        }
                    }
                    else if (listType == 32
                            || listType == 33)
                    {
                        List<MainItem.ChildItem> itemList = listAdapter.getCheckedItems();
                        if (itemList == null || itemList.isEmpty())
                        {
                            return;
                        }
                        MainItem.ChildItem childItem = itemList.get(0);
                        if (childItem == null)
                        {
                            return;
                        }
                        setSelectMode(-1, false, false, true);
                        if (MainUtil.shareUrl(activity, childItem.path, childItem.title))
                        {
                            flashSelectFeedback();
                        }
                    }
                    else
                    {
                        // The remaining types share files; type carries listType into
                        // MainUtil.shareFile and into the MIME choice below.
                        List<MainItem.ChildItem> itemList = listAdapter.getCheckedItems();
                        if (itemList == null || itemList.isEmpty())
                        {
                            return;
                        }
                        setSelectMode(-1, false, false, true);
                        int type = listType;
                        boolean shared = false;
                        // shared starts false and only the success paths set it. Every failure
                        // leaves with break shareBlock, so flashSelectFeedback runs only after a
                        // single-file share reports success or a chooser was started.
                        shareBlock:
                        if (activity != null && !itemList.isEmpty())
                        {
                            // A single file goes through MainUtil.shareFile, and its result
                            // decides shared.
                            if (itemList.size() == 1)
                            {
                                MainItem.ChildItem childItem = itemList.get(0);
                                if (childItem != null)
                                {
                                    shared = MainUtil.shareFile(type, activity, childItem.path, childItem.title, null);
                                }
                            }
                            else
                            {
                                sendBlock:
                                {
                                    String mimeType;
                                    if (type == 4)
                                    {
                                        mimeType = "image/*";
                                    }
                                    else if (type == 5)
                                    {
                                        mimeType = "video/*";
                                    }
                                    else if (type == 6)
                                    {
                                        mimeType = "audio/*";
                                    }
                                    else
                                    {
                                        if (type != 7)
                                        {
                                            if (itemList.isEmpty())
                                            {
                                                break shareBlock;
                                            }
                                            if (itemList.size() == 1)
                                            {
                                                MainItem.ChildItem childItem = itemList.get(0);
                                                if (childItem == null)
                                                {
                                                    break shareBlock;
                                                }
                                                shared = MainUtil.shareFile(0, activity, childItem.path,
                                                        childItem.title, null);
                                                break shareBlock;
                                            }
                                            // mixed list: use the common main type, or any type
                                            ArrayList<Uri> uriList = new ArrayList<>();
                                            String commonType = null;
                                            boolean sameType = true;
                                            boolean first = true;
                                            for (MainItem.ChildItem item : itemList)
                                            {
                                                if (item == null)
                                                {
                                                    continue;
                                                }
                                                if (sameType)
                                                {
                                                    if (first)
                                                    {
                                                        commonType = MainUtil.getMimeType(item.title);
                                                        if (!TextUtils.isEmpty(commonType))
                                                        {
                                                            int indexOf = commonType.indexOf("/");
                                                            if (indexOf > 0)
                                                            {
                                                                commonType = commonType.substring(0, indexOf);
                                                            }
                                                        }
                                                        first = false;
                                                    }
                                                    else
                                                    {
                                                        String itemType = MainUtil.getMimeType(item.title);
                                                        if (!TextUtils.isEmpty(itemType))
                                                        {
                                                            int indexOf = itemType.indexOf("/");
                                                            if (indexOf > 0)
                                                            {
                                                                itemType = itemType.substring(0, indexOf);
                                                            }
                                                        }
                                                        // A mismatch is an empty common type meeting a
                                                        // non-empty one, or a non-empty common type meeting
                                                        // any different one; two empty types still count as
                                                        // matching.
                                                        if (TextUtils.isEmpty(commonType)
                                                                && !TextUtils.isEmpty(itemType)
                                                                || !TextUtils.isEmpty(commonType)
                                                                && !commonType.equals(itemType))
                                                        {
                                                            commonType = null;
                                                            sameType = false;
                                                        }
                                                    }
                                                }
                                                // Every non-null item is added, whatever its type.
                                                uriList.add(Uri.parse(item.path));
                                            }
                                            if (TextUtils.isEmpty(commonType))
                                            {
                                                commonType = "*/*";
                                            }
                                            else if (!commonType.contains("/"))
                                            {
                                                commonType = commonType.concat("/*");
                                            }
                                            try
                                            {
                                                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                                intent.setType(commonType);
                                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                                                // The grant flags pass access to the content URIs on
                                                // to whichever app the chooser starts.
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                activity.startActivity(Intent.createChooser(intent,
                                                        activity.getString(2131887135)));
                                                // break sendBlock skips the fixed-type send below
                                                // and lands on shared = true.
                                                break sendBlock;
                                            }
                                            catch (ActivityNotFoundException e)
                                            {
                                                // A missing receiving app and any other failure show
                                                // different toasts and leave shared false.
                                                MainUtil.showToast(activity, 2131886174);
                                                break shareBlock;
                                            }
                                            catch (Exception e)
                                            {
                                                MainUtil.showToast(activity, 2131886609);
                                                break shareBlock;
                                            }
                                        }
                                        // Only type 7 reaches this line, since the branch for
                                        // other types always breaks out.
                                        mimeType = "text/*";
                                    }
                                    // The fixed-type path sends the paths of all non-null items as
                                    // URIs.
                                    ArrayList<Uri> uriList = new ArrayList<>();
                                    for (MainItem.ChildItem item : itemList)
                                    {
                                        if (item == null)
                                        {
                                            continue;
                                        }
                                        uriList.add(Uri.parse(item.path));
                                    }
                                    try
                                    {
                                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                        intent.setType(mimeType);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        activity.startActivity(Intent.createChooser(intent,
                                                activity.getString(2131887135)));
                                    }
                                    catch (ActivityNotFoundException e)
                                    {
                                        MainUtil.showToast(activity, 2131886174);
                                        break shareBlock;
                                    }
                                    catch (Exception e)
                                    {
                                        MainUtil.showToast(activity, 2131886609);
                                        break shareBlock;
                                    }
                                }
                                // Reached only after a chooser was started without throwing.
                                shared = true;
                            }
                        }
                        if (shared)
                        {
                            flashSelectFeedback();
                        }
                    }
                });
        }
        if (selectMemoText != null)
        {
            // The memo slot exists for types 1, 2 and 3 but is shown only for type 1; its click
            // passes the checked items to listener.onMemoClick.
            if (listType == 1)
            {
                selectMemoText.setVisibility(View.VISIBLE);
            }
            else
            {
                selectMemoText.setVisibility(View.GONE);
            }
            selectMemoText.setOnClickListener(view -> {
                    if (listAdapter == null || showSelectAnimator != null || hideSelectAnimator != null)
                    {
                        return;
                    }
                    if (listener == null)
                    {
                        return;
                    }
                    listener.onMemoClick(listAdapter.getCheckedItems());
                });
        }

        // Colors the new bar and sets which texts are enabled for the current check count.
        setSelectBarColor();
    }

    /**
     * Enters search mode. On the first call with a header it also builds the search bar, starts
     * the matching data singleton's search and asks for the soft keyboard. searchMode and the list
     * color are set even when no bar can be built; a later call while the bar exists changes
     * nothing more.
     */
    public final void initSearchBar()
    {
        searchMode = true;
        if (expandListView != null)
        {
            expandListView.setBackColor(MainApp.isDarkMode ? -14606047 : -1);
        }
        if (listAdapter != null)
        {
            listAdapter.isSearchMode = true;
        }
        if (searchBar != null || headerView == null)
        {
            return;
        }

        searchBar = (RelativeLayout) View.inflate(activity, 2131493038,
                null);
        searchEditText = searchBar.findViewById(2131296681);
        searchBackButton = searchBar.findViewById(2131296678);
        searchClearButton = searchBar.findViewById(2131296677);
        searchRoundView = searchBar.findViewById(2131296676);
        setSearchBarColor();

        // Each list type starts the search on its own data singleton; types without a branch start
        // none.
        if (listType == 1)
        {
            DataAlbum.getInstance().startSearch();
        }
        else if (listType == 2)
        {
            DataPdf.getInstance().startSearch();
        }
        else if (listType == 3)
        {
            DataCmp.getInstance().startSearch();
        }
        else if (listType == 13)
        {
            DataCast.getInstance().startSearch();
        }
        else if (listType == 14)
        {
            DataBookAlbum.getInstance().startSearch();
        }
        else if (listType == 15)
        {
            DataBookPdf.getInstance().startSearch();
        }
        else if (listType == 16)
        {
            DataBookCmp.getInstance().startSearch();
        }
        else if (listType == 18)
        {
            DataBookHistory.getInstance().startSearch();
        }
        else if (listType == 19)
        {
            DataBookAds.getInstance().startSearch();
        }
        else if (listType == 20)
        {
            DataBookPop.getInstance().startSearch();
        }
        else if (listType == 21)
        {
            DataBookLink.getInstance().startSearch();
        }
        else if (listType == 22)
        {
            DataBookBlock.getInstance().startSearch();
        }
        else if (listType == 23)
        {
            DataBookFilter.getInstance().startSearch();
        }
        else if (listType == 25)
        {
            DataBookGesture.getInstance().startSearch();
        }
        else if (listType == 26)
        {
            DataBookJava.getInstance().startSearch();
        }
        else if (listType == 27)
        {
            DataBookTrans.getInstance().startSearch();
        }
        else if (listType == 28)
        {
            DataBookPms.getInstance().startSearch();
        }
        else if (listType == 29)
        {
            // Type 29 starts a download search only in downMode 0. Otherwise it drops the search
            // data's cached groups and items. exitSearchMode ends the search under the same
            // condition.
            if (PrefList.downMode == 0)
            {
                DataBookDown.getInstance().startSearch();
            }
            else
            {
                DataBookSearch search = DataBookSearch.getInstance();
                search.searchGroups = null;
                search.searchItems = null;
            }
        }

        searchBar.setOnClickListener(new MainListSearchClickListener());
        // Back in the search bar is ignored while a dialog is open. Type 39 hands it to
        // listener.onSearchBack; other types leave search mode with data refresh and list
        // clearing, then reload the full list.
        searchBackButton.setOnClickListener(v -> {
                if (hasOpenDialog())
                {
                    return;
                }

                if (searchEditText == null)
                {
                    return;
                }

                if (listType == 39)
                {
                    if (listener != null)
                    {
                        listener.onSearchBack();
                    }
                    return;
                }

                exitSearchMode(true, true);
                reloadList();
            });
        // Clearing hides the button, empties the field, which also runs SearchWatcher, and drops
        // the task's filter.
        searchClearButton.setOnClickListener(v -> {
                if (searchClearButton == null)
                {
                    return;
                }

                searchClearButton.setVisibility(View.INVISIBLE);
                searchEditText.setText(null);
                if (listTask != null)
                {
                    listTask.setFilter(null);
                }
            });
        searchEditText.addTextChangedListener(new SearchWatcher());

        // Added at the end of the header with width -1 (MATCH_PARENT) and height barHeight.
        headerView.addView(searchBar, -1, MainApp.barHeight);
        // Focus is requested now; the keyboard is asked for 200 ms later.
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        // The runnable checks again because exitSearchMode may null searchEditText within the 200
        // ms.
        searchEditText.postDelayed(() -> {
                if (searchEditText == null || context == null)
                {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }, 200);
    }

    /**
     * A drag handle's touches (lists with useDrag: the own search engines). The item follows the
     * finger over the rows, and where it is let go the list's new order is kept.
     */
    public final boolean onDragTouch(int index, MotionEvent event)
    {
        if (listAdapter == null || expandListView == null)
        {
            return false;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // No drag starts in select mode or with a dialog open, and returning false does
                // not take the gesture.
                if (listAdapter.isSelectMode || hasOpenDialog())
                {
                    return false;
                }
                // The dragged index is highlighted, and the list is told not to intercept, so it
                // does not scroll while the finger moves the item.
                dragPosition = index;
                listAdapter.setHighlight(index);
                expandListView.requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition < 0)
                {
                    return false;
                }
                int[] at = new int[2];
                expandListView.getLocationOnScreen(at);
                // rawY minus the list's top on screen gives y inside the list. Example: a list top
                // at 300 on screen and rawY 540 give y 240, and the item on the row at that height
                // becomes the target.
                int target = getChildIndexAt(Math.round(event.getRawY()) - at[1]);
                if (target >= 0 && target != dragPosition)
                {
                    // The item moves one target at a time and dragPosition follows it, so each
                    // later move starts from where the item now is.
                    listAdapter.moveChild(dragPosition, target);
                    dragPosition = target;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragPosition < 0)
                {
                    return false;
                }
                // Release or cancel clears the drag and the highlight, then stores the new order.
                dragPosition = -1;
                listAdapter.setHighlight(-1);
                saveOrder();
                return true;
            default:
                return false;
        }
    }

    /** The index of the item whose row is at y of the list, -1 for none (a group row, no row). */
    public final int getChildIndexAt(int y)
    {
        // The probe point is the horizontal middle of the list at height y.
        int flat = expandListView.pointToPosition(expandListView.getWidth() / 2, y);
        if (flat == AdapterView.INVALID_POSITION)
        {
            return -1;
        }
        long packed = expandListView.getExpandableListPosition(flat);
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD)
        {
            return -1;
        }
        // A group's start index plus the child's index within the group gives the item's index in
        // the adapter's flat child list. Example: group 2 starting at 7 with child 3 gives 10.
        return listAdapter.getStart(ExpandableListView.getPackedPositionGroup(packed))
                + ExpandableListView.getPackedPositionChild(packed);
    }

    /** Keeps the order the items were dragged into. */
    public final void saveOrder()
    {
        if (listAdapter == null || listAdapter.childList == null)
        {
            return;
        }
        // Ids are collected on the UI thread, in the adapter's current order, before the thread
        // starts.
        final List<Long> ids = new ArrayList<>();
        for (MainItem.ChildItem item : listAdapter.childList)
        {
            ids.add(item.id);
        }
        // The thread holds only the application context and plain values, not this view.
        final Context app = context.getApplicationContext();
        final int type = listType;
        new Thread(() -> {
            // Only type 32 writes the order through DbBookSearch.setOrder; every type clears its
            // ListTask data afterwards.
            if (type == 32)
            {
                DbBookSearch.setOrder(app, ids);
            }
            ListTask.getData(type).clear();
        }).start();
    }

    /**
     * True when any of the 16 dialog fields is set. The fields are nulled only by their dismiss
     * methods, so a dialog counts as open until its dismiss method has run.
     */
    public final boolean hasOpenDialog()
    {
        if (listBookDialog != null)
        {
            return true;
        }
        if (setSortDialog != null)
        {
            return true;
        }
        if (fileDeleteDialog != null)
        {
            return true;
        }
        if (fileRenameDialog != null)
        {
            return true;
        }
        if (deleteBookDialog != null)
        {
            return true;
        }
        if (editUrlDialog != null)
        {
            return true;
        }
        if (setFilterDialog != null)
        {
            return true;
        }
        if (seekFilterDialog != null)
        {
            return true;
        }
        if (updateFilterDialog != null)
        {
            return true;
        }
        if (webViewDialog != null)
        {
            return true;
        }
        if (editSearchDialog != null)
        {
            return true;
        }
        if (editMemoDialog != null)
        {
            return true;
        }
        if (setDownDialog != null)
        {
            return true;
        }
        if (infoDialog != null)
        {
            return true;
        }
        if (setHistoryDialog != null)
        {
            return true;
        }
        return setPmsDialog != null;
    }

    /**
     * Blocked when there is no listener, a dialog is open, or the cover is missing or visible.
     */
    public final boolean isInteractionBlocked()
    {
        if (listener == null)
        {
            return true;
        }
        if (hasOpenDialog())
        {
            return true;
        }
        return coverView == null || coverView.getVisibility() == View.VISIBLE;
    }

    /**
     * Marks the list for refresh and asks the task to reload item id; keepState is passed straight
     * through.
     */
    public final void reloadWithId(long id, boolean keepState)
    {
        if (listTask == null)
        {
            return;
        }
        refreshNeeded = true;
        listTask.reloadItem(id, keepState);
    }

    /**
     * searchActive follows whether the keyword is empty; the task receives the keyword even when
     * it is empty.
     */
    public final void searchList(String keyword)
    {
        if (listTask == null)
        {
            return;
        }
        searchActive = !TextUtils.isEmpty(keyword);
        listTask.search(keyword, false, false);
    }

    /**
     * A null search keyword asks the task for the full list.
     */
    public final void reloadList()
    {
        if (listTask == null)
        {
            return;
        }
        listTask.search(null, false, false);
    }

    /**
     * Back is handled in this order: leave select mode first, then, except on type 39, leave
     * search mode and reload. Returns true when it consumed the back press.
     */
    public final boolean handleBack()
    {
        if (listAdapter != null && listAdapter.isSelectMode)
        {
            setSelectMode(-1, false, false, true);
            return true;
        }
        if (listType == 39)
        {
            return false;
        }
        if (searchMode)
        {
            exitSearchMode(true, true);
            reloadList();
            return true;
        }
        return false;
    }

    /**
     * Tears the view down. Cast views go first, search ends without data refresh or list clearing,
     * animators are cancelled, each custom view is released and each view reference nulled, and
     * last the adapter is stripped of its lists, listeners and loader. After this, nearly every
     * method here returns early on its null checks.
     */
    public final void releaseViews()
    {
        removeCastView();
        if (searchMode)
        {
            exitSearchMode(false, false);
        }
        if (scrollAnimator != null)
        {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        if (floatingGroup != null)
        {
            // The floating group is deactivated and its adapter and shadow drawing objects are
            // dropped before the reference goes.
            floatingGroup.active = false;
            floatingGroup.groupAdapter = null;
            floatingGroup.shadowPaint = null;
            floatingGroup.shadowPath = null;
            floatingGroup = null;
        }
        if (backButton != null)
        {
            backButton.release();
            backButton = null;
        }
        if (sortButton != null)
        {
            sortButton.release();
            sortButton = null;
        }
        if (cancelButton != null)
        {
            cancelButton.release();
            cancelButton = null;
        }
        if (topButton != null)
        {
            topButton.release();
            topButton = null;
        }
        if (moreButton != null)
        {
            moreButton.release();
            moreButton = null;
        }
        if (leftButton != null)
        {
            leftButton.release();
            leftButton = null;
        }
        if (centerButton != null)
        {
            centerButton.release();
            centerButton = null;
        }
        if (rightButton != null)
        {
            rightButton.release();
            rightButton = null;
        }
        if (extraButton != null)
        {
            extraButton.release();
            extraButton = null;
        }
        if (selectAllCheck != null)
        {
            selectAllCheck.release();
            selectAllCheck = null;
        }
        if (progressBar != null)
        {
            progressBar.release();
            progressBar = null;
        }
        if (expandListView != null)
        {
            // Both scroll listeners are unhooked, so the list no longer calls back into this view.
            expandListView.fragmentScrollListener = null;
            expandListView.listScrollListener = null;
            expandListView = null;
        }
        if (scrollBar != null)
        {
            scrollBar.release();
            scrollBar = null;
        }
        if (fadeImage != null)
        {
            fadeImage.release();
            fadeImage = null;
        }
        if (selectFilterText != null)
        {
            selectFilterText.release();
            selectFilterText = null;
        }
        if (selectDeleteText != null)
        {
            selectDeleteText.release();
            selectDeleteText = null;
        }
        if (selectMoveText != null)
        {
            selectMoveText.release();
            selectMoveText = null;
        }
        if (selectShareText != null)
        {
            selectShareText.release();
            selectShareText = null;
        }
        if (selectRenameText != null)
        {
            selectRenameText.release();
            selectRenameText = null;
        }
        if (selectSendText != null)
        {
            selectSendText.release();
            selectSendText = null;
        }
        if (selectMemoText != null)
        {
            selectMemoText.release();
            selectMemoText = null;
        }
        if (showSelectAnimator != null)
        {
            showSelectAnimator.cancel();
            showSelectAnimator = null;
        }
        if (hideSelectAnimator != null)
        {
            hideSelectAnimator.cancel();
            hideSelectAnimator = null;
        }
        if (castFab != null)
        {
            castFab.release();
            castFab = null;
        }
        if (coverView != null)
        {
            coverView.release();
            coverView = null;
        }
        listener = null;
        rootLayout = null;
        listContainer = null;
        headerView = null;
        titleText = null;
        iconView = null;
        groupHolder = null;
        groupDividerTop = null;
        groupDividerBottom = null;
        countText = null;
        footerImage = null;
        selectBar = null;
        selectBarTop = null;
        selectBarBottom = null;
        selectBarContainer = null;
        // The adapter's loader is released first, then its lists, check arrays and listeners are
        // nulled before the adapter reference itself.
        if (listAdapter != null)
        {
            if (listAdapter.listLoader != null)
            {
                listAdapter.listLoader.release();
                listAdapter.listLoader = null;
            }
            listAdapter.listView = null;
            listAdapter.groupList = null;
            listAdapter.childList = null;
            listAdapter.groupChecks = null;
            listAdapter.groupCounts = null;
            listAdapter.checkedArray = null;
            listAdapter.checkedCount = 0;
            listAdapter.checkedGroupCount = 0;
            listAdapter.itemListener = null;
            listAdapter.moreListener = null;
            listAdapter.rectListener = null;
            listAdapter.loadListener = null;
            listAdapter.filterText = null;
            listAdapter = null;
        }
    }

    /**
     * Starts a refresh. The rotate animation on the left button plays even when the refresh goes
     * no further; with no progress bar, or one already running, nothing else happens. A running
     * load is cancelled and reloadPending set; otherwise the list loads at once. The progress bar
     * then starts with 3 in multi mode and 1 otherwise.
     */
    public final void refreshList(boolean radio, boolean scroll)
    {
        if (listTask == null)
        {
            return;
        }
        MainUtil.startAnim(context, leftButton, R.anim.refresh_rotate, false);
        if (progressBar == null || progressBar.isRunning)
        {
            return;
        }
        if (listTask.isLoading())
        {
            reloadPending = true;
            listTask.cancelLoad(false);
        }
        else
        {
            // Type 13 sets reloadPending even when no load was running.
            if (listType == 13)
            {
                reloadPending = true;
            }
            refreshNeeded = false;
            loadList(radio, scroll);
        }
        progressBar.startProgress(true, isMultiMode ? 3 : 1, new MainListProgressListener(this));
    }

    /**
     * hideUi false only re-enables the list and disables the list inside an open list dialog.
     * hideUi true stops everything: all dialogs and menus close, the task stops, and the list
     * type's data singleton is cleared. Types without a branch below, such as 1, 2 and 3, keep
     * their data.
     */
    public final void stopListing(boolean hideUi)
    {
        if (expandListView != null)
        {
            expandListView.setEnabled(true);
        }
        if (!hideUi)
        {
            if (listBookDialog != null)
            {
                listBookDialog.setListEnabled(false);
            }
            return;
        }
        dismissAllDialogs();
        if (optionsMenu != null)
        {
            optionsMenu.dismiss();
            optionsMenu = null;
        }
        if (sortMenu != null)
        {
            sortMenu.dismiss();
            sortMenu = null;
        }
        dismissQueryPopupMenu();
        if (listTask != null)
        {
            listTask.stop();
        }
        // Set so that the next expandGroups can reopen the focused group.
        refreshNeeded = true;
        if (listType == 13)
        {
            DataCast.getInstance().clear();
        }
        else if (listType == 14)
        {
            DataBookAlbum.getInstance().clear();
        }
        else if (listType == 15)
        {
            DataBookPdf.getInstance().clear();
        }
        else if (listType == 16)
        {
            DataBookCmp.getInstance().clear();
        }
        else if (listType == 18)
        {
            DataBookHistory.getInstance().clear();
        }
        else if (listType == 19)
        {
            DataBookAds.getInstance().clear();
        }
        else if (listType == 20)
        {
            DataBookPop.getInstance().clear();
        }
        else if (listType == 21)
        {
            DataBookLink.getInstance().clear();
        }
        else if (listType == 22)
        {
            DataBookBlock.getInstance().clear();
        }
        else if (listType == 23)
        {
            DataBookFilter.getInstance().clear();
        }
        else if (listType == 25)
        {
            DataBookGesture.getInstance().clear();
        }
        else if (listType == 26)
        {
            DataBookJava.getInstance().clear();
        }
        else if (listType == 27)
        {
            DataBookTrans.getInstance().clear();
        }
        else if (listType == 28)
        {
            DataBookPms.getInstance().clear();
        }
        else if (listType == 29)
        {
            DataBookDown.getInstance().clear();
        }
    }

    /**
     * A cover still marked by flashSelectFeedback is hidden now instead of waiting for its timer.
     */
    public final void onListDone(boolean hideUi, boolean refreshList)
    {
        if (coverView != null && coverView.isActivated())
        {
            coverView.setActivated(false);
            coverView.hide(false);
        }
        // The list is enabled again, in case setCoverLoading disabled it.
        if (expandListView != null)
        {
            expandListView.setEnabled(true);
        }
        if (refreshList)
        {
            loadList(false, false);
        }
        if (listBookDialog != null)
        {
            listBookDialog.setListMode(hideUi);
        }
    }

    /**
     * Leaves search mode. The flags, keyboard, list color and the adapter's filter text are reset
     * even without a search bar. Only with a bar does it end the data singleton's search, clear
     * the task filter, remove the bar and release its buttons. clearList goes to endSearch;
     * dataRefresh reaches refreshNeeded only for types 1, 2, 3 and 13.
     */
    public final void exitSearchMode(boolean dataRefresh, boolean clearList)
    {
        searchMode = false;
        hideKeyboard();
        if (expandListView != null)
        {
            expandListView.setBackColor(MainApp.isDarkMode ? -14606047 : -1);
        }
        if (listAdapter != null)
        {
            listAdapter.isSearchMode = false;
            listAdapter.filterText = null;
        }
        if (searchBar == null)
        {
            return;
        }
        if (listType == 1)
        {
            refreshNeeded = dataRefresh;
            DataAlbum.getInstance().endSearch(clearList);
        }
        else if (listType == 2)
        {
            refreshNeeded = dataRefresh;
            DataPdf.getInstance().endSearch(clearList);
        }
        else if (listType == 3)
        {
            refreshNeeded = dataRefresh;
            DataCmp.getInstance().endSearch(clearList);
        }
        else if (listType == 13)
        {
            refreshNeeded = dataRefresh;
            DataCast.getInstance().endSearch(clearList);
        }
        else if (listType == 14)
        {
            DataBookAlbum.getInstance().endSearch(clearList);
        }
        else if (listType == 15)
        {
            DataBookPdf.getInstance().endSearch(clearList);
        }
        else if (listType == 16)
        {
            DataBookCmp.getInstance().endSearch(clearList);
        }
        else if (listType == 18)
        {
            DataBookHistory.getInstance().endSearch(clearList);
        }
        else if (listType == 19)
        {
            DataBookAds.getInstance().endSearch(clearList);
        }
        else if (listType == 20)
        {
            DataBookPop.getInstance().endSearch(clearList);
        }
        else if (listType == 21)
        {
            DataBookLink.getInstance().endSearch(clearList);
        }
        else if (listType == 22)
        {
            DataBookBlock.getInstance().endSearch(clearList);
        }
        else if (listType == 23)
        {
            DataBookFilter.getInstance().endSearch(clearList);
        }
        else if (listType == 25)
        {
            DataBookGesture.getInstance().endSearch(clearList);
        }
        else if (listType == 26)
        {
            DataBookJava.getInstance().endSearch(clearList);
        }
        else if (listType == 27)
        {
            DataBookTrans.getInstance().endSearch(clearList);
        }
        else if (listType == 28)
        {
            DataBookPms.getInstance().endSearch(clearList);
        }
        else if (listType == 29)
        {
            DataBookDown.getInstance().endSearch(clearList && PrefList.downMode == 0);
        }
        // The task filter is cleared, so the next load is unfiltered.
        if (listTask != null)
        {
            listTask.clearFilter();
        }
        if (headerView != null)
        {
            headerView.removeView(searchBar);
            searchBar = null;
        }
        if (searchBackButton != null)
        {
            searchBackButton.release();
            searchBackButton = null;
        }
        if (searchClearButton != null)
        {
            searchClearButton.release();
            searchClearButton = null;
        }
        if (searchRoundView != null)
        {
            searchRoundView.release();
            searchRoundView = null;
        }
        searchEditText = null;
    }

    /**
     * Empties and hides both cast containers. Removal errors are printed and the rest still runs,
     * so the five cast references always end null. The top container becomes INVISIBLE and keeps
     * its space; the bottom one becomes GONE.
     */
    public final void removeCastView()
    {
        if (castTopLayout != null)
        {
            try
            {
                castTopLayout.removeAllViewsInLayout();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            castTopLayout.setVisibility(View.INVISIBLE);
            castTopLayout.requestLayout();
            castTopLayout = null;
        }
        if (castBottomLayout != null)
        {
            try
            {
                castBottomLayout.removeAllViewsInLayout();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            castBottomLayout.setVisibility(View.GONE);
            castBottomLayout = null;
        }
        castView = null;
        castButton = null;
        castOtherView = null;
    }

    public final void loadList(boolean radio, boolean scroll)
    {
        if (listTask != null)
        {
            listTask.load(radio, scroll, false);
        }
    }

    /**
     * Applies theme backgrounds to the bar, its two edges and each select text it has, then
     * recomputes which texts are enabled.
     */
    public final void setSelectBarColor()
    {
        if (selectBar == null)
        {
            return;
        }

        if (MainApp.isDarkMode)
        {
            selectBarTop.setBackgroundResource(2131231980);
            selectBarBottom.setBackgroundResource(2131231982);
            selectBarContainer.setBackgroundColor(-16777216);
            if (selectFilterText != null)
            {
                selectFilterText.setBackgroundResource(2131232051);
            }
            if (selectDeleteText != null)
            {
                selectDeleteText.setBackgroundResource(2131232051);
            }
            if (selectMoveText != null)
            {
                selectMoveText.setBackgroundResource(2131232051);
            }
            if (selectShareText != null)
            {
                selectShareText.setBackgroundResource(2131232051);
            }
            if (selectRenameText != null)
            {
                selectRenameText.setBackgroundResource(2131232051);
            }
            if (selectSendText != null)
            {
                selectSendText.setBackgroundResource(2131232051);
            }
            if (selectMemoText != null)
            {
                selectMemoText.setBackgroundResource(2131232051);
            }
        }
        else
        {
            selectBarTop.setBackgroundResource(2131231981);
            selectBarBottom.setBackgroundResource(2131231983);
            selectBarContainer.setBackgroundColor(-855310);
            if (selectFilterText != null)
            {
                selectFilterText.setBackgroundResource(2131232052);
            }
            if (selectDeleteText != null)
            {
                selectDeleteText.setBackgroundResource(2131232052);
            }
            if (selectMoveText != null)
            {
                selectMoveText.setBackgroundResource(2131232052);
            }
            if (selectShareText != null)
            {
                selectShareText.setBackgroundResource(2131232052);
            }
            if (selectRenameText != null)
            {
                selectRenameText.setBackgroundResource(2131232052);
            }
            if (selectSendText != null)
            {
                selectSendText.setBackgroundResource(2131232052);
            }
            if (selectMemoText != null)
            {
                selectMemoText.setBackgroundResource(2131232052);
            }
        }
        updateSelectBarEnabled();
    }

    /**
     * Snaps the bar to its final state: after any slide is cancelled, it sits fully shown at
     * translation 0 in select mode and is gone otherwise.
     */
    public final void resetSelectBar()
    {
        if (selectBar == null || listAdapter == null)
        {
            return;
        }
        if (showSelectAnimator != null)
        {
            showSelectAnimator.cancel();
            showSelectAnimator = null;
        }
        if (hideSelectAnimator != null)
        {
            hideSelectAnimator.cancel();
            hideSelectAnimator = null;
        }
        if (listAdapter.isSelectMode)
        {
            selectBar.setTranslationY(0);
            selectBar.setVisibility(View.VISIBLE);
        }
        else
        {
            selectBar.setVisibility(View.GONE);
        }
    }

    /**
     * Colors only when both the top container and the route button are in place.
     */
    public final void setCastColor()
    {
        if (castTopLayout != null && castButton != null)
        {
            castTopLayout.setBackgroundColor(MainApp.isDarkMode ? -16777216 : -855310);
            MainUtil.setRouteButtonColor(MainApp.isDarkMode ? -328966 : -16777216,
                    context, castButton);
        }
    }

    /**
     * Type 32 has no count views, so the checked count, the total and the all-checked state go to
     * the listener instead.
     */
    public final void updateCountText()
    {
        if (listAdapter == null)
        {
            return;
        }
        if (listType == 32)
        {
            if (listener != null)
            {
                listener.onSelectCount(listAdapter.checkedCount, listAdapter.getTotalCount(),
                        listAdapter.isAllChecked());
            }
        }
        else
        {
            if (countText != null)
            {
                countText.setText(MainUtil.getCountText(listAdapter.checkedCount, listAdapter.getTotalCount()));
            }
            if (selectAllCheck != null)
            {
                selectAllCheck.setChecked(listAdapter.isAllChecked(), true);
            }
        }
    }

    /**
     * Except on type 39, recomputes the app-wide MainApp.isDarkMode and isSysNight from resources,
     * which affects everything else that reads them. Returns false and changes nothing when the
     * theme matches the last one applied; otherwise it closes menus, recolors each part, rebinds
     * the rows and returns true.
     */
    public final boolean onConfigChanged(Configuration classTheme)
    {
        if (listType != 39)
        {
            MainApp.isDarkMode = MainUtil.isDarkMode(context.getResources(), true);
            MainApp.isSysNight = MainUtil.isDarkMode(context.getResources(), false);
        }
        if (darkTheme == MainApp.isDarkMode)
        {
            return false;
        }
        darkTheme = MainApp.isDarkMode;
        if (optionsMenu != null)
        {
            optionsMenu.dismiss();
            optionsMenu = null;
        }
        if (sortMenu != null)
        {
            sortMenu.dismiss();
            sortMenu = null;
        }
        dismissQueryPopupMenu();
        setHeaderColor();
        reloadFloatingGroup(false);
        setDividerColor();
        setSelectBarColor();
        setSearchBarColor();
        setCastColor();
        if (headerView != null)
        {
            headerView.invalidate();
        }
        if (floatingGroup != null)
        {
            floatingGroup.invalidate();
        }
        // The progress bar takes a fixed dark-mode color, or its own defaultColor in light mode.
        if (progressBar != null && progressBar.barPaint != null)
        {
            progressBar.barColor = MainApp.isDarkMode ? -8416779
                    : progressBar.defaultColor;
            progressBar.barPaint.setColor(progressBar.barColor);
        }
        if (scrollBar != null)
        {
            scrollBar.updateColor();
        }
        if (listAdapter != null)
        {
            // notifyDataSetChanged rebinds the rows so they pick up the new theme.
            listAdapter.notifyDataSetChanged();
        }
        if (footerImage != null)
        {
            if (MainApp.isDarkMode)
            {
                footerImage.setImageResource(2131231657);
                footerImage.setBackgroundResource(2131232051);
            }
            else
            {
                footerImage.setImageResource(2131231656);
                footerImage.setBackgroundResource(2131232050);
            }
        }
        if (listBookDialog != null)
        {
            listBookDialog.updateConfiguration(classTheme);
        }
        return true;
    }

    /**
     * Rebinds the floating group with the flip animation and updates the select bar texts; it runs
     * after each change to the checks.
     */
    public final void refreshSelection()
    {
        reloadFloatingGroup(true);
        updateSelectBarEnabled();
    }

    /**
     * Expects the four search views to exist whenever searchBar does, as initSearchBar looks them
     * up together.
     */
    public final void setSearchBarColor()
    {
        if (searchBar == null)
        {
            return;
        }

        if (MainApp.isDarkMode)
        {
            searchBar.setBackgroundColor(-16777216);
            searchEditText.setTextColor(-328966);
            searchBackButton.setImageResource(2131231493);
            searchClearButton.setImageResource(2131231481);
            searchBackButton.setBgPreColor(-12632257);
            searchClearButton.setBgPreColor(-12632257);
        }
        else
        {
            searchBar.setBackgroundColor(-855310);
            searchEditText.setTextColor(-16777216);
            searchBackButton.setImageResource(2131231492);
            searchClearButton.setImageResource(2131231480);
            searchBackButton.setBgPreColor(-2039584);
            searchClearButton.setBgPreColor(-2039584);
        }

        searchRoundView.setBackColor(MainApp.isDarkMode ? -14606047 : -1);
    }

    /**
     * Moves an existing cast web view and a companion view into this screen's cast containers,
     * then wires the route button. With cast off in PrefMain or blocked in PrefSync, it removes
     * any cast views. A missing argument, a cast view already set, or no rootLayout leaves things
     * as they are. Any exception undoes the move through removeCastView.
     */
    public final void setCastView(WebCastView webView, MediaRouteButton button, View orgZone)
    {
        if (!PrefMain.useCast || PrefSync.castBlocked)
        {
            removeCastView();
            return;
        }

        if (webView == null
                || button == null
                || orgZone == null
                || castView != null
                || rootLayout == null)
        {
            return;
        }
        castView = webView;
        castButton = button;
        castOtherView = orgZone;

        try
        {
            // Each view is first removed from its current parent, since an Android view can have
            // only one parent.
            ViewParent viewParent = castView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup)
            {
                ((ViewGroup) viewParent).removeView(castView);
            }
            castView.setMovable(false);
            castTopLayout = rootLayout.findViewById(2131296510);
            // The web view gets a barHeight square; later the companion view fills the width with
            // wrap-content height (-1, -2).
            castTopLayout.addView(castView, MainApp.barHeight, MainApp.barHeight);
            castTopLayout.setVisibility(View.VISIBLE);

            viewParent = castOtherView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup)
            {
                ((ViewGroup) viewParent).removeView(castOtherView);
            }
            castBottomLayout = rootLayout.findViewById(2131296509);
            castBottomLayout.addView(castOtherView, -1, -2);
            castBottomLayout.setVisibility(View.VISIBLE);

            setCastColor();
            if (castButton != null)
            {
                // A failure while setting up the route button is printed and does not undo the
                // move.
                try
                {
                    CastButtonFactory.setUpMediaRouteButton(context, castButton);
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
                final MainListRouteUpdater routeUpdater = new MainListRouteUpdater(this);
                castButton.post(routeUpdater);
            }
            // Open dialogs are closed once the cast views are in place.
            dismissAllDialogs();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            removeCastView();
        }
    }

    /**
     * childPos is a flat index across all children and is compared with the group's startIndex.
     * Example: a group starting at 5 with 3 children maps childPos 6 to its child 1, while
     * childPos 9 falls outside and targets the group header.
     */
    public final void scrollToPosition(int groupPos, int childPos, boolean allFlag, boolean isChild)
    {
        final int offset = headerOffset;
        if (expandListView == null || listAdapter == null || groupPos < 0)
        {
            return;
        }

        // The task scrolls to the row's place in the list as it is shown: the child's row, or the
        // group's header when no child of it is given.
        MainItem.GroupItem group = listAdapter.getGroup(groupPos);
        long packed = group == null || childPos < group.startIndex || childPos >= group.startIndex + group.childCount
                ? ExpandableListView.getPackedPositionForGroup(groupPos)
                : ExpandableListView.getPackedPositionForChild(groupPos, childPos - group.startIndex);
        // getFlatListPosition gives -1 for a position that is not shown, such as a child of a
        // collapsed group; that becomes 0.
        int flatPos = Math.max(0, expandListView.getFlatListPosition(packed));
        // Group 0 jumps to the top at once and scrolls on the next post; other groups wait 200 ms
        // before the scroll task runs.
        if (groupPos == 0)
        {
            expandListView.setSelection(0);
            MainListScrollTask scrollTask = new MainListScrollTask(this, flatPos, offset, isChild, allFlag, childPos);
            expandListView.post(scrollTask);
        }
        else
        {
            final MainListScrollTask scrollTask = new MainListScrollTask(
                    this,
                    flatPos,
                    offset,
                    isChild,
                    allFlag,
                    childPos);
            expandListView.postDelayed(scrollTask, 200);
        }
    }

    /**
     * Brings the header back only when it has moved and the list is scrolled less than one bar
     * height from its top.
     */
    public final void restoreHeader()
    {
        if (headerView == null)
        {
            return;
        }
        if (Float.compare(headerView.getTranslationY(), 0) == 0)
        {
            return;
        }
        if (expandListView.computeVerticalScrollOffset() < MainApp.barHeight)
        {
            showHeader();
        }
    }

    /**
     * Focuses the child at a flat position and scrolls to it. A position with no item clears the
     * focus and returns false. refreshNeeded is true only around the expandGroups call, so that
     * call opens the focused group, and it is false again on return.
     */
    public final boolean selectItem(int position, boolean isChild)
    {
        if (listAdapter == null)
        {
            return false;
        }
        MainItem.ChildItem childItem = listAdapter.getChildItem(position);
        if (childItem == null)
        {
            focusedItemId = -1;
            focusedPosition = -1;
            listAdapter.setFocus(-1, isChild);

            return false;
        }
        refreshNeeded = true;
        focusedItemId = childItem.groupIndex;
        focusedPosition = position;
        listAdapter.setFocus(position, isChild);

        expandGroups(null);
        int group = listAdapter.getGroupIndex(position);
        // The group holding the position is the scroll target.
        scrollToPosition(group, position, isChild, false);

        refreshNeeded = false;
        return true;
    }

    /**
     * Only turns rename on. It acts when the rename text is disabled, select mode is on and
     * exactly one item is checked, and it enables the text unless that item's itemType is other
     * than 3 and 5. Example: one checked item of itemType 5 enables it; itemType 4 leaves it
     * disabled.
     */
    public final void updateRenameEnabled()
    {
        if (selectBar == null || listAdapter == null || !listAdapter.isSelectMode)
        {
            return;
        }
        if (selectRenameText == null || selectRenameText.isEnabled())
        {
            return;
        }
        if (listAdapter.checkedCount != 1)
        {
            return;
        }
        boolean showRename = true;
        List<MainItem.ChildItem> itemList = listAdapter.getCheckedItems();
        if (itemList != null && !itemList.isEmpty())
        {
            MainItem.ChildItem item = itemList.get(0);
            if (item != null && item.itemType != 3 && item.itemType != 5)
            {
                showRename = false;
            }
        }
        setTextEnabled(selectRenameText, showRename);
    }

    /**
     * Places the floating group for a header at headerOffsetY. It is hidden when grouping is off
     * or search is on, the list is at its top, no row crosses the line under the header, or that
     * row's group is collapsed. Otherwise it is pinned under the header and pushed up by the next
     * group header, and setFloatingGroup rebinds it only when the group changes.
     */
    public final void updateFloatingGroup(float headerOffsetY, boolean fromScroll)
    {
        if (headerView == null || floatingGroup == null || expandListView == null)
        {
            expandedGroupIndex = -1;
            return;
        }
        // Any slide from animateFloatingGroup is stopped, so this placement takes over.
        floatingGroup.animate().cancel();

        boolean useFrozen = !searchMode
                && PrefUtil.getGroupType(listType) != 0;
        if (!useFrozen)
        {
            floatingGroup.setVisibility(View.GONE);
            setDividerVisible(false);
            setChildRound(expandedGroupIndex, true);
            expandedGroupIndex = -1;
            return;
        }

        // Calls with fromScroll false cancel a running scrollAnimator; the direct path of
        // moveHeader and animateFloatingGroup both pass false.
        if (!fromScroll && scrollAnimator != null)
        {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        // A scroll offset of 0 means the list is at its very top, and then no floating copy is
        // shown.
        int firstVisible = expandListView.computeVerticalScrollOffset();
        if (firstVisible == 0)
        {
            floatingGroup.setVisibility(View.GONE);
            setDividerVisible(false);
            setChildRound(expandedGroupIndex, true);
            expandedGroupIndex = -1;
            return;
        }

        float headerY = headerView.getTranslationY();
        // offsetY is the line just under the header; the row whose shifted top is at or above it
        // and whose bottom is below it decides the group.
        float offsetY = headerY + headerOffset;
        int visibleCount = expandListView.getChildCount();
        int newGroupIndex = -1;
        int visibleIndex = -1;
        for (int i = 0; i < visibleCount; i++)
        {
            View child = expandListView.getChildAt(i);
            if (child == null)
            {
                continue;
            }
            Object tag = child.getTag();
            if (tag == null)
            {
                continue;
            }

            float childTop = child.getY();
            if (!topPaddingEnabled)
            {
                childTop += headerOffset;
            }
            float childBottom = childTop + child.getHeight();
            if (childTop > offsetY || childBottom <= offsetY)
            {
                continue;
            }

            visibleIndex = i;
            if (tag instanceof MainListAdapter.GroupHolder)
            {
                newGroupIndex = ((MainListAdapter.GroupHolder) tag).groupPosition;
            }
            else if (tag instanceof MainListAdapter.ChildHolder)
            {
                newGroupIndex = ((MainListAdapter.ChildHolder) tag).groupPosition;
            }
            break;
        }
        if (newGroupIndex == -1)
        {
            floatingGroup.setVisibility(View.GONE);
            setDividerVisible(false);
            setChildRound(expandedGroupIndex, true);
            expandedGroupIndex = -1;
            return;
        }

        if (!expandListView.isGroupExpanded(newGroupIndex))
        {
            floatingGroup.setVisibility(View.GONE);
            setDividerVisible(false);
            setChildRound(expandedGroupIndex, true);
            expandedGroupIndex = -1;
            return;
        }

        // Pinned position, pushed up when the next group header would overlap it. Example:
        // headerOffsetY 0 and headerOffset 100 pin at 100, and a next header top of 150 with group
        // height 80 caps it at 70. offsetBottom is groupHeight + frozenY + STROKE_WIDTH - nextTop:
        // when capped it equals STROKE_WIDTH, and with the next header at 400 instead it is
        // STROKE_WIDTH - 220.
        float frozenY = headerOffsetY + headerOffset;
        float offsetBottom = 0.0f;
        if (visibleIndex + 1 < visibleCount && newGroupIndex + 1 < listAdapter.getGroupCount())
        {
            // the next group header pushes the floating header up
            for (int i = visibleIndex + 1; i < visibleCount; i++)
            {
                View child = expandListView.getChildAt(i);
                if (child == null)
                {
                    continue;
                }
                Object tag = child.getTag();
                if (tag == null || !(tag instanceof MainListAdapter.GroupHolder))
                {
                    continue;
                }
                float nextTop = child.getY();
                if (!topPaddingEnabled)
                {
                    nextTop += headerOffset;
                }
                float groupHeight = getFloatingGroupHeight();
                float maxY = nextTop - groupHeight;
                if (frozenY > maxY)
                {
                    frozenY = maxY;
                }
                offsetBottom = groupHeight + frozenY + MainApp.STROKE_WIDTH - nextTop;
                break;
            }
        }
        floatingGroup.setTranslationY(frozenY);
        floatingGroup.setShadowBottom(offsetBottom);
        if (expandedGroupIndex != newGroupIndex)
        {
            expandedGroupIndex = newGroupIndex;
            setFloatingGroup(newGroupIndex, false);
        }
    }

    /**
     * Sets each select text's enabled state from checkedCount. Filter, delete, move and memo need
     * at least one check, and share needs exactly one. Send needs at least one, or exactly one on
     * types 32 and 33. Rename needs exactly one and, on type 29, also an item whose itemType is 3
     * or 5.
     */
    public final void updateSelectBarEnabled()
    {
        if (selectBar == null || listAdapter == null || !listAdapter.isSelectMode)
        {
            return;
        }
        boolean hasMultipleSelection = listAdapter.checkedCount > 0;
        boolean hasSingleSelection = listAdapter.checkedCount == 1;
        boolean canRename = false;
        List<MainItem.ChildItem> itemList;
        MainItem.ChildItem item;
        // The negated chain lets rename follow the single-check rule on any other type, or on type
        // 29 when the item is missing or has itemType 3 or 5. Example: type 29 with one checked
        // item of itemType 4 keeps canRename false.
        if (listType != 29 || !hasSingleSelection
                || (itemList = listAdapter.getCheckedItems()) == null || itemList.isEmpty()
                || (item = itemList.get(0)) == null
                || item.itemType == 3 || item.itemType == 5)
        {
            canRename = hasSingleSelection;
        }

        setTextEnabled(selectFilterText, hasMultipleSelection);
        setTextEnabled(selectDeleteText, hasMultipleSelection);
        setTextEnabled(selectMoveText, hasMultipleSelection);
        setTextEnabled(selectShareText, hasSingleSelection);
        setTextEnabled(selectRenameText, canRename);
        setTextEnabled(selectMemoText, hasMultipleSelection);

        if (listType != 32
                && listType != 33)
        {
            setTextEnabled(selectSendText, hasMultipleSelection);
        }
        else
        {
            setTextEnabled(selectSendText, hasSingleSelection);
        }
    }

    /**
     * Binds group groupIndex to the floating header. With fromScroll true it plays a check flip,
     * and returns early when nothing visible would change; otherwise the icons are set directly.
     * It hides the header for a null group, group type 1, an empty title, grouping off or search
     * mode. Otherwise it wires the more, select, click and long-click handlers and sets the
     * rounding of the rows below.
     */
    public final void setFloatingGroup(final int groupIndex, boolean fromScroll)
    {
        if (floatingGroup == null || groupIndex == -1)
        {
            expandedGroupIndex = -1;
            return;
        }

        boolean useFrozen = !searchMode
                && PrefUtil.getGroupType(listType) != 0;
        if (!useFrozen)
        {
            floatingGroup.setVisibility(View.GONE);
            setDividerVisible(false);
            setChildRound(expandedGroupIndex, true);
            expandedGroupIndex = -1;
            return;
        }

        MainItem.GroupItem groupItem = listAdapter.getGroup(groupIndex);
        if (groupItem == null)
        {
            floatingGroup.setVisibility(View.GONE);
            setDividerVisible(false);
            setChildRound(expandedGroupIndex, true);
            expandedGroupIndex = -1;
            return;
        }

        // The holder is built once from floatingGroup's children; without the parent view, nothing
        // is shown.
        if (groupHolder == null)
        {
            MainListAdapter.GroupHolder holder = new MainListAdapter.GroupHolder();
            holder.parentView = floatingGroup.findViewById(2131296790);
            if (holder.parentView == null)
            {
                return;
            }
            holder.iconImage = floatingGroup.findViewById(2131296885);
            holder.checkImage = floatingGroup.findViewById(2131296909);
            holder.itemView = floatingGroup.findViewById(2131297523);
            holder.titleView = floatingGroup.findViewById(2131296915);
            holder.subView = floatingGroup.findViewById(2131296925);
            holder.handleView = floatingGroup.findViewById(2131296481);
            holder.moreButton = floatingGroup.findViewById(2131296913);
            holder.selectButton = floatingGroup.findViewById(2131296887);

            groupThemeDark = MainApp.isDarkMode;
            if (groupThemeDark)
            {
                holder.itemView.setBackgroundResource(2131232044);
                holder.subView.setTextColor(-328966);
                holder.moreButton.setImageResource(2131231690);
            }
            else
            {
                holder.itemView.setBackgroundResource(2131232042);
                holder.subView.setTextColor(-10395295);
                holder.moreButton.setImageResource(2131231687);
            }
            groupHolder = holder;
        }

        // Colors are reapplied only when the theme has changed since the holder was last colored.
        if (groupThemeDark != MainApp.isDarkMode)
        {
            groupThemeDark = MainApp.isDarkMode;
            if (groupThemeDark)
            {
                groupHolder.itemView.setBackgroundResource(2131232044);
                groupHolder.subView.setTextColor(-328966);
                groupHolder.moreButton.setImageResource(2131231690);
            }
            else
            {
                groupHolder.itemView.setBackgroundResource(2131232042);
                groupHolder.subView.setTextColor(-10395295);
                groupHolder.moreButton.setImageResource(2131231687);
            }
        }

        boolean isSelected = listAdapter.isGroupChecked(groupIndex);
        // On a scroll-driven call where the activation already matches and the select button's
        // state matches select mode, nothing would change, so it returns. If only the button state
        // differs, it rebinds without the flip.
        if (fromScroll && isSelected == groupHolder.itemView.isActivated())
        {
            final boolean visible = groupHolder.selectButton.getVisibility() == View.VISIBLE;
            if (visible == listAdapter.isSelectMode)
            {
                return;
            }
            fromScroll = false;
        }

        // Every part is hidden first and shown again below only as this group needs it.
        groupHolder.parentView.setVisibility(View.GONE);
        groupHolder.itemView.setVisibility(View.GONE);
        groupHolder.handleView.setVisibility(View.GONE);
        groupHolder.subView.setVisibility(View.GONE);

        if (groupItem.groupType == 1 || TextUtils.isEmpty(groupItem.title))
        {
            floatingGroup.setVisibility(View.GONE);
            setDividerVisible(false);
            groupHolder.moreButton.setVisibility(View.GONE);
            groupHolder.selectButton.setVisibility(View.GONE);
            setChildRound(expandedGroupIndex, true);
            expandedGroupIndex = -1;
            return;
        }

        groupHolder.parentView.setVisibility(View.VISIBLE);
        groupHolder.checkImage.setBgColor(-16777216, -16777216);
        groupHolder.checkImage.setChecked(false, false);

        if (fromScroll)
        {
            Animator animator = isSelected ? MainUtil.getFlipAnimator(groupHolder.checkImage, groupHolder.iconImage)
                    : MainUtil.getFlipAnimator(groupHolder.iconImage, groupHolder.checkImage);
            if (animator != null)
            {
                animator.addListener(new FlipListener());
            }
        }
        else
        {
            // A selected group shows iconImage and hides checkImage, and an unselected one the
            // reverse, with the scale reset after any earlier flip.
            if (isSelected)
            {
                groupHolder.checkImage.setVisibility(View.INVISIBLE);
                groupHolder.iconImage.setScaleX(1);
                groupHolder.iconImage.setVisibility(View.VISIBLE);
            }
            else
            {
                groupHolder.iconImage.setVisibility(View.INVISIBLE);
                groupHolder.checkImage.setScaleX(1);
                groupHolder.checkImage.setVisibility(View.VISIBLE);
            }
        }

        groupHolder.itemView.setVisibility(View.VISIBLE);
        groupHolder.titleView.setText(groupItem.title);
        groupHolder.titleView.setSingleLine(PrefUtil.isSingleLine(listType));
        // The group holding the adapter's focus position gets a special title color when
        // PrefUtil.isFocusColor allows it.
        if (groupIndex == listAdapter.getGroupIndex(listAdapter.focusPosition))
        {
            if (PrefUtil.isFocusColor(listType))
            {
                groupHolder.titleView.setTextColor(-769226);
            }
            else
            {
                groupHolder.titleView.setTextColor(MainApp.isDarkMode
                        ? -328966 : -16777216);
            }
        }
        else
        {
            groupHolder.titleView.setTextColor(MainApp.isDarkMode
                    ? -328966 : -16777216);
        }

        if (PrefUtil.isShowCount(listType))
        {
            // The count is followed by one of two strings, chosen by whether the count is above 1.
            int sub = groupItem.count > 1 ? 2131886633 : 2131886629;
            groupHolder.subView.setText(groupItem.count + activity.getString(sub));
            groupHolder.subView.setVisibility(View.VISIBLE);
        }

        boolean hasMore = false;
        boolean hasSelect = false;
        // The handle view is shown whenever either listener exists and takes touches through
        // MainListTouchConsumer. The more button appears outside select mode and the select button
        // inside it.
        if (listAdapter.moreListener != null || listAdapter.rectListener != null)
        {
            final boolean isSelecting = listAdapter.isSelectMode;
            groupHolder.handleView.setVisibility(View.VISIBLE);
            groupHolder.handleView.setOnTouchListener(new MainListTouchConsumer(isSelecting));

            if (listAdapter.moreListener != null && !isSelecting)
            {
                hasMore = true;
                groupHolder.moreButton.setVisibility(View.VISIBLE);
                // The tags carry groupIndex, so the click handlers know which group was hit.
                groupHolder.moreButton.setTag(groupIndex);
                groupHolder.moreButton.setOnClickListener(v -> {
                        if (listAdapter == null)
                        {
                            return;
                        }
                        MainListAdapter.ListMoreListener moreListener = listAdapter.moreListener;
                        if (moreListener != null)
                        {
                            moreListener.onMoreClick(v, (Integer) v.getTag());
                        }
                    });
            }

            if (listAdapter.rectListener != null && isSelecting)
            {
                hasSelect = true;
                groupHolder.selectButton.setVisibility(View.VISIBLE);
                groupHolder.selectButton.setChecked(isSelected, fromScroll);
                groupHolder.selectButton.setTag(groupIndex);

                groupHolder.selectButton.setOnClickListener(view -> {
                        if (listAdapter == null)
                        {
                            return;
                        }

                        MainListAdapter.ListRectListener rectListener = listAdapter.rectListener;
                        if (rectListener != null)
                        {
                            rectListener.onRectClick((Integer) view.getTag());
                        }
                    });
            }
        }

        if (!hasMore)
        {
            groupHolder.moreButton.setVisibility(View.GONE);
        }
        if (!hasSelect)
        {
            groupHolder.selectButton.setVisibility(View.GONE);
        }

        groupHolder.itemView.setOnClickListener(view -> {
                if (expandListView == null)
                {
                    return;
                }

                if (listAdapter != null)
                {
                    // groupClicked is set on the adapter before the group expands or collapses.
                    listAdapter.groupClicked = true;
                }

                if (expandListView.isGroupExpanded(groupIndex))
                {
                    if (expandListView != null)
                    {
                        // While the floating header shows, floatVisible is how far it overlaps the
                        // group's first visible child row, and collapseGroupAt receives it.
                        // Example: translation 100 plus height 80 gives 180; a child row at 120,
                        // shifted by headerOffset 40, sits at 160, so floatVisible is 20.
                        boolean useFloating = floatingGroup != null && floatingGroup.getVisibility() == View.VISIBLE;
                        int floatVisible = 0;
                        if (useFloating)
                        {
                            int visibleCount = expandListView.getChildCount();
                            for (int i = 0; i < visibleCount; i++)
                            {
                                View child = expandListView.getChildAt(i);
                                if (child == null)
                                {
                                    continue;
                                }
                                Object tag = child.getTag();
                                if (tag == null
                                        || !(tag instanceof MainListAdapter.ChildHolder)
                                        || ((MainListAdapter.ChildHolder) tag).groupPosition != groupIndex)
                                {
                                    continue;
                                }
                                float childY = child.getY();
                                if (!topPaddingEnabled)
                                {
                                    childY += headerOffset;
                                }
                                float headerTranslation = floatingGroup.getTranslationY() + getFloatingGroupHeight();
                                floatVisible = Math.round(headerTranslation - childY);
                                break;
                            }
                        }
                        expandListView.collapseGroupAt(groupIndex, floatVisible);
                    }
                }
                else
                {
                    expandListView.expandGroupAt(groupIndex);
                }
            });

        if (isEditable)
        {
            // Long-pressing the floating header toggles its group's selection, on editable lists
            // only.
            groupHolder.itemView.setOnLongClickListener(view -> {
                    return toggleGroupSelection(MainListView.this, groupIndex);
                });
        }

        // The activation mirrors the check state; the fromScroll check above compares against it.
        groupHolder.itemView.setActivated(isSelected);
        floatingGroup.setVisibility(View.VISIBLE);
        setDividerVisible(true);
        // Rows of the pinned group lose their rounding while the header covers them.
        setChildRound(expandedGroupIndex, false);

        if (groupDividerTop == null
                && groupDividerBottom == null
                && listContainer != null)
        {
            // The dividers are built once on a later post. The runnable checks again, since
            // releaseViews or an earlier post may have run in between.
            listContainer.post(() -> {
                    if (groupDividerTop != null
                            || groupDividerBottom != null
                            || listContainer == null
                            || floatingGroup == null)
                    {
                        return;
                    }
                    groupDividerTop = new View(context);
                    groupDividerBottom = new View(context);

                    boolean visible = floatingGroup.getVisibility() == View.VISIBLE;
                    setDividerVisible(visible);
                    setDividerColor();

                    // Each divider is a STROKE_WIDTH square at one top corner, barHeight down from
                    // the top.
                    FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(MainApp.STROKE_WIDTH,
                            MainApp.STROKE_WIDTH);
                    lineParams.gravity = Gravity.TOP | Gravity.START;
                    lineParams.topMargin = MainApp.barHeight;
                    FrameLayout.LayoutParams lineParams2 = new FrameLayout.LayoutParams(MainApp.STROKE_WIDTH,
                            MainApp.STROKE_WIDTH);
                    lineParams2.gravity = Gravity.TOP | Gravity.END;
                    lineParams2.topMargin = MainApp.barHeight;
                    try
                    {
                        listContainer.addView(groupDividerTop, lineParams);
                        listContainer.addView(groupDividerBottom, lineParams2);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                });
        }
    }

    /**
     * Without animation it only updates the placement. With animation it updates, then slides the
     * floating group down into place if it has just appeared, or keeps it showing and slides it up
     * by its height if it has just gone, with SlideListener hiding it at the end.
     */
    public final void animateFloatingGroup(boolean animate)
    {
        if (headerView == null || floatingGroup == null)
        {
            return;
        }
        if (!animate)
        {
            updateFloatingGroup(headerView.getTranslationY(), false);
            return;
        }

        boolean isVisible = floatingGroup.getVisibility() == View.VISIBLE;
        updateFloatingGroup(headerView.getTranslationY(), false);
        boolean willShow = floatingGroup.getVisibility() == View.VISIBLE;
        if (isVisible == willShow)
        {
            return;
        }

        float baseY = floatingGroup.getTranslationY();
        float groupHeight = getFloatingGroupHeight();
        if (willShow)
        {
            // On appearing it starts one group height higher and slides to its pinned Y in 300 ms.
            floatingGroup.setTranslationY(baseY - groupHeight);
            floatingGroup.animate().translationY(baseY).setDuration(300L)
                    .setListener(null).start();
            return;
        }

        floatingGroup.setVisibility(View.VISIBLE);
        setDividerVisible(true);
        floatingGroup.setTranslationY(baseY);
        floatingGroup.animate().translationY(baseY - groupHeight).setDuration(
                300L).setListener(
                new SlideListener()).start();
    }

    public final void setDividerColor()
    {
        if (groupDividerTop == null || groupDividerBottom == null)
        {
            return;
        }

        if (MainApp.isDarkMode)
        {
            groupDividerTop.setBackgroundResource(2131231990);
            groupDividerBottom.setBackgroundResource(2131231994);
        }
        else
        {
            groupDividerTop.setBackgroundResource(2131231992);
            groupDividerBottom.setBackgroundResource(2131231996);
        }
    }

    /**
     * Rebinds the shown floating group after a change to the checks, the theme or select mode;
     * nothing happens when no group is showing.
     */
    public final void reloadFloatingGroup(boolean animate)
    {
        if (expandedGroupIndex == -1 || floatingGroup == null
                || floatingGroup.getVisibility() != View.VISIBLE)
        {
            return;
        }

        setFloatingGroup(expandedGroupIndex, animate);
    }

    /**
     * Applies theme colors and icons to the list background and to each header view that exists
     * for this list type.
     */
    public final void setHeaderColor()
    {
        if (expandListView != null)
        {
            expandListView.setBackColor(MainApp.isDarkMode ? -14606047 : -1);
        }
        if (MainApp.isDarkMode)
        {
            if (titleText != null)
            {
                titleText.setTextColor(-328966);
            }
            if (countText != null)
            {
                countText.setTextColor(-328966);
            }
            if (backButton != null)
            {
                backButton.setImageResource(2131231493);
            }
            if (iconView != null)
            {
                iconView.setImageResource(2131231454);
            }
            if (cancelButton != null)
            {
                cancelButton.setImageResource(2131231838);
            }
            if (topButton != null)
            {
                topButton.setImageResource(2131231443);
            }
            if (moreButton != null)
            {
                moreButton.setImageResource(2131231532);
            }
            if (leftButton != null)
            {
                leftButton.setImageResource(2131231771);
            }
            if (centerButton != null)
            {
                centerButton.setImageResource(2131231793);
            }
            if (rightButton != null)
            {
                rightButton.setImageResource(2131231691);
            }
            if (extraButton != null)
            {
                extraButton.setImageResource(2131231608);
            }
        }
        else
        {
            if (titleText != null)
            {
                titleText.setTextColor(-16777216);
            }
            if (countText != null)
            {
                countText.setTextColor(-16777216);
            }
            if (backButton != null)
            {
                backButton.setImageResource(2131231492);
            }
            if (iconView != null)
            {
                iconView.setImageResource(2131231452);
            }
            if (cancelButton != null)
            {
                cancelButton.setImageResource(2131231836);
            }
            if (topButton != null)
            {
                topButton.setImageResource(2131231439);
            }
            if (moreButton != null)
            {
                moreButton.setImageResource(2131231529);
            }
            if (leftButton != null)
            {
                leftButton.setImageResource(2131231768);
            }
            if (centerButton != null)
            {
                centerButton.setImageResource(2131231791);
            }
            if (rightButton != null)
            {
                rightButton.setImageResource(2131231688);
            }
            if (extraButton != null)
            {
                extraButton.setImageResource(2131231606);
            }
        }
    }

    /**
     * Ends the scroll bar's touch state when a touch on the list finishes or is cancelled.
     */
    public final void onScrollTouch(MotionEvent event)
    {
        if (event == null || scrollBar == null)
        {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            scrollBar.touchEnd();
        }
    }

    /**
     * Moves the header to targetHeaderY, which is always 0 here because headerScrollable is false.
     * Animated, the header slides for 300 ms while scrollAnimator runs from its current Y to the
     * target with listeners bound to this view; with grouping off or search on, the floating group
     * is hidden instead. Not animated, both are placed at once.
     */
    public final void moveHeader(float targetHeaderY, boolean animateHeader)
    {
        if (headerView == null)
        {
            expandedGroupIndex = -1;
            return;
        }
        if (!headerScrollable)
        {
            targetHeaderY = 0;
        }

        headerView.animate().cancel();
        if (animateHeader)
        {
            headerView.animate().translationY(targetHeaderY).setDuration(
                    300L).start();

            float baseY = headerView.getTranslationY();
            if (headerView == null || floatingGroup == null)
            {
                expandedGroupIndex = -1;
            }
            else if (!searchMode
                    && PrefUtil.getGroupType(listType) != 0)
            {
                if (scrollAnimator != null)
                {
                    scrollAnimator.cancel();
                    scrollAnimator = null;
                }
                scrollAnimator = ValueAnimator.ofFloat(baseY, targetHeaderY);
                scrollAnimator.setDuration(300L);
                scrollAnimator.addUpdateListener(
                        new MainListAnimationUpdateListener(this));
                scrollAnimator.addListener(new MainListAnimatorListener(this));
                scrollAnimator.start();
            }
            else
            {
                floatingGroup.setVisibility(View.GONE);
                setDividerVisible(false);
                setChildRound(expandedGroupIndex, true);
                expandedGroupIndex = -1;
            }
        }
        else
        {
            headerView.setTranslationY(targetHeaderY);
            updateFloatingGroup(targetHeaderY, animateHeader);
        }
    }

    /**
     * Height of the floating group without its bottom stroke. Before its first layout the height
     * is 0, so it is measured with unspecified specs (0, 0) instead. Example: a 90 px group with a
     * STROKE_WIDTH of 2 counts as 88.
     */
    public final int getFloatingGroupHeight()
    {
        if (floatingGroup == null)
        {
            return 0;
        }
        int height = floatingGroup.getHeight();
        if (height == 0)
        {
            floatingGroup.measure(0, 0);
            height = floatingGroup.getMeasuredHeight();
        }
        return height - MainApp.STROKE_WIDTH;
    }

    /**
     * Checks every item when not all are checked, otherwise unchecks every item. It acts only in
     * select mode and when interaction is not blocked.
     */
    public final void toggleSelectAll()
    {
        if (isInteractionBlocked())
        {
            return;
        }
        if (listAdapter == null || !listAdapter.isSelectMode)
        {
            return;
        }
        boolean nextState = !listAdapter.isAllChecked();
        listAdapter.setAllChecked(nextState);
        updateCountText();
        refreshSelection();
    }

    /**
     * Slides the bar down by its own height, barHeight plus STROKE_WIDTH, over 200 ms, after which
     * HideBarListener snaps it to its final state. Without animation it snaps at once. A hide
     * slide already running is left alone; a show slide is cancelled first.
     */
    public final void hideSelectBar(boolean animate)
    {
        if (!animate)
        {
            resetSelectBar();
            return;
        }
        if (selectBar == null)
        {
            return;
        }
        if (hideSelectAnimator != null)
        {
            return;
        }
        if (showSelectAnimator != null)
        {
            showSelectAnimator.cancel();
            showSelectAnimator = null;
        }
        if (selectBar.getVisibility() != View.VISIBLE)
        {
            return;
        }
        int startY = Math.round(selectBar.getTranslationY());
        int endY = MainApp.barHeight + MainApp.STROKE_WIDTH;
        // Already fully down: it is just hidden.
        if (startY == endY)
        {
            selectBar.setVisibility(View.GONE);
            return;
        }

        hideSelectAnimator = ValueAnimator.ofInt(startY, endY);
        hideSelectAnimator.setDuration(200L);
        hideSelectAnimator.addUpdateListener(animator -> {
                if (hideSelectAnimator == null || selectBar == null)
                {
                    return;
                }
                selectBar.setTranslationY((int) animator.getAnimatedValue());
            });
        hideSelectAnimator.addListener(new HideBarListener());
        hideSelectAnimator.start();
    }

    /**
     * Opens and closes groups after a load. Search mode or no grouping opens every group, and a
     * collapsed adapter closes every group. Otherwise group type 1 is skipped and empty groups
     * close; groups listed in openGroups open until that many have opened; the focused group opens
     * while refreshNeeded is set. Other groups keep their current state.
     */
    public final void expandGroups(ListTask.ListTaskConfig listTaskConfig)
    {
        if (listAdapter == null)
        {
            return;
        }
        List<MainItem.GroupItem> groupList = listAdapter.groupList;
        if (groupList == null || groupList.isEmpty())
        {
            return;
        }
        if (searchMode || PrefUtil.getGroupType(listType) == 0)
        {
            int size = groupList.size();
            for (int index = 0; index < size; index++)
            {
                expandListView.expandGroup(index);
            }
            return;
        }

        if (!listAdapter.isExpanded)
        {
            int size = groupList.size();
            for (int index = 0; index < size; index++)
            {
                expandListView.collapseGroup(index);
            }
            return;
        }
        List<Integer> openList = null;
        int focusGroup = -1;
        if (listTaskConfig != null)
        {
            openList = listTaskConfig.openGroups;
            focusGroup = listTaskConfig.focusGroup;
        }
        // openGroups is used only together with a focusGroup; otherwise only the focused group can
        // open. Example: openGroups [0, 2] with focusGroup 2 opens groups 0 and 2, unless either
        // has a count of 0.
        boolean usePrevious = openList != null && focusGroup != -1;
        int openCount = 0;
        int index = 0;
        for (MainItem.GroupItem item : groupList)
        {
            if (item.groupType == 1)
            {
                index++;
                continue;
            }
            if (item.count == 0)
            {
                expandListView.collapseGroup(index);
                index++;
                continue;
            }
            if (usePrevious)
            {
                if (openCount < openList.size()
                        && openList.contains(index))
                {
                    expandListView.expandGroup(index);
                    ++openCount;
                }
                else if (refreshNeeded
                        && focusedItemId == index
                        && focusedPosition != -1)
                {
                    expandListView.expandGroup(index);
                }
            }
            else if (refreshNeeded
                    && focusedItemId == index
                    && focusedPosition != -1)
            {
                expandListView.expandGroup(index);
            }
            index++;
        }
    }

    /**
     * Closes all 16 dialogs through their dismiss methods, so the flag handling in each one runs
     * too.
     */
    public final void dismissAllDialogs()
    {
        dismissListBookDialog();
        dismissSetSortDialog();
        dismissFileDeleteDialog();
        dismissFileRenameDialog();
        dismissDeleteBookDialog();
        dismissEditUrlDialog();
        dismissSetFilterDialog();
        dismissSeekFilterDialog();
        dismissUpdateFilterDialog();
        dismissWebViewDialog();
        dismissEditSearchDialog();
        dismissEditMemoDialog();
        dismissSetDownDialog();
        dismissInfoDialog();
        dismissSetHistoryDialog();
        dismissSetPmsDialog();
    }

    /**
     * The list is disabled while the cover is up. Clearing the activation keeps a pending
     * flashSelectFeedback timer from hiding this cover.
     */
    public final void setCoverLoading(long itemId, boolean showCover)
    {
        if (showCover)
        {
            if (coverView != null)
            {
                coverView.setActivated(false);
                coverView.show(true, 1.0f, itemId);
            }
            if (expandListView != null)
            {
                expandListView.setEnabled(false);
            }
        }
        else
        {
            if (coverView != null)
            {
                coverView.setActivated(false);
                coverView.hide(false);
            }
            if (expandListView != null)
            {
                expandListView.setEnabled(true);
            }
        }
    }

    /**
     * Reports onBookDeleted to the listener for types 32 and 33 when deleteBookFlag is set, then
     * clears the flag and closes the dialog.
     */
    public final void dismissDeleteBookDialog()
    {
        if (deleteBookFlag && (listType == 32
                || listType == 33))
        {
            if (listener != null)
            {
                listener.onBookDeleted();
            }
        }
        deleteBookFlag = false;
        if (deleteBookDialog != null && deleteBookDialog.isShowing())
        {
            deleteBookDialog.dismiss();
        }
        deleteBookDialog = null;
    }

    /**
     * Sets the rounding of child rows on screen: with showNormal every row is rounded, otherwise
     * the rows of groupIndex are not. Only viewType 0 rows with a listChild are touched, and only
     * rows that change redraw their outline. Example: groupIndex 2 with showNormal false unrounds
     * group 2's rows and rounds the rest.
     */
    public final void setChildRound(int groupIndex, boolean showNormal)
    {
        if (groupIndex == -1)
        {
            return;
        }
        if (listAdapter == null || listAdapter.listView == null)
        {
            return;
        }
        ViewGroup viewGroup = listAdapter.listView;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View view = listAdapter.listView.getChildAt(i);
            if (view == null)
            {
                continue;
            }
            Object tag = view.getTag();
            if (tag == null
                    || !(tag instanceof MainListAdapter.ChildHolder))
            {
                continue;
            }
            MainListAdapter.ChildHolder holder = (MainListAdapter.ChildHolder) tag;
            if (holder.viewType != 0
                    || holder.listChild == null)
            {
                continue;
            }
            boolean active = showNormal || holder.groupPosition != groupIndex;
            if (holder.listChild.isRound != active)
            {
                holder.listChild.isRound = active;
                holder.listChild.updateRound();
                holder.listChild.invalidateOutline();
            }
        }
    }

    public final void dismissEditMemoDialog()
    {
        if (editMemoDialog != null && editMemoDialog.isShowing())
        {
            editMemoDialog.dismiss();
        }
        editMemoDialog = null;
    }

    /**
     * Slides the bar up to translation 0 over 200 ms, starting from below when it is hidden or
     * from wherever a hide left it; ShowBarListener snaps it at the end. A show already running is
     * left alone, a running hide is cancelled, and without animation it snaps at once.
     */
    public final void showSelectBar(boolean animate)
    {
        if (!animate)
        {
            resetSelectBar();
            return;
        }
        if (selectBar == null)
        {
            return;
        }
        if (showSelectAnimator != null)
        {
            return;
        }
        if (hideSelectAnimator != null)
        {
            hideSelectAnimator.cancel();
            hideSelectAnimator = null;
        }

        int startY;
        if (selectBar.getVisibility() == View.VISIBLE)
        {
            startY = Math.round(selectBar.getTranslationY());
            if (startY == 0)
            {
                return;
            }
        }
        else
        {
            startY = MainApp.barHeight + MainApp.STROKE_WIDTH;
            selectBar.setTranslationY(startY);
            selectBar.setVisibility(View.VISIBLE);
        }

        showSelectAnimator = ValueAnimator.ofInt(startY, 0);
        showSelectAnimator.setDuration(200L);
        showSelectAnimator.addUpdateListener(animator -> {
                if (showSelectAnimator == null || selectBar == null)
                {
                    return;
                }
                selectBar.setTranslationY((int) animator.getAnimatedValue());
            });
        showSelectAnimator.addListener(new ShowBarListener());
        showSelectAnimator.start();
    }

    public final void dismissEditSearchDialog()
    {
        if (editSearchDialog != null && editSearchDialog.isShowing())
        {
            editSearchDialog.dismiss();
        }
        editSearchDialog = null;
    }

    /**
     * Opens the search engine editor for an item or, with null, for a new entry whose icon type
     * comes from MainConst.presetColors.
     */
    public final void openSearchEditDialog(MainItem.ChildItem childItem)
    {
        if (activity == null || hasOpenDialog())
        {
            return;
        }
        dismissEditSearchDialog();
        int engineType;
        long editId = 0;
        String title = null;
        String path = null;
        if (childItem != null)
        {
            editId = childItem.id;
            title = childItem.title;
            path = childItem.path;
            engineType = childItem.iconType;
        }
        else
        {
            // new entries cycle through the icon list
            DbBookSearch dbSearch = DbBookSearch.instance;
            int[] iconTypes = MainConst.presetColors;
            int length = iconTypes.length;
            // Java's % keeps a negative sign, so a negative iconIndex is forced to 0. The stored
            // index then moves 3 along the array. Example: length 8 and iconIndex 6 pick entry 6
            // and store 9 % 8 = 1.
            int index = DbBookSearch.iconIndex % length;
            if (index < 0)
            {
                index = 0;
            }
            engineType = iconTypes[index];
            index += 3;
            DbBookSearch.iconIndex = index % length;
        }

        // The dialog receives the icon type first, then the id, which is 0 for a new entry.
        editSearchDialog = new DialogEditSearch(engineType, editId, activity, new MainListView$93(this), title, path);
        editSearchDialog.setOnDismissListener(dialog -> dismissEditSearchDialog());
        editSearchDialog.show();
    }

    public final void dismissEditUrlDialog()
    {
        if (editUrlDialog != null && editUrlDialog.isShowing())
        {
            editUrlDialog.dismiss();
        }
        editUrlDialog = null;
    }

    /**
     * Opens the URL editor. A null item becomes a new item with id -1; an existing item without a
     * path only shows a toast.
     */
    public final void openEditUrlDialog(MainItem.ChildItem childItem)
    {
        if (activity == null || hasOpenDialog())
        {
            return;
        }
        dismissEditUrlDialog();
        if (childItem == null)
        {
            childItem = new MainItem.ChildItem();
            childItem.id = -1;
        }
        else if (TextUtils.isEmpty(childItem.path))
        {
            MainUtil.showToast(activity, 2131886446);
            return;
        }
        editUrlDialog = new DialogEditUrl(
                activity,
                listType,
                childItem, (id, title, url) -> {
                // On save the edit dialog is dismissed before openUpdateFilterDialog, which
                // refuses while any dialog field is set. A non-empty title reloads the list and
                // opens the filter update dialog; otherwise only the item id is reloaded.
                setSelectMode(-1, false, false, true);
                dismissEditUrlDialog();
                if (!TextUtils.isEmpty(title))
                {
                    reloadList();
                    openUpdateFilterDialog(MainListView.this, null, title, url, id);
                }
                else
                {
                    reloadWithId(id, false);
                }
            });
        editUrlDialog.setOnDismissListener(dialog -> {
                dismissEditUrlDialog();
            });
        editUrlDialog.show();
    }

    /**
     * Refreshes the adapter only when fileDeleteFlag is set and fileDeleteHandled is not, then
     * clears both flags and the dialog.
     */
    public final void dismissFileDeleteDialog()
    {
        if (!fileDeleteHandled && fileDeleteFlag)
        {
            if (listAdapter != null)
            {
                listAdapter.refreshList();
            }
        }
        fileDeleteFlag = false;
        fileDeleteHandled = false;
        if (fileDeleteDialog != null && fileDeleteDialog.isShowing())
        {
            fileDeleteDialog.dismiss();
        }
        fileDeleteDialog = null;
    }

    /**
     * Opens the nested list dialog. Types 1, 2 and 3 open list types 14, 15 and 16, and type 23
     * opens 24 with its own title; any other type leaves listType at 0. The listener is given the
     * dialog before it shows and null when it closes, and type 23 also reloads on close.
     */
    public final void openListBookDialog()
    {
        if (activity == null || hasOpenDialog())
        {
            return;
        }
        dismissListBookDialog();
        ListViewConfig config = new ListViewConfig();
        if (listType == 1)
        {
            config.listType = 14;
        }
        else if (listType == 2)
        {
            config.listType = 15;
        }
        else if (listType == 3)
        {
            config.listType = 16;
        }
        else if (listType == 23)
        {
            config.listType = 24;
            config.titleRes = 2131887335;
        }

        listBookDialog = new DialogListBook(activity, config, null, new BookListener());
        listBookDialog.setOnDismissListener(dialog -> {
                dismissListBookDialog();
                if (listener != null)
                {
                    listener.setListDialog(null);
                }
                if (listType == 23)
                {
                    reloadList();
                }
            });
        if (listener != null)
        {
            listener.setListDialog(listBookDialog);
        }
        listBookDialog.show();
    }

    /**
     * Refreshes the adapter when fileRenameFlag is set, then clears the flag and closes the
     * dialog.
     */
    public final void dismissFileRenameDialog()
    {
        if (fileRenameFlag)
        {
            if (listAdapter != null)
            {
                listAdapter.refreshList();
            }
        }
        fileRenameFlag = false;
        if (fileRenameDialog != null && fileRenameDialog.isShowing())
        {
            fileRenameDialog.dismiss();
        }
        fileRenameDialog = null;
    }

    /**
     * Opens the filter setup dialog, passing isWhite straight to it. A non-empty host list from it
     * goes to the update dialog only after this dialog is dismissed, since openUpdateFilterDialog
     * refuses while any dialog field is set.
     */
    public final void openSetFilterDialog(boolean isWhite)
    {
        if (activity == null || hasOpenDialog())
        {
            return;
        }
        dismissSetFilterDialog();
        setFilterDialog = new DialogSetFilter(activity, isWhite, hostList -> {
                dismissSetFilterDialog();
                if (hostList == null || hostList.isEmpty())
                {
                    return;
                }
                openUpdateFilterDialog(MainListView.this, hostList, null, null, -1L);
            });
        setFilterDialog.setOnDismissListener(dialog -> {
                dismissSetFilterDialog();
            });
        setFilterDialog.show();
    }

    public final void dismissInfoDialog()
    {
        if (infoDialog != null && infoDialog.isShowing())
        {
            infoDialog.dismiss();
        }
        infoDialog = null;
    }

    public final void setDividerVisible(boolean showDivider)
    {
        if (groupDividerTop == null || groupDividerBottom == null)
        {
            return;
        }
        if (showDivider)
        {
            groupDividerTop.setVisibility(View.VISIBLE);
            groupDividerBottom.setVisibility(View.VISIBLE);
        }
        else
        {
            groupDividerTop.setVisibility(View.GONE);
            groupDividerBottom.setVisibility(View.GONE);
        }
    }

    public final void dismissListBookDialog()
    {
        if (listBookDialog != null && listBookDialog.isShowing())
        {
            listBookDialog.dismiss();
        }
        listBookDialog = null;
    }

    /**
     * Shows the cover's done state, then hides the cover 400 ms later if it is still activated.
     * setCoverLoading and onListDone clear the activation, so a cover they have taken over is not
     * hidden by this timer.
     */
    public final void flashSelectFeedback()
    {
        if (coverView == null)
        {
            return;
        }
        coverView.setActivated(true);
        coverView.showDone();
        coverView.postDelayed(() -> {
                if (coverView == null)
                {
                    return;
                }
                if (coverView.isActivated())
                {
                    coverView.setActivated(false);
                    coverView.hide(false);
                }
            }, 400L);
    }

    public final void dismissSeekFilterDialog()
    {
        if (seekFilterDialog != null && seekFilterDialog.isShowing())
        {
            seekFilterDialog.dismiss();
        }
        seekFilterDialog = null;
    }

    /**
     * Moves the header out of view, as far as the list lets it (with a fixed header it stays).
     */
    public final void hideHeader()
    {
        if (headerView != null)
        {
            moveHeader(-MainApp.barHeight, true);
        }
    }

    /**
     * Slides the header back to 0, but only when it has moved.
     */
    public final void showHeader()
    {
        if (headerView == null)
        {
            return;
        }
        if (Float.compare(headerView.getTranslationY(), 0) != 0)
        {
            moveHeader(0, true);
        }
    }

    public final void dismissSetDownDialog()
    {
        if (setDownDialog != null && setDownDialog.isShowing())
        {
            setDownDialog.dismiss();
        }
        setDownDialog = null;
    }

    /**
     * Turns typed text into the task filter, trimmed and lowercased with Locale.US. Example: '
     * Foo ' filters on 'foo'. Whitespace-only text shows the clear button but filters as empty,
     * and a run of empty changes sends setFilter(null) only once.
     */
    public final class SearchWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (searchClearButton == null)
        {
            return;
        }
        String orgText = null;
        if (!TextUtils.isEmpty(s))
        {
            orgText = s.toString();
        }

        if (TextUtils.isEmpty(orgText))
        {
            searchClearButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            searchClearButton.setVisibility(View.VISIBLE);
            orgText = orgText.trim();
        }

        boolean hasText = !TextUtils.isEmpty(orgText);
        // With no text now and none last time, the filter is left alone.
        if (!hasText && !searchTextChanged)
        {
            searchTextChanged = hasText;
            return;
        }

        if (hasText)
        {
            String findKey = orgText.toLowerCase(Locale.US);
            if (listTask != null)
            {
                listTask.setFilter(findKey);
            }
        }
        else
        {
            if (listTask != null)
            {
                listTask.setFilter(null);
            }
        }
        searchTextChanged = hasText;
    }

    }

    /**
     * Puts the floating group's icons in their final state after a flip, reading the check state
     * of expandedGroupIndex at that moment.
     */
    public final class FlipListener implements Animator.AnimatorListener
    {
        @Override
        public void onAnimationStart(Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (listAdapter == null || groupHolder == null)
        {
            return;
        }
        if (listAdapter.isGroupChecked(expandedGroupIndex))
        {
            groupHolder.checkImage.setVisibility(View.INVISIBLE);
            groupHolder.iconImage.setScaleX(1);
            groupHolder.iconImage.setVisibility(View.VISIBLE);
        }
        else
        {
            groupHolder.iconImage.setVisibility(View.INVISIBLE);
            groupHolder.checkImage.setScaleX(1);
            groupHolder.checkImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    }

    /**
     * Hides the floating group after its slide out, unless updateFloatingGroup has picked a group
     * in the meantime.
     */
    public final class SlideListener implements Animator.AnimatorListener
    {
        @Override
        public void onAnimationStart(Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (expandedGroupIndex != -1)
        {
            return;
        }
        if (floatingGroup != null)
        {
            floatingGroup.setVisibility(View.GONE);
            setDividerVisible(false);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    }

    /**
     * End and cancel each clear the animator field once and snap the bar; the null check keeps a
     * second callback from snapping it again.
     */
    public final class HideBarListener implements Animator.AnimatorListener
    {
        @Override
        public void onAnimationStart(Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (hideSelectAnimator == null)
        {
            return;
        }
        hideSelectAnimator = null;
        resetSelectBar();
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
        if (hideSelectAnimator == null)
        {
            return;
        }
        hideSelectAnimator = null;
        resetSelectBar();
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    }

    /**
     * Follows the same pattern for the show slide: the first end or cancel clears
     * showSelectAnimator and snaps the bar.
     */
    public final class ShowBarListener implements Animator.AnimatorListener
    {
        @Override
        public void onAnimationStart(Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (showSelectAnimator == null)
        {
            return;
        }
        showSelectAnimator = null;
        resetSelectBar();
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
        if (showSelectAnimator == null)
        {
            return;
        }
        showSelectAnimator = null;
        resetSelectBar();
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    }

    /**
     * A chosen item closes the list dialog first, then goes to the listener with true as its last
     * argument.
     */
    public final class BookListener implements DialogListBook.ListBookListener
    {
        @Override
        public void onItemSelected(int type, MainItem.ChildItem item, int position)
    {
            dismissListBookDialog();
            if (listener != null)
            {
                listener.onItemSelected(type, item, true);
            }
    }

    @Override
    public void onFinished()
    {
    }

    }
}
