/*
 * Shows a web page's text in a reader sheet and reads it aloud. The constructor builds the views
 * and its own WebView, then startRead() asks the source page for its HTML through a WebReadTask;
 * onReadDone() keeps the paragraph list (readList), renders it with showReadList() and may start
 * speaking by itself. Speaking walks readList one paragraph at a time: speakItem() speaks the
 * current index with that index as the utterance id, and SpeakListener posts each finish to the
 * main thread, where onSpeakDone() moves on. Translation fills each item's transText on a
 * background thread guarded by a generation counter. The menus and dialogs over the reader live in
 * fields whose nullness isDialogShowing() checks, and dismiss() tears everything down and nulls
 * the fields the callbacks test.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.data.DataTrans;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.pref.PrefZtri;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogRelative;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.web.WebReadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The reader: the page's text (read by WebReadTask from the page's HTML) shown plainly in a sheet,
 * read aloud paragraph by paragraph with TextToSpeech (speak, pause, previous/next, seek, speaking
 * by itself when opened), translated by the web translation service, saved as a text file or
 * printed. Its $-files are the callbacks of its menus, dialogs and threads.
 */
public class DialogViewRead extends MyDialogBottom {
    public MainActivity activity;
    public Context context;
    public ReadViewListener listener;
    public WebView srcView;
    public String pageUrl;
    public String pageTitle;
    public String pageInfo;

    public MyDialogRelative mainLayout;
    public TextView titleView;
    public MyButtonImage pageButton;
    public MyButtonImage moreButton;
    public MyButtonImage sizeButton;
    public FrameLayout bodyFrame;
    public WebView webView;
    public FrameLayout extraFrame;
    public View extraView;
    public ViewGroup oldGroup;
    public MyCoverView coverView;
    public MyFadeFrame guideFrame;
    public MyButtonImage playButton;
    public MyButtonImage prevButton;
    public MyButtonImage nextButton;
    public MyButtonImage seekButton;
    public MyButtonImage transButton;
    public TextView posView;

    public PopupMenu pageMenu;
    public PopupMenu moreMenu;
    public DialogPrintPage printDialog;
    public DialogSaveSource saveDialog;
    public DialogSetTts ttsDialog;
    public MyDialogBottom speakDialog;
    public MyDialogBottom seekDialog;
    public DialogTransLang listDialog;
    public MyDialogBottom windowDialog;

    /**
     * The read in progress; onReadDone() ignores any task that is no longer this one, and
     * dismiss() marks it failed and drops it.
     */
    public WebReadTask readTask;
    /**
     * The paragraphs found; null until a read succeeds and again after dismiss(), which is what
     * most methods test before acting.
     */
    public List<WebReadTask.ReadItem> readList;
    public List<String> saveLines;
    public String readScript;
    /**
     * Both feed updateSpeakView(): the play, previous, next and seek buttons are enabled only when
     * readReady is true and readBusy is false.
     */
    public boolean readReady;
    public boolean readBusy;

    public TextToSpeech tts;
    /**
     * Set only by a successful onTtsInit(); until then a request to speak only sets speakState to
     * 1, and onTtsInit() starts the speaking.
     */
    public boolean ttsReady;
    /** 0 silent, 1 speaking, 2 paused. */
    public int speakState;
    /**
     * Index into readList of the paragraph being spoken or to be spoken next; its decimal string
     * is also the utterance id.
     */
    public int speakIndex;
    /**
     * Set when the last paragraph has finished, so the next startSpeak() begins again at paragraph
     * 0.
     */
    public boolean speakEnded;
    public String speakEngine;
    public float speakRate;
    public float speakPitch;
    /**
     * Starts as the auto-speak preference; while true, checkNextDialog() posts $28 once no dialog
     * or guide is over the reader.
     */
    public boolean autoSpeakWait;

    /**
     * isTranslated means the translation is shown; transLoaded means a translation load has
     * finished without a failure.
     */
    public boolean isTranslated;
    public boolean transLoaded;
    public boolean transBusy;
    public boolean transForSave;
    /**
     * Bumped by each loadTrans() and by a language change; a background load whose saved value no
     * longer matches stops and its results are dropped.
     */
    private int transGen;
    /**
     * Set when play is pressed before the translation is loaded, so onTransLoaded() starts
     * speaking once it arrives.
     */
    private boolean transSpeak;

