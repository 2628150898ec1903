package com.mycompany.app.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.data.DataTrans;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookLocale;
import com.mycompany.app.db.book.DbRecentLang;
import com.mycompany.app.main.InitialSearch;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainLangAdapter;
import com.mycompany.app.main.MainSelectAdapter;
import com.mycompany.app.main.MainTransLocale;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogRelative;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyRoundView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bottom-sheet dialog for choosing the news language. Recently used languages come first, then a
 * divider, then every entry of langArray. Translated language names can be switched on from the
 * bottom frame. While DataTrans is not loaded, a hidden WebView is also attached.
 */
public class DialogNewsLocale extends MyDialogBottom {

    public Activity activity;
    public Context context;
    public MainSelectAdapter.MainSelectListener selectListener;
    public DialogTransLang.TransNotiListener transListener;
    public String[] langArray;
    public int selectedIndex;

    public MyDialogRelative rootView;
    public EditText searchEdit;
    public MyButtonImage backButton;
    public MyRoundView roundView;
    public MyButtonImage recentButton;
    public MyButtonImage notiButton;
    public MyCoverView coverView;
    public View bottomView;

    public MyRecyclerView recyclerView2;
    public MyLineText lineText;

    public MainLangAdapter langAdapter;
    public boolean searchMode;

    public List<MainLangAdapter.MainLangItem> recentItems;
    public List<MainLangAdapter.MainLangItem> allItems;
    public DialogTask searchTask;

    public LinearLayoutManager layoutManager;
    public int scrollPosition;
    public boolean scrollDone;
    public int resetOffset;

    public List<String> langNames;
    public String localeCode;
    public MainTransLocale transLocale;

    public boolean isKorean;

    public MyDialogBottom popupDialog;
    public static final int RECENT_TYPE = 0;

    public WebView webView;
    public boolean webHidden;
    public boolean pageReady;
    public String pendingUrl;
    public boolean optionFlag;
    public boolean spareFlag;
    public boolean spareFlag2;
    public int spareInt;
    public String spareText;
    public String spareText2;
    public String spareText3;

