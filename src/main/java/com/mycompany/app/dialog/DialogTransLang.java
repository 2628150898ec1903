/*
 * A bottom-sheet dialog for picking a translation language from a searchable list, with recently
 * used languages shown first. If DataTrans is already loaded, construction starts a search with no
 * query. Otherwise it adds a hidden WebView, loads a page whose URL is fetched on a background
 * thread, and waits for the page's JavaScript to call WebAppInterface. That call runs a script,
 * saves the returned data and tears the WebView down through resetWebView, which then searches.
 * Each search runs a DialogTask that builds or reuses the lists off the main thread, filters them
 * by the typed text and hands the result to the adapter in onSuccess. dismiss() nulls most fields,
 * so the callbacks check for null before acting.
 */
package com.mycompany.app.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.data.DataTrans;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbRecentLang;
import com.mycompany.app.main.InitialSearch;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainLangAdapter;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyDialogRelative;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyRoundView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DialogTransLang extends MyDialogBottom {
    public static final int zeroValue = 0;

    public Activity activity;
    public Context context;
    public TransLangListener langListener;
    public TransNotiListener notiListener;
    /**
     * Chooses which preference supplies the starting selection and which langType is used;
     * langType keys the recent-language rows in DbRecentLang.
     */
    public final boolean isSecondary;
    /**
     * Language to highlight. The background task sets it to null as soon as it finds a matching
     * item, so only the first match in the first build is selected and later builds never match
     * again.
     */
    public String selectedLang;
    /**
     * selectedIndex is the matched item's index, where recent entries are offset by 1000.
     * selectedPosition is the row in the adapter and is used to scroll to that row.
     */
    public int selectedIndex;
    public int selectedPosition;

    /**
     * Read once, so a change to the initial-search setting takes effect only for a new dialog.
     */
    public final boolean useInitialSearch;
    public final int langType;
    public MyDialogRelative rootView;
    public EditText searchEdit;
    public MyButtonImage clearButton;
    public MyRoundView roundView;
    public MyButtonImage moreButton;
    public MyRecyclerView recyclerView6;
    public MyLineText emptyText;
    public MainLangAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Unfiltered full list, built once by the first task while adapter is still null. Later tasks
     * filter this list instead of rebuilding it.
     */
    public List<MainLangAdapter.MainLangItem> allItems;

    public MyDialogBottom moreDialog;
    public WebView webView;
    /**
     * When set, onPageFinished loads this URL next instead of marking the page ready.
     */
    public String pendingUrl;
    public String pendingScript;
    /**
     * The task currently running. search() marks any previous task failed before replacing it,
     * which makes its background loops stop early.
     */
    public DialogTask searchTask;

    /**
     * Whether the last text change left non-empty trimmed text. It lets the first change back to
     * empty run one more search that restores the full list.
     */
    public boolean hadText;
    /**
     * Last requested clear-button state. It is stored even after the views are released, so it can
     * be applied again once the adapter's recent list exists or changes.
     */
    public boolean clearVisible;
    /**
     * Set while a clear-recent request is queued, so repeated taps queue only one delete.
     */
    public boolean moreDialogPending;
    /**
     * True between a URL that MainUtil.isLoadedUrl rejects and the next one it accepts. It starts
     * true because the constructor shows the loading state itself.
     */
    public boolean webLoading;
    /**
     * True once a page has finished with no pendingUrl queued. updateWebLoading needs it before it
     * resets the WebView.
     */
    public boolean pageReady;
    public String savedText;
    public String tempText;

    /**
     * Receives the chosen language. The adapter callback calls it before dismissing the dialog.
     */
    public interface TransLangListener {
        void onLangPicked(String lang);
    }

    public interface TransNotiListener {
        void onNotified();
    }

    /**
     * Inflates and themes the views, wires the search box, the clear and more buttons and the
     * list, then either searches at once or starts loading the WebView that fetches the language
     * data. The two colour sets depend on MainApp.isDarkMode at construction time.
     */
    public DialogTransLang(Activity activity, boolean isSecondary, TransLangListener langListener) {
        super(activity);
        this.activity = activity;
        this.context = getContext();
        this.langListener = langListener;
        this.isSecondary = isSecondary;
        // The secondary dialog starts from PrefZtwo.secondLang and the primary one from
        // PrefAlbum.transLang.
        selectedLang = isSecondary ? PrefZtwo.secondLang : PrefAlbum.transLang;
        selectedIndex = -1;
        selectedPosition = -1;
        useInitialSearch = MainUtil.isInitialSearch();
        langType = isSecondary ? 1 : 2;
        rootView = (MyDialogRelative) View.inflate(context, 2131492995, null);
        searchEdit = rootView.findViewById(2131296681);
        clearButton = rootView.findViewById(2131296677);
        roundView = rootView.findViewById(2131296676);
        moreButton = rootView.findViewById(2131296769);
        recyclerView6 = rootView.findViewById(2131296993);
        emptyText = rootView.findViewById(2131296486);
        MainUtil.initRecyclerView(recyclerView6);
        if (MainApp.isDarkMode) {
            rootView.setBackgroundColor(Color.BLACK);
            searchEdit.setTextColor(-328966);
            clearButton.setImageResource(2131231481);
            clearButton.setBgPreColor(-12632257);
            moreButton.setImageResource(2131231530);
            moreButton.setBgPreColor(-12632257);
            recyclerView6.setBackgroundColor(-14606047);
            emptyText.setBackgroundResource(2131232044);
            emptyText.setTextColor(-328966);
        } else {
            rootView.setBackgroundColor(-855310);
            searchEdit.setTextColor(-16777216);
            clearButton.setImageResource(2131231480);
            clearButton.setBgPreColor(-2039584);
            moreButton.setImageResource(2131231527);
            moreButton.setBgPreColor(-2039584);
            recyclerView6.setBackgroundColor(-1);
            emptyText.setBackgroundResource(2131232042);
            emptyText.setTextColor(-16777216);
        }
        roundView.setBackColor(MainApp.isDarkMode ? -14606047 : -1);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click listeners can still fire after dismiss() has nulled the views, so each one
                // checks its view first.
                if (clearButton == null) {
                    return;
                }
                setClearVisible(false);
                // setText(null) also triggers afterTextChanged, which may already start a search.
                // The explicit search below replaces it, and search() marks the earlier task
                // failed.
                searchEdit.setText(null);
                search(null);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (clearButton == null) {
                    return;
                }
                // Trimming happens only after the emptiness check, so text made only of spaces
                // still shows the clear button but gives an empty query. For example, typing "en "
                // searches for "en".
                String newText = !TextUtils.isEmpty(s) ? s.toString() : null;
                if (TextUtils.isEmpty(newText)) {
                    setClearVisible(false);
                } else {
                    setClearVisible(true);
                    newText = newText.trim();
                }
                boolean hasText = !TextUtils.isEmpty(newText);
                // Searching also when the text has just become empty restores the full list once.
                // Further empty changes do not start more searches.
                if (hasText || hadText) {
                    search(newText);
                }
                hadText = hasText;
            }
        });

        // Opens a second bottom dialog whose only action is clearing the recent languages. The
        // work is posted so it runs after the click has been handled.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreButton == null) {
                    return;
                }
                moreButton.post(new Runnable() {
                    @Override
                    public void run() {
                        // Returns while a more dialog is still open, so repeated taps open only
                        // one.
                        if (DialogTransLang.this.activity == null || moreDialog != null) {
                            return;
                        }
                        dismissMoreDialog();
                        // Resets the guard left set by a previous clear, so the new dialog's clear
                        // action works.
                        moreDialogPending = false;
                        View view = View.inflate(context, 2131492967, null);
                        final MyDialogLinear listView = view.findViewById(2131297003);
                        MyButtonImage fileRefresh = view.findViewById(2131296819);
                        TextView infoText = view.findViewById(2131297059);
                        final TextView clearText = view.findViewById(2131296378);
                        View divider = view.findViewById(2131296738);
                        View sortView = view.findViewById(2131296486);
                        // This reused layout shows its divider and hides the view with the same id
                        // as the empty text.
                        divider.setVisibility(View.VISIBLE);
                        sortView.setVisibility(View.GONE);
                        if (MainApp.isDarkMode) {
                            view.setBackgroundColor(Color.BLACK);
                            fileRefresh.setImageResource(2131231811);
                            fileRefresh.setBgPreColor(-12632257);
                            infoText.setBackgroundColor(-14606047);
                            infoText.setTextColor(-328966);
                            clearText.setBackgroundResource(2131232044);
                            clearText.setTextColor(-328966);
                        } else {
                            view.setBackgroundColor(-855310);
                            fileRefresh.setImageResource(2131231808);
                            fileRefresh.setBgPreColor(553648128);
                            infoText.setBackgroundColor(-1);
                            infoText.setTextColor(-16777216);
                            clearText.setBackgroundResource(2131232042);
                            clearText.setTextColor(-14784824);
                        }
                        // A rectangular outline with clipping keeps the info text's background
                        // inside its bounds.
                        infoText.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                            }
                        });
                        infoText.setClipToOutline(true);
                        infoText.setText(2131886649);
                        clearText.setText(2131886386);
                        fileRefresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissMoreDialog();
                            }
                        });
                        clearText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabling the text and checking the flag together keep a second
                                // tap from queueing another delete.
                                if (moreDialogPending) {
                                    return;
                                }
                                moreDialogPending = true;
                                clearText.setEnabled(false);
                                listView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // the delete button empties the recent languages
                                        DbRecentLang.deleteLangs(context, langType);
                                        // Dropping only the adapter's recent list removes the
                                        // recent section without rebuilding the full list.
                                        if (adapter != null) {
                                            adapter.recentList = null;
                                            adapter.notifyDataSetChanged();
                                        }
                                        dismissMoreDialog();
                                        // Applies the stored state again; with the recent list now
                                        // null, the more button is hidden.
                                        setClearVisible(clearVisible);
                                    }
                                });
                            }
                        });
                        moreDialog = new MyDialogBottom(DialogTransLang.this.activity);
                        moreDialog.setContentView(view);
                        // Any dismissal, including back or outside taps, nulls moreDialog through
                        // dismissMoreDialog, so the more button can open a new one.
                        moreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dismissMoreDialog();
                            }
                        });
                        moreDialog.show();
                    }
                });
            }
        });

        layoutManager = new LinearLayoutManager(context);
        recyclerView6.setLayoutManager(layoutManager);
        // The listener shows the list's divider only while the list is scrolled to the top.
        setRecyclerView(recyclerView6, new BotListListener() {
            @Override
            public void onTopStateChanged(boolean isTop) {
                if (recyclerView6 == null) {
                    return;
                }
                if (isTop) {
                    recyclerView6.showDivider();
                } else {
                    recyclerView6.hideDivider();
                }
            }
        });

        // Tapping the empty text closes the whole dialog.
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(rootView);
        // With the data already loaded, no WebView is needed and the list is built at once.
        if (DataTrans.getInstance().isLoaded()) {
            search(null);
        } else if (webView == null && rootView != null) {
            webView = new WebView(activity);
            webView.resumeTimers();
            webView.setVisibility(View.INVISIBLE);
            webView.setWebViewClient(new LocalWebViewClient());
            if (webView != null) {
                WebSettings webSettings = webView.getSettings();
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                webSettings.setSupportMultipleWindows(false);
                webSettings.setMediaPlaybackRequiresUserGesture(false);
                webSettings.setJavaScriptEnabled(true);
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                webView.setWebViewClient(new LocalWebViewClient());
                // Starting in the loading state means updateWebLoading does not show the loading
                // overlay again for the first URLs that do not count as loaded.
                webLoading = true;
                // Exposes WebAppInterface to the page's JavaScript under the name "android"; its
                // onObserDet call starts the data extraction.
                webView.addJavascriptInterface(new WebAppInterface(), "android");
            }
            // Added at index 0 behind the other children and kept invisible, so the page runs
            // without being shown.
            rootView.addView(webView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Searching stays disabled until resetWebView enables it again.
            searchEdit.setEnabled(false);
            rootView.setLoading(true);
            // The URL is obtained on a worker thread, and loading is posted back to the UI thread
            // because WebView calls must run there.
            new Thread() {
                @Override
                public void run() {
                    final String webUrl = DataTrans.getInstance().getLangUrl();
                    if (rootView == null) {
                        return;
                    }
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView == null) {
                                return;
                            }
                            MainUtil.loadWebUrl(webView, webUrl, true);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Can be called any number of times; moreDialog is always null afterwards.
     */
    public void dismissMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        moreDialog = null;
    }

    /**
     * Builds and filters the language lists for one search. It holds the dialog through a weak
     * reference, so a running task does not keep a dismissed dialog alive, and it checks failed
     * often so a replaced task stops early.
     */
    public static class DialogTask extends MyAsyncTask {
        public final WeakReference<DialogTransLang> activityRef;
        public String query;
        public boolean hasFilter;

        public List<MainLangAdapter.MainLangItem> resultItems;
        public List<MainLangAdapter.MainLangItem> prevItems;

        /**
         * Starts with hasFilter false; it becomes true only when a non-empty query is actually
         * filtered.
         */
        public DialogTask(DialogTransLang activity, String query) {
            activityRef = new WeakReference<>(activity);
            if (activityRef.get() == null) {
                return;
            }
            hasFilter = false;
            this.query = query;
        }

        @Override
        public void runInBackground() {
            if (activityRef == null) {
                return;
            }
            DialogTransLang activity = activityRef.get();
            if (activity == null || failed || activity.context == null) {
                return;
            }
            String currentLang;

            if (activity.adapter != null) {
                // prevItems is only used when creating the adapter, so on this path it is fetched
                // and then not needed in onSuccess.
                prevItems = activity.adapter.getRecentList();
                resultItems = activity.allItems;
            } else {
                List<String> langList = DataTrans.getInstance().langList;
                if (langList == null || langList.isEmpty()) {
                    return;
                }
                // A maximum of 0 turns the recent section off, and -1 (handled below) means no
                // limit.
                boolean usePrev = DbRecentLang.getMaxCount(activity.langType) != 0;
                if (usePrev && !langList.isEmpty()) {
                    String[] COLUMN = {"_id", "_lang"};
                    int count = 0;
                    String selection = "_type=?";
                    String[] args = {Integer.toString(activity.langType)};
                    Cursor cursor = null;
                    try {
                        // Ordered by _time descending, so the newest recent languages come first.
                        cursor = DbUtil.query(DbRecentLang.getInstance(activity.context).getWritableDatabase(),
                                "DbRecentLang_table", COLUMN, selection, args, "_time DESC");
                        if (cursor != null && cursor.moveToFirst()) {
                            int findId = cursor.getColumnIndex("_id");
                            int findLang = cursor.getColumnIndex("_lang");
                            int maxSize = DbRecentLang.getMaxCount(activity.langType);
                            if (maxSize == -1) {
                                maxSize = Integer.MAX_VALUE;
                            }
                            do {
                                // search() marks the running task failed and replaces searchTask.
                                // A build marked failed therefore stops here, and its partial
                                // recent list is dropped.
                                if (failed) {
                                    cursor.close();
                                    cursor = null;
                                    prevItems = null;
                                    break;
                                }
                                String data = cursor.getString(findLang);
                                if (!TextUtils.isEmpty(data)) {
                                    // Stored languages that are not in the current langList are
                                    // skipped and do not count toward maxSize.
                                    int langIdx = langList.indexOf(data);
                                    if (langIdx != -1) {
                                        MainLangAdapter.MainLangItem item = new MainLangAdapter.MainLangItem();
                                        item.type = 1;
                                        item.id = cursor.getLong(findId);
                                        // Recent entries get the list index plus 1000, so they
                                        // differ from the full-list entry for the same language.
                                        // For example, the third language (i = 2) has index 2 here
                                        // as a full-list entry and 1002 as a recent entry.
                                        item.index = langIdx + 1000;
                                        item.lang = data;
                                        item.lowerLang = data.toLowerCase(Locale.US);
                                        // If the selected language is found among the recent
                                        // entries, the selection points at that recent row.
                                        // Clearing selectedLang keeps the full-list copy from also
                                        // being selected.
                                        if (!TextUtils.isEmpty(activity.selectedLang)
                                                && activity.selectedLang.equals(item.lang)) {
                                            activity.selectedLang = null;
                                            activity.selectedIndex = item.index;
                                            activity.selectedPosition = count;
                                        }
                                        if (prevItems == null) {
                                            prevItems = new ArrayList<>();
                                        }
                                        prevItems.add(item);
                                        count++;
                                    }
                                }
                                // Stops at the limit. With maxSize 5, the loop ends after the
                                // fifth matching row, even if more rows remain.
                                if (count >= maxSize) {
                                    break;
                                }
                            } while (cursor.moveToNext());
                        }
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // A non-empty recent list ends with a divider item (type 2, index -1). A
                    // failed build drops the list, so onSuccess never sees a partial section.
                    if (prevItems == null || prevItems.isEmpty()) {
                        prevItems = null;
                    } else if (!failed) {
                        MainLangAdapter.MainLangItem line = new MainLangAdapter.MainLangItem();
                        line.type = 2;
                        line.index = -1;
                        prevItems.add(line);
                    } else {
                        prevItems = null;
                    }
                }
                if (langList.isEmpty()) {
                    resultItems = null;
                } else {
                    resultItems = new ArrayList<>();
                    int size = langList.size();
                    for (int i = 0; i < size; i++) {
                        if (failed) {
                            resultItems = null;
                            break;
                        }
                        MainLangAdapter.MainLangItem appItem = new MainLangAdapter.MainLangItem();
                        appItem.index = i;
                        appItem.lang = langList.get(i);
                        appItem.lowerLang = appItem.lang.toLowerCase(Locale.US);
                        if (!TextUtils.isEmpty(activity.selectedLang)
                                && activity.selectedLang.equals(appItem.lang)) {
                            activity.selectedLang = null;
                            activity.selectedIndex = appItem.index;
                            // The position counts the recent rows and their divider first. With 3
                            // recent entries plus the divider (4 rows), the language at i = 10 is
                            // at position 14.
                            activity.selectedPosition =
                                    (prevItems != null ? prevItems.size() : 0) + i;
                            appItem.isSelected = true;
                        }
                        resultItems.add(appItem);
                    }
                }
                // A build that was marked failed does not replace allItems, so a later task builds
                // it again from scratch.
                if (!failed) {
                    activity.allItems = resultItems;
                }
            }
            if (resultItems == null || resultItems.isEmpty()) {
                return;
            }
            // Without a query, resultItems stays the full list and hasFilter stays false.
            if (TextUtils.isEmpty(query)) {
                return;
            }
            hasFilter = true;
            // Lowercased with Locale.US to match lowerLang, which is built the same way.
            query = query.toLowerCase(Locale.US);
            ArrayList<MainLangAdapter.MainLangItem> filterList = new ArrayList<>();
            for (MainLangAdapter.MainLangItem item : resultItems) {
                if (failed) {
                    return;
                }
                if (item == null) {
                    continue;
                }
                if (TextUtils.isEmpty(item.lang) || TextUtils.isEmpty(item.lowerLang)) {
                    continue;
                }
                // Initial-letter matching is tried first, and its found text becomes matchText.
                // Items that do not match this way fall back to substring matching.
                if (activity.useInitialSearch) {
                    currentLang = InitialSearch.findInitial(item.lang, item.lowerLang, query);
                    if (!TextUtils.isEmpty(currentLang)) {
                        item.matchText = currentLang.toLowerCase(Locale.US);
                        filterList.add(item);
                        continue;
                    }
                }
                // Plain substring match. For example, query "ger" matches lowerLang "german", and
                // matchText becomes "ger".
                if (item.lowerLang.contains(query)) {
                    item.matchText = query;
                    filterList.add(item);
                }
            }
            resultItems = filterList;
        }

        @Override
        public void onFailure() {
            if (activityRef == null) {
                return;
            }
            DialogTransLang activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.searchTask = null;
        }

        @Override
        public void onSuccess() {
            if (activityRef == null) {
                return;
            }
            final DialogTransLang activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.searchTask = null;
            if (activity.recyclerView6 == null) {
                return;
            }
            if (activity.adapter != null) {
                activity.adapter.langList = resultItems;
                activity.adapter.isFilter = hasFilter;
                activity.adapter.clickPosition = -1;
                activity.adapter.longPosition = -1;
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.adapter = new MainLangAdapter(activity.context,
                        activity.langType, prevItems, resultItems, activity.selectedIndex,
                        new MainLangAdapter.AdapterListListener() {
                            @Override
                            public void onSelectedView(String lang, boolean recent) {
                                // Without a listener the pick is ignored and the dialog stays
                                // open.
                                if (activity.langListener == null) {
                                    return;
                                }
                                activity.langListener.onLangPicked(lang);
                                activity.dismiss();
                            }
                        });
                activity.recyclerView6.setAdapter(activity.adapter);
                // Applied again now that the adapter's recent list exists, so the more button
                // appears when there are recent entries and the clear button is hidden.
                activity.setClearVisible(activity.clearVisible);
                // Position 0 is already at the top. Later positions are scrolled after layout by
                // posting, and offset 0 puts the selected row at the top.
                if (activity.selectedPosition >= 1) {
                    activity.recyclerView6.post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.layoutManager == null || activity.recyclerView6 == null) {
                                return;
                            }
                            activity.layoutManager.scrollToPositionWithOffset(activity.selectedPosition, 0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the old task's failed flag so its background loops stop, then starts a new task for
     * this text. A null or empty text restores the unfiltered list.
     */
    public void search(String text) {
        if (searchTask != null) {
            searchTask.failed = true;
        }
        searchTask = null;
        searchTask = new DialogTask(this, text);
        searchTask.execute2();
    }

    /**
     * The clear and more buttons share a spot: the more button is shown only when the clear button
     * is hidden and the adapter has a non-empty recent list. The state is stored before the null
     * check so it can be applied again later.
     */
    public void setClearVisible(boolean visible) {
        clearVisible = visible;
        if (clearButton == null) {
            return;
        }
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.GONE);
            List<MainLangAdapter.MainLangItem> menuList = adapter != null ? adapter.getRecentList() : null;
            if (menuList == null || menuList.isEmpty()) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dismiss() {
        active = false;
        if (context == null) {
            return;
        }
        dismissMoreDialog();
        if (searchTask != null) {
            searchTask.failed = true;
        }
        searchTask = null;
        if (rootView != null) {
            rootView.release();
            rootView = null;
        }
        if (clearButton != null) {
            clearButton.release();
            clearButton = null;
        }
        if (roundView != null) {
            roundView.release();
            roundView = null;
        }
        if (moreButton != null) {
            moreButton.release();
            moreButton = null;
        }
        if (recyclerView6 != null) {
            recyclerView6.release();
            recyclerView6 = null;
        }
        if (emptyText != null) {
            emptyText.release();
            emptyText = null;
        }
        if (webView != null) {
            MainUtil.destroyWebView(webView);
            webView = null;
        }
        if (adapter != null) {
            adapter.context = null;
            adapter.recentList = null;
            adapter.langList = null;
            adapter.listener = null;
            adapter.inflater = null;
            adapter.handler = null;
            adapter = null;
        }
        activity = null;
        context = null;
        langListener = null;
        notiListener = null;
        selectedLang = null;
        searchEdit = null;
        pendingUrl = null;
        savedText = null;
        allItems = null;
        layoutManager = null;
        super.dismiss();
    }

    /**
     * Every callback passes the current URL to updateWebLoading, which tracks whether the page
     * counts as loaded. The null checks make the callbacks do nothing once the WebView has been
     * destroyed.
     */
    public class LocalWebViewClient extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (webView == null) {
                return false;
            }
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                updateWebLoading(DialogTransLang.this, url);
            }
            // Returning false lets the WebView load the request itself.
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (webView == null) {
                return true;
            }
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            updateWebLoading(DialogTransLang.this, url);
            webView.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest
                request) {
            if (webView == null) {
                return null;
            }
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                updateWebLoading(DialogTransLang.this, url);
            }
            // Returning null lets the request load normally. This callback only observes URLs, and
            // it runs on a WebView thread rather than the UI thread.
            return null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webView == null) {
                return;
            }
            updateWebLoading(DialogTransLang.this, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (webView == null) {
                return;
            }
            updateWebLoading(DialogTransLang.this, url);
            pageReady = true;
            if (!TextUtils.isEmpty(pendingUrl)) {
                pageReady = false;
                MainUtil.loadWebUrl(webView, pendingUrl, true);
                pendingUrl = null;
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                MainUtil.destroyWebView(webView);
                webView = null;
            }
            if (rootView != null) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        resetWebView(DialogTransLang.this);
                    }
                });
            }
            return true;
        }
    }

    /**
     * onObserDet is called from the page's JavaScript on a WebView thread, so its work is posted
     * to the UI thread. If DataTrans is not loaded yet, it runs the extraction script. An empty or
     * "null" result resets the WebView, and any other result is saved on a worker thread before
     * the reset.
     */
    public class WebAppInterface {
        @JavascriptInterface
        public void onObserDet(String key, int type) {
            // Calls with type 0 are ignored.
            if (type == 0) {
                return;
            }
            View view = rootView;
            if (view == null) {
                return;
            }
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (!DataTrans.getInstance().isLoaded()) {
                        String script = MainUtil.getTransDataScript();
                        if (!TextUtils.isEmpty(script)) {
                            WebView web = webView;
                            if (web != null) {
                                web.evaluateJavascript(script, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        // evaluateJavascript reports a null or undefined result as
                                        // the string "null", which is treated the same as an empty
                                        // result.
                                        if (TextUtils.isEmpty(value) || "null".equals(value)) {
                                            if (rootView != null) {
                                                rootView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        resetWebView(DialogTransLang.this);
                                                    }
                                                });
                                            }
                                            return;
                                        }
                                        pendingScript = value;
                                        final String transData = value;
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                String data = transData;
                                                pendingScript = null;
                                                // If the WebView has been destroyed in the meantime,
                                                // the data is not saved.
                                                if (webView == null) {
                                                    return;
                                                }
                                                // Saved off the UI thread. resetWebView then
                                                // searches if DataTrans reports loaded, and
                                                // otherwise shows a message.
                                                MainUtil.saveTransData(context, data);
                                                View root = rootView;
                                                if (root == null) {
                                                    return;
                                                }
                                                root.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        resetWebView(DialogTransLang.this);
                                                    }
                                                });
                                            }
                                        }.start();
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Tracks changes between URLs that MainUtil.isLoadedUrl accepts and those it rejects. The
     * first accepted URL after loading clears the flag and resets the WebView if the page has
     * finished and the data is already loaded. The first rejected URL after that sets the flag and
     * shows the loading overlay again. Each change posts at most one action.
     */
    public static void updateWebLoading(final DialogTransLang lang, String url) {
        if (lang.webView == null) {
            return;
        }
        if (MainUtil.isLoadedUrl(url)) {
            if (lang.webLoading) {
                lang.webLoading = false;
                View view = lang.webView;
                if (view != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (lang.rootView == null) {
                                return;
                            }
                            if (lang.pageReady && DataTrans.getInstance().isLoaded()) {
                                resetWebView(lang);
                            }
                        }
                    });
                }
            }
        } else if (!lang.webLoading) {
            lang.webLoading = true;
            View view = lang.webView;
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lang.rootView == null || lang.webView == null) {
                            return;
                        }
                        lang.rootView.setLoading(true);
                    }
                });
            }
        }
    }

    /**
     * Ends the WebView phase: destroys the view, enables search and hides the loading overlay. It
     * then searches if DataTrans is loaded, or shows a message if not. After dismiss() it does
     * nothing, and calling it again only runs another search, which replaces the previous task.
     */
    public static void resetWebView(DialogTransLang activity) {
        if (activity.rootView == null) {
            return;
        }
        if (activity.webView != null) {
            MainUtil.destroyWebView(activity.webView);
            activity.webView = null;
        }
        activity.searchEdit.setEnabled(true);
        activity.rootView.setLoading(false);
        if (DataTrans.getInstance().isLoaded()) {
            activity.search(null);
        } else {
            MainUtil.showToast(activity.context, 2131886470);
        }
    }
}