    public interface ReadViewListener {
        void onPrintPage(WebView webView, String path);
    }

    public DialogViewRead(MainActivity activity, WebView srcView, String pageUrl, String pageTitle,
                          ReadViewListener listener) {
        super(activity);
        this.activity = activity;
        context = getContext();
        this.srcView = srcView;
        this.pageUrl = pageUrl;
        this.pageTitle = pageTitle;
        this.listener = listener;
        // These start from the preferences; resetTts() reads rate and pitch again each time it
        // creates an engine.
        speakEngine = PrefTts.mEngine;
        speakRate = PrefTts.mRate;
        speakPitch = PrefTts.mPitch;

        mainLayout = (MyDialogRelative) View.inflate(context, R.layout.dialog_view_read, null);
        titleView = mainLayout.findViewById(R.id.title_view);
        pageButton = mainLayout.findViewById(R.id.page_button);
        moreButton = mainLayout.findViewById(R.id.more_button);
        sizeButton = mainLayout.findViewById(R.id.size_button);
        bodyFrame = mainLayout.findViewById(R.id.body_frame);
        extraFrame = mainLayout.findViewById(R.id.extra_frame);
        coverView = mainLayout.findViewById(R.id.cover_view);
        extraView = View.inflate(context, R.layout.dialog_view_read_speak, null);
        playButton = extraView.findViewById(R.id.play_button);
        prevButton = extraView.findViewById(R.id.prev_button);
        nextButton = extraView.findViewById(R.id.next_button);
        seekButton = extraView.findViewById(R.id.seek_button);
        transButton = extraView.findViewById(R.id.trans_button);
        posView = extraView.findViewById(R.id.pos_view);

        boolean dark = MainApp.isDarkMode;
        mainLayout.setRoundUp(true);
        mainLayout.setBackgroundColor(dark ? -16777216 : -855310);
        extraView.setBackgroundColor(dark ? -14606047 : -1);
        titleView.setTextColor(dark ? -328966 : -16777216);
        posView.setTextColor(dark ? -328966 : -16777216);
        titleView.setText(TextUtils.isEmpty(pageTitle) ? pageUrl : pageTitle);
        pageButton.setImageResource(dark ? R.drawable.outline_save_dark_24 : R.drawable.outline_save_black_24);
        moreButton.setImageResource(dark ? R.drawable.outline_more_vert_dark_24 : R.drawable.outline_more_vert_black_24);
        sizeButton.setImageResource(dark ? R.drawable.outline_text_size_dark_24 : R.drawable.outline_text_size_black_24);
        prevButton.setImageResource(dark ? R.drawable.outline_skip_previous_dark_24 : R.drawable.outline_skip_previous_black_24);
        nextButton.setImageResource(dark ? R.drawable.outline_skip_next_dark_24 : R.drawable.outline_skip_next_black_24);
        seekButton.setImageResource(dark ? R.drawable.outline_linear_scale_dark_24 : R.drawable.outline_linear_scale_black_24);
        transButton.setImageResource(dark ? R.drawable.outline_translate_dark_24 : R.drawable.outline_translate_black_24);

        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Sizes below 50 are replaced by 100, e.g. a stored 0 gives a zoom of 100 percent.
        settings.setTextZoom(PrefRead.mTextSize < 50 ? 100 : PrefRead.mTextSize);
        webView.setBackgroundColor(dark ? -14606047 : -1);
        webView.setWebViewClient(new ReadClient());
        bodyFrame.addView(webView, -1, -1);

        pageButton.setOnClickListener(this::showPageMenu);
        moreButton.setOnClickListener(this::showMoreMenu);
        sizeButton.setOnClickListener(v -> showWindowDialog());
        // Speaking goes to paused (keeping the index), paused resumes, and silent starts; when the
        // translation is to be shown but not loaded yet, it is fetched first and transSpeak makes
        // onTransLoaded() start speaking.
        playButton.setOnClickListener(v -> {
            if (speakState == 1) {
                pauseSpeak(true);
            } else if (speakState == 2) {
                resumeSpeak(this);
            } else {
                speakEnded = false;
                if (isTranslated && !transLoaded) {
                    transSpeak = true;
                    loadTrans(false);
                } else {
                    startSpeak(true);
                }
            }
            updateSpeakView();
        });
        // seekSpeak() clamps the index, so previous on paragraph 0 stays on 0 and next on the last
        // one stays there.
        prevButton.setOnClickListener(v -> seekSpeak(speakIndex - 1));
        nextButton.setOnClickListener(v -> seekSpeak(speakIndex + 1));
        seekButton.setOnClickListener(v -> showSeekDialog());
        // Turning the translation off only re-renders the original text; each item keeps its
        // transText, so turning it on again needs no new load.
        transButton.setOnClickListener(v -> {
            if (isTranslated) {
                isTranslated = false;
                showReadList();
            } else {
                translatePage(true);
            }
        });
        transButton.setOnLongClickListener(v -> {
            showListDialog();
            return true;
        });
        updateSpeakView();

        // While guideFrame is set, checkNextDialog() and checkAutoSpeak() do nothing, which holds
        // back speaking by itself until the guide is gone.
        if (PrefRead.mGuideRead) {
            guideFrame = (MyFadeFrame) View.inflate(context, R.layout.dialog_view_read_guide, null);
            guideFrame.setListener(new DialogViewRead$24(this));
            mainLayout.addView(guideFrame, -1, -1);
            mainLayout.setOnTouchListener(new DialogViewRead$25(this));
            guideFrame.setOnTouchListener(new DialogViewRead$25(this));
        }
        autoSpeakWait = PrefRead.mAutoSpeak;
        setContentView(mainLayout);
        // Posted to run after the layout is attached; startRead() begins at once.
        mainLayout.post(new DialogViewRead$20(this));
        startRead();
    }

