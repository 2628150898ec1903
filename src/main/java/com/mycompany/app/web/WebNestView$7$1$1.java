/*
 * Consumes one pending clean request from the view on its own thread and hides page elements by
 * injecting a style element through MainUtil.runScript. Outside DB mode it joins the host's CSS
 * rules, image entries, doc rules, raw rules and a stored _doc value into one selector list. In DB
 * mode it uses the stored _ele and _doc values, or WebClean.getAdElements when none are stored.
 * Both paths add two fixed default selectors, then the listener is told of host-specific removals,
 * a min-height override and TTS may follow, and cleaning is cleared.
 */
package com.mycompany.app.web;

import app.FileNameUtil;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbAdsCmd;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefTts;

import java.util.ArrayList;
import java.util.List;

class WebNestView$7$1$1 extends Thread {
    /**
     * Link through WebNestView$7$1 to the owning view, which run reaches as parent.parent.owner.
     */
    public final WebNestView$7$1 parent;

    @Override
    public final void run() {
        final WebNestView view = parent.parent.owner;
        // The five pending fields are copied into locals and then cleared on the view, so the
        // request is consumed once and the view can take a new one while this thread works.
        String urlVal = view.pendingUrl;
        String strVal = view.pendingUrlB;
        String hostVal = view.pendingHost;
        boolean onVal = view.pendingTts;
        boolean flagVal = view.pendingTtsFlag;
        view.pendingUrl = null;
        view.pendingUrlB = null;
        view.pendingHost = null;
        view.pendingTts = false;
        view.pendingTtsFlag = false;

        // 사이트 필터 적용
        boolean removed = false;
        // removed ends true only when host-derived selectors were injected, and it decides whether
        // onAdsChanged fires at the end.
        WebClean webClean = WebClean.getInstance();

        // 기본 URL 과 같은지 체크
        boolean isSameUrl = false;
        // isSameUrl is true only when a home URL is set and the request's base URL either equals
        // it or comes back empty. With no home URL it stays false. When true, the stored _doc
        // lookup in the non-DB branch is skipped.
        if (!TextUtils.isEmpty(view.homeUrl)) {
            String baseUrl = view.toBaseUrl(urlVal);
            if (TextUtils.isEmpty(baseUrl)) {
                isSameUrl = true;
            } else {
                isSameUrl = view.homeUrl.equals(baseUrl);
            }
        }

        // 도메인이 전달돼야 처리 가능
        if (!webClean.dbMode) {
            // Non-DB mode injects nothing unless WebClean has a listener and the host is known.
            // Everything goes into one comma-separated builder in this order: CSS rules, image
            // entries, doc rules, raw rules, then the stored _doc value.
            if (webClean.listener != null && !TextUtils.isEmpty(hostVal)) {
                List<String> rules = webClean.getCssRules(hostVal);
                // builder stays null until the first non-empty entry, so commas fall only between
                // entries. For example, rules "", ".a", ".b" yield ".a,.b".
                StringBuilder builder = null;
                if (rules != null && !rules.isEmpty()) {
                    try {
                        for (String item : rules) {
                            if (TextUtils.isEmpty(item)) {
                                continue;
                            }
                            if (builder == null) {
                                builder = new StringBuilder();
                            } else {
                                builder.append(",");
                            }
                            builder.append(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 이미지 조건 치환
                List<String> imgList = null;
                // imgMap is queried twice, first by MainUtil.getHostKey(urlVal) and then by the
                // secondary string strVal. Each item adds its cleaned URL and then its alt text,
                // and values already in imgList are not added again.
                if (webClean.imgMap != null && !webClean.imgMap.isEmpty()) {
                    String key = MainUtil.getHostKey(urlVal);
                    if (!TextUtils.isEmpty(key)) {
                        List<WebClean.ImgItem> imgRules = webClean.imgMap.get(key);
                        if (imgRules != null) {
                            try {
                                for (WebClean.ImgItem item : imgRules) {
                                    if (item == null) {
                                        continue;
                                    }
                                    // An item whose cleaned URL is empty is skipped whole, so its
                                    // alt text is dropped as well.
                                    String prev = WebClean.cleanImgUrl(item.url);
                                    if (TextUtils.isEmpty(prev)) {
                                        continue;
                                    }
                                    if (imgList == null) {
                                        imgList = new ArrayList<>();
                                        imgList.add(prev);
                                    } else if (!imgList.contains(prev)) {
                                        imgList.add(prev);
                                    }
                                    if (!TextUtils.isEmpty(item.alt) && !imgList.contains(item.alt)) {
                                        imgList.add(item.alt);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // This second lookup sits inside the non-empty host key check, so it never
                        // runs when that key is empty.
                        if (!TextUtils.isEmpty(strVal)) {
                            List<WebClean.ImgItem> subList = webClean.imgMap.get(strVal);
                            if (subList != null) {
                                try {
                                    for (WebClean.ImgItem item : subList) {
                                        if (item == null) {
                                            continue;
                                        }
                                        String prev = WebClean.cleanImgUrl(item.url);
                                        if (TextUtils.isEmpty(prev)) {
                                            continue;
                                        }
                                        if (imgList == null) {
                                            imgList = new ArrayList<>();
                                            imgList.add(prev);
                                        } else if (!imgList.contains(prev)) {
                                            imgList.add(prev);
                                        }
                                        if (!TextUtils.isEmpty(item.alt) && !imgList.contains(item.alt)) {
                                            imgList.add(item.alt);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // 이미지 태그 차단
                if (imgList != null && !imgList.isEmpty()) {
                    // Image entries join the same comma-separated list after the CSS rules.
                    try {
                        for (String item : imgList) {
                            if (TextUtils.isEmpty(item)) {
                                continue;
                            }
                            if (builder == null) {
                                builder = new StringBuilder();
                            } else {
                                builder.append(",");
                            }
                            builder.append(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // exp 차단
                List<String> docs = webClean.getDocRules(hostVal);
                if (docs != null && !docs.isEmpty()) {
                    try {
                        for (String item : docs) {
                            if (TextUtils.isEmpty(item)) {
                                continue;
                            }
                            if (builder == null) {
                                builder = new StringBuilder();
                            } else {
                                builder.append(",");
                            }
                            builder.append(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // raw 차단
                List<String> raws = webClean.getRawRules(hostVal);
                if (raws != null && !raws.isEmpty()) {
                    try {
                        for (String item : raws) {
                            if (TextUtils.isEmpty(item)) {
                                continue;
                            }
                            if (builder == null) {
                                builder = new StringBuilder();
                            } else {
                                builder.append(",");
                            }
                            builder.append(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // doc 차단
                if (!isSameUrl) {
                    // Reads the _doc column of the first DbAdsCmd_table row whose _host matches. A
                    // query error is logged and treated as no row, and the cursor is closed after
                    // the try whether or not it threw.
                    String docStr = null;
                    Context context = view.getContext();
                    DbAdsCmd dbPost = DbAdsCmd.instance;
                    if (context != null && !TextUtils.isEmpty(hostVal)) {
                        String[] projection = {
                                "_doc"
                        };
                        String selection = "_host=?";
                        String[] selectionArgs = {
                                hostVal
                        };
                        String sortOrder = null;
                        Cursor cursor = null;
                        try {
                            cursor = DbUtil.query(DbAdsCmd.getHelper(context).getWritableDatabase(),
                                    "DbAdsCmd_table", projection, selection, selectionArgs, sortOrder);
                            if (cursor != null && cursor.moveToFirst()) {
                                int docPos = cursor.getColumnIndex("_doc");
                                docStr = cursor.getString(docPos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // A stored _doc value goes in as one entry, even if it already holds several
                    // comma-separated selectors.
                    if (!TextUtils.isEmpty(docStr)) {
                        if (builder == null) {
                            builder = new StringBuilder();
                        } else {
                            builder.append(",");
                        }
                        builder.append(docStr);
                    }
                }

                // 기본 광고 차단
                removed = builder != null;
                // The tested literal is non-empty, so the two default ins-class selectors are
                // always appended, and builder is non-null from here on.
                if (!TextUtils.isEmpty("ins[class*=\"adsbygoogle\"],ins[class*=\"adsbyadop\"]")) {
                    if (builder == null) {
                        builder = new StringBuilder();
                    } else {
                        builder.append(",");
                    }
                    builder.append("ins[class*=\"adsbygoogle\"],ins[class*=\"adsbyadop\"]");
                }

                // 광고 차단
                if (builder != null) {
                    // The whole list is escaped first because it lands inside a single-quoted
                    // JavaScript string. The closing text is then appended and the opening text
                    // inserted at index 0. For example, .a and #b become a style element whose
                    // innerText is '.a,#b{display:none !important;}', added only if document.head
                    // exists.
                    builder = new StringBuilder(escapeJs(builder.toString()));
                    builder.append("{display:none !important;}';document.head.appendChild(ele);}");
                    builder.insert(0,
                            "if(document.head){var ele=document.createElement('style');ele.id='sb_cln_style';ele.innerText='");
                    MainUtil.runScript(view, builder.toString(), true);
                }
            }
        } else if (!TextUtils.isEmpty(hostVal)) {
            // DB 차단
            String cmdStr = null;
            // DB mode reads _ele and _doc from the host's first matching row. When both are set
            // they are joined with _ele first and a comma between, so ".x" and ".y" give ".x,.y".
            // A lone value is used as it is.
            Context context = view.getContext();
            DbAdsCmd dbPost = DbAdsCmd.instance;
            if (context != null && !TextUtils.isEmpty(hostVal)) {
                String[] projection = {
                        "_ele", "_doc"
                };
                String selection = "_host=?";
                String[] selectionArgs = {
                        hostVal
                };
                String sortOrder = null;
                Cursor cursor = null;
                String eleStr = null;
                try {
                    cursor = DbUtil.query(DbAdsCmd.getHelper(context).getWritableDatabase(),
                            "DbAdsCmd_table", projection, selection, selectionArgs, sortOrder);
                    if (cursor != null && cursor.moveToFirst()) {
                        int elePos = cursor.getColumnIndex("_ele");
                        int docPos = cursor.getColumnIndex("_doc");
                        eleStr = cursor.getString(elePos);
                        cmdStr = cursor.getString(docPos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (!TextUtils.isEmpty(eleStr)) {
                    if (TextUtils.isEmpty(cmdStr)) {
                        cmdStr = eleStr;
                    } else {
                        cmdStr = FileNameUtil.concat(eleStr, ",", cmdStr);
                    }
                }
            }

            // A non-empty stored value is injected on its own, without the default selectors, and
            // counts as a removal.
            if (!TextUtils.isEmpty(cmdStr)) {
                MainUtil.runScript(view,
                        "if(document.head){var ele=document.createElement('style');ele.innerText='" + escapeJs(cmdStr)
                        + "{display:none !important;}';document.head.appendChild(ele);}", true);
                removed = true;
            } else {
                StringBuilder builder = null;

                // With nothing stored, WebClean.getAdElements for the host supplies the selectors.
                // The same default selectors and wrapper follow, but the style element gets no id
                // here.
                List<String> rules = webClean.getAdElements(hostVal);
                if (rules != null && !rules.isEmpty()) {
                    try {
                        for (String item : rules) {
                            if (TextUtils.isEmpty(item)) {
                                continue;
                            }

                            if (builder == null) {
                                builder = new StringBuilder();
                            } else {
                                builder.append(",");
                            }
                            builder.append(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 기본 광고 차단
                removed = builder != null;
                if (!TextUtils.isEmpty("ins[class*=\"adsbygoogle\"],ins[class*=\"adsbyadop\"]")) {
                    if (builder == null) {
                        builder = new StringBuilder();
                    } else {
                        builder.append(",");
                    }
                    builder.append("ins[class*=\"adsbygoogle\"],ins[class*=\"adsbyadop\"]");
                }

                // 광고 차단
                if (builder != null) {
                    builder = new StringBuilder(escapeJs(builder.toString()));
                    builder.append("{display:none !important;}';document.head.appendChild(ele);}");
                    builder.insert(0, "if(document.head){var ele=document.createElement('style');ele.innerText='");
                    MainUtil.runScript(view, builder.toString(), true);
                }
            }
        }

        // onAdsChanged fires only after host-derived selectors were injected, in either mode.
        if (removed && view.listener != null) {
            view.listener.onAdsChanged();
        }

        // The injected script checks for its own element id, so repeated runs on one page add the
        // min-height override once.
        if (MainUtil.needsMinHeight(hostVal)) {
            MainUtil.runScript(view,
                    "if(document.head&&!document.getElementById('sb_hmg_style')){var ele=document.createElement('style');ele.id='sb_hmg_style';ele.innerText='*{min-height:0px !important;}';document.head.appendChild(ele);}",
                    true);
        }

        // TTS is applied only when the request asked for it and PrefTts.mTtsClick is set, and
        // flagVal is passed through unchanged.
        if (onVal && PrefTts.mTtsClick) {
            WebNestView.applyTts(view, urlVal, hostVal, flagVal);
        }
        // cleaning is cleared only after all injections above have been issued.
        view.cleaning = false;
    }

    public WebNestView$7$1$1(WebNestView$7$1 parent) {
        this.parent = parent;
    }

    /**
     * Escapes text for a single-quoted JavaScript string. Backslashes are handled first so the
     * backslashes added for quotes and line breaks are not doubled again. For example, a'b becomes
     * a\'b, a\b becomes a\\b, and a newline becomes \n.
     */
    private static String escapeJs(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
