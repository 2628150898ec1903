/*
 * Runs a search screen that builds an address bar with an auto-complete text field and a clipboard
 * strip, then hands any query to the main browser activity. Each new instance or new intent runs
 * initFromIntent on a worker thread. That method loads settings, decides whether the lock screen
 * must come first, picks a top or bottom bar position, and posts view construction to the main
 * handler. SearchTask then reads recent searches, history, bookmarks and quick links from four
 * databases in the background and feeds them to a WebSearchAdapter on the text field. The
 * isVoiceActive flag marks a deliberate launch of another activity, so onPause closes the whole
 * task only when the user actually leaves.
 */
package com.mycompany.app.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.barcode.BarcodeActivity;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookHistory;
import com.mycompany.app.db.book.DbBookQuick;
import com.mycompany.app.db.book.DbBookRecent;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSecret;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyAddrView;
import com.mycompany.app.view.MyBarView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditAuto;
import com.mycompany.app.view.MyIconView;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyPopupMenu;
import com.mycompany.app.web.WebClipView;
import com.mycompany.app.web.WebSearchAdapter;
import com.mycompany.app.web.WebViewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends MainActivity. Its launchForResult and handleActivityResult pair carries request code 15
 * for the barcode scanner and 16 for speech input. Fields are public so the static helpers can
 * read and write them, and onDestroy nulls them; that is why callbacks keep re-checking them for
 * null.
 */
public class WidgetSearchActivity extends MainActivity {

