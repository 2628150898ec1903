/*
 * A strip that reads clipboard text on a worker thread, shows it in a text view and hands it to a
 * WebClipListener, either as selected text or as appended text. The children are found and the
 * click handlers attached only by the first show(true, ...) call; until then textView is null, and
 * setColor, setRoundClip and fetchText do nothing. isShown says whether the text is revealed. The
 * toggle button flips it and reads the clipboard when nothing is cached, while reset and
 * setInvisible collapse it. isBusy and isProcessing block repeat work while a read is running, and
 * each is cleared in a runnable posted back to the UI thread.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.FileNameUtil;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.view.MyButtonImage;

public class WebClipView extends FrameLayout {
    public Context context;
    public WebClipListener listener;
    public TextView textView;
    public ImageView imageView;
    public MyButtonImage toggleButton;
    public MyButtonImage actionButton;

    public boolean isDark;
    public boolean isRoundClip;
    /**
     * The last PrefWeb.O, PrefWeb.P and MainApp.isDarkMode values applied by setColor; show
     * compares them with the current values to decide whether to restyle.
     */
    public boolean cachedWebOpt;
    public boolean cachedWebPref;
    public boolean cachedAppFlag;
    public boolean isBottom;
    /**
     * When true, setColor leaves the strip's own background, padding and outline alone and styles
     * only the children.
     */
    public boolean isWidget;

    /**
     * False shows the placeholder string instead of clipText; every show call resets it to false.
     */
    public boolean isShown;
    /** The strip is kept hidden (the widget's). */
    public boolean isHidden;
    /** The clipboard's kind of text shown and how (PrefWeb.clipMode, clipType), as the widget sets them. */
    public int clipMode;
    public int clipType;
    /**
     * True while a fetchText read is running; it blocks another fetch and all toggle clicks.
     */
    public boolean isBusy;
    /**
     * Cached clipboard text; when it is null or empty, the next reveal or click reads the
     * clipboard again.
     */
    public String clipText;
    /**
     * True from a text-view or action click until its posted runnable finishes; further clicks of
     * either kind are ignored meanwhile.
     */
    public boolean isProcessing;

    /**
     * Both callbacks are called from runnables posted to this view, so they run on the UI thread
     * and only with non-empty text.
     */
    public interface WebClipListener {
        void onTextSelected(String text);
        void onTextAppended(String text);
    }

    public WebClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Drops the cache even when already collapsed, so the next reveal reads the clipboard again
     * rather than showing stale text.
     */
    public final void reset() {
        if (isShown) {
            isShown = false;
            updateButtonImage();
            if (textView != null) {
                textView.setText(2131886358);
            }
        }
        clipText = null;
    }

    /**
     * Once textView is null, a later show(true, ...) finds the children and attaches new handlers;
     * until a listener is set again, the click handlers return at once.
     */
    public final void release() {
        if (this.toggleButton != null) {
            this.toggleButton.release();
            this.toggleButton = null;
        }
        if (this.actionButton != null) {
            this.actionButton.release();
            this.actionButton = null;
        }
        this.context = null;
        this.listener = null;
        this.textView = null;
        this.imageView = null;
        this.clipText = null;
    }

    public final void fetchText() {
        if (this.isBusy || this.textView == null) {
            return;
        }
        this.isBusy = true;
        // The clipboard read happens off the UI thread, and the result is applied through post.
        new Thread() {
            @Override
            public void run() {
                final String text = MainUtil.getClipText(context);
                // If the view was collapsed during the read, the text is dropped and not cached or
                // displayed.
                if (!isShown || textView == null) {
                    isBusy = false;
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the strip may have been collapsed between the
                        // worker's check and the time the runnable runs.
                        if (isShown) {
                            clipText = text;
                            if (textView != null) {
                                textView.setText(clipText);
                            }
                        }
                        // Cleared even when the text is discarded, otherwise the toggle button
                        // would stay blocked.
                        isBusy = false;
                    }
                });
            }
        }.start();
    }

    public final void updateButtonImage() {
        if (toggleButton == null) {
            return;
        }
        // The icon is one of four, chosen by dark mode and isShown; the pressed background colour
        // follows dark mode only.
        if (MainUtil.isDarkMode(isDark)) {
            if (isShown) {
                toggleButton.setImageResource(2131231914);
            } else {
                toggleButton.setImageResource(2131231910);
            }
            toggleButton.setBgPreColor(-12632257);
        } else {
            if (isShown) {
                toggleButton.setImageResource(2131231912);
            } else {
                toggleButton.setImageResource(2131231908);
            }
            toggleButton.setBgPreColor(-2039584);
        }
    }

    /**
     * Example: a first call show(true, true, false, false) on a new view binds the children and
     * calls setColor(false) with the default isDark. The comparison below then finds false != true
     * and restyles with isDark true. A second call with the same arguments and unchanged
     * preferences skips the restyle.
     */
    public final void show(final boolean isShow, boolean isDark, boolean isBottom, boolean isRoundClip) {
        // Each call starts collapsed with an empty cache, so text revealed afterwards is always
        // read from the clipboard again.
        isShown = false;
        clipText = null;

        if (!isShow) {
            updateButtonImage();
            if (textView != null) {
                textView.setText(null);
            }
            setVisibility(GONE);
            return;
        }
        if (this.textView == null) {
            this.textView = findViewById(2131297532);
            this.imageView = findViewById(2131296832);
            this.toggleButton = findViewById(2131297418);
            this.actionButton = findViewById(2131296638);
            // Styles with the previous isDark before the comparison below; a restyle still follows
            // if the argument differs.
            setColor(this.isDark);
            this.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (isProcessing) {
                        return;
                    }
                    isProcessing = true;
                    new Thread() {
                        @Override
                        public void run() {
                            // A read here also fills the shared cache, so a later reveal shows
                            // this text without reading again, even if the strip is collapsed.
                            if (TextUtils.isEmpty(clipText)) {
                                clipText = MainUtil.getClipText(context);
                            }
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.isEmpty(clipText)) {
                                        MainUtil.showToast(context, 2131886446);
                                    } else if (listener != null) {
                                        listener.onTextSelected(clipText);
                                    }
                                    isProcessing = false;
                                }
                            });
                        }
                    }.start();
                }
            });
            // Ignored while a read is running, so isShown cannot flip while a fetch's result is
            // still pending.
            this.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isBusy || textView == null) {
                        return;
                    }
                    isShown = !isShown;
                    updateButtonImage();
                    if (isShown) {
                        if (TextUtils.isEmpty(clipText)) {
                            fetchText();
                        } else {
                            textView.setText(clipText);
                        }
                    } else {
                        textView.setText(2131886358);
                    }
                }
            });
            // Same flow as the text-view click, except that the text goes to onTextAppended.
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (isProcessing) {
                        return;
                    }
                    isProcessing = true;
                    new Thread() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(clipText)) {
                                clipText = MainUtil.getClipText(context);
                            }
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.isEmpty(clipText)) {
                                        MainUtil.showToast(context, 2131886446);
                                    } else if (listener != null) {
                                        String text = clipText;
                                        // Text is passed through FileNameUtil.joinLines unless MainUtil.isUrl
                                        // returns true for it.
                                        if (!MainUtil.isUrl(text)) {
                                            text = FileNameUtil.joinLines(text, " ");
                                        }
                                        listener.onTextAppended(text);
                                    }
                                    isProcessing = false;
                                }
                            });
                        }
                    }.start();
                }
            });
        }
        // Restyles only when the theme arguments, the cached preference flags or the bottom
        // position have changed since the last setColor.
        if (this.isDark != isDark
                || this.isRoundClip != isRoundClip
                || this.cachedWebOpt != PrefWeb.O
                || this.cachedWebPref != PrefWeb.P
                || this.cachedAppFlag != MainApp.isDarkMode
                || this.isBottom != isBottom) {
            this.isDark = isDark;
            this.isRoundClip = isRoundClip;
            this.cachedWebOpt = PrefWeb.O;
            this.cachedWebPref = PrefWeb.P;
            this.cachedAppFlag = MainApp.isDarkMode;
            this.isBottom = isBottom;
            setColor(this.isDark);
        }
        if (this.textView != null) {
            this.textView.setText(2131886358);
        }
        setVisibility(VISIBLE);
    }

    /**
     * The outline and background are set only when the strip is not a widget; the text view, image
     * and action button are styled by MainUtil.isDarkMode. The action icon also depends on
     * isBottom, and the toggle icon is refreshed last.
     */
    public void setColor(boolean isDark) {
        if (this.textView == null) {
            return;
        }
        this.isDark = isDark;
        this.cachedWebOpt = PrefWeb.O;
        this.cachedWebPref = PrefWeb.P;
        this.cachedAppFlag = MainApp.isDarkMode;

        if (!this.isWidget) {
            setRoundClip(this.isRoundClip);
            // Here the choice uses MainApp.isDarkMode or the isDark field directly, not
            // MainUtil.isDarkMode as the children do below.
            if (MainApp.isDarkMode || this.isDark) {
                setBackgroundColor(-2130706432);
            } else {
                setBackgroundColor(553648128);
            }
        }
        if (MainUtil.isDarkMode(this.isDark)) {
            this.textView.setBackgroundResource(2131232044);
            this.textView.setTextColor(-6184543);
            this.imageView.setImageResource(2131231512);
            if (this.isBottom) {
                this.actionButton.setImageResource(2131231827);
            } else {
                this.actionButton.setImageResource(2131231701);
            }
            this.actionButton.setBgPreColor(-12632257);
        } else {
            this.textView.setBackgroundResource(2131232042);
            this.textView.setTextColor(-16777216);
            this.imageView.setImageResource(2131231509);
            if (this.isBottom) {
                this.actionButton.setImageResource(2131231826);
            } else {
                this.actionButton.setImageResource(2131231700);
            }
            this.actionButton.setBgPreColor(-2039584);
        }
        updateButtonImage();
    }

    /**
     * Moves only between VISIBLE and INVISIBLE, so a GONE strip stays GONE either way; hiding also
     * collapses the text through reset.
     */
    public void setInvisible(boolean isInvisible) {
        if (isInvisible) {
            if (getVisibility() != VISIBLE) {
                return;
            }
            setVisibility(INVISIBLE);
            reset();
        } else {
            if (getVisibility() != INVISIBLE) {
                return;
            }
            setVisibility(VISIBLE);
        }
    }

    public void setRoundClip(boolean isRound) {
        if (this.textView == null) {
            return;
        }
        this.isRoundClip = isRound;
        final boolean isRoundStyle = MainUtil.isThemeMode(this.isDark);
        // There are three cases. With no round clip, padding depends on MainUtil.isThemeMode and
        // an outline is set. With round clip and theme mode true, there is horizontal padding and
        // an outline. With round clip and theme mode false, there is no padding and no clipping.
        if (!this.isRoundClip || isRoundStyle) {
            if (isRoundStyle) {
                setPadding(MainApp.padHorz, 0, MainApp.padHorz, 0);
            } else {
                setPadding(0, 0, 0, 0);
            }
            this.textView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (view == null || outline == null) {
                        return;
                    }
                    // Shifting one edge out by the radius leaves only the opposite corners rounded.
                    int radius = (int) MainApp.cornerRadius;
                    // The fields are read each time the outline is computed, not when the provider
                    // is made. Example: radius 10, height 40, bottom strip with a round clip in
                    // theme mode gives a rectangle from -10 to 40, so the top corners lie outside
                    // the view and only the bottom ones show rounded.
                    if (MainUtil.isThemeMode(isDark)) {
                        if (isRoundClip) {
                            if (isBottom) {
                                outline.setRoundRect(0, -radius, view.getWidth(), view.getHeight(), radius);
                            } else {
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
                            }
                        } else {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                        }
                    } else {
                        // Outside theme mode, each isBottom value shifts the opposite edge from
                        // the one the round-clip theme branch shifts.
                        if (isBottom) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
                        } else {
                            outline.setRoundRect(0, -radius, view.getWidth(), view.getHeight(), radius);
                        }
                    }
                }
            });
            this.textView.setClipToOutline(true);
        } else {
            setPadding(0, 0, 0, 0);
            this.textView.setClipToOutline(false);
        }
    }

    /**
     * Read by setColor, so the new value changes styling only from the next setColor call on.
     */
    public void setWidget(boolean isWidget) {
        this.isWidget = isWidget;
    }
}