    /**
     * The list is built asynchronously by startSearch(null). The selection is reported through
     * selectListener with RECENT_TYPE as its type.
     */
    public DialogNewsLocale(MainActivity activity, String[] localeArray, MainSelectAdapter.MainSelectListener selectListener) {
        super(activity);
        this.activity = activity;
        context = getContext();
        this.selectListener = selectListener;
        langArray = localeArray;
        selectedIndex = PrefZtwo.mNewsLang2;
        // -1 means there is nothing to scroll to. scrollToSelected only acts on positions of 1 or
        // more.
        scrollPosition = -1;

        rootView = (MyDialogRelative) View.inflate(context, R.layout.dialog_locale, null);
        searchEdit = rootView.findViewById(R.id.edit_main);
        backButton = rootView.findViewById(R.id.action_ab_back);
        roundView = rootView.findViewById(R.id.ab_back_view);
        recentButton = rootView.findViewById(R.id.action_recent);
        notiButton = rootView.findViewById(R.id.action_noti);
        coverView = rootView.findViewById(R.id.list_cover);
        bottomView = rootView.findViewById(R.id.bottom_frame);
        recyclerView2 = rootView.findViewById(R.id.list_view);
        lineText = rootView.findViewById(R.id.text_line);

        MainUtil.initRecyclerView(recyclerView2);
        if (MainApp.isDarkMode) {
            rootView.setBackgroundColor(Color.BLACK);
            searchEdit.setTextColor(-328966);
            backButton.setImageResource(R.drawable.outline_cancel_dark_24);
            backButton.setBgPreColor(-12632257);
            recentButton.setImageResource(R.drawable.outline_recent_dark_24);
            recentButton.setBgPreColor(-12632257);
            notiButton.setBgPreColor(-12632257);
            bottomView.setBackgroundResource(R.drawable.selector_bg_dark_top);
            recyclerView2.setBackgroundColor(-14606047);
            lineText.setBackgroundResource(R.drawable.selector_btn_dark);
            lineText.setTextColor(-328966);
        } else {
            rootView.setBackgroundColor(-855310);
            searchEdit.setTextColor(Color.BLACK);
            backButton.setImageResource(R.drawable.outline_cancel_black_24);
            backButton.setBgPreColor(-2039584);
            recentButton.setImageResource(R.drawable.outline_recent_black_24);
            recentButton.setBgPreColor(-2039584);
            notiButton.setBgPreColor(-2039584);
            bottomView.setBackgroundResource(R.drawable.selector_bg_top);
            recyclerView2.setBackgroundColor(Color.WHITE);
            lineText.setBackgroundResource(R.drawable.selector_btn);
            lineText.setTextColor(Color.BLACK);
        }
        roundView.setBackColor(MainApp.isDarkMode ? -14606047 : Color.WHITE);
        coverView.setRadius(MainApp.dialogRadius + MainApp.dialogGap);
        if (bottomView != null) {
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (view != null) {
                        try {
                            if (activity != null) {
                                int width = view.getWidth();
                                // Before the first layout the width is still 0, which would give
                                // an empty outline. Falling back to the display width keeps the
                                // rounded clip in place.
                                if (width <= 0) {
                                    width = activity.getWindowManager().getDefaultDisplay().getWidth();
                                }
                                outline.setRoundRect(0, 0, width, view.getHeight(),
                                        MainApp.dialogRadius);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Without this the outline only shapes the shadow, and the frame's content would draw
            // past the rounded corners.
            bottomView.setClipToOutline(true);
        }
        updateNotiView();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text leaves search mode and reruns the task with no query, which
                // restores the full list.
                String search = editable != null ? editable.toString() : null;
                setSearchMode(!TextUtils.isEmpty(search));
                startSearch(search);
            }
        });
        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // recent languages are listed at the top
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(0);
                }
            }
        });
        if (PrefZtwo.localeNoti) {
            notiButton.setNoti(true);
        }
        notiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DialogNewsLocale.this.activity == null) {
                    return;
                }
                // The preference is flipped first because updateNotiView and the adapter both read
                // PrefZtwo.localeTrans.
                PrefZtwo.localeTrans = !PrefZtwo.localeTrans;
                updateNotiView();
                if (langAdapter != null) {
                    langAdapter.setTransMode(PrefZtwo.localeTrans, true);
                }
            }
        });

        layoutManager = new LinearLayoutManager(context);
        recyclerView2.setLayoutManager(layoutManager);
        setRecyclerView(recyclerView2, new MainActivity.RecyclerListener() {
            @Override
            public void onScrollUp() {
                // bring the bottom frame back when the list scrolls up
                if (bottomView == null || !PrefZtwo.localeTrans || transLocale != null) {
                    return;
                }
                if (bottomView.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Alpha and translation are reset so the frame reappears fully opaque and in
                // place, whatever state it was last left in.
                scrollDone = false;
                resetOffset = 0;
                bottomView.setAlpha(1.0f);
                bottomView.setTranslationY(0.0f);
                bottomView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollDown() {
                if (bottomView == null || bottomView.getVisibility() != View.VISIBLE) {
                    return;
                }
                scrollDone = false;
                resetOffset = 0;
                bottomView.setVisibility(View.GONE);
            }
        });

        lineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DialogNewsLocale.this.activity == null) {
                    return;
                }
                showTransLocale(DialogNewsLocale.this);
                updateNotiView();
            }
        });

        setContentView(rootView);
        // Builds the initial list. Languages are read and rows created off the UI thread; the
        // adapter is attached in onSuccess.
        startSearch(null);

        // The WebView is created only while DataTrans has not been loaded, and never twice. Index
        // 0 places it beneath the dialog's other children, and it stays invisible.
        if (!DataTrans.getInstance().isLoaded() && webView == null && rootView != null) {
            webView = new WebView(this.activity);
            webView.resumeTimers();
            webView.setVisibility(View.INVISIBLE);
            webView.setWebViewClient(new LocalWebViewClient());

            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setSupportMultipleWindows(false);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setJavaScriptEnabled(true);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webView.setWebViewClient(new LocalWebViewClient());
            webHidden = true;
            // Page scripts can call WebAppInterface.onObserDet through the object name "android".
            webView.addJavascriptInterface(new WebAppInterface(), "android");
            rootView.addView(webView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            (new Thread() {
                @Override
                public void run() {
                    try {
                        // After a 100 ms pause the list is rebuilt once more on the UI thread.
                        // This is skipped if the dialog was dismissed or the WebView was released
                        // in the meantime.
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (activity == null || webView == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startSearch(null);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public final void dismiss() {
        // Cleared first so it is set even when the context guard below returns early.
        active = false;
        // context is nulled at the end of dismiss, so a second call only clears active and
        // returns.
        if (context == null) {
            return;
        }
        if (transLocale != null) {
            transLocale.release();
            transLocale = null;
        }
        dismissPopup();

        // Marking the task failed and dropping the reference makes the background loops, which
        // check dialog.searchTask and its failed flag, stop early.
        if (searchTask != null) {
            searchTask.failed = true;
        }
        searchTask = null;
        if (rootView != null) {
            rootView.release();
            rootView = null;
        }
        if (backButton != null) {
            backButton.release();
            backButton = null;
        }
        if (roundView != null) {
            roundView.release();
            roundView = null;
        }
        if (recentButton != null) {
            recentButton.release();
            recentButton = null;
        }
        if (notiButton != null) {
            notiButton.release();
            notiButton = null;
        }
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }

        if (recyclerView2 != null) {
            recyclerView2.release();
            recyclerView2 = null;
        }
        if (lineText != null) {
            lineText.release();
            lineText = null;
        }
        // The adapter's lists and listeners are dropped so the adapter no longer holds the
        // dialog's data or callbacks.
        if (langAdapter != null) {
            langAdapter.context = null;
            langAdapter.recentList = null;
            langAdapter.langList = null;
            langAdapter.langListener = null;
            langAdapter.headerListener = null;
            langAdapter.transList = null;
            langAdapter = null;
        }

        if (webView != null) {
            MainUtil.destroyWebView(webView);
            webView = null;
        }
        activity = null;
        context = null;
        selectListener = null;
        transListener = null;
        langArray = null;
        searchEdit = null;
        bottomView = null;
        recentItems = null;
        allItems = null;
        layoutManager = null;
        langNames = null;
        pendingUrl = null;
        localeCode = null;
        spareText = null;
        super.dismiss();
    }

    /**
     * Builds the recent list and the full list, then filters by query. It holds the dialog only
     * weakly, so a pending task does not keep a dismissed dialog alive.
     */
    public static class DialogTask extends MyAsyncTask {
        public final WeakReference<DialogNewsLocale> localeRef;
        public boolean searched;
        public String query;

        public List<MainLangAdapter.MainLangItem> recentResults;
        public List<MainLangAdapter.MainLangItem> searchResults;

        public DialogTask(DialogNewsLocale locale, String query) {
            localeRef = new WeakReference<>(locale);
            DialogNewsLocale dialog = localeRef.get();
            if (dialog == null) {
                return;
            }
            searched = false;
            this.query = query;
        }

        @Override
        public final void runInBackground() {
            if (localeRef == null) {
                return;
            }
            DialogNewsLocale dialog = localeRef.get();
            if (dialog == null || failed) {
                return;
            }
            Context context = dialog.context;
            if (context == null) {
                return;
            }

            // Once an adapter exists, the earlier lists are reused and only the query filter below
            // runs.
            if (dialog.langAdapter != null) {
                recentResults = dialog.langAdapter.getRecentList();
                searchResults = dialog.allItems;
            } else {
                String[] langArray = dialog.langArray;
                if (langArray == null) {
                    // With no array passed in, the bundled lang_list resource is used. An empty
                    // array yields no lists at all.
                    if ((langArray = context.getResources().getStringArray(R.array.lang_list)) == null) {
                        return;
                    }
                }
                if (langArray.length == 0) {
                    return;
                }

                List<MainLangAdapter.MainLangItem> tempItems = null;
                // A maximum count of 0 turns the recent section off.
                if (DbRecentLang.getMaxCount(RECENT_TYPE) != 0 && langArray.length != 0) {
                    Cursor cursor = null;
                    boolean stopped = false;
                    try {
                        // Rows are read newest first, so cutting off at maxSize keeps the most
                        // recent languages.
                        cursor = DbUtil.query(
                                DbRecentLang.getInstance(dialog.context).getWritableDatabase(),
                                "DbRecentLang_table", new String[] {"_id", "_lang"},
                                "_type=?", new String[] {Integer.toString(RECENT_TYPE)},
                                "_time DESC");
                        if (cursor != null && cursor.moveToFirst()) {
                            int idxId = cursor.getColumnIndex("_id");
                            int idxLang = cursor.getColumnIndex("_lang");
                            int maxSize = DbRecentLang.getMaxCount(RECENT_TYPE);
                            // -1 means no limit.
                            if (maxSize == -1) {
                                maxSize = Integer.MAX_VALUE;
                            }
                            int i = 0;
                            do {
                                // stop when the dialog no longer runs a live search
                                MyAsyncTask task = dialog.searchTask;
                                if (task == null || task.failed) {
                                    stopped = true;
                                    break;
                                }
                                String lang = cursor.getString(idxLang);
                                if (!TextUtils.isEmpty(lang)) {
                                    int langIndex = -1;
                                    for (int j = 0, len = langArray.length; j < len; ++j) {
                                        if (lang.equals(langArray[j])) {
                                            langIndex = j;
                                            break;
                                        }
                                    }
                                    if (langIndex != -1) {
                                        MainLangAdapter.MainLangItem item = new MainLangAdapter.MainLangItem();
                                        item.type = 1;
                                        item.id = cursor.getLong(idxId);
                                        // Recent rows are offset by 1000 so they never collide
                                        // with full-list indexes. The language at langArray index
                                        // 3 becomes 1003.
                                        item.index = langIndex + 1000;
                                        item.lang = lang;
                                        item.lowerLang = lang.toLowerCase(Locale.US);

                                        // After this rewrite selectedIndex is 1000 or more. The
                                        // full-list loop below then no longer matches it, so the
                                        // selection is marked and scrolled to only in the recent
                                        // section.
                                        if (dialog.selectedIndex == langIndex) {
                                            dialog.selectedIndex = item.index;
                                            dialog.scrollPosition = i;
                                        }

                                        if (tempItems == null) {
                                            tempItems = new ArrayList<>();
                                        }
                                        tempItems.add(item);
                                        // i counts only languages found in langArray. Unknown or
                                        // empty names neither take a row nor count toward maxSize.
                                        i++;
                                    }
                                }
                                if (i >= maxSize) {
                                    break;
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // A recent list cut short because the search was superseded is thrown away
                    // rather than shown partially.
                    if (stopped) {
                        tempItems = null;
                    }

                    MyAsyncTask current = dialog.searchTask;
                    // The divider (type 2, index -1) is added only when there is at least one
                    // recent row and the search is still live.
                    if (tempItems != null && !tempItems.isEmpty() && current != null && !current.failed) {
                        MainLangAdapter.MainLangItem dividerItem = new MainLangAdapter.MainLangItem();
                        dividerItem.type = 2;
                        dividerItem.index = -1;
                        tempItems.add(dividerItem);
                    } else {
                        tempItems = null;
                    }
                }
                recentResults = tempItems;

                List<MainLangAdapter.MainLangItem> localeItems = null;
                if (langArray.length != 0) {
                    localeItems = new ArrayList<>();
                    for (int i = 0, len = langArray.length; i < len; ++i) {
                        MyAsyncTask task = dialog.searchTask;
                        if (task == null || task.failed) {
                            localeItems = null;
                            break;
                        }

                        MainLangAdapter.MainLangItem item = new MainLangAdapter.MainLangItem();
                        item.index = i;
                        item.lang = langArray[i];
                        item.lowerLang = item.lang.toLowerCase(Locale.US);

                        if (dialog.selectedIndex == item.index) {
                            // Full-list rows follow the recent rows and the divider. With 3 recent
                            // languages plus the divider, the language at i = 5 sits at position
                            // 9.
                            dialog.scrollPosition
                                    = (tempItems != null ? tempItems.size() : 0) + i;
                            item.isSelected = true;
                        }
                        localeItems.add(item);
                    }
                }
                searchResults = localeItems;
                dialog.allItems = searchResults;
            }
            // Nothing is published without a full list, so recentItems and the adapter are left
            // untouched.
            if (searchResults == null || searchResults.isEmpty()) {
                return;
            }
            dialog.recentItems = recentResults;
            dialog.loadLocale();

            // Translated names come from DbBookLocale for the current locale. If none are stored
            // yet, MainTransLocale is started to fetch them.
            if (PrefZtwo.localeTrans) {
                List<String> langNames = dialog.langNames;
                if (langNames == null || langNames.isEmpty()) {
                    dialog.langNames = DbBookLocale.getLangNames(dialog.context, dialog.localeCode);
                }
                List<String> langNames2 = dialog.langNames;
                if (langNames2 != null && !langNames2.isEmpty()) {
                    applyLangNames(dialog);
                } else {
                    showTransLocale(dialog);
                }
            }

            if (TextUtils.isEmpty(query)) {
                return;
            }
            searched = true;
            // Both the query and the stored names are lowercased with Locale.US, so matching
            // ignores case independently of the device locale.
            query = query.toLowerCase(Locale.US);
            boolean isKorean = dialog.isKorean;
            List<MainLangAdapter.MainLangItem> tempItems = new ArrayList<>();
            // The items are the shared objects in allItems, so matchText written here stays on
            // them in later lists.
            for (MainLangAdapter.MainLangItem item : searchResults) {
                // A newer startSearch marks this task failed; the filter then stops without
                // replacing searchResults.
                if (failed) {
                    return;
                }
                if (item == null || TextUtils.isEmpty(item.lang) || TextUtils.isEmpty(item.lowerLang)) {
                    continue;
                }
                // For Korean locales InitialSearch.findInitial is tried first on the original
                // name. Its result becomes the highlighted text.
                if (isKorean) {
                    String koreanKey = InitialSearch.findInitial(item.lang, item.lowerLang, query);
                    if (!TextUtils.isEmpty(koreanKey)) {
                        item.matchText = koreanKey.toLowerCase(Locale.US);
                        tempItems.add(item);
                        continue;
                    }
                }
                // The checks run in order: name by initials, name substring, translated name by
                // initials, translated substring. The continue statements add each item at most
                // once.
                if (item.lowerLang.contains(query)) {
                    item.matchText = query;
                    tempItems.add(item);
                    continue;
                }

                // Translated names are searched only while the translation toggle is on and a
                // translation exists.
                if (PrefZtwo.localeTrans
                        && !TextUtils.isEmpty(item.lowerTrans)) {
                    if (isKorean) {
                        String koreanKey = InitialSearch.findInitial(item.transName, item.lowerTrans, query);
                        if (!TextUtils.isEmpty(koreanKey)) {
                            item.matchText = koreanKey.toLowerCase(Locale.US);
                            tempItems.add(item);
                            continue;
                        }
                    }
                    if (item.lowerTrans.contains(query)) {
                        item.matchText = query;
                        tempItems.add(item);
                    }
                }
            }
            searchResults = tempItems;
        }

        @Override
        public final void onFailure() {
            if (localeRef == null) {
                return;
            }
            DialogNewsLocale dialog = localeRef.get();
            if (dialog == null) {
                return;
            }
            dialog.searchTask = null;
        }

        @Override
        public final void onSuccess() {
            if (localeRef == null) {
                return;
            }
            DialogNewsLocale dialog = localeRef.get();
            if (dialog == null) {
                return;
            }
            // The adapter is created only on the first result. Later results just swap its list
            // and clear the touch state.
            dialog.searchTask = null;
            List<MainLangAdapter.MainLangItem> recentItems = recentResults;
            List<MainLangAdapter.MainLangItem> searchItems = searchResults;
            boolean searched = this.searched;

            if (dialog.recyclerView2 != null) {
                if (dialog.langAdapter != null) {
                    dialog.langAdapter.langList = searchItems;
                    dialog.langAdapter.isFilter = searched;
                    dialog.langAdapter.clickPosition = -1;
                    dialog.langAdapter.longPosition = -1;
                    dialog.langAdapter.notifyDataSetChanged();
                } else {
                    dialog.langAdapter = new MainLangAdapter(
                            dialog.context, RECENT_TYPE, recentItems,
                            searchItems, dialog.selectedIndex,
                            new MainLangAdapter.LangClickListener() {
                                @Override
                                public void onItemClick(int position, long id, int index) {
                                    if (dialog.selectListener == null) {
                                        return;
                                    }
                                    // -1 is the divider row's index, so taps on it are ignored.
                                    if (index == -1) {
                                        return;
                                    }
                                    dialog.selectListener.onItemSelected(index);
                                    // Selecting a language closes the dialog right after the
                                    // listener is told.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onHeaderClick(boolean show) {
                                    dialog.dismissPopup();
                                }
                            });
                    // These run only once, when the adapter is first attached. The initial
                    // selection is scrolled to once, not after each search.
                    dialog.langAdapter.setTransMode(PrefZtwo.localeTrans, false);
                    dialog.recyclerView2.setAdapter(dialog.langAdapter);
                    dialog.setSearchMode(dialog.searchMode);
                    dialog.scrollToSelected();
                }
            }
        }
    }

    public final void startSearch(String search) {
        // Only the newest task stays live. The previous one is marked failed so its loops exit.
        if (searchTask != null) {
            searchTask.failed = true;
        }
        searchTask = null;
        searchTask = new DialogTask(this, search);
        searchTask.execute2();
    }

    public final void dismissPopup() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = null;
    }

    public final void setSearchMode(boolean isSearch) {
        // The mode is stored even after the views are released, so later calls to
        // setSearchMode(searchMode) reapply it.
        searchMode = isSearch;
        if (backButton == null) {
            return;
        }
        // While searching, only the cancel button shows in the bar.
        if (isSearch) {
            backButton.setVisibility(View.VISIBLE);
            recentButton.setVisibility(View.GONE);
            notiButton.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            return;
        }
        backButton.setVisibility(View.GONE);
        // The recent button appears only when there is at least one recent row to jump to.
        List<MainLangAdapter.MainLangItem> recentItems = langAdapter != null ? langAdapter.getRecentList() : null;
        if (recentItems == null || recentItems.isEmpty()) {
            recentButton.setVisibility(View.GONE);
        } else {
            recentButton.setVisibility(View.VISIBLE);
        }
        notiButton.setVisibility(View.VISIBLE);
        // The cover shows while MainTransLocale is loading translated names.
        if (transLocale != null) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

    public final void scrollToSelected() {
        // The position is used once and then reset to -1. Row 0 is already at the top, so
        // positions below 1 are skipped.
        final int position = scrollPosition;
        scrollPosition = -1;
        if (position < 1) {
            return;
        }
        if (searchMode) {
            return;
        }
        scrollDone = false;
        if (recyclerView2 == null) {
            return;
        }
        // Posted so it runs after the adapter is attached. It checks searchMode again because the
        // user may have started typing in the meantime.
        recyclerView2.post(new Runnable() {
            @Override
            public void run() {
                if (langAdapter == null) {
                    return;
                }
                if (searchMode) {
                    return;
                }
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(position);
                }
            }
        });
    }

    public final void loadLocale() {
        // The locale is read only once per dialog. isKorean turns on initial-letter search when
        // the code starts with "ko".
        if (!TextUtils.isEmpty(localeCode)) {
            return;
        }
        localeCode = MainUtil.getLocaleCode();
        isKorean = !TextUtils.isEmpty(localeCode) && localeCode.toLowerCase(Locale.US).startsWith("ko");
    }

    public final void updateNotiView() {
        if (notiButton == null) {
            return;
        }
        // The icon reflects the translation toggle first. Night mode only changes the icon when
        // the toggle is off.
        if (PrefZtwo.localeTrans) {
            notiButton.setImageResource(2131231597);
        } else if (MainApp.isDarkMode) {
            notiButton.setImageResource(2131231598);
        } else {
            notiButton.setImageResource(2131231596);
        }
        // Reapplying the search mode refreshes button and cover visibility for the new toggle
        // state.
        setSearchMode(searchMode);
        if (bottomView != null) {
            // the bottom frame shows while translated names are on and not being loaded
            if (PrefZtwo.localeTrans && transLocale == null) {
                if (bottomView.getVisibility() != View.VISIBLE) {
                    scrollDone = false;
                    resetOffset = 0;
                    bottomView.setAlpha(1.0f);
                    bottomView.setTranslationY(0.0f);
                    bottomView.setVisibility(View.VISIBLE);
                }
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    public static void showTransLocale(final DialogNewsLocale dialog) {
        if (dialog.rootView == null) {
            return;
        }
        // At most one MainTransLocale runs at a time, and none starts after dismiss has released
        // the root view.
        if (dialog.transLocale != null) {
            return;
        }
        dialog.loadLocale();
        dialog.transLocale = new MainTransLocale(
                dialog.context, dialog.rootView, dialog.recentItems, dialog.allItems,
                dialog.localeCode, new MainTransLocale.TransLocaleListener() {
            @Override
            public void onDataAdded(List<MainLangAdapter.MainLangItem> newItems) {
                if (newItems == null || newItems.isEmpty()) {
                    return;
                }
                // New items replace allItems.
                dialog.allItems = newItems;
                dialog.recentItems = dialog.langAdapter != null ? dialog.langAdapter.getRecentList() : null;
                dialog.langNames =
                        DbBookLocale.getLangNames(dialog.context, dialog.localeCode);
                if (dialog.langNames != null && !dialog.langNames.isEmpty()) {
                    applyLangNames(dialog);
                }
                // The loader is done either way: the cover goes and the names show.
                if (dialog.transLocale != null) {
                    dialog.transLocale.release();
                    dialog.transLocale = null;
                }
                if (dialog.langAdapter != null) {
                    dialog.langAdapter.notifyDataSetChanged();
                }
                dialog.updateNotiView();
            }
        });
        if (dialog.rootView != null) {
            // Posted so the cover is shown after transLocale has been assigned.
            dialog.rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.rootView == null) {
                        return;
                    }
                    dialog.setSearchMode(dialog.searchMode);
                }
            });
        }
    }

    public static void applyLangNames(DialogNewsLocale dialog) {
        List<MainLangAdapter.MainLangItem> searchItems = dialog.allItems;
        if (searchItems == null || searchItems.isEmpty()) {
            return;
        }
        for (MainLangAdapter.MainLangItem item : searchItems) {
            if (item == null) {
                continue;
            }
            int index = item.index;
            String langName = null;
            // langNames is indexed by the langArray position. Indexes outside its range leave
            // transName null.
            if (dialog.langNames != null && index >= 0 && index < dialog.langNames.size()) {
                langName = dialog.langNames.get(index);
            }
            item.transName = langName;
            if (!TextUtils.isEmpty(langName)) {
                item.lowerTrans = item.transName.toLowerCase(Locale.US);
            }
            // transState is set to 2 whether or not a name was found.
            item.transState = 2;
        }
        try {
            List<MainLangAdapter.MainLangItem> recentItems = dialog.recentItems;
            if (recentItems == null || recentItems.isEmpty()) {
                return;
            }

            for (MainLangAdapter.MainLangItem item : recentItems) {
                if (item == null || item.type != 1) {
                    continue;
                }
                // recent items keep the language index offset by 1000
                int index = item.index - 1000;
                String langName = null;
                if (dialog.langNames != null && index >= 0 && index < dialog.langNames.size()) {
                    langName = dialog.langNames.get(index);
                }
                item.transName = langName;
                if (!TextUtils.isEmpty(langName)) {
                    item.lowerTrans = item.transName.toLowerCase(Locale.US);
                }
                item.transState = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class WebAppInterface {
        @JavascriptInterface
        public void onObserDet(final String origin, final int step) {
            // Step 0 is ignored.
            if (step == 0) {
                return;
            }

            View rootView = DialogNewsLocale.this.rootView;
            if (rootView == null) {
                return;
            }
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    DialogNewsLocale dialog = DialogNewsLocale.this;
                    // Once DataTrans reports loaded, the detect script is no longer injected.
                    if (DataTrans.getInstance().isLoaded()) {
                        return;
                    }
                    String script = MainUtil.getTransDataScript();
                    if (TextUtils.isEmpty(script)) {
                        return;
                    }
                    if (dialog.webView == null) {
                        return;
                    }
                    dialog.webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            });
        }
    }

    public class LocalWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            DialogNewsLocale dialog = DialogNewsLocale.this;
            if (dialog.webView == null) {
                return true;
            }
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            updateWebState(dialog, url);
            dialog.webView.loadUrl(url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            DialogNewsLocale dialog = DialogNewsLocale.this;
            if (dialog.webView == null) {
                return false;
            }
            if (request == null || request.getUrl() == null) {
                return false;
            }
            String url = request.getUrl().toString();
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            updateWebState(dialog, url);
            return false;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            DialogNewsLocale dialog = DialogNewsLocale.this;
            if (dialog.webView == null) {
                return null;
            }
            if (request == null || request.getUrl() == null) {
                return null;
            }
            String url = request.getUrl().toString();
            updateWebState(dialog, url);
            return null;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            DialogNewsLocale dialog = DialogNewsLocale.this;
            if (dialog.webView == null) {
                return;
            }
            updateWebState(dialog, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            DialogNewsLocale dialog = DialogNewsLocale.this;
            if (dialog.webView == null) {
                return;
            }
            updateWebState(dialog, url);
            dialog.pageReady = true;
            // A pendingUrl is loaded only after the current page finishes. pageReady goes back to
            // false while it loads.
            if (!TextUtils.isEmpty(dialog.pendingUrl)) {
                dialog.pageReady = false;
                MainUtil.loadWebUrl(dialog.webView, dialog.pendingUrl, true);
                dialog.pendingUrl = null;
            }
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            DialogNewsLocale dialog = DialogNewsLocale.this;
            if (dialog.webView != null) {
                MainUtil.destroyWebView(dialog.webView);
                dialog.webView = null;
            }

            View rootView = dialog.rootView;
            if (rootView != null) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.rootView == null) {
                            return;
                        }
                        dialog.setSearchMode(dialog.searchMode);
                    }
                });
            }
            return true;
        }
    }

    /**
     * The cover toggles only on a change. A URL that passes checkWebUrl shows it once; any other
     * URL hides it once. The webHidden flag keeps repeated callbacks from posting again.
     */
    public static void updateWebState(DialogNewsLocale dialog, String url) {
        if (dialog.webView == null) {
            return;
        }
        if (android.webkit.URLUtil.isNetworkUrl(url)) {
            if (!dialog.webHidden) {
                return;
            }
            dialog.webHidden = false;
            if (dialog.webView == null) {
                return;
            }
            dialog.webView.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.coverView == null) {
                        return;
                    }
                    dialog.coverView.setVisibility(View.VISIBLE);
                }
            });
            return;
        }
        if (dialog.webHidden) {
            return;
        }
        dialog.webHidden = true;
        if (dialog.webView == null) {
            return;
        }
        dialog.webView.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.coverView == null) {
                    return;
                }
                dialog.coverView.setVisibility(View.GONE);
            }
        });
    }
}
