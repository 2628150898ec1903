/*
 * Scans the captured page body for one page on its own thread and applies WebClean rules to
 * matching tags. It takes the page fields from the view, extracts the body, and walks the tag
 * ranges from findPositions. For each range it reads the class and id values and tries class
 * regex, class list, id regex, id list, then exp rules, and the first hit is passed to applyRule.
 * The WebClean singleton holds the scan state, reset before and after. Setting stopped or nulling
 * posList halts the scan, and only a finished scan marks the host and page done and reports a code
 * to the listener.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

import java.util.ArrayList;
import java.util.List;

class WebNestView$8$1$1 extends Thread {
    /**
     * Link to the WebNestView$8$1 callback; the view is reached as owner.outer.owner.
     */
    public final WebNestView$8$1 owner;

    @Override
    public final void run() {
        WebNestView view = owner.outer.owner;
        // The page fields are copied and cleared before any early return, so a skipped page leaves
        // nothing stale for the next run.
        String urlVal = view.pageUrl;
        String hostVal = view.pageHost;
        boolean onVal = view.pageTts;
        String pageHtml = view.pageHtml;
        view.pageUrl = null;
        view.pageHost = null;
        view.pageTts = false;
        view.pageHtml = null;

        WebClean webClean = WebClean.getInstance();
        // Missing HTML, a disabled or switched-off cleaner, or DB mode ends the run with no
        // listener call.
        if (pageHtml == null) {
            return;
        }
        if (!webClean.enabled || !webClean.cleanOn || webClean.dbMode) {
            return;
        }
        // Only the extracted body is scanned, and every position below is an offset into pageBody.
        String pageBody = MainUtil.extractBody(pageHtml);
        if (TextUtils.isEmpty(pageBody)) {
            return;
        }

        // resetState(false) runs both before and after the scan, bracketing the shared per-scan
        // fields such as curNode, curClass and the seen lists.
        webClean.resetState(false);

        boolean applied = false;
        if (pageBody != null) {
            int bodyLen = pageBody.length();
            if (bodyLen != 0 && !TextUtils.isEmpty(hostVal)) {
                // A skipped host counts as applied without any scan, so the listener still gets a
                // result code.
                if (webClean.isSkipped(hostVal)) {
                    applied = true;
                } else {
                    try {
                        // The found ranges are also kept in webClean.posList. Every stopped or
                        // posList check below ends the whole scan as halted.
                        ArrayList<WebClean.PosItem> posItems = webClean.findPositions(bodyLen, pageBody);
                        webClean.posList = posItems;
                        if (!webClean.stopped && posItems != null) {
                            webClean.curHost = hostVal;

                            boolean halted = false;
                            // Each range runs its checks in a fixed order, and the first check
                            // that yields a non-empty value ends the work for that range through
                            // continue.
                            for (WebClean.PosItem item : posItems) {
                                if (webClean.stopped || webClean.posList == null) {
                                    halted = true;
                                    break;
                                }
                                if (item == null) {
                                    continue;
                                }
                                final int posStart = item.start;
                                final int posEnd = item.end;
                                // curNode is reset for every range and built at most once by
                                // makeNode, tracked by pending, then reused by the later checks of
                                // that range.
                                webClean.curNode = null;

                                // class 값 추출
                                String node = null;
                                // For example, with posStart 0 and the text <div class="ad box">,
                                // class=" is found at 5. Adding 7, its length, gives 12, the
                                // closing quote is at 18, and node becomes "ad box". Only
                                // double-quoted values are read, and the closing quote must fall
                                // before posEnd or node stays null.
                                int posIdx = MainUtil.indexOfRange(pageBody, posStart, posEnd, "class=\"");
                                if (posIdx > posStart) {
                                    posIdx += 7;
                                    if (posIdx < posEnd) {
                                        int exitIdx = MainUtil.indexOfRange(pageBody, posIdx, posEnd, "\"");
                                        if (exitIdx > posIdx && exitIdx < posEnd) {
                                            node = pageBody.substring(posIdx, exitIdx);
                                        }
                                    }
                                }

                                webClean.curClass = node;
                                boolean matched = false;
                                boolean pending = false;
                                if (!TextUtils.isEmpty(node)) {
                                    // 중복 클래스 제외
                                    boolean known = false;
                                    // seenClasses collects every class value met in this scan. A
                                    // repeated value skips both class checks but still falls
                                    // through to the id checks.
                                    if (webClean.seenClasses == null) {
                                        webClean.seenClasses = new ArrayList<>();
                                        webClean.seenClasses.add(webClean.curClass);
                                    } else if (webClean.seenClasses.contains(webClean.curClass)) {
                                        known = true;
                                    } else {
                                        webClean.seenClasses.add(webClean.curClass);
                                    }
                                    if (!known) {
                                        // class 정규식 체크
                                        List<WebClean.NorItem> norRules = webClean.norClassRules;
                                        if (norRules != null && !norRules.isEmpty()) {
                                            if (webClean.stopped || webClean.posList == null) {
                                                halted = true;
                                                break;
                                            }
                                            // 노드 데이터 생성
                                            pending = true;
                                            webClean.curNode = WebClean.makeNode(posStart, posEnd, pageBody);
                                            // nextNorClass works on curNode. A non-empty answer
                                            // counts as a match, and the value no_ads means
                                            // matched with no rule applied.
                                            node = webClean.nextNorClass();
                                            if (!TextUtils.isEmpty(node)) {
                                                matched = true;
                                                if (!"no_ads".equals(node)) {
                                                    webClean.applyRule(hostVal, node, onVal);
                                                }
                                            }
                                        }
                                        if (matched) {
                                            continue;
                                        }

                                        // class 규칙 체크
                                        List<String> listVal = webClean.classRules;
                                        // The plain class list runs only when the regex check
                                        // found nothing, and it reuses curNode when it was already
                                        // built.
                                        if (listVal != null && !listVal.isEmpty()) {
                                            if (webClean.stopped || webClean.posList == null) {
                                                halted = true;
                                                break;
                                            }
                                            if (!pending) {
                                                pending = true;
                                                webClean.curNode = WebClean.makeNode(posStart, posEnd, pageBody);
                                            }
                                            node = webClean.nextClassValue();
                                            if (!TextUtils.isEmpty(node)) {
                                                matched = true;
                                                if (!"no_ads".equals(node)) {
                                                    webClean.applyRule(hostVal, node, onVal);
                                                }
                                            }
                                        }
                                        if (matched) {
                                            continue;
                                        }
                                    }
                                }

                                // id 값 추출
                                posIdx = MainUtil.indexOfRange(pageBody, posStart, posEnd, "id=\"");
                                if (posIdx > posStart) {
                                    posIdx += 4;
                                    if (posIdx < posEnd) {
                                        int exitIdx = MainUtil.indexOfRange(pageBody, posIdx, posEnd, "\"");
                                        if (exitIdx > posIdx && exitIdx < posEnd) {
                                            node = pageBody.substring(posIdx, exitIdx);
                                        } else {
                                            node = null;
                                        }
                                    } else {
                                        node = null;
                                    }
                                } else {
                                    node = null;
                                }

                                webClean.curId = node;
                                boolean matched2 = false;
                                if (!TextUtils.isEmpty(node)) {
                                    // 중복 아이디 제외
                                    boolean known = false;
                                    // seenIds works like seenClasses, so a repeated id skips the
                                    // id checks and goes on to the exp rules.
                                    if (webClean.seenIds == null) {
                                        webClean.seenIds = new ArrayList<>();
                                        webClean.seenIds.add(webClean.curId);
                                    } else if (webClean.seenIds.contains(webClean.curId)) {
                                        known = true;
                                    } else {
                                        webClean.seenIds.add(webClean.curId);
                                    }
                                    if (!known) {
                                        // id 정규식 체크
                                        List<WebClean.NorItem> norRules = webClean.norIdRules;
                                        if (norRules != null && !norRules.isEmpty()) {
                                            if (webClean.stopped || webClean.posList == null) {
                                                halted = true;
                                                break;
                                            }
                                            if (!pending) {
                                                pending = true;
                                                webClean.curNode = WebClean.makeNode(posStart, posEnd, pageBody);
                                            }
                                            // The id checks mirror the class checks: regex first,
                                            // then the plain list, with no_ads matching without
                                            // applying a rule.
                                            node = webClean.nextNorId();
                                            if (!TextUtils.isEmpty(node)) {
                                                matched2 = true;
                                                if (!"no_ads".equals(node)) {
                                                    webClean.applyRule(hostVal, node, onVal);
                                                }
                                            }
                                        }
                                        if (matched2) {
                                            continue;
                                        }

                                        // id 규칙 체크
                                        List<String> listVal = webClean.idRules;
                                        if (listVal != null && !listVal.isEmpty()) {
                                            if (webClean.stopped || webClean.posList == null) {
                                                halted = true;
                                                break;
                                            }
                                            if (!pending) {
                                                pending = true;
                                                webClean.curNode = WebClean.makeNode(posStart, posEnd, pageBody);
                                            }
                                            node = webClean.nextIdValue();
                                            if (!TextUtils.isEmpty(node)) {
                                                matched2 = true;
                                                if (!"no_ads".equals(node)) {
                                                    webClean.applyRule(hostVal, node, onVal);
                                                }
                                            }
                                        }
                                        if (matched2) {
                                            continue;
                                        }
                                    }
                                }

                                // 특정 태그 반응
                                List<WebClean.ExpItem> expRules = webClean.expRules;
                                // Exp rules run only when no class or id check matched for this
                                // range.
                                if (expRules != null && !expRules.isEmpty()) {
                                    if (!webClean.stopped && webClean.posList != null) {
                                        if (!pending) {
                                            webClean.curNode = WebClean.makeNode(posStart, posEnd, pageBody);
                                        }

                                        // Each exp item builds a rule with buildExpNode from its
                                        // selector and attr. If selector2 is set, a second part
                                        // must also build or the item is skipped. The prefix goes
                                        // in front and the second part at the end, and the first
                                        // non-empty rule is applied and ends this loop.
                                        for (WebClean.ExpItem expItem : webClean.expRules) {
                                            if (webClean.stopped || webClean.posList == null) {
                                                halted = true;
                                                break;
                                            }
                                            if (expItem == null) {
                                                continue;
                                            }
                                            String expKey = webClean.getExpSelector(expItem);
                                            if (TextUtils.isEmpty(expKey)) {
                                                continue;
                                            }
                                            String expTag = expItem.selector;
                                            StringBuilder expRule = webClean.buildExpNode(posStart,
                                                    posEnd, expItem.attr, pageBody, expKey, expTag);
                                            if (webClean.stopped || webClean.posList == null) {
                                                halted = true;
                                                break;
                                            }
                                            if (expRule == null) {
                                                continue;
                                            }

                                            StringBuilder subRule = null;
                                            if (!TextUtils.isEmpty(expItem.selector2)) {
                                                expKey = expItem.selector2;
                                                expTag = expItem.value2;
                                                subRule = webClean.buildExpNode(posStart, posEnd,
                                                        expItem.attr2, pageBody, expKey, expTag);
                                                if (webClean.stopped || webClean.posList == null) {
                                                    halted = true;
                                                    break;
                                                }
                                                if (subRule == null) {
                                                    continue;
                                                }
                                            }

                                            if (!TextUtils.isEmpty(expItem.prefix)) {
                                                expRule.insert(0, expItem.prefix);
                                            }
                                            if (subRule != null) {
                                                expRule.append(subRule);
                                            }

                                            if (TextUtils.isEmpty(expRule.toString())) {
                                                continue;
                                            }
                                            webClean.applyRule(hostVal, expRule.toString(), onVal);
                                            // 첫 적용 후 종료
                                            break;
                                        }
                                        // After an exp pass that did not halt, curExpA and curExpB
                                        // are cleared and the scan moves to the next range.
                                        if (!halted) {
                                            webClean.curExpA = null;
                                            webClean.curExpB = null;
                                            continue;
                                        }
                                    }
                                    // This is reached when exp rules are null or empty, when
                                    // stopped or a cleared posList was seen before the loop, or
                                    // when the exp loop halted. Each of these ends the whole scan
                                    // as halted.
                                    halted = true;
                                    break;
                                }

                            }

                            // Only a scan that got through every range reports the host and page
                            // as done and counts as applied.
                            if (!halted) {
                                webClean.onHostDone(hostVal);
                                webClean.onPageDone(urlVal, hostVal);
                                applied = true;
                            }
                        }
                    } catch (Exception e) {
                        // An exception during the scan is logged and leaves applied false, so no
                        // result is reported.
                        e.printStackTrace();
                    }
                }
            }
        }

        // The code is 1 when the host differs from lastHost, which is then updated, and 2 when the
        // host is the same and pendingIds is non-empty; otherwise it is 0. TTS pages always report
        // 0. For example, the first page on a host gives 1, and a later page there with pending
        // ids gives 2.
        int code = 0;
        if (applied && !onVal) {
            try {
                // applied is only true when hostVal is non-empty, so this equals call never runs
                // on null.
                if (!hostVal.equals(webClean.lastHost)) {
                    webClean.lastHost = hostVal;
                    code = 1;
                } else if (webClean.pendingIds != null && !webClean.pendingIds.isEmpty()) {
                    code = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webClean.resetState(false);

        // The listener hears only about applied pages, including skipped hosts.
        if (applied && webClean.listener != null) {
            webClean.listener.onCleanResult(code, urlVal, hostVal);
        }
    }

    public WebNestView$8$1$1(WebNestView$8$1 owner) {
        this.owner = owner;
    }
}