    /**
     * 인텐트를 처리하고 잠금 화면 또는 주소창을 초기화한다.
     */
    public static void initFromIntent(WidgetSearchActivity thisActivity, Intent intent,
                                       final boolean isResume) {
        // Runs on a worker thread, since both callers start a new Thread. Everything up to the
        // handler post only reads config and sets fields; all view work is deferred to the posted
        // Runnable.
        final Resources resources = thisActivity.getResources();
        // The secret config is initialised only on Android O and later, and only when secret
        // config is in use, secret mode is on and it is not loaded yet. Every other case reloads
        // the regular config.
        if (MainConst.IS_SDK_O && PrefSync.useSecretConfig && PrefSync.secretMode && !MainApp.isSecretLoaded) {
            MainApp.initSecretConfig(thisActivity.appContext, resources);
        } else {
            MainApp.loadConfig(thisActivity.appContext, resources);
        }
        // The two branches differ only in order. With isResume true, which onCreate passes,
        // wasDarkTheme is read after recomputing, so it equals the new mode and no recolor
        // follows. With false, from onNewIntent, the old mode is captured first. A theme switch
        // since the last run then makes the check in the posted Runnable recolor the screen.
        if (isResume) {
            MainApp.isDarkMode = MainUtil.isDarkMode(resources, true);
            MainApp.isSysNight = MainUtil.isDarkMode(resources, false);
            thisActivity.wasDarkTheme = MainApp.isDarkMode;
        } else {
            thisActivity.wasDarkTheme = MainApp.isDarkMode;
            MainApp.isDarkMode = MainUtil.isDarkMode(resources, true);
            MainApp.isSysNight = MainUtil.isDarkMode(resources, false);
        }

        // A null intent leaves isLocked and isVoiceSearch at whatever values they already had.
        if (intent != null) {
            // EXTRA_LOCK true skips the lock redirect below. EXTRA_VOICE true makes the posted
            // Runnable start speech input instead of focusing the text field.
            thisActivity.isLocked = intent.getBooleanExtra("EXTRA_LOCK", false);
            thisActivity.isVoiceSearch = intent.getBooleanExtra("EXTRA_VOICE", false);
            // isLockLaunch on the application is raised when the intent says locked. It is also
            // raised when a lock type is set and either the lock covers every mode or secret mode
            // is on. Example: mLockType nonzero, lockSecretOnly true and secretMode false leave it
            // untouched.
            if (thisActivity.isLocked) {
                MainApp app = MainApp.getApp(thisActivity.getApplicationContext());
                if (app != null) {
                    app.isLockLaunch = true;
                }
            } else if (PrefSecret.mLockType != 0) {
                if (PrefSecret.lockSecretOnly) {
                    if (PrefSync.secretMode) {
                        MainApp app = MainApp.getApp(thisActivity.getApplicationContext());
                        if (app != null) {
                            app.isLockLaunch = true;
                        }
                    }
                } else {
                    MainApp app = MainApp.getApp(thisActivity.getApplicationContext());
                    if (app != null) {
                        app.isLockLaunch = true;
                    }
                }
            }
        }

        // result becomes 1 only when the lock screen is started, and that skips all UI setup for
        // this run.
        int result = 0;
        // When a lock is enabled and this intent did not arrive locked, the whole task is closed
        // and the lock screen is launched instead. The launch carries EXTRA_TYPE 4 and passes the
        // voice flag forward.
        if (!thisActivity.isLocked && MainUtil.isLockEnabled()) {
            // Set before finishAffinity, so the onPause that follows does not call finishAffinity
            // a second time.
            thisActivity.isVoiceActive = true;
            ActivityCompat.finishAffinity(thisActivity);
            Intent lockIntent = MainUtil.getLockIntent(thisActivity.appContext, PrefSecret.mLockType);
            lockIntent.putExtra("EXTRA_TYPE", 4);
            lockIntent.putExtra("EXTRA_VOICE", thisActivity.isVoiceSearch);
            thisActivity.startActivity(lockIntent);
            result = 1;
        }

        if (result == 0) {
            // A 1 anywhere in bottomBarItems pins the bar to the bottom and skips the top-bar
            // check. Example: items parsed as {3, 1, 5} set isBlocked at index 1. A null parse
            // gives size 0 and leaves it false.
            int[] prefArray = MainUtil.parseIntArray(PrefMain.bottomBarItems);
            int size = prefArray == null ? 0 : prefArray.length;
            boolean isBlocked = false;
            // The labeled break leaves the whole if block at the first match, which here has the
            // same effect as breaking the loop.
            tris:
            if (size != 0) {
                for (int i = 0; i < size; ++i) {
                    if (prefArray[i] == 1) {
                        isBlocked = true;
                        break tris;
                    }
                }
            }
            thisActivity.isBlockedByPref = isBlocked;

            // isWebFirst is recomputed only when not blocked. updateAddrLayout tests
            // isBlockedByPref first, so an older isWebFirst value has no effect while blocked.
            if (!isBlocked) {
                prefArray = MainUtil.parseIntArray(PrefMain.topBarItems);
                size = prefArray == null ? 0 : prefArray.length;
                boolean isWebFirst = false;
                if (size != 0) {
                    for (int i = 0; i < size; ++i) {
                        if (prefArray[i] == 1) {
                            isWebFirst = true;
                            break;
                        }
                    }
                }
                thisActivity.isWebFirst = isWebFirst;
            }

            // mainHandler is null after onDestroy, and in that case no UI is built for this
            // intent.
            Handler handler = thisActivity.mainHandler;
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The address bar is built once per activity. addrView stays set across
                        // later intents, so those intents only rerun the steps after this block. A
                        // null mainLayout means the activity was destroyed.
                        if (thisActivity.addrView == null && thisActivity.mainLayout != null) {
                            // barPosition 0 marks the bar as not yet attached. updateAddrLayout
                            // sees it and adds addrView to mainLayout instead of adjusting
                            // existing layout params.
                            thisActivity.barPosition = 0;
                            // themeColor is compared with MainUtil.getBarColor in updateColors,
                            // which does the full recolor only when the two differ.
                            thisActivity.themeColor = 1234;

                            // Records the bar item setting this view was built with, so onResume
                            // can detect a change.
                            thisActivity.savedSetting = PrefMain.addrBarItems;
                            thisActivity.addrView = (MyAddrView) View.inflate(thisActivity, R.layout.browser_current, null);
                            thisActivity.optionIcon = thisActivity.addrView.findViewById(R.id.option_icon);
                            thisActivity.clearIcon = thisActivity.addrView.findViewById(R.id.clear_icon);
                            thisActivity.copyIcon = thisActivity.addrView.findViewById(R.id.copy_icon);
                            thisActivity.recentIcon = thisActivity.addrView.findViewById(R.id.recent_icon);
                            thisActivity.searchEdit = thisActivity.addrView.findViewById(R.id.search_edit);

                            thisActivity.optionIcon.initIcon(false, true);
                            thisActivity.clearIcon.initIcon(false, true);
                            thisActivity.copyIcon.initIcon(false, true);
                            thisActivity.recentIcon.initIcon(false, true);
                            thisActivity.addrView.setVisibility(View.VISIBLE);
                            thisActivity.addrView.setBarItems(MainUtil.parseIntArray(PrefMain.addrBarItems));
                            // Bar button indices: 0 opens a prefix menu, 1 starts the barcode
                            // scanner with request code 15, and 2 starts speech input. Any other
                            // index is ignored.
                            thisActivity.addrView.setListener(new MyBarView.BarListener() {
                                @Override
                                public void onBarClick(int index, View anchor, boolean longClick) {
                                    switch (index) {
                                        case 0:
                                            // A popup is built only when none is open. The dismiss
                                            // listener clears menuPopup, so the next tap can build
                                            // a fresh one.
                                            if (thisActivity.menuPopup == null) {
                                                if (thisActivity.menuPopup != null) {
                                                    thisActivity.menuPopup.dismiss();
                                                    thisActivity.menuPopup = null;
                                                }
                                                if (anchor != null) {
                                                    if (MainApp.isDarkMode) {
                                                        thisActivity.menuPopup = new PopupMenu(
                                                                new ContextThemeWrapper(thisActivity, R.style.MenuThemeDark), anchor);
                                                    } else {
                                                        thisActivity.menuPopup = new PopupMenu(thisActivity, anchor);
                                                    }
                                                    Menu menu = thisActivity.menuPopup.getMenu();
                                                    // onMenuItemClick branches on these item ids: id 0
                                                    // inserts the https prefix and any other id inserts
                                                    // the www prefix.
                                                    menu.add(0, 0, 0, "https://");
                                                    menu.add(0, 1, 0, "www.");
                                                    thisActivity.menuPopup.setOnMenuItemClickListener(
                                                            new PopupMenu.OnMenuItemClickListener() {
                                                                @Override
                                                                public boolean onMenuItemClick(MenuItem item) {
                                                                    if (thisActivity.searchEdit == null) {
                                                                        return true;
                                                                    }
                                                                    int itemId = item.getItemId();
                                                                    if (itemId == 0) {
                                                                        thisActivity.searchEdit.setAutoText("https://");
                                                                        thisActivity.searchEdit.setSelection(8);
                                                                    } else {
                                                                        thisActivity.searchEdit.setAutoText("www.");
                                                                        thisActivity.searchEdit.setSelection(4);
                                                                    }
                                                                    return true;
                                                                }
                                                            });
                                                    thisActivity.menuPopup.setOnDismissListener(
                                                            new PopupMenu.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(PopupMenu menu1) {
                                                                    // Clearing the field here lets the next tap on index
                                                                    // 0 build a new popup.
                                                                    if (thisActivity.menuPopup != null) {
                                                                        thisActivity.menuPopup.dismiss();
                                                                        thisActivity.menuPopup = null;
                                                                    }
                                                                }
                                                            });
                                                    thisActivity.menuPopup.show();
                                                }
                                            }
                                            break;
                                        case 1:
                                            // Marked active so leaving for the scanner does not
                                            // close the task in onPause. handleActivityResult
                                            // clears the flag when the result for code 15 arrives.
                                            thisActivity.isVoiceActive = true;
                                            thisActivity.launchForResult(15, new Intent(
                                                    thisActivity.appContext, BarcodeActivity.class));
                                            break;
                                        case 2:
                                            thisActivity.startVoiceSearch();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            thisActivity.optionIcon.updateIcon();
                            thisActivity.optionIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only one settings popup exists at a time. Its listener
                                    // clears the field both on selection and on dismiss, which
                                    // re-enables the option icon.
                                    if (thisActivity.settingsPopup == null) {
                                        thisActivity.settingsPopup = null;
                                        if (v != null) {
                                            thisActivity.settingsPopup = new MyPopupMenu(thisActivity,
                                                    v, false, new MyPopupMenu.MyPopupListener() {
                                                @Override
                                                public void onItemSelected(int type, int resId, String value) {
                                                    thisActivity.settingsPopup = null;
                                                    if (thisActivity.optionIcon == null) {
                                                        return;
                                                    }
                                                    // Picking the engine type already in use does
                                                    // nothing and saves nothing. Otherwise type, path
                                                    // and index are stored together and persisted before
                                                    // the icon is redrawn.
                                                    if (PrefZtwo.mSearchType2 == type) {
                                                        return;
                                                    }
                                                    PrefZtwo.mSearchType2 = type;
                                                    PrefZtwo.mSearchPath = value;
                                                    PrefZtwo.mSearchIndex = resId;
                                                    PrefZtwo.save(thisActivity.appContext);
                                                    thisActivity.optionIcon.updateIcon();
                                                }

                                                @Override
                                                public void onDismiss() {
                                                    thisActivity.settingsPopup = null;
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            thisActivity.clearIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (thisActivity.searchEdit == null) {
                                        return;
                                    }
                                    thisActivity.searchEdit.setAutoText(null);
                                    thisActivity.searchEdit.requestFocus();
                                }
                            });
                            thisActivity.copyIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (thisActivity.searchEdit == null) {
                                        return;
                                    }
                                    String url = thisActivity.searchEdit.getAutoText();
                                    // An empty field shows an invalid-URL toast instead of
                                    // copying.
                                    if (TextUtils.isEmpty(url)) {
                                        MainUtil.showToast(thisActivity, R.string.invalid_url);
                                        return;
                                    }
                                    MainUtil.copyText(thisActivity, "Copied URL", url);
                                    // After copying, the clip strip fetches the clipboard again so
                                    // it shows the newly copied text.
                                    if (thisActivity.clipView != null) {
                                        thisActivity.clipView.fetchText();
                                    }
                                }
                            });
                            thisActivity.recentIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // There are two guards against a second dialog: one before
                                    // posting and one inside the post. Two quick taps can queue
                                    // two Runnables before either one creates the dialog.
                                    if (thisActivity.mainLayout == null) {
                                        return;
                                    }
                                    if (thisActivity.moreDialog != null) {
                                        return;
                                    }
                                    setEditFocus(thisActivity, false);
                                    thisActivity.mainLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (thisActivity.moreDialog != null) {
                                                return;
                                            }
                                            thisActivity.dismissMoreDialog();

                                            View moreView = View.inflate(thisActivity, R.layout.dialog_check_list, null);
                                            final MyDialogLinear moreLinear = moreView.findViewById(R.id.main_layout);
                                            TextView noneView = moreView.findViewById(R.id.none_view);
                                            final MyLineText clearText = moreView.findViewById(R.id.apply_view);
                                            noneView.setText(R.string.no_data);
                                            if (MainApp.isDarkMode) {
                                                UiHelper.colorTitleAndButton(noneView, -328966, clearText, R.drawable.selector_normal_dark, -328966);
                                            }
                                            clearText.setText(R.string.recent_clear);
                                            clearText.setVisibility(View.VISIBLE);
                                            clearText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (thisActivity.mainLayout == null) {
                                                        return;
                                                    }
                                                    // A progress indicator is shown and the button is
                                                    // made unclickable, so the delete cannot be started
                                                    // twice while the worker runs.
                                                    moreLinear.showProgress(true);
                                                    clearText.setClickable(false);

                                                    // The delete runs off the main thread, and the
                                                    // screen update is posted back through mainLayout.
                                                    // If onDestroy has nulled mainLayout in the
                                                    // meantime, the rows are still deleted but nothing
                                                    // on screen is touched.
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            DbBookRecent.deleteAll(thisActivity.appContext, PrefSync.secretMode);
                                                            FrameLayout layout = thisActivity.mainLayout;
                                                            if (layout == null) {
                                                                return;
                                                            }
                                                            layout.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // The adapter's recent list is dropped and redrawn
                                                                    // only when it has entries. The dialog is dismissed
                                                                    // either way.
                                                                    if (thisActivity.searchAdapter != null) {
                                                                        List<WebSearchAdapter.SearchItem> list = thisActivity.searchAdapter.recentList;
                                                                        if (list != null && !list.isEmpty()) {
                                                                            thisActivity.searchAdapter.recentList = null;
                                                                            thisActivity.searchAdapter.notifyDataSetChanged();
                                                                        }
                                                                    }
                                                                    thisActivity.dismissMoreDialog();
                                                                }
                                                            });
                                                        }
                                                    }.start();
                                                }
                                            });

                                            thisActivity.moreDialog = new MyDialogBottom(thisActivity);
                                            thisActivity.moreDialog.setContentView(moreView);
                                            // Every dismissal, including back or an outside tap,
                                            // clears moreDialog, so the recent icon can open the
                                            // dialog again.
                                            thisActivity.moreDialog.setOnDismissListener(
                                                    new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            thisActivity.dismissMoreDialog();
                                                        }
                                                    });
                                            thisActivity.moreDialog.show();
                                        }
                                    });
                                }
                            });
                            // A threshold of 1 shows suggestions after the first typed character.
                            // The dropdown is anchored to the addr_line view instead of the text
                            // field itself.
                            thisActivity.searchEdit.setThreshold(1);
                            thisActivity.searchEdit.setDropDownAnchor(R.id.addr_line);
                            thisActivity.searchEdit.setDropDownBackgroundDrawable(
                                    new ColorDrawable(16777216));
                            thisActivity.searchEdit.setInputType(17);
                            thisActivity.searchEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }
                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (thisActivity.searchEdit == null) {
                                        return;
                                    }
                                    // Auto-complete runs on every edit only when the setting is
                                    // on. setIconsVisible receives the emptiness, so the action
                                    // icons appear as soon as there is text and vanish when it is
                                    // cleared.
                                    if (PrefZtwo.useAutoComplete) {
                                        thisActivity.searchEdit.setAutoComp(s);
                                    }
                                    thisActivity.setIconsVisible(TextUtils.isEmpty(s));
                                }
                            });
                            // Every action id and key event is consumed by returning true. The
                            // search is posted to the text field so it runs after the current
                            // event has finished.
                            thisActivity.searchEdit.setOnEditorActionListener(
                                    new TextView.OnEditorActionListener() {
                                        @Override
                                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                            if (thisActivity.searchEdit == null) {
                                                return true;
                                            }
                                            thisActivity.searchEdit.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (thisActivity.searchEdit == null) {
                                                        return;
                                                    }
                                                    thisActivity.search(thisActivity.searchEdit.getAutoText());
                                                }
                                            });
                                            return true;
                                        }
                                    });
                            thisActivity.searchEdit.setOnItemClickListener(
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Taps on view types 3 and 1 are ignored. An item
                                            // whose path yields a URL opens directly; otherwise
                                            // its title is treated as a query and goes through
                                            // search.
                                            if (thisActivity.searchAdapter == null) {
                                                return;
                                            }
                                            WebSearchAdapter.SearchItem item =
                                                    thisActivity.searchAdapter.getItem(position);
                                            if (item == null) {
                                                return;
                                            }
                                            if (item.viewType == 3 || item.viewType == 1) {
                                                return;
                                            }
                                            String pageUrl = WebSearchAdapter.getItemUrl(item.path);
                                            if (TextUtils.isEmpty(pageUrl)) {
                                                thisActivity.search(item.title);
                                            } else {
                                                thisActivity.openPage(pageUrl);
                                            }
                                        }
                                    });

                            // updateAddrLayout must run before updateColors and before the clip
                            // block below, because both read isTopPosition. That value only
                            // reflects the chosen side once barPosition has left 0.
                            thisActivity.searchEdit.setAutoText(null);
                            thisActivity.updateAddrLayout();
                            thisActivity.setIconsVisible(true);
                            thisActivity.updateColors();
                        }
                        // The clip strip is also built once. The address bar block above has
                        // already set barPosition, so isBottom and the margins from
                        // applyLayoutParams match the side the bar is on.
                        if (thisActivity.clipView == null && thisActivity.mainLayout != null) {
                            thisActivity.clipView = (WebClipView) View.inflate(thisActivity, R.layout.browser_clip, null);
                            thisActivity.clipView.setWidget(true);
                            thisActivity.clipView.setVisibility(View.GONE);
                            WebClipView clip = thisActivity.clipView;
                            clip.context = thisActivity.appContext;
                            // The strip starts hidden. SearchTask.onSuccess later decides from the
                            // clipboard whether to show it.
                            clip.isShown = false;
                            clip.isHidden = false;
                            clip.clipMode = PrefWeb.clipMode;
                            clip.clipType = PrefWeb.clipType;
                            clip.isDark = MainApp.isDarkMode;
                            clip.isBottom = !thisActivity.isTopPosition();
                            clip.listener = new WebClipView.WebClipListener() {
                                        @Override
                                        public void onTextSelected(String query) {
                                            thisActivity.search(query);
                                        }

                                        @Override
                                        public void onTextAppended(String query) {
                                            if (TextUtils.isEmpty(query)) {
                                                return;
                                            }
                                            if (thisActivity.searchEdit == null) {
                                                return;
                                            }
                                            thisActivity.searchEdit.setAutoText(query);
                                            try {
                                                thisActivity.searchEdit.setSelection(query.length());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                            // Height is the shared clip height. applyLayoutParams then sets
                            // gravity and a margin equal to the bar height, so the strip sits
                            // beside the bar rather than under it.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, MainApp.clipHeight);
                            thisActivity.applyLayoutParams(params);
                            thisActivity.mainLayout.addView(thisActivity.clipView, params);
                        }
                        // Suggestions are reloaded on every run when a search mode or any source
                        // bit is set. clearSearch first flags any running task as failed and
                        // releases the old adapter. The new task needs addrView, which exists
                        // after the block above unless mainLayout was already gone.
                        if (PrefWeb.searchMode != 0
                                || PrefWeb.searchTypes != 0) {
                            thisActivity.clearSearch();
                            if (thisActivity.addrView != null) {
                                thisActivity.searchTask =
                                        new SearchTask(thisActivity);
                                thisActivity.searchTask.startBackgroundThread();
                            }
                        }
                        // Recolors only when the mode differs from wasDarkTheme. Given the order
                        // chosen at the top of this method, that happens on the onNewIntent path
                        // after a theme change.
                        if (thisActivity.wasDarkTheme != MainApp.isDarkMode) {
                            thisActivity.wasDarkTheme = MainApp.isDarkMode;
                            thisActivity.updateStatusBar();
                            thisActivity.updateColors();
                            if (thisActivity.searchAdapter != null) {
                                thisActivity.searchAdapter.notifyDataSetChanged();
                            }
                        }
                        // Speech input starts when the intent asked for it. Otherwise the field
                        // gets focus with its text selected, and the keyboard is requested.
                        if (thisActivity.isVoiceSearch) {
                            thisActivity.startVoiceSearch();
                        } else {
                            setEditFocus(thisActivity, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * With isFocus true, requests focus and selects all text so typing replaces it, then asks for
     * the soft keyboard 200 ms later. With false, hides the keyboard for the field's window. Does
     * nothing when the field is gone, and keyboard errors are only logged.
     */
    public static void setEditFocus(final WidgetSearchActivity thisActivity, boolean isFocus) {
        if (thisActivity.searchEdit == null) {
            return;
        }
        if (isFocus) {
            thisActivity.searchEdit.requestFocus();
            thisActivity.searchEdit.selectAll();
            // The Runnable re-checks searchEdit because onDestroy can null it during the 200 ms
            // wait.
            thisActivity.searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (thisActivity.searchEdit == null) {
                        return;
                    }
                    try {
                        InputMethodManager imm = (InputMethodManager) thisActivity.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(thisActivity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        } else {
            try {
                InputMethodManager imm = (InputMethodManager) thisActivity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(thisActivity.searchEdit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads suggestion sources in runInBackground and builds the adapter in onSuccess. Each source
     * list stays null when its flag is off, its cursor has no rows, or the query throws. Setting
     * failed, as clearSearch does, makes the loops drop every list and return at the next row. The
     * activity is held through a WeakReference, so this task alone does not keep it reachable.
     */
    public static class SearchTask extends MyAsyncTask {
        public final boolean useRecent;
        public final boolean useHistory;
        public final boolean useWeb;
        public final boolean useQuick;

        public final WeakReference<WidgetSearchActivity> activityRef;

        public ArrayList<WebSearchAdapter.SearchItem> recentItems;
        public ArrayList<WebSearchAdapter.SearchItem> historyItems;
        public ArrayList<WebSearchAdapter.SearchItem> webItems;
        public ArrayList<WebSearchAdapter.SearchItem> quickItems;
        /**
         * Distinct host names gathered from history, bookmarks and quick links, in that order, for
         * the field's inline completion.
         */
        public ArrayList<String> autoCompList;

        /**
         * Copies the source bits of PrefWeb.searchTypes at construction, so later preference
         * changes do not affect this task. Example: searchTypes 6, binary 110, sets useRecent and
         * useHistory and leaves useWeb and useQuick false.
         */
        public SearchTask(WidgetSearchActivity activity) {
            activityRef = new WeakReference<>(activity);
            useRecent = (PrefWeb.searchTypes & 2) == 2;
            useHistory = (PrefWeb.searchTypes & 4) == 4;
            useWeb = (PrefWeb.searchTypes & 8) == 8;
            useQuick = (PrefWeb.searchTypes & 16) == 16;
        }

        @Override
        public final void runInBackground() {
            if (activityRef == null) {
                return;
            }
            // Returns with every list null if the activity was collected or the task was cancelled
            // before it started.
            WidgetSearchActivity activity = activityRef.get();
            if (activity == null || failed) {
                return;
            }
            // Recent rows are read newest first for the current secret flag, and typed searches
            // are kept up to recentLimit; -1 means no limit. Example: recentLimit 5 with rows of
            // types 0, 1, 0, 0, 0, 0 keeps the five type-0 rows and stops after the fifth.
            if (useRecent && DbBookRecent.isEnabled()) {
                Cursor cursor = null;
                try {
                    // Each of the four queries passes the current secret mode as "1" or "0" for
                    // _secret, so one mode's rows never appear in the other mode's suggestions.
                    SQLiteDatabase db = DbBookRecent.getInstance(activity.appContext).getWritableDatabase();
                    cursor = DbUtil.query(db, "DbBookRecent_table",
                            new String[]{"_id", "_title", "_type"}, "_secret=?",
                            new String[]{PrefSync.secretMode ? "1" : "0"}, "_time DESC");
                    if (cursor != null && cursor.moveToFirst()) {
                        // Column indices are looked up once outside the loop, since the projection
                        // is fixed.
                        int indexId = cursor.getColumnIndex("_id");
                        int indexTitle = cursor.getColumnIndex("_title");
                        recentItems = new ArrayList<>();
                        int limitCount = PrefZtwo.recentLimit == -1
                                ? Integer.MAX_VALUE : PrefZtwo.recentLimit;
                        int count = 0;
                        do {
                            // Cancellation drops every result, not only this source's, and closes
                            // the cursor before leaving. The same block repeats in each loop.
                            if (failed) {
                                recentItems = null;
                                historyItems = null;
                                webItems = null;
                                quickItems = null;
                                autoCompList = null;
                                cursor.close();
                                return;
                            }
                            // typed searches only (_type 0), not the pages visited
                            if (cursor.getInt(cursor.getColumnIndex("_type")) != 0) {
                                // continue inside a do-while still evaluates moveToNext, so
                                // skipped rows advance the cursor normally.
                                continue;
                            }
                            WebSearchAdapter.SearchItem item = new WebSearchAdapter.SearchItem();
                            item.type = 35;
                            item.id = cursor.getLong(indexId);
                            item.title = cursor.getString(indexTitle);
                            recentItems.add(item);
                            ++count;
                            if (count >= limitCount) {
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cursor is closed after the try whether the query succeeded, found nothing or
                // threw.
                if (cursor != null) {
                    cursor.close();
                }
                if (failed) {
                    return;
                }
            }
            // History feeds both the history list and auto-complete, so it is read when either one
            // is wanted.
            if (useHistory || PrefZtwo.useAutoComplete) {
                long limitTime = 0;
                // History is skipped when historyTime is 0, and in secret mode also when
                // secretTime is 0. historyTime -1 keeps limitTime at 0, so rows with _time above 0
                // qualify and no secretTime floor applies. Otherwise the cutoff is historyTime
                // days back: 7 gives now minus 604,800,000 ms. In secret mode a later secretTime
                // raises that cutoff.
                if (PrefWeb.historyTime != 0
                        && (!PrefSync.secretMode || PrefSecret.secretTime != 0)) {
                    if (PrefWeb.historyTime != -1) {
                        limitTime = System.currentTimeMillis()
                                - PrefWeb.historyTime * 86400000L;
                        if (PrefSync.secretMode && PrefSecret.secretTime > limitTime) {
                            limitTime = PrefSecret.secretTime;
                        }
                    }
                    StringBuilder query = new StringBuilder("_secret=? AND _time>?");

                    Cursor cursor = null;
                    try {
                        SQLiteDatabase db = DbBookHistory.getInstance(activity.appContext).getWritableDatabase();
                        cursor = DbUtil.query(db, "DbBookHistory_table",
                                new String[]{"_id", "_path", "_title"}, query.toString(),
                                new String[]{PrefSync.secretMode ? "1" : "0", Long.toString(limitTime)},
                                "_time DESC");
                        if (cursor != null && cursor.moveToFirst()) {
                            int indexId = cursor.getColumnIndex("_id");
                            int indexPath = cursor.getColumnIndex("_path");
                            int indexTitle = cursor.getColumnIndex("_title");
                            // Lists are created only once a row exists, so a source with no rows
                            // leaves its list null rather than empty. The null checks let one pass
                            // fill history items, host names, or both.
                            if (useHistory && historyItems == null) {
                                historyItems = new ArrayList<>();
                            }
                            if (PrefZtwo.useAutoComplete && autoCompList == null) {
                                autoCompList = new ArrayList<>();
                            }
                            int count = 0;
                            do {
                                if (failed) {
                                    recentItems = null;
                                    historyItems = null;
                                    webItems = null;
                                    quickItems = null;
                                    autoCompList = null;
                                    cursor.close();
                                    return;
                                }
                                // Only network URLs count. Other paths add nothing and do not
                                // advance count.
                                String path = cursor.getString(indexPath);
                                if (URLUtil.isNetworkUrl(path)) {
                                    if (historyItems != null) {
                                        WebSearchAdapter.SearchItem item = new WebSearchAdapter.SearchItem();
                                        item.type = 18;
                                        item.id = cursor.getLong(indexId);
                                        item.path = path;
                                        item.urlKey = MainUtil.getUrlPath(path, true);
                                        item.title = cursor.getString(indexTitle);
                                        historyItems.add(item);
                                    }
                                    if (autoCompList != null) {
                                        // Hosts are deduplicated with a linear contains check, so
                                        // a site visited many times adds a single entry.
                                        String host = MainUtil.getHost(path, true);
                                        if (!TextUtils.isEmpty(host)
                                                && !autoCompList.contains(host)) {
                                            autoCompList.add(host);
                                        }
                                    }
                                    ++count;
                                }

                                // The scan stops after 100 network URLs. Example: 150 http rows
                                // produce 100 history items and at most 100 distinct hosts from
                                // history.
                                if (count >= 100) {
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
                }
                if (failed) {
                    return;
                }
            }
            // Bookmarks follow the same pattern. Folder rows, where _isdir is 1, are skipped, and
            // only network URLs become items. Unlike history there is no row cap and no sort
            // order.
            if (useWeb || PrefZtwo.useAutoComplete) {
                StringBuilder query = new StringBuilder("_secret=?");

                Cursor cursor = null;
                try {
                    SQLiteDatabase db = DbBookWeb.getInstance(activity.appContext).getWritableDatabase();
                    cursor = DbUtil.query(db, "DbBookWeb_table",
                            new String[]{"_id", "_isdir", "_path", "_title"}, query.toString(),
                            new String[]{PrefSync.secretMode ? "1" : "0"}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int indexId = cursor.getColumnIndex("_id");
                        int indexDir = cursor.getColumnIndex("_isdir");
                        int indexPath = cursor.getColumnIndex("_path");
                        int indexTitle = cursor.getColumnIndex("_title");
                        // webItems is assigned fresh when useWeb is set. autoCompList is reused if
                        // history already created it, so hosts from every source land in one list.
                        if (useWeb) {
                            webItems = new ArrayList<>();
                        }
                        if (PrefZtwo.useAutoComplete && autoCompList == null) {
                            autoCompList = new ArrayList<>();
                        }
                        do {
                            if (failed) {
                                recentItems = null;
                                historyItems = null;
                                webItems = null;
                                quickItems = null;
                                autoCompList = null;
                                cursor.close();
                                return;
                            }
                            boolean isDir = cursor.getInt(indexDir) == 1;
                            if (!isDir) {
                                String path = cursor.getString(indexPath);
                                if (URLUtil.isNetworkUrl(path)) {
                                    if (webItems != null) {
                                        WebSearchAdapter.SearchItem item = new WebSearchAdapter.SearchItem();
                                        item.type = 17;
                                        item.id = cursor.getLong(indexId);
                                        item.path = path;
                                        item.urlKey = MainUtil.getUrlPath(path, true);
                                        item.title = cursor.getString(indexTitle);
                                        webItems.add(item);
                                    }
                                    if (autoCompList != null) {
                                        String host = MainUtil.getHost(path, true);
                                        if (!TextUtils.isEmpty(host)
                                                && !autoCompList.contains(host)) {
                                            autoCompList.add(host);
                                        }
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (failed) {
                    return;
                }
            }
            // Quick links follow the same pattern as bookmarks, and they also carry the _rsv4
            // column as the item's tab value.
            if (useQuick || PrefZtwo.useAutoComplete) {
                StringBuilder query = new StringBuilder("_secret=?");

                Cursor cursor = null;
                try {
                    SQLiteDatabase db = DbBookQuick.getInstance(activity.appContext).getWritableDatabase();
                    cursor = DbUtil.query(db, "DbBookQuick_table",
                            new String[]{"_id", "_path", "_title", "_rsv4"}, query.toString(),
                            new String[]{PrefSync.secretMode ? "1" : "0"}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int indexId = cursor.getColumnIndex("_id");
                        int indexPath = cursor.getColumnIndex("_path");
                        int indexTitle = cursor.getColumnIndex("_title");
                        int indexTab = cursor.getColumnIndex("_rsv4");
                        if (useQuick) {
                            quickItems = new ArrayList<>();
                        }
                        if (PrefZtwo.useAutoComplete && autoCompList == null) {
                            autoCompList = new ArrayList<>();
                        }
                        do {
                            if (failed) {
                                recentItems = null;
                                historyItems = null;
                                webItems = null;
                                quickItems = null;
                                autoCompList = null;
                                cursor.close();
                                return;
                            }
                            String path = cursor.getString(indexPath);
                            if (URLUtil.isNetworkUrl(path)) {
                                if (quickItems != null) {
                                    WebSearchAdapter.SearchItem item = new WebSearchAdapter.SearchItem();
                                    item.type = 30;
                                    item.id = cursor.getLong(indexId);
                                    item.path = path;
                                    item.urlKey = MainUtil.getUrlPath(path, true);
                                    item.title = cursor.getString(indexTitle);
                                    item.tab = cursor.getInt(indexTab);
                                    quickItems.add(item);
                                }
                                if (autoCompList != null) {
                                    String host = MainUtil.getHost(path, true);
                                    if (!TextUtils.isEmpty(host)
                                            && !autoCompList.contains(host)) {
                                        autoCompList.add(host);
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Hands the loaded lists to a new adapter on the text field after deciding whether the
         * clip strip is shown. activity.searchTask is cleared first, so a later clearSearch does
         * not flag a finished task. Returns early, leaving no adapter, if the activity or its text
         * field is gone.
         */
        @Override
        public final void onSuccess() {
            if (activityRef == null) {
                return;
            }
            WidgetSearchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.searchTask = null;
            // The lists are copied into finals for the adapter and listener. Any of them may be
            // null when its source was off or had no rows.
            final ArrayList<WebSearchAdapter.SearchItem>
                    recentItemsAsync = recentItems;
            final ArrayList<WebSearchAdapter.SearchItem>
                    historyItemsAsync = historyItems;
            final ArrayList<WebSearchAdapter.SearchItem>
                    webItemsAsync = webItems;
            final ArrayList<WebSearchAdapter.SearchItem>
                    quickItemsAsync = quickItems;
            final ArrayList<String> autoCompListAsync = autoCompList;

            if (activity.searchEdit == null) {
                return;
            }
            // isClipEnabled is refreshed from the clipboard here. When there is text, the strip is
            // placed and shown on a later handler turn; otherwise it is hidden at once.
            activity.isClipEnabled = MainUtil.hasClipText(activity.appContext);
            if (activity.mainHandler != null) {
                if (activity.isClipEnabled && activity.isClipEnabled
                        && activity.clipView != null) {
                    activity.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isClipEnabled) {
                                return;
                            }
                            if (activity.clipView == null) {
                                return;
                            }
                            activity.updateClipLayout();
                            activity.showClip(true);
                        }
                    });
                } else {
                    activity.showClip(false);
                }
            }
            // Hosts are pushed only when auto-complete is on. The list may be null if no source
            // returned rows.
            if (PrefZtwo.useAutoComplete) {
                activity.searchEdit.setAutoList(autoCompListAsync);
            }
            // The adapter's bottom flag is the opposite of isTopPosition at this moment. onResume
            // flips it later if the bar moves to the other side.
            activity.searchAdapter =
                    new WebSearchAdapter(activity, recentItemsAsync,
                            historyItemsAsync, webItemsAsync, quickItemsAsync,
                            false, !activity.isTopPosition(), true,
                            new WebSearchAdapter.WebSearchListener() {
                                @Override
                                public void onSetText(int tag, String url) {
                                    if (activity.searchEdit == null) {
                                        return;
                                    }
                                    activity.searchEdit.setAutoText(url);
                                    try {
                                        activity.searchEdit.setSelection(tag);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onListShown(int position, boolean isListView) {
                                    boolean noClip = false;
                                    if (!isListView && !activity.isClipEnabled) {
                                        activity.isClipEnabled = MainUtil.hasClipText(activity.appContext);
                                        if (activity.isClipEnabled) {
                                            activity.updateClipLayout();
                                            activity.showClip(true);
                                            noClip = true;
                                        }
                                    }
                                    if (!noClip) {
                                        if (activity.clipView != null) {
                                            activity.clipView.setInvisible(isListView);
                                        }
                                    }
                                    if (position < 0) {
                                        return;
                                    }
                                    if (activity.searchEdit == null) {
                                        return;
                                    }
                                    activity.searchEdit.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (activity.searchEdit == null) {
                                                return;
                                            }
                                            activity.searchEdit.setListSelection(position);
                                        }
                                    });
                                }

                                @Override
                                public int getAddrOffset() {
                                    if (activity.mainLayout == null) {
                                        return 0;
                                    }
                                    int top = MainUtil.getViewScreenY(activity.mainLayout);
                                    int bottom = MainUtil.getViewScreenY(activity.addrView);
                                    return bottom - top;
                                }

                                @Override
                                public boolean isFullList() {
                                    return false;
                                }
                            });
            activity.searchEdit.setAdapter(activity.searchAdapter);
        }

        @Override
        public final void onFailure() {
            if (activityRef == null) {
                return;
            }
            WidgetSearchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.searchTask = null;
        }
    }

    public static final int DEFAULT_ID = 0;

    /**
     * Application context used for preferences, databases and launch intents, so background work
     * does not need the activity itself. Nulled in onDestroy.
     */
    public Context appContext;
    /**
     * Main-thread handler that initFromIntent posts UI construction to. It is null after
     * onDestroy, which stops that post.
     */
    public Handler mainHandler;
    /**
     * The running suggestion task, or null. clearSearch marks it failed before replacing it.
     */
    public SearchTask searchTask;
    public WebSearchAdapter searchAdapter;

    public FrameLayout mainLayout;
    public MyAddrView addrView;
    public MyIconView optionIcon;
    public MyIconView clearIcon;
    public MyIconView copyIcon;
    public MyIconView recentIcon;
    public MyEditAuto searchEdit;

    public MyDialogBottom moreDialog;
    public PopupMenu menuPopup;
    public MyPopupMenu settingsPopup;

    public WebClipView clipView;

    /**
     * 0 until the bar is first attached, then 1 for top or 2 for bottom as set by
     * updateAddrLayout. isTopPosition checks only for 1.
     */
    public int barPosition;
    public int themeColor;
    /**
     * Dark mode value last applied to the views. Several places compare it with MainApp.isDarkMode
     * to decide whether to recolor.
     */
    public boolean wasDarkTheme;
    /**
     * Address-bar item setting applied last. onResume compares it with the current preference.
     */
    public String savedSetting;
    /**
     * Whether the clipboard had text at the last check in SearchTask.onSuccess or onListShown.
     */
    public boolean isClipEnabled;

    public Intent pendingIntent;
    public boolean isLocked;
    public boolean isVoiceSearch;
    /**
     * True while this activity starts another one on purpose: the scanner, speech input, the lock
     * screen or the browser. onPause then skips finishAffinity.
     */
    public boolean isVoiceActive;

    /**
     * Bar-placement inputs set by initFromIntent. A 1 in topBarItems puts the bar on top unless a
     * 1 in bottomBarItems has already set isBlockedByPref.
     */
    public boolean isWebFirst;
    public boolean isBlockedByPref;

    /**
     * Builds an empty full-screen FrameLayout synchronously, then runs initFromIntent on a new
     * thread, which posts the address bar and clip strip into that layout.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        launchForResult(15, null);
        launchForResult(16, null);
        mainLayout = new FrameLayout(appContext);
        setContentView(mainLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Colors the root and system bars from the current MainApp mode before any content exists.
        // A later theme change is caught by the wasDarkTheme checks.
        updateStatusBar();
        initMainScreenOn(mainLayout);

        new Thread() {
            @Override
            public void run() {
                initFromIntent(WidgetSearchActivity.this, getIntent(), true);
            }
        }.start();
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent is also kept in this field. Each worker uses its own delivered intent,
        // so each delivered intent is handled once.
        pendingIntent = intent;
        new Thread() {
            @Override
            public void run() {
                final Intent nextIntent = intent;
                pendingIntent = null;
                // false makes initFromIntent capture the old dark mode before recomputing it, so a
                // theme change since the last intent gets applied. The existing bar and clip views
                // are reused.
                initFromIntent(WidgetSearchActivity.this, nextIntent, false);
            }
        }.start();
    }

    /**
     * Reapplies whatever may have changed while paused: bar items, clip state, bar side and size,
     * theme colors and the adapter's orientation.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Loads config first when it is not loaded, since everything below reads preferences.
        if (!MainApp.mConfigLoaded) {
            MainApp.loadConfig(this.appContext, getResources());
        }
        // savedSetting was stored in onPause. A different addrBarItems value rebuilds the bar
        // buttons and repaints them with the current bar colors.
        if (!MainUtil.equalsText(savedSetting, PrefMain.addrBarItems)) {
            savedSetting = null;
            if (addrView != null) {
                int color = MainUtil.getBarColor(0, false);
                int back = MainUtil.getBarBackColor(color, 0);
                addrView.setBarItems(MainUtil.parseIntArray(PrefMain.addrBarItems));
                addrView.setBarColor(color, back);
            }
        }
        if (clipView != null) {
            clipView.reset();
        }
        updateAddrLayout();
        updateClipLayout();

        if (wasDarkTheme != MainApp.isDarkMode) {
            wasDarkTheme = MainApp.isDarkMode;
            updateStatusBar();
            updateColors();

            if (clipView != null) {
                clipView.setColor(false);
            }
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }

        if (searchAdapter != null) {
            boolean isBottom = !isTopPosition();
            // When the bar has changed side, the adapter switches orientation and its selection is
            // reset to -1 before redrawing.
            if (searchAdapter.isBottom != isBottom) {
                searchAdapter.isBottom = isBottom;
                searchAdapter.selectedPos = -1;
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the theme and bar setting for onResume to compare. Unless isVoiceActive marks a
     * deliberate launch, leaving the screen finishes this activity and those below it in its task.
     * Example: pressing Home with no launch pending closes the search screen.
     */
    @Override
    public final void onPause() {
        super.onPause();

        wasDarkTheme = MainApp.isDarkMode;
        savedSetting = PrefMain.addrBarItems;
        if (!isVoiceActive) {
            ActivityCompat.finishAffinity(this);
        }
    }

    /**
     * Dismisses popups, cancels any running task, releases views and nulls fields. Worker threads
     * and posted Runnables check these fields for null, which is how they stop touching a
     * destroyed activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        dismissMoreDialog();
        settingsPopup = null;
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
        // clearSearch flags any running task as failed and releases the adapter before the views
        // it is bound to are released.
        clearSearch();
        if (addrView != null) {
            addrView.release();
            addrView = null;
        }
        if (optionIcon != null) {
            optionIcon.release();
            optionIcon = null;
        }
        if (clearIcon != null) {
            clearIcon.release();
            clearIcon = null;
        }
        if (copyIcon != null) {
            copyIcon.release();
            copyIcon = null;
        }
        if (recentIcon != null) {
            recentIcon.release();
            recentIcon = null;
        }
        // The text field's auto-complete state and listener are cleared explicitly before the
        // reference is dropped.
        if (searchEdit != null) {
            searchEdit.autoList = null;
            searchEdit.autoComp = null;
            searchEdit.autoText = null;
            searchEdit.autoHost = null;
            searchEdit.autoQuery = null;
            searchEdit.autoListener = null;
            searchEdit = null;
        }
        if (clipView != null) {
            clipView.release();
            clipView = null;
        }
        appContext = null;
        mainHandler = null;
        mainLayout = null;
        savedSetting = null;
    }

    /**
     * Handles the two launches this activity makes. Each case resets isVoiceActive first, so a
     * later pause closes the screen again even when the result is cancelled or empty.
     */
    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 15: {
                isVoiceActive = false;
                if (resultCode != RESULT_OK || intent == null) {
                    break;
                }
                // The scanner returns its text in EXTRA_PATH. An empty value shows a not-found
                // toast, and anything else goes through search.
                String path = intent.getStringExtra("EXTRA_PATH");
                if (TextUtils.isEmpty(path)) {
                    MainUtil.showToast(this, R.string.not_found);
                    break;
                }
                search(path);
                break;
            }
            case 16: {
                isVoiceActive = false;
                if (resultCode != RESULT_OK || intent == null) {
                    break;
                }
                ArrayList<String> resultList =
                        intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the first recognition result is used; it is converted by parseUrl and
                // opened. The break inside the inner if skips the toast. A missing list, an empty
                // list or an empty first entry falls through to it.
                if (resultList != null && !resultList.isEmpty()) {
                    String text = resultList.get(0);
                    if (!TextUtils.isEmpty(text)) {
                        openPage(WebViewActivity.parseUrl(text));
                        break;
                    }
                }
                MainUtil.showToast(this, R.string.voice_not_found);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Recomputes dark mode from the new configuration instead of from resources, and recolors only
     * if it changed. Bar position and clip are left to onResume.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        wasDarkTheme = MainApp.isDarkMode;
        MainApp.isDarkMode = MainUtil.isDarkModeConfig(true, newConfig);
        MainApp.isSysNight = MainUtil.isDarkModeConfig(false, newConfig);
        if (wasDarkTheme != MainApp.isDarkMode) {
            wasDarkTheme = MainApp.isDarkMode;
            updateStatusBar();
            updateColors();

            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 음성 인식으로 검색을 시작한다.
     */
    public final void startVoiceSearch() {
        // Set before the launch so pausing for the recognizer keeps the task alive. Both catch
        // branches clear it again.
        isVoiceActive = true;
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            // On API 33 and later, the first tag of the app's own locale list, if one is set,
            // becomes the recognition language. Otherwise no language extra is added and the
            // recognizer uses its default.
            android.os.LocaleList langList = Build.VERSION.SDK_INT >= 33
                    ? getSystemService(android.app.LocaleManager.class).getApplicationLocales() : null;
            String lang = null;
            if (langList != null && !langList.isEmpty()) {
                lang = langList.get(0).toLanguageTag();
            }
            if (!TextUtils.isEmpty(lang)) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
            }
            // An ActivityNotFoundException from the launch shows one toast; any other exception
            // shows a different one.
            launchForResult(16, intent);
        } catch (ActivityNotFoundException e) {
            isVoiceActive = false;
            MainUtil.showToast(this, R.string.not_found_voice);
        } catch (Exception e) {
            isVoiceActive = false;
            MainUtil.showToast(this, R.string.not_found_recog);
        }
    }

    /**
     * 검색창을 클리어한다.
     */
    public final void clearSearch() {
        // The running task is not interrupted. Its loops read failed, then drop every list and
        // return.
        if (searchTask != null) {
            searchTask.failed = true;
        }
        searchTask = null;
        if (searchAdapter != null) {
            searchAdapter.release();
            searchAdapter = null;
        }
        if (PrefZtwo.useAutoComplete && searchEdit != null) {
            searchEdit.clearAutoList();
        }
    }

    /**
     * 최근 기록 다이얼로그를 닫는다.
     */
    public final void dismissMoreDialog() {
        // Dismisses the dialog only if it is showing, but always clears the field, so a dialog
        // closed some other way is reset too.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        moreDialog = null;
    }

    /**
     * 상단 주소창 위치 여부
     */
    public final boolean isTopPosition() {
        // barPosition 0, meaning not attached, and 2 both count as bottom here.
        return barPosition == 1;
    }

    /**
     * 새창에서 링크 열기
     */
    public final void openPage(String url) {
        // Every path that leaves with a query ends here: search, item taps with a URL, and speech
        // results. The launch is marked deliberate, this task is closed, and the main screen
        // starts with the URL in EXTRA_PATH.
        isVoiceActive = true;
        ActivityCompat.finishAffinity(this);
        Intent intent = MainUtil.getMainIntent(getApplicationContext());
        intent.putExtra("EXTRA_PATH", url);
        startActivity(intent);
    }

    /**
     * 검색창에 url 검색을 요청한다.
     */
    public final void search(String query) {
        // Null or empty queries are ignored; parseUrl turns the text into the URL passed to
        // openPage.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        String url = WebViewActivity.parseUrl(query);
        openPage(url);
    }

    /**
     * Places a view against the address bar's side, offset by that bar's height. The height is
     * never less than MainApp.barHeight: with a topBarHeight of 40 and a minimum of 48, the
     * margin is 48. Returns true only when a field changed, so callers relayout only then.
     */
    public final boolean applyLayoutParams(FrameLayout.LayoutParams params) {
        if (params == null) {
            return false;
        }
        int margin = 0;
        int gravity;
        if (isTopPosition()) {
            gravity = Gravity.TOP;
            margin = PrefPdf.topBarHeight < MainApp.barHeight ? MainApp.barHeight : PrefPdf.topBarHeight;
            if (params.topMargin == margin && params.bottomMargin == 0
                    && params.gravity == gravity) {
                return false;
            }
            params.topMargin = margin;
            params.bottomMargin = 0;
            params.gravity = gravity;
            return true;
        }
        // The bottom case mirrors the top one and clears topMargin, so a view that moved from the
        // top does not keep both margins.
        gravity = Gravity.BOTTOM;
        margin = PrefPdf.bottomBarHeight < MainApp.barHeight ? MainApp.barHeight : PrefPdf.bottomBarHeight;
        if (params.topMargin == 0 && params.bottomMargin == margin
                && params.gravity == gravity) {
            return false;
        }
        params.topMargin = 0;
        params.bottomMargin = margin;
        params.gravity = gravity;
        return true;
    }

    /**
     * 클립보드 뷰를 재배치한다.
     */
    public final void updateClipLayout() {
        if (clipView == null) {
            return;
        }
        // The cast holds because clipView was added to the FrameLayout with FrameLayout params.
        // Layout is requested only when applyLayoutParams changed something, for example after the
        // bar switched sides.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) clipView.getLayoutParams();
        if (applyLayoutParams(params)) {
            clipView.requestLayout();
        }
    }

    /**
     * 클립보드를 보여준다.
     */
    public final void showClip(boolean show) {
        if (clipView == null) {
            return;
        }
        clipView.show(show, MainApp.isDarkMode, !isTopPosition(), false);
    }

    /**
     * 뷰의 색상을 업데이트한다.
     */
    public final void updateColors() {
        // Does the full restyle only when the bar color changed since the last pass;
        // initFromIntent seeds themeColor before the first call. If only the side changed, just
        // the bar style is redone. The option icon is refreshed in every case.
        if (addrView == null) {
            return;
        }
        // Assumes the icons and text field exist whenever addrView does. All of them are assigned
        // in the same block of initFromIntent.
        boolean isTop = isTopPosition();
        int color = MainUtil.getBarColor(0, false);
        if (themeColor != color) {
            themeColor = color;
            int back = MainUtil.getBarBackColor(color, 0);
            addrView.setBarColor(color, back);
            addrView.setBarStyle(color, 0, false, true, isTop);

            searchEdit.setTextColor(
                    MyIconView.getIconColor(color, false));
            searchEdit.setHintTextColor(
                    MyIconView.getIconColor(color, true));
            // Color 0 selects one icon set, and any other color selects the dark-named set.
            if (color == 0) {
                clearIcon.setImageResource(R.drawable.icon_clear);
                copyIcon.setImageResource(R.drawable.icon_copy);
                recentIcon.setImageResource(R.drawable.icon_archive);
            } else {
                clearIcon.setImageResource(R.drawable.icon_clear_dark);
                copyIcon.setImageResource(R.drawable.icon_copy_dark);
                recentIcon.setImageResource(R.drawable.icon_archive_dark);
            }
            clearIcon.setMaxAlpha(1.0f);
            copyIcon.setMaxAlpha(1.0f);
            recentIcon.setMaxAlpha(1.0f);

            optionIcon.setBgPreColor(back);
            clearIcon.setBgPreColor(back);
            copyIcon.setBgPreColor(back);
            recentIcon.setBgPreColor(back);
        } else if (isTop != addrView.isTop) {
            addrView.setBarStyle(color, 0, false, true, isTop);
        }
        optionIcon.updateIcon();
    }

    /**
     * 주소창 레이아웃을 업데이트한다.
     */
    public final void updateAddrLayout() {
        if (addrView == null || mainLayout == null) {
            return;
        }
        // Position rule: blocked puts the bar at the bottom (2); otherwise web-first or an empty
        // bottomBarItems puts it on top (1); anything else is bottom. Example: not blocked, not
        // web-first and bottomBarItems empty give 1.
        int oldPosition = barPosition;
        if (isBlockedByPref) {
            barPosition = 2;
        } else if (isWebFirst) {
            barPosition = 1;
        } else if (TextUtils.isEmpty(PrefMain.bottomBarItems)) {
            barPosition = 1;
        } else {
            barPosition = 2;
        }
        int height;
        int gravity;
        if (isTopPosition()) {
            gravity = Gravity.TOP;
            // Height is the side's configured bar height, raised to MainApp.barHeight if it is
            // smaller. Example: a topBarHeight of 56 with barHeight 48 stays 56.
            height = PrefPdf.topBarHeight < MainApp.barHeight ? MainApp.barHeight : PrefPdf.topBarHeight;
        } else {
            gravity = Gravity.BOTTOM;
            height = PrefPdf.bottomBarHeight < MainApp.barHeight ? MainApp.barHeight : PrefPdf.bottomBarHeight;
        }

        // oldPosition 0 means the first call, so addrView is added with new params. Later calls
        // only adjust the existing params and request layout when height or gravity differ. Null
        // params mean the view is not attached, and nothing changes.
        if (oldPosition == 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.height = height;
            params.gravity = gravity;
            mainLayout.addView(addrView, params);
        } else {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) addrView.getLayoutParams();
            if (params == null) {
                return;
            }
            if (params.height != height || params.gravity != gravity) {
                params.height = height;
                params.gravity = gravity;
                addrView.requestLayout();
            }
        }
    }

    /**
     * 주소창 버튼들의 상태를 업데이트한다.
     */
    public final void setIconsVisible(boolean isEmpty) {
        if (addrView == null) {
            return;
        }
        // Empty text hides all three action icons. With text, clear and copy show, and recent
        // shows only when the recent-search store is enabled.
        addrView.setEmptyText(isEmpty);
        if (isEmpty) {
            clearIcon.setVisibility(View.GONE);
            copyIcon.setVisibility(View.GONE);
            recentIcon.setVisibility(View.GONE);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
            copyIcon.setVisibility(View.VISIBLE);
            if (DbBookRecent.isEnabled()) {
                recentIcon.setVisibility(View.VISIBLE);
            } else {
                recentIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Paints the root black or white by mode. On API 23 and later it also sets matching system bar
     * appearance and colors. From 23 through 25 the navigation bar is always black; from 26 it
     * follows the mode. Each bar color is set only when it differs from the window's current one.
     */
    public final void updateStatusBar() {
        if (mainLayout == null) {
            return;
        }
        if (MainApp.isDarkMode) {
            mainLayout.setBackgroundColor(Color.BLACK);
        } else {
            mainLayout.setBackgroundColor(Color.WHITE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        MainUtil.setBarAppearance(window, MainApp.isDarkMode, MainApp.isDarkMode);
        int statusColor = MainApp.isDarkMode ? Color.BLACK : Color.WHITE;
        if (window.getStatusBarColor() != statusColor) {
            window.setStatusBarColor(statusColor);
        }
        int navbarColor = Color.WHITE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (MainApp.isDarkMode) {
                navbarColor = Color.BLACK;
            }
        } else {
            navbarColor = Color.BLACK;
        }
        if (window.getNavigationBarColor() != navbarColor) {
            window.setNavigationBarColor(navbarColor);
        }
    }
}
