/*
 * Adds a round button with id sb_btn_mana to the end of the span whose class is exactly
 * 'page-desc', at most once per page. Clicking the button calls android.onManaView() and stops the
 * click from reaching the page's own handlers.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$390 extends Thread {
    public final WebViewActivity activity;

    public WebViewActivity$390(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Nothing is added when the span is missing. Scanning the span's children for the id keeps
        // repeated runs from stacking buttons.
        MainUtil.runScript(this.activity.webView, "(function(){var ele=document.querySelector(\"span[class='page-desc']\");if(!ele)return;for(var i=0;i<ele.childNodes.length;i++){var bid=ele.childNodes[i].id;if(bid=='sb_btn_mana')return;}var btn=document.createElement(\"button\");btn.id='sb_btn_mana';btn.innerHTML='⛶';btn.style='float:right;width:28px;height:28px;padding:0;border:2px solid #818181;border-radius:14px;font-size:18px;color:white;background:black;';btn.onclick=function(e){e.stopPropagation();android.onManaView();};ele.appendChild(btn);})();", true);
    }
}
