/*
 * Runs after a page load to bring the activity's bars, icons and page state into line with the
 * page. The first run for a page applies a one-off text zoom, refreshes the tab bar item and
 * starts a background thread for per-page data; later runs undo that zoom. The rest is a chain of
 * mainView.post steps, each queued by the one before it and each checking webView first. Page
 * settings, layout, bar items and finally icons, download state and progress are therefore applied
 * on separate turns of the UI queue, and a null webView stops the chain at the next step.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.data.book.DataBookGesture;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSecret;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtwo;

class WebViewActivity$109 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$109(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        WebViewActivity webViewActivity = this.activity;
        WebNestView webNestView = webViewActivity.webView;
        if (webNestView != null) {
            // firstLoad is cleared at once, so this branch runs only once until something sets the
            // flag again.
            if (webViewActivity.firstLoad) {
                webViewActivity.firstLoad = false;
                // With a stored zoom of 120 this sets 119 and marks zoomAdjusted; the next run
                // without firstLoad sets 120 again and clears the mark. At 100 nothing is changed.
                if (PrefZone.textZoom != 100) {
                    webViewActivity.zoomAdjusted = true;
                    webNestView.getSettings().setTextZoom(PrefZone.textZoom - 1);
                }
                webViewActivity = this.activity;
                WebTabBarAdapter webTabBarAdapter = webViewActivity.tabBarAdapter;
                if (webTabBarAdapter != null) {
                    // Only the tab bar entry at the current tabIndex is redrawn.
                    webTabBarAdapter.refreshItem(webTabBarAdapter.getPosition(webViewActivity.tabIndex));
                }
                if (this.activity.webView != null) {
                    new Thread() {
                        @Override
                        public final void run() {
                            // Runs off the UI thread. useGesture is forced true when mBlockGes is
                            // set and is otherwise looked up by url and host. pageUrl and pageHost
                            // are read when this thread runs, not when it was started.
                            WebViewActivity$109.this.activity.useGesture = PrefAlbum.mBlockGes ? true : DataBookGesture.getInstance().isGesture(WebViewActivity$109.this.activity.pageUrl, WebViewActivity$109.this.activity.pageHost);
                            WebViewActivity.loadPageInfo(WebViewActivity$109.this.activity, WebViewActivity$109.this.activity.pageUrl);
                            // quickMode is written to preferences only when it differs from the
                            // last stored value, so an unchanged mode costs no write.
                            if (PrefSecret.mLastQuick != WebViewActivity$109.this.activity.quickMode) {
                                PrefSecret.mLastQuick = WebViewActivity$109.this.activity.quickMode;
                                PrefSet.setBoolean(9, WebViewActivity$109.this.activity.context, "mLastQuick", WebViewActivity$109.this.activity.quickMode);
                            }
                        }
                    }.start();
                }
            } else if (webViewActivity.zoomAdjusted) {
                // Reached only on a later run after a first run changed the zoom; it restores the
                // exact stored value.
                webViewActivity.zoomAdjusted = false;
                webNestView.getSettings().setTextZoom(PrefZone.textZoom);
            }
            // With no mainView the whole follow-up chain is skipped, though the zoom and
            // first-load work above has already been done.
            if (this.activity.mainView != null) {
                this.activity.mainView.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (WebViewActivity$109.this.activity.webView != null) {
                            // First step of the chain; the layout check is queued only after
                            // applyPageSettings returns.
                            WebViewActivity$109.this.activity.applyPageSettings();
                            if (WebViewActivity$109.this.activity.mainView != null) {
                                WebViewActivity$109.this.activity.mainView.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        WebNestView webNestView = WebViewActivity$109.this.activity.webView;
                                        if (webNestView == null) {
                                            return;
                                        }
                                        // The layout is rebuilt only when quickLayout is on and
                                        // quickMode has changed since the last rebuild.
                                        // layoutQuick records the mode that was last laid out, so
                                        // an unchanged mode skips setWebLayout.
                                        if (WebViewActivity$109.this.activity.webLayout != null && webNestView != null && PrefWeb.quickLayout && WebViewActivity$109.this.activity.layoutQuick != WebViewActivity$109.this.activity.quickMode) {
                                            WebViewActivity$109.this.activity.layoutQuick = WebViewActivity$109.this.activity.quickMode;
                                            WebViewActivity$109.this.activity.setWebLayout(WebViewActivity$109.this.activity.getTopHeight(), WebViewActivity$109.this.activity.getBottomHeight(), WebViewActivity$109.this.activity.getBarHeight());
                                        }
                                        if (WebViewActivity$109.this.activity.mainView != null) {
                                            WebViewActivity$109.this.activity.mainView.post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    if (WebViewActivity$109.this.activity.webView != null) {
                                                        // Bar items get their own turn, and the final step
                                                        // is queued only after this call.
                                                        WebViewActivity$109.this.activity.updateBarItems();
                                                        if (WebViewActivity$109.this.activity.mainView != null) {
                                                            WebViewActivity$109.this.activity.mainView.post(new Runnable() {
                                                                @Override
                                                                public final void run() {
                                                                    if (WebViewActivity$109.this.activity.webView != null) {
                                                                        WebViewActivity$109.this.activity.updateNaviIcons(true);
                                                                        WebNestView webNestView = WebViewActivity$109.this.activity.webView;
                                                                        if (webNestView != null) {
                                                                            // When a video frame is open in mode 4, the download
                                                                            // flag comes only from isNoDownSite on pageUrl and
                                                                            // the stored download fields are left untouched.
                                                                            // Every other case goes through the keep-or-clear
                                                                            // check below.
                                                                            if (WebViewActivity$109.this.activity.videoFrame == null || WebViewActivity$109.this.activity.videoMode != 4) {
                                                                                boolean clearDown = true;
                                                                                // Stored download data is kept only when its url
                                                                                // matches the url now shown and the page is not a
                                                                                // no-download page. Any mismatch, such as data
                                                                                // recorded on the previous page, clears it.
                                                                                if (MainUtil.isSameUrl(webNestView.getDownUrl(), WebViewActivity$109.this.activity.webView.getUrl()) && !MainUtil.isNoDownPage(WebViewActivity$109.this.activity.pageUrl, WebViewActivity$109.this.activity.pageHost)) {
                                                                                    clearDown = false;
                                                                                }
                                                                                if (clearDown) {
                                                                                    // All seven download fields and videoDown are reset
                                                                                    // together, so no url, referer, agent or cookie from
                                                                                    // an earlier page is left behind.
                                                                                    WebViewActivity$109.this.activity.webView.downUrl = null;
                                                                                    WebViewActivity$109.this.activity.webView.downVideo = null;
                                                                                    WebViewActivity$109.this.activity.webView.downMime = null;
                                                                                    WebViewActivity$109.this.activity.webView.downName = null;
                                                                                    WebViewActivity$109.this.activity.webView.downReferer = null;
                                                                                    WebViewActivity$109.this.activity.webView.downAgent = null;
                                                                                    WebViewActivity$109.this.activity.webView.downCookie = null;
                                                                                    WebViewActivity$109.this.activity.videoDown = false;
                                                                                    if (WebViewActivity$109.this.activity.videoFrame != null) {
                                                                                        WebViewActivity$109.this.activity.videoFrame.setVideoDown(false);
                                                                                    }
                                                                                } else if (!TextUtils.isEmpty(WebViewActivity$109.this.activity.webView.getDownVideo())) {
                                                                                    // When the data is kept, the video flag is raised
                                                                                    // only if a video url was recorded; an empty one
                                                                                    // leaves videoDown as it was.
                                                                                    WebViewActivity$109.this.activity.videoDown = true;
                                                                                    if (WebViewActivity$109.this.activity.videoFrame != null) {
                                                                                        WebViewActivity$109.this.activity.videoFrame.setVideoDown(true);
                                                                                    }
                                                                                }
                                                                                // updateDownIcon gets false after clearing and true
                                                                                // whenever the data was kept, even if the kept data
                                                                                // holds no video url.
                                                                                if (clearDown) {
                                                                                    WebViewActivity$109.this.activity.updateDownIcon(false);
                                                                                } else {
                                                                                    WebViewActivity$109.this.activity.updateDownIcon(true);
                                                                                }
                                                                            } else {
                                                                                WebViewActivity$109.this.activity.videoDown = !MainUtil.isNoDownSite(WebViewActivity$109.this.activity.pageUrl);
                                                                                WebViewActivity$109.this.activity.videoFrame.setVideoDown(WebViewActivity$109.this.activity.videoDown);
                                                                            }
                                                                            // skipPageCheck suppresses the page check thread for
                                                                            // one load only and is then cleared; otherwise a new
                                                                            // WebViewActivity$94 is started for each load.
                                                                            if (WebViewActivity$109.this.activity.skipPageCheck) {
                                                                                WebViewActivity$109.this.activity.skipPageCheck = false;
                                                                            } else {
                                                                                new WebViewActivity$94(WebViewActivity$109.this.activity).start();
                                                                            }
                                                                        }
                                                                        // These refreshes run whenever this step began with
                                                                        // a webView, whether or not the download block ran;
                                                                        // extra icons are skipped when noExtraIcons is set.
                                                                        WebViewActivity$109.this.activity.updateTopIcons(true);
                                                                        WebViewActivity$109.this.activity.updateBottomIcons(true);
                                                                        WebViewActivity webViewActivity = WebViewActivity$109.this.activity;
                                                                        if (!PrefZtwo.noExtraIcons) {
                                                                            webViewActivity.updateExtraIcons(true);
                                                                        }
                                                                        WebViewActivity$109.this.activity.updateTabIcons(true);
                                                                        // In quick mode the progress bar is pushed to 100 if
                                                                        // it has not finished, so it does not stay partly
                                                                        // filled.
                                                                        if (WebViewActivity$109.this.activity.quickMode && WebViewActivity$109.this.activity.progressBar != null) {
                                                                            if (!WebViewActivity$109.this.activity.progressBar.isFinished) {
                                                                                WebViewActivity$109.this.activity.updateProgress(100);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }
}
