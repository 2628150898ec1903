/*
 * Background step that finishes a page-language check. WebViewActivity$382$1$1 stores the page's
 * result in langValue and starts this thread, which takes that value and clears the checking flag
 * before doing anything else. It updates the activity's page language and decides whether the
 * language matches the wanted one, storing the answer in langMatched. It then posts a style script
 * back to the web view to be evaluated there.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefTts;

import java.util.Locale;

class WebViewActivity$382$1$1$1 extends Thread {
	public final /* synthetic */ WebViewActivity$382$1$1 outer;

	public WebViewActivity$382$1$1$1(WebViewActivity$382$1$1 this$2) {
		this.outer = this$2;
	}

	@Override
	public final void run() {
		String value = this.outer.outer.outer.activity.langValue;
		this.outer.outer.outer.activity.langValue = null;
		this.outer.outer.outer.activity.langChecking = false;
		value = MainUtil.getScriptValue(value);
		if (PrefTts.mTtsClick) {
			if (!MainUtil.equalsText(this.outer.outer.outer.activity.mPageLang, value)) {
				this.outer.outer.outer.activity.mPageLang = value;
			}
		} else {
			this.outer.outer.outer.activity.mPageLang = null;
		}
		// When no language action is needed, any pending language work runs instead, and the match
		// and style steps are skipped.
		if (!this.outer.outer.outer.activity.isLangNeed(true)) {
			if (this.outer.outer.outer.activity.langPending) {
				this.outer.outer.outer.activity.langPending = false;
				this.outer.outer.outer.activity.runLangPending();
			}
			return;
		}
		// lang
		boolean allow = false;
		// Mode 3 never allows a match, an empty host always does, and a host ending in tiktok.com
		// never does.
		if (PrefAlbum.mLangMode == 3) {
			allow = false;
		} else if (!TextUtils.isEmpty(this.outer.outer.outer.activity.pageHost)) {
			if (!this.outer.outer.outer.activity.pageHost.endsWith(
					"tiktok.com")) {
				// youtube shorts page
				boolean shorts = false;
				String url = this.outer.outer.outer.activity.pageUrl;
				if (!TextUtils.isEmpty(url)) {
					int index = url.indexOf("youtube.com/");
					if (index != -1) {
						// Searching from index + 12 skips the 12 characters of "youtube.com/". The
						// test index + 7 < length requires at least one character after the
						// 7-character "shorts/", so "m.youtube.com/shorts/x" matches but
						// "youtube.com/shorts/" does not.
						index = url.indexOf("shorts/", index + 12);
						shorts = index != -1 && index + 7 < url.length();
					}
				}
				if (shorts) {
					allow = true;
				} else if (!TextUtils.isEmpty(value)) {
					// The match is a prefix test, so with code "en" a value "en-US" matches;
					// without a stored code, the device locale's language is used.
					if (!TextUtils.isEmpty(PrefAlbum.mLangCode)) {
						allow = value.startsWith(PrefAlbum.mLangCode);
					} else {
						Locale curLang = MainUtil.getLocale();
						if (curLang != null) {
							String langTemp = curLang.getLanguage();
							if (!TextUtils.isEmpty(langTemp)) {
								allow = value.startsWith(langTemp);
							}
						}
					}
				}
			}
		} else {
			allow = true;
		}
		this.outer.outer.outer.activity.langMatched = allow;
		// style
		this.outer.outer.outer.activity.styleScript = MainUtil.getTransCheckScript();
		View webView = this.outer.outer.outer.activity.webView;
		if (webView == null) {
			return;
		}
		webView.post(new Runnable() {
			@Override
			public final void run() {
				WebViewActivity activity = outer.outer.outer.activity;
				String style = activity.styleScript;
				activity.styleScript = null;
				if (!TextUtils.isEmpty(style) && activity.webView != null) {
					activity.webView.evaluateJavascript(style, new WebViewActivity$216(activity));
				}
			}
		});
	}
}
