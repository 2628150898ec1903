/*
 * Hosts a single native ad inside a FrameLayout, loading it in the background and building its
 * layout asynchronously. load() starts a worker thread that builds the AdLoader and fires the
 * first request. The loaded-ad callback posts to the caller's Handler, which inflates the card
 * layout, binds the ad's icon, headline, body and call-to-action into the NativeAdView, and then
 * adds that view as the only child. setBackColor and updateTheme drive a rounded background and an
 * optional centered "Ad" label that dispatchDraw paints beneath the children. The destroyed flag
 * is checked at every asynchronous step, so callbacks that arrive after destroy() do nothing.
 */
package com.mycompany.app.view;

import ads.AdGate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.google.android.gms.android.AdListener;
import com.google.android.gms.android.AdLoader;
import com.google.android.gms.android.AdRequest;
import com.google.android.gms.android.LoadAdError;
import com.google.android.gms.android.VideoOptions;
import com.google.android.gms.android.nativead.MediaView;
import com.google.android.gms.android.nativead.NativeAd;
import com.google.android.gms.android.nativead.NativeAdOptions;
import com.google.android.gms.android.nativead.NativeAdView;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefWeb;

public class MyAdNative extends FrameLayout {
    public Context context;
    public AdNativeListener listener;
    public Handler handler;

    /**
     * True after the most recent request failed; it is reset when load() starts or an ad arrives.
     */
    public boolean loadFailed;
    /**
     * Set when an inflated ad view is ready; 0 means no ad has been shown yet, which both
     * canShowAd and isExpired rely on.
     */
    public long loadTime;
    public AdLoader adLoader;
    public NativeAd nativeAd;
    public NativeAdView adView;

    public boolean newsFirst;
    /**
     * In card mode the view is made visible on load and hidden on failure, padding uses
     * cardPadding, and colors come from updateTheme instead of setDarkMode.
     */
    public boolean cardMode;
    public int cardPadding;
    /**
     * Extra bottom space: it is added to the bottom padding in card mode and cut from the bottom
     * of bgRect, so the gap shows no background.
     */
    public int bottomGap;
    public boolean themeMode;
    public View backView;
    public ImageView iconView;
    public TextView actionView;
    public RelativeLayout textLayout;
    public TextView headView;
    public TextView bodyView;
    public int backColor;
    /**
     * Derived in setBackColor from MainApp.cornerRadius plus MainApp.cornerExtra each time the
     * color changes.
     */
    public float cornerRadius;
    /**
     * bgPaint and bgRect are both null when backColor is 0, and dispatchDraw then skips the
     * background.
     */
    public Paint bgPaint;
    public RectF bgRect;
    // AdMob Center Text
    public Paint textPaint;
    /**
     * Zero means the position has not been computed yet; dispatchDraw fills it in lazily and
     * onSizeChanged recomputes it.
     */
    public float adCenterX, adCenterY;
    /**
     * Once set, every pending thread, load and inflate callback returns early, so nothing is
     * re-added after teardown.
     */
    public boolean destroyed;

    /**
     * Every callback is posted through the Handler given to load(), so it runs on that Handler's
     * thread.
     */
    public interface AdNativeListener {
        void onAdLoaded();
        void onAdFailed();
        void onAdClicked();
    }

