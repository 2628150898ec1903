/*
 * Thread that starts a page-language check. It builds a JavaScript snippet that returns the
 * document's lang attribute, stores it in langScript and posts WebViewActivity$382$1 so the web
 * view evaluates it on its own thread. When click-to-speak is on, the snippet also installs a
 * click handler that sends the tapped element's text to the page's android bridge.
 */
package com.mycompany.app.web;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.mycompany.app.pref.PrefTts;

class WebViewActivity$382 extends Thread {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$382(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A closed activity, or click-to-speak off with no language need, ends the check: the page
		// language is cleared, pending work runs, and the count and checking flag are reset.
		if (this.activity.isClosed ||
				!PrefTts.mTtsClick && !this.activity.isLangNeed(true)) {
			this.activity.mPageLang = null;
			if (this.activity.langPending) {
				this.activity.langPending = false;
				this.activity.runLangPending();
			}
			this.activity.langCount = 0;
			this.activity.langChecking = false;
			return;
		}
		// script
		StringBuilder webBuilder = new StringBuilder();
		webBuilder.append("(function(){");
		webBuilder.append("var dce=document.documentElement;if(!dce)return 0;");
		if (PrefTts.mTtsClick) {
			// A div with id sbtts marks that the listener has already been added, so repeated runs
			// on the same page register it only once.
			webBuilder.append("var sbtts=document.querySelector(\"div[id='sbtts']\");");
			webBuilder.append("if(!sbtts){");
			webBuilder.append("sbtts=document.createElement('div');");
			webBuilder.append("sbtts.id='sbtts';");
			webBuilder.append("document.head.appendChild(sbtts);");
			webBuilder.append("function myTts(evt){");
			webBuilder.append("var ele=evt.target||evt.srcElement;");
			webBuilder.append("if(ele){");
			// Text whose length reaches the platform's maximum speech input length is not sent.
			webBuilder.append("if(ele.innerText.length<");
			webBuilder.append(TextToSpeech.getMaxSpeechInputLength());
			webBuilder.append("){");
			webBuilder.append("android.onTextDet(ele.innerText);");
			webBuilder.append("}");
			webBuilder.append("}");
			webBuilder.append("}");
			webBuilder.append("document.addEventListener(\"click\",myTts);");
			webBuilder.append("}");
		}
		webBuilder.append("return dce.lang;})();");
		this.activity.langScript = webBuilder.toString();
		View webView = this.activity.webView;
		if (webView == null) {
			this.activity.langCount = 0;
			this.activity.langChecking = false;
			return;
		}
		webView.post(new WebViewActivity$382$1(this));
	}
}
