/*
 * Injects a script into the activity's web view, from a new thread, that calls the page bridge's
 * android.onManaDet() once a span whose class attribute is exactly 'page-desc' is found and its
 * parent's HTML does not contain 'Captcha'.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$389 extends Thread {
    public final WebViewActivity activity;

    public WebViewActivity$389(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // If the span is absent when the script runs, a MutationObserver stored in window.sb_mana
        // watches the whole document until a mutated target contains it, then disconnects. A span
        // whose parent mentions Captcha still ends the watch but is not reported. The
        // window.sb_mana check stops a repeated injection from adding a second observer.
        MainUtil.runScript(this.activity.webView, "function myMana(doc){if(!doc)return false;var ele=doc.querySelector(\"span[class='page-desc']\");if(!ele)return false;if(ele.parentNode.innerHTML.indexOf('Captcha')==-1){android.onManaDet();}return true;}(function(){if(myMana(document))return;if(!document.documentElement||window.sb_mana)return;window.sb_mana=new MutationObserver(e=>{for(var i=0;i<e.length;i++){var tgt=e[i].target;if(myMana(tgt)){if(window.sb_mana){window.sb_mana.disconnect();window.sb_mana=null;}break;}if(tgt.tagName=='BODY')break;}}),window.sb_mana.observe(document.documentElement,{childList:!0,subtree:!0});})();", true);
    }
}