    public MyAdNative(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * The flag is set first so callbacks already queued see it before the fields they use are
     * nulled; children are removed before the ad and view objects are destroyed.
     */
    public final void destroy() {
        destroyed = true;
        removeAllViewsInLayout();

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        listener = null;
        handler = null;
        backView = null;
        iconView = null;
        actionView = null;
        textLayout = null;
        headView = null;
        bodyView = null;
        adLoader = null;
        bgPaint = null;
        bgRect = null;
        textPaint = null;
    }

    /**
     * Returns false until an ad has been shown; with loadTime 1,000 the ad counts as expired once
     * the clock passes 2,401,000 ms.
     */
    public final boolean isExpired() {
        if (loadTime == 0) {
            return false;
        }
        return System.currentTimeMillis() > loadTime + 2400000L;
    }

    /**
     * True only when ads are enabled and an ad view has been shown at least once; it does not
     * check isExpired.
     */
    public final boolean canShowAd() {
        if (!MainApp.isAdsEnabled(context)) {
            return false;
        }
        return loadTime > 0;
    }

    /**
     * Re-requests with the existing loader, so it does nothing until load() has built adLoader and
     * stored a Handler; it also returns early while AdGate.isBlocked() reports true.
     */
    public final void requestAd() {
        if (!MainApp.isAdsEnabled(context)) {
            return;
        }
        if (adLoader == null) {
            return;
        }
        if (AdGate.isBlocked()) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted task because destroy() may have cleared adLoader
                // after the post.
                if (adLoader == null) {
                    return;
                }
                AdRequest adRequest = new AdRequest.Builder().build();
                AdGate.request();
                adLoader.loadAd(adRequest);
            }
        });
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (bgPaint != null && bgRect != null) {
            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
        }
        if (textPaint != null) {
            // The label center is computed here only if onSizeChanged has not yet set it.
            if (adCenterX == 0) {
                adCenterX = getWidth() / 2.0f;
            }
            if (adCenterY == 0) {
                // Centers the text vertically by its baseline: with height 100, ascent -30 and
                // descent 8 the baseline is 50 - (-22 / 2) = 61.
                adCenterY = getHeight() / 2.0f - ((textPaint.descent() + textPaint.ascent()) / 2.0f);
            }
            canvas.drawText("Ad", adCenterX, adCenterY, textPaint);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Stores the Handler and listener that every later callback uses; the loader itself is built
     * off the calling thread.
     */
    public final void load(Handler handler, AdNativeListener listener) {
        loadFailed = false;
        this.handler = handler;
        this.listener = listener;

        // 네이티브 객체 생성
        new Thread() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // The loader is built once; calling load() again only replaces the Handler and
                // listener, and requestAd is then used for more ads.
                if (adLoader != null) {
                    return;
                }

                NativeAdOptions options = new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build();
                // The loader gets a native-ad callback that binds the ad, plus an AdListener that
                // reports failures and clicks; video starts muted.
                adLoader = new AdLoader.Builder(context, "G1v8epc").forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd loadedAd) {
                        if (destroyed) {
                            return;
                        }
                        loadFailed = false;
                        // A newer ad replaces the held one, so the old one is destroyed unless it
                        // is the same object.
                        if (nativeAd != null && nativeAd != loadedAd) {
                            nativeAd.destroy();
                        }
                        nativeAd = loadedAd;
                        // Without a Handler the ad stays stored in nativeAd but is never inflated
                        // or shown.
                        if (MyAdNative.this.handler == null) {
                            return;
                        }
                        MyAdNative.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (destroyed) {
                                    return;
                                }
                                if (cardMode) {
                                    setVisibility(VISIBLE);
                                }
                                // Inflates off the main thread; the result is not attached by the
                                // inflater and is added by hand at the end of the callback.
                                new AsyncLayoutInflater(context).inflate(R.layout.item_ad_card_common, MyAdNative.this, new AsyncLayoutInflater.OnInflateFinishedListener() {
                                    @Override
                                    public void onInflateFinished(View view, int resid, ViewGroup parent) {
                                        if (destroyed) {
                                            return;
                                        }
                                        if (view == null) {
                                            return;
                                        }

                                        // A previous ad view is detached and destroyed before the
                                        // new one replaces it, so only one ad view is ever a
                                        // child.
                                        if (adView != null) {
                                            removeAllViewsInLayout();
                                            adView.destroy();
                                        }

                                        adView = (NativeAdView) view;
                                        // If the ad was cleared while inflating, the new view is
                                        // kept in adView but is never bound or added.
                                        if (nativeAd == null) {
                                            return;
                                        }
                                        // loadTime is set and the listener is told the ad loaded
                                        // before binding, so canShowAd turns true at this point.
                                        loadTime = System.currentTimeMillis();
                                        if (MyAdNative.this.listener != null) {
                                            MyAdNative.this.listener.onAdLoaded();
                                        }

                                        // AdMob 아이템 영역 설정
                                        backView = adView.findViewById(R.id.ad_background);
                                        iconView = (ImageView) adView.findViewById(R.id.ad_icon);
                                        actionView = (TextView) adView.findViewById(R.id.ad_call_to_action);
                                        textLayout = (RelativeLayout) adView.findViewById(R.id.ad_text_layout);
                                        headView = (TextView) adView.findViewById(R.id.ad_headline);
                                        bodyView = (TextView) adView.findViewById(R.id.ad_body);

                                        // The background view gets a ripple selector, giving touch
                                        // feedback on the whole card.
                                        backView.setBackgroundResource(R.drawable.selector_ripple_wren);

                                        // Card mode drops the "Ad" placeholder text and applies
                                        // theme colors. Otherwise only the text colors follow
                                        // MainApp.isDarkMode.
                                        if (cardMode) {
                                            textPaint = null;
                                            updateTheme();
                                        } else {
                                            setDarkMode(false);
                                        }

                                        // AdMob 내부 데이터 연결
                                        MediaView mediaView = adView.findViewById(R.id.ad_media);
                                        adView.setMediaView(mediaView);
                                        adView.setIconView(iconView);
                                        adView.setCallToActionView(actionView);
                                        adView.setHeadlineView(headView);
                                        adView.setBodyView(bodyView);
                                        // The asset views are registered before setNativeAd so the
                                        // ad object knows which views to track.
                                        adView.setNativeAd(nativeAd);

                                        // 아이콘
                                        NativeAd.Image icon = nativeAd.getIcon();
                                        if (icon != null) {
                                            iconView.setImageDrawable(icon.getDrawable());
                                            iconView.setVisibility(VISIBLE);
                                        } else {
                                            iconView.setVisibility(GONE);
                                            // Without an icon the text block drops its left margin
                                            // and moves up to the left edge.
                                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
                                            if (param != null) {
                                                param.leftMargin = 0;
                                            }
                                        }
                                        // 버튼 텍스트
                                        String buttonText = nativeAd.getCallToAction();
                                        // Each text asset is hidden when missing, so the layout
                                        // collapses around absent fields instead of showing empty
                                        // text.
                                        if (buttonText != null) {
                                            actionView.setText(buttonText);
                                            actionView.setVisibility(VISIBLE);
                                        } else {
                                            actionView.setVisibility(GONE);
                                        }
                                        // 헤드라인
                                        String headline = nativeAd.getHeadline();
                                        if (headline != null) {
                                            headView.setText(headline);
                                            headView.setVisibility(VISIBLE);
                                        } else {
                                            headView.setVisibility(GONE);
                                        }
                                        String body = nativeAd.getBody();
                                        if (body != null) {
                                            bodyView.setText(body);
                                            bodyView.setVisibility(VISIBLE);
                                        } else {
                                            bodyView.setVisibility(GONE);
                                        }

                                        if (cardMode) {
                                            // The bottom gap is added to the card padding: with
                                            // cardPadding 12 and bottomGap 8 the bottom padding is
                                            // 20.
                                            setPadding(cardPadding, cardPadding, cardPadding, (cardPadding + bottomGap));
                                        } else {
                                            setPadding(MainApp.padHorz, MainApp.padVert, MainApp.padHorz, MainApp.padVert);
                                        }
                                        // The ad view fills the width and wraps its height, which
                                        // sets this view's height in wrap_content parents.
                                        addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }
                                });
                            }
                        });
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (destroyed) {
                            return;
                        }
                        // loadFailed is set at once, but the listener is told later on the Handler
                        // thread.
                        loadFailed = true;
                        if (MyAdNative.this.handler == null) {
                            return;
                        }
                        MyAdNative.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With no listener the card stays visible even in card mode,
                                // because the hide step is skipped too.
                                if (MyAdNative.this.listener == null) {
                                    return;
                                }
                                if (cardMode) {
                                    setVisibility(GONE);
                                }
                                MyAdNative.this.listener.onAdFailed();
                            }
                        });
                    }

                    @Override
                    public void onAdClicked() {
                        if (destroyed) {
                            return;
                        }
                        // A click is dropped when no Handler is stored, since the listener is only
                        // ever called through it.
                        if (MyAdNative.this.handler == null) {
                            return;
                        }
                        MyAdNative.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (MyAdNative.this.listener == null) {
                                    return;
                                }
                                MyAdNative.this.listener.onAdClicked();
                            }
                        });
                    }
                }).withNativeAdOptions(options).build();

                AdRequest adRequest = new AdRequest.Builder().build();
                AdGate.request();
                adLoader.loadAd(adRequest);
            }
        }.start(); // 객체 생성용 쓰레드 끝
    }

    /**
     * Picks background and text colors from the theme mode, dark mode and, in theme mode only,
     * PrefWeb.blackMode; it styles the bound text views when they exist, else the "Ad" label
     * paint, else does nothing.
     */
    public final void updateTheme() {
        if (headView != null) {
            if (MainUtil.isThemeMode(themeMode)) {
                // In theme mode either dark mode or black mode gives the black background; outside
                // theme mode only MainApp.isDarkMode counts.
                if (MainApp.isDarkMode || PrefWeb.blackMode) {
                    setBackColor(Color.BLACK);
                    headView.setTextColor(0xFFFAFAFA);
                    bodyView.setTextColor(0xFFB0B0B0);
                } else {
                    setBackColor(Color.WHITE);
                    headView.setTextColor(Color.BLACK);
                    bodyView.setTextColor(Color.DKGRAY);
                }
            } else {
                if (MainApp.isDarkMode) { // Dark
                    // Outside theme mode the bound ad has no drawn background; only the text
                    // colors follow dark mode.
                    setBackColor(0);
                    headView.setTextColor(0xFFFAFAFA);
                    bodyView.setTextColor(0xFFB0B0B0);
                } else {
                    setBackColor(0);
                    headView.setTextColor(Color.BLACK);
                    bodyView.setTextColor(Color.DKGRAY);
                }
            }
        } else if (textPaint != null) {
            // This branch applies before any ad is bound, styling the placeholder label and its
            // tinted background.
            if (MainUtil.isThemeMode(themeMode)) {
                if (MainApp.isDarkMode || PrefWeb.blackMode) {
                    setBackColor(Color.BLACK);
                    textPaint.setColor(0xFFFAFAFA);
                } else {
                    setBackColor(Color.WHITE);
                    textPaint.setColor(Color.BLACK);
                }
            } else {
                if (MainApp.isDarkMode) { // Dark
                    setBackColor(0xFF212121);
                    textPaint.setColor(0xFFFAFAFA);
                } else {
                    setBackColor(0xFFF6F6F6);
                    textPaint.setColor(Color.BLACK);
                }
            }
        }
    }

    public boolean getNewsFirst() {
        return newsFirst;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // bgRect and the label center follow the new size, so a size change does not leave the
        // background or label stale.
        super.onSizeChanged(w, h, oldw, oldh);

        if (bgRect != null) {
            // The rect stops bottomGap short of the bottom edge: with h 200 and bottomGap 8 it
            // spans 0 to 192.
            bgRect.set(0, 0, w, h - bottomGap);
        }

        if (textPaint != null) {
            adCenterX = w / 2.0f;
            adCenterY = h / 2.0f - ((textPaint.descent() + textPaint.ascent()) / 2.0f);
        }
    }

    /**
     * Does nothing when the color is unchanged; 0 drops the paint and rect so no background is
     * drawn.
     */
    public void setBackColor(int color) {
        if (backColor == color) {
            return;
        }
        backColor = color;
        // The radius is re-read from MainApp on each color change, not on size changes.
        cornerRadius = MainApp.cornerRadius + MainApp.cornerExtra;
        if (backColor == 0) {
            bgPaint = null;
            bgRect = null;
            int width = getWidth();
            int height = getHeight();
            // Redraws only when the view has a size; before layout, onSizeChanged sets the rect
            // and the first draw uses it.
            if (width != 0 && height != 0) {
                invalidate();
            }
        } else {
            if (bgPaint == null) {
                bgPaint = new Paint();
                bgPaint.setAntiAlias(true);
                bgPaint.setStyle(Paint.Style.FILL);
            }
            bgPaint.setColor(backColor);
            if (bgRect == null) {
                bgRect = new RectF();
            }
            int width = getWidth();
            int height = getHeight();
            if (width != 0 && height != 0) {
                // Sizes the rect now when already laid out, since onSizeChanged will not run again
                // for an unchanged size.
                bgRect.set(0, 0, width, height - bottomGap);
                invalidate();
            }
        }
    }

    /**
     * The argument only decides whether to redraw. The text colors always follow MainApp.isDarkMode.
     */
    public void setDarkMode(boolean darkMode) {
        if (headView == null) {
            return;
        }
        if (MainApp.isDarkMode) {
            headView.setTextColor(0xFFFAFAFA);
            bodyView.setTextColor(0xFFB0B0B0);
        } else {
            headView.setTextColor(Color.BLACK);
            bodyView.setTextColor(Color.DKGRAY);
        }
        if (darkMode) {
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (adView != null) {
            adView.setVisibility(visibility);
        }
    }
}