    /**
     * onPageFinished runs after every load of the rendered text, also after re-renders for
     * translation, and starts $34 only once readList exists.
     */
    public class ReadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (webView == null || readList == null) {
                return;
            }
            new DialogViewRead$34(DialogViewRead.this).start();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps any link tapped in the reader from navigating its WebView away
            // from the rendered text.
            return true;
        }
    }

    public static class SeekChange implements SeekBar.OnSeekBarChangeListener {
        public final DialogSeekAudio.DialogSeekListener listener;

        public SeekChange(DialogSeekAudio.DialogSeekListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only drags by the user are passed on, so setting the starting position when the seek
            // dialog opens does not move the speaking.
            if (fromUser) {
                listener.onSeekChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    }

    /**
     * The engine calls these off the main thread; each finish is posted to mainLayout so
     * onSpeakDone() runs on the main thread, and nothing is posted after dismiss() has nulled
     * mainLayout.
     */
    public class SpeakListener extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(String utteranceId) {
            if (mainLayout == null) {
                return;
            }
            mainLayout.post(() -> onSpeakDone(utteranceId));
        }

        @Override
        public void onError(String utteranceId) {
            // An error counts as a finish, so a paragraph the engine cannot speak is skipped and
            // speaking goes on with the next one.
            onDone(utteranceId);
        }
    }

    /**
     * Takes the page's HTML from the page shown in the browser ($26), or from its address when
     * there is no such page.
     */
    public void startRead() {
        // readBusy keeps the playback buttons disabled and the cover shows until onReadDone().
        readBusy = true;
        readReady = false;
        coverView.show(false);
        // The task is stored before the request is made so that onReadDone() can tell its answer
        // from that of an older or dropped task.
        readTask = new WebReadTask(pageUrl, this::onReadDone);
        if (srcView != null) {
            srcView.post(new DialogViewRead$26(this));
        } else {
            readTask.setScriptResult(null);
        }
    }

    public void onReadDone(WebReadTask task) {
        // Answers after dismiss() or from a task that is no longer current are ignored.
        if (mainLayout == null || task != readTask) {
            return;
        }
        readTask = null;
        readBusy = false;
        coverView.hide(true);
        // With nothing to read, readReady stays false, so the playback buttons stay disabled.
        if (task.readList == null || task.readList.isEmpty()) {
            MainUtil.showToast(context, R.string.read_none);
            return;
        }
        readList = task.readList;
        if (!TextUtils.isEmpty(task.title)) {
            pageTitle = task.title;
            titleView.setText(pageTitle);
        }
        // The page language; it is the source of translation and getPageInfo() returns it
        // lowercased.
        pageInfo = task.lang;
        showReadList();
        readReady = true;
        updateSpeakView();
        new DialogViewRead$27(this).start();
        checkAutoSpeak();
    }

    /**
     * Shows readList (or its translation) as a plain page, in the reader's font and size.
     */
    public void showReadList() {
        if (webView == null || readList == null) {
            return;
        }
        boolean dark = MainApp.isDarkMode;
        // Every paragraph gets the id sbr plus its index (sbr0, sbr1 and so on), the same number
        // passed in the sbrAccent script, and the title and texts are HTML-escaped.
        StringBuilder html = new StringBuilder("<html><head><meta name='viewport' content='width=device-width'>");
        html.append("<style>body{margin:16px;line-height:1.6;color:").append(dark ? "#FAFAFA" : "#000000")
                .append(";background:").append(dark ? "#212121" : "#FFFFFF");
        if (PrefRead.mBoldText) {
            html.append(";font-weight:bold");
        }
        if (PrefRead.mUseFont && !TextUtils.isEmpty(PrefRead.mFontPath)) {
            // The font file is loaded through a file URL in an @font-face rule and named as the
            // body's font family.
            html.append(";font-family:sbfont}@font-face{font-family:sbfont;src:url('file://")
                    .append(PrefRead.mFontPath).append("')");
        }
        html.append("}.sbacc{background:").append(dark ? "#3E2723" : "#FFF59D").append("}</style></head><body>");
        if (!TextUtils.isEmpty(pageTitle)) {
            html.append("<h2>").append(Html.escapeHtml(pageTitle)).append("</h2>");
        }
        for (int i = 0; i < readList.size(); i++) {
            WebReadTask.ReadItem item = readList.get(i);
            // Items of type 1 become h3 headings, all others plain paragraphs.
            String tag = item.type == 1 ? "h3" : "p";
            html.append('<').append(tag).append(" id='sbr").append(i).append("'>")
                    .append(Html.escapeHtml(getItemText(item))).append("</").append(tag).append('>');
        }
        html.append("</body></html>");
        // The page address is the base URL of the rendered text.
        webView.loadDataWithBaseURL(pageUrl, html.toString(), "text/html", "utf-8", null);
    }

    public String getItemText(WebReadTask.ReadItem item) {
        // Falls back to the original per item, so a paragraph left untranslated by a failed load
        // is still shown and spoken.
        return isTranslated && !TextUtils.isEmpty(item.transText) ? item.transText : item.text;
    }

    public void showPageMenu(View view) {
        // While pageMenu is set a second tap does nothing; there is no text menu before a read has
        // succeeded.
        if (activity == null || pageMenu != null || readList == null) {
            return;
        }
        pageMenu = MainApp.isDarkMode
                ? new PopupMenu(new ContextThemeWrapper(activity, R.style.MenuThemeDark), view)
                : new PopupMenu(activity, view);
        Menu menu = pageMenu.getMenu();
        // Item 0 prints and item 1 saves the text; $37 handles them by these ids.
        menu.add(0, 0, 0, R.string.print);
        menu.add(0, 1, 0, R.string.save_text);
        pageMenu.setOnMenuItemClickListener(new DialogViewRead$37(this));
        pageMenu.setOnDismissListener(new DialogViewRead$38(this));
        pageMenu.show();
    }

    public void showMoreMenu(View view) {
        if (activity == null || moreMenu != null) {
            return;
        }
        moreMenu = MainApp.isDarkMode
                ? new PopupMenu(new ContextThemeWrapper(activity, R.style.MenuThemeDark), view)
                : new PopupMenu(activity, view);
        Menu menu = moreMenu.getMenu();
        menu.add(0, 0, 0, R.string.font_setting);
        menu.add(0, 1, 0, R.string.tts_setting);
        // Items 2 to 4 are check items whose state is read from the preferences each time the menu
        // opens; $39 handles all five ids.
        menu.add(0, 2, 0, R.string.read_accent).setCheckable(true).setChecked(PrefZtri.mReadAccent);
        menu.add(0, 3, 0, R.string.auto_speak).setCheckable(true).setChecked(PrefRead.mAutoSpeak);
        menu.add(0, 4, 0, R.string.auto_trans).setCheckable(true).setChecked(PrefRead.mAutoTrans);
        moreMenu.setOnMenuItemClickListener(new DialogViewRead$39(this));
        moreMenu.setOnDismissListener(new DialogViewRead$40(this));
        moreMenu.show();
    }

    /**
     * A seek bar over the paragraphs; moving it speaks from there ($47).
     */
    public void showSeekDialog() {
        if (activity == null || readList == null || isDialogShowing()) {
            return;
        }
        dismissSeekDialog();
        View view = View.inflate(context, R.layout.dialog_view_read_seek, null);
        view.setBackgroundColor(MainApp.isDarkMode ? -14606047 : -1);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        // The bar covers paragraph indexes, e.g. 10 paragraphs give 0 to 9; an empty list gives a
        // maximum of 0.
        seekBar.setMax(Math.max(readList.size() - 1, 0));
        seekBar.setProgress(speakIndex);
        seekBar.setOnSeekBarChangeListener(new SeekChange(new DialogViewRead$47(this)));
        seekDialog = new MyDialogBottom(activity);
        seekDialog.setContentView(view);
        seekDialog.setOnDismissListener(new DialogViewRead$48(this));
        seekDialog.show();
    }

    /**
     * The text size, tried on the text while it is set ($46 when it closes).
     */
    public void showWindowDialog() {
        if (activity == null || isDialogShowing()) {
            return;
        }
        dismissWindowDialog();
        // Each value is applied to the reader's WebView at once, so the size can be tried on the
        // text while it is being chosen.
        windowDialog = new DialogSeekText(activity, value -> {
            if (webView != null) {
                webView.getSettings().setTextZoom(value);
            }
        });
        windowDialog.setOnDismissListener(new DialogViewRead$46(this));
        windowDialog.show();
    }

    /**
     * The language the reader translates to (the second language).
     */
    public void showListDialog() {
        if (activity == null || isDialogShowing()) {
            return;
        }
        dismissListDialog();
        listDialog = new DialogTransLang(activity, true, lang -> {
            // A new language bumps transGen so a load still running stops and drops its results,
            // clears transBusy so a new load may begin, and clears every transText so all
            // paragraphs are fetched again.
            transLoaded = false;
            transGen++;
            transBusy = false;
            if (readList != null) {
                for (WebReadTask.ReadItem item : readList) {
                    item.transText = null;
                }
            }
            translatePage(true);
        });
        listDialog.setOnDismissListener(new DialogViewRead$49(this));
        listDialog.show();
    }

    public boolean isDialogShowing() {
        return printDialog != null || saveDialog != null || ttsDialog != null || speakDialog != null
                || seekDialog != null || listDialog != null || windowDialog != null;
    }

    /**
     * Runs what waited for the dialogs over the reader to close: the speaking it starts by itself.
     */
    public static void checkNextDialog(DialogViewRead dialog) {
        // Returns while any dialog or the guide is still over the reader, so closing one of
        // several dialogs waits for the last.
        if (dialog.mainLayout == null || dialog.isDialogShowing() || dialog.guideFrame != null) {
            return;
        }
        if (dialog.autoSpeakWait) {
            dialog.mainLayout.post(new DialogViewRead$28(dialog));
        }
    }

    public void checkAutoSpeak() {
        if (mainLayout == null || isDialogShowing() || guideFrame != null) {
            return;
        }
        mainLayout.post(new DialogViewRead$36(this));
    }

    public static String getPageInfo(DialogViewRead dialog) {
        String lang = dialog.pageInfo;
        // Locale.US keeps the lowercasing the same on every device; e.g. "EN" gives "en", and null
        // or empty gives null.
        return TextUtils.isEmpty(lang) ? null : lang.toLowerCase(Locale.US);
    }

    // ---- speaking ----

    public void startSpeak(boolean fromIndex) {
        if (readList == null || readList.isEmpty()) {
            return;
        }
        // Starts from 0 when asked not to keep the index, after the end was reached, or when the
        // index is past the list, e.g. index 12 of 12 paragraphs.
        if (!fromIndex || speakEnded || speakIndex >= readList.size()) {
            speakIndex = 0;
        }
        speakEnded = false;
        speakState = 1;
        // The first request creates the engine; speakState is already 1, so onTtsInit() starts the
        // speaking once the engine is ready.
        if (tts == null) {
            resetTts();
        } else if (ttsReady) {
            speakItem();
        }
        updateSpeakView();
    }

    public void resetTts() {
        // The old engine is stopped and shut down before a new one is made, so two engines never
        // speak at once.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        ttsReady = false;
        speakRate = PrefTts.mRate;
        speakPitch = PrefTts.mPitch;
        // The init result is posted to the main thread, and dropped once dismiss() has nulled
        // mainLayout.
        TextToSpeech.OnInitListener initListener = status -> {
            if (mainLayout == null) {
                return;
            }
            mainLayout.post(() -> onTtsInit(status));
        };
        // An empty engine preference uses the system's default engine.
        tts = TextUtils.isEmpty(PrefTts.mEngine) ? new TextToSpeech(context, initListener)
                : new TextToSpeech(context, initListener, PrefTts.mEngine);
    }

    public void onTtsInit(int status) {
        if (tts == null) {
            return;
        }
        // On failure the engine is dropped and the state goes silent, so the next press of play
        // creates a new engine.
        if (status != TextToSpeech.SUCCESS) {
            tts.shutdown();
            tts = null;
            speakState = 0;
            updateSpeakView();
            MainUtil.showToast(context, R.string.tts_fail);
            return;
        }
        ttsReady = true;
        tts.setOnUtteranceProgressListener(new SpeakListener());
        // Rates and pitches of zero or below are replaced by 1.0, the normal value.
        tts.setSpeechRate(speakRate > 0 ? speakRate : 1.0f);
        tts.setPitch(speakPitch > 0 ? speakPitch : 1.0f);
        if (speakState == 1) {
            speakItem();
        }
    }

    public void speakItem() {
        if (tts == null || readList == null || speakIndex >= readList.size()) {
            return;
        }
        String text = getItemText(readList.get(speakIndex));
        // QUEUE_FLUSH drops anything still queued, so only this paragraph is spoken; the index as
        // utterance id lets onSpeakDone() ignore finishes from earlier paragraphs, e.g. after a
        // seek.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(), Integer.toString(speakIndex));
        if (PrefZtri.mReadAccent && webView != null) {
            webView.post(new DialogViewRead$35(this, "sbrAccent(" + speakIndex + ");"));
        }
        updateSpeakView();
    }

    public void onSpeakDone(String utteranceId) {
        // A finish that arrives after a pause or stop, or for a paragraph no longer current, is
        // ignored; e.g. speakIndex 3 accepts only "3".
        if (speakState != 1 || !Integer.toString(speakIndex).equals(utteranceId)) {
            return;
        }
        speakIndex++;
        // After the last paragraph, speaking stops, the index goes back to 0 and the highlight is
        // cleared.
        if (readList == null || speakIndex >= readList.size()) {
            speakState = 0;
            speakEnded = true;
            speakIndex = 0;
            clearAccent();
            updateSpeakView();
            return;
        }
        speakItem();
    }

    /**
     * Stops speaking; with keep, it can go on from the same paragraph (resumeSpeak).
     */
    public void pauseSpeak(boolean keep) {
        if (tts != null) {
            tts.stop();
        }
        // keep gives state 2 (paused), so play resumes at speakIndex; otherwise state 0 (silent).
        speakState = keep ? 2 : 0;
        updateSpeakView();
    }

    /**
     * Like startSpeak() but keeps speakIndex as it is, so speaking goes on with the paragraph that
     * was paused.
     */
    public static void resumeSpeak(DialogViewRead dialog) {
        if (dialog.readList == null) {
            return;
        }
        dialog.speakState = 1;
        if (dialog.tts == null) {
            dialog.resetTts();
        } else if (dialog.ttsReady) {
            dialog.speakItem();
        }
        dialog.updateSpeakView();
    }

    public void seekSpeak(int index) {
        if (readList == null || readList.isEmpty()) {
            return;
        }
        // Clamped to the list, e.g. -1 gives 0 and 7 with 5 paragraphs gives 4.
        speakIndex = Math.max(0, Math.min(index, readList.size() - 1));
        speakEnded = false;
        // While speaking, the new paragraph is spoken at once; otherwise only the highlight moves,
        // when highlighting is on.
        if (speakState == 1 && ttsReady) {
            speakItem();
        } else if (webView != null && PrefZtri.mReadAccent) {
            webView.post(new DialogViewRead$35(this, "sbrAccent(" + speakIndex + ");"));
        }
        updateSpeakView();
    }

    public void clearAccent() {
        if (webView != null) {
            webView.evaluateJavascript("if(window.sbrClear)sbrClear();", null);
        }
    }

    public void updateSpeakView() {
        if (playButton == null) {
            return;
        }
        boolean dark = MainApp.isDarkMode;
        if (speakState == 1) {
            playButton.setImageResource(dark ? R.drawable.baseline_pause_dark_24 : R.drawable.baseline_pause_black_24);
        } else {
            playButton.setImageResource(dark ? R.drawable.baseline_play_arrow_dark_24 : R.drawable.baseline_play_arrow_black_24);
        }
        int count = readList == null ? 0 : readList.size();
        // Shown one-based and clamped, e.g. index 0 of 8 paragraphs shows "1 / 8"; an empty list
        // shows nothing.
        posView.setText(count == 0 ? "" : (Math.min(speakIndex, count - 1) + 1) + " / " + count);
        boolean enabled = readReady && !readBusy;
        playButton.setEnabled(enabled);
        prevButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
        seekButton.setEnabled(enabled);
    }

    // ---- translating ----

    /**
     * Shows the text in the second language; user is a tap (it tells when the service fails).
     */
    public void translatePage(boolean user) {
        if (readList == null || mainLayout == null) {
            return;
        }
        // With a finished translation the text is only re-rendered; otherwise it is fetched first
        // and shown by onTransLoaded().
        if (transLoaded) {
            mainLayout.post(() -> {
                isTranslated = true;
                showReadList();
            });
            return;
        }
        mainLayout.post(() -> {
            isTranslated = true;
            loadTrans(false);
        });
    }

    /**
     * Fetches the translation of every paragraph; then shows it, or with forSave saves it.
     */
    public void loadTrans(final boolean forSave) {
        // transBusy stops a second load from starting while one runs.
        if (readList == null || transBusy || coverView == null) {
            return;
        }
        transBusy = true;
        final int gen = ++transGen;
        transForSave = forSave;
        coverView.show(true);
        // The thread works on a copy of the list, and the target language is the second-language
        // preference or, when it is empty, the device's language.
        final List<WebReadTask.ReadItem> items = new ArrayList<>(readList);
        final String target = DataTrans.getInstance().getLangCode(
                TextUtils.isEmpty(PrefZtwo.secondLang) ? Locale.getDefault().getLanguage() : PrefZtwo.secondLang);
        final String source = pageInfo;
        new Thread(() -> {
            boolean done = true;
            final String[] texts = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                WebReadTask.ReadItem item = items.get(i);
                // Stops as soon as the reader is closed or a newer load or language change has
                // bumped transGen.
                if (mainLayout == null || gen != transGen) {
                    return;
                }
                // Only paragraphs without a translation are fetched; the first failed fetch ends
                // the loop and the whole load counts as failed.
                if (TextUtils.isEmpty(item.transText)) {
                    texts[i] = DataTrans.translate(item.text, source, target);
                    if (texts[i] == null) {
                        done = false;
                        break;
                    }
                }
            }
            final boolean ok = done;
            View view = mainLayout;
            if (view != null) {
                view.post(() -> {
                    // Results are applied on the main thread only if no newer load has begun; the
                    // translations fetched before a failure are still kept.
                    if (gen != transGen) {
                        return;
                    }
                    for (int i = 0; i < texts.length; i++) {
                        if (texts[i] != null) {
                            items.get(i).transText = texts[i];
                        }
                    }
                    onTransLoaded(ok);
                });
            }
        }).start();
    }

    public void onTransLoaded(boolean ok) {
        transBusy = false;
        // The pending request to speak is used once, whether the load succeeded or not.
        boolean play = transSpeak;
        transSpeak = false;
        if (mainLayout == null) {
            return;
        }
        coverView.hide(true);
        // On failure the translation is switched off and the user is told.
        if (!ok) {
            isTranslated = false;
            MainUtil.showToast(context, R.string.trans_fail);
            return;
        }
        transLoaded = true;
        // A load made for saving covers the reader again and starts $43 instead of showing the
        // text.
        if (transForSave) {
            coverView.show(true);
            new DialogViewRead$43(this).start();
            return;
        }
        showReadList();
        // Speaking by itself that is still waiting takes precedence; otherwise speaking starts if
        // it is silent, has not just ended, the text is ready, and auto-speak is on or play was
        // pressed; while speaking, the current paragraph is spoken again in its new text.
        if (speakState == 0 && autoSpeakWait) {
            checkAutoSpeak();
        } else if (speakState == 0 && !speakEnded && readReady && (PrefRead.mAutoSpeak || play)) {
            startSpeak(true);
        } else if (speakState == 1) {
            speakItem();
        }
    }

    /**
     * A folder picked for the save dialog (request 18) comes back through the activity.
     */
    public boolean handleUriResult(int requestCode, int resultCode, Intent data) {
        return saveDialog != null && saveDialog.handleUriResult(requestCode, resultCode, data);
    }

    // ---- dialogs over the reader ----

    public void dismissPrintDialog() {
        // Each of these closes its dialog if still showing and then nulls the field, which is what
        // isDialogShowing() tests.
        if (printDialog != null && printDialog.isShowing()) {
            printDialog.dismiss();
        }
        printDialog = null;
    }

    public void dismissSaveDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        saveDialog = null;
    }

    public void dismissTtsDialog() {
        if (ttsDialog != null && ttsDialog.isShowing()) {
            ttsDialog.dismiss();
        }
        ttsDialog = null;
    }

    public void dismissSpeakDialog() {
        if (speakDialog != null && speakDialog.isShowing()) {
            speakDialog.dismiss();
        }
        speakDialog = null;
    }

    public void dismissSeekDialog() {
        if (seekDialog != null && seekDialog.isShowing()) {
            seekDialog.dismiss();
        }
        seekDialog = null;
    }

    public void dismissListDialog() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
        listDialog = null;
    }

    public void dismissWindowDialog() {
        if (windowDialog != null && windowDialog.isShowing()) {
            windowDialog.dismiss();
        }
        windowDialog = null;
    }

    @Override
    public void dismiss() {
        active = false;
        // context is null only after an earlier dismiss(), so a second call returns here.
        if (context == null) {
            return;
        }
        if (pageMenu != null) {
            pageMenu.dismiss();
            pageMenu = null;
        }
        if (moreMenu != null) {
            moreMenu.dismiss();
            moreMenu = null;
        }
        dismissPrintDialog();
        dismissSaveDialog();
        dismissTtsDialog();
        dismissSpeakDialog();
        dismissSeekDialog();
        dismissListDialog();
        dismissWindowDialog();
        // Dropping readTask makes any later answer fail the identity check in onReadDone().
        if (readTask != null) {
            readTask.failed = true;
            readTask = null;
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (guideFrame != null) {
            guideFrame.release();
            guideFrame = null;
        }
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        if (extraFrame != null) {
            // The frame is kept in oldGroup for $21, posted to run after the field is nulled
            // below.
            oldGroup = extraFrame;
            extraFrame.post(new DialogViewRead$21(this));
        }
        if (mainLayout != null) {
            mainLayout.release();
            mainLayout = null;
        }
        // Nulling these makes callbacks still posted, such as speech finishes and translation
        // results, return early.
        speakState = 0;
        readList = null;
        activity = null;
        context = null;
        listener = null;
        srcView = null;
        extraFrame = null;
        extraView = null;
        super.dismiss();
    }
}
