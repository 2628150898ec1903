/*
 * Runs off the UI thread to pick a preview image or video link out of the HTML last stored on the
 * activity. The HTML is taken from pageHtml and the field is cleared. Parsing happens only when no
 * preview URL exists yet and both the host and the HTML are non-empty. Pages whose host ends with
 * facebook.com are scanned for an attribute value holding an http .jpg link; other pages are
 * searched for a thumbnail and a video source. Results go into previewUrl, previewIsVideo and
 * videoUrl, and on every path previewChecked is set and onPreviewChecked is called on this thread.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.mycompany.app.main.MainUtil;

import java.net.URLDecoder;
import java.util.AbstractCollection;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

class WebViewActivity$399 extends Thread {
    public final WebViewActivity activity;

    public WebViewActivity$399(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WebViewActivity activity = this.activity;
        String html = activity.pageHtml;
        String mediaUrl = null;
        // Clearing the field hands the HTML to this run alone; a later run sees null, skips the
        // search and still marks the check done.
        activity.pageHtml = null;
        // When a preview URL is already set, nothing is parsed and all preview fields are left as
        // they are.
        if (TextUtils.isEmpty(activity.previewUrl)) {
            String pageUrl = activity.pageUrl;
            String pageHost = activity.pageHost;
            if (!TextUtils.isEmpty(pageHost) && !TextUtils.isEmpty(html)) {
                if (pageHost.endsWith("facebook.com")) {
                    Element root;
                    try {
                        // A parse failure leaves root null, which skips the search and stores a
                        // null previewUrl below.
                        root = Jsoup.parse(html, pageUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        root = null;
                    }
                    // Labelled block: each break imageSearch abandons a malformed candidate and
                    // falls through to store mediaUrl, which is still null at that point.
                    imageSearch: {
                        if (root != null) {
                            // Look for an attribute value that holds a jpg link
                            String imageUrl = null;
                            try {
                                AbstractCollection allElements = root.getAllElements();
                                if (allElements != null && allElements.size() != 0) {
                                    Iterator iterator = allElements.iterator();
                                    imageUrl = null;
                                    while (iterator.hasNext()) {
                                        Element element = (Element) iterator.next();
                                        if (element == null) {
                                            continue;
                                        }
                                        for (Attribute attribute : element.attributes()) {
                                            if (attribute == null) {
                                                continue;
                                            }
                                            String value = attribute.getValue();
                                            if (TextUtils.isEmpty(value) || !value.contains("http")
                                                    || !value.contains(".jpg")) {
                                                continue;
                                            }
                                            imageUrl = value;
                                            // This break leaves only the attribute loop and the
                                            // element loop keeps going, so when several elements
                                            // match, the first matching attribute of the last such
                                            // element is kept.
                                            break;
                                        }
                                    }
                                } else {
                                    imageUrl = null;
                                }
                            } catch (Exception e) {
                                // An exception mid-scan keeps whatever candidate was found before
                                // it.
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(imageUrl)) {
                                if (!imageUrl.startsWith("http")) {
                                    // The value holds more than the link; cut out the quoted URL
                                    int length = imageUrl.length();
                                    int quoteIndex = imageUrl.indexOf("\"http");
                                    if (quoteIndex != -1) {
                                        // Searching from quoteIndex + 5 skips the opening quote
                                        // and the four letters of http, so the opening quote
                                        // cannot be taken as the closing one.
                                        int searchFrom = quoteIndex + 5;
                                        if (searchFrom >= length) {
                                            break imageSearch;
                                        }
                                        int endIndex = imageUrl.indexOf("\"", searchFrom);
                                        int startIndex = quoteIndex + 1;
                                        // indexOf returns -1 when there is no closing quote, and
                                        // this check rejects that case too.
                                        if (endIndex <= startIndex || endIndex > length) {
                                            break imageSearch;
                                        }
                                        imageUrl = imageUrl.substring(startIndex, endIndex);
                                    } else {
                                        // Single quotes are tried only when no double-quoted http
                                        // link is present.
                                        int singleQuoteIndex = imageUrl.indexOf("'http");
                                        if (singleQuoteIndex != -1) {
                                            int searchFrom = singleQuoteIndex + 5;
                                            if (searchFrom >= length) {
                                                break imageSearch;
                                            }
                                            int endIndex = imageUrl.indexOf("'", searchFrom);
                                            int startIndex = singleQuoteIndex + 1;
                                            if (endIndex <= startIndex || endIndex > length) {
                                                break imageSearch;
                                            }
                                            imageUrl = imageUrl.substring(startIndex, endIndex);
                                        }
                                    }
                                    // When neither quote form matched, imageUrl is unchanged and
                                    // still does not start with http, so it is rejected here.
                                    if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
                                        break imageSearch;
                                    }
                                }
                                try {
                                    // Escaped slashes \/ become /. Each remaining backslash
                                    // becomes %, so an escape such as \3d turns into %3d, which
                                    // the decode then reads as =. Spaces are dropped.
                                    imageUrl = imageUrl.replace("\\/", "/").replace("\\", "%").replace(" ", "");
                                    // If decoding throws, imageUrl keeps the result of the
                                    // replacements above.
                                    imageUrl = URLDecoder.decode(imageUrl, "UTF-8");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Turns &amp; into &, but it also removes "amp;" anywhere else in
                                // the URL.
                                mediaUrl = imageUrl.replace("amp;", "");
                            }
                        }
                    }
                    // Stored even when null. The Facebook path only ever yields an image.
                    activity.previewUrl = mediaUrl;
                    activity.previewIsVideo = false;
                } else {
                    Document document;
                    try {
                        // The HTML first passes through MainUtil.cleanHtml; a parse failure leaves
                        // document null and nothing below runs.
                        document = Jsoup.parse(MainUtil.cleanHtml(html), pageUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        document = null;
                    }
                    // Only pages whose parsed text is empty are searched for media; a page with
                    // any text leaves previewUrl, previewIsVideo and videoUrl untouched.
                    if (document != null && TextUtils.isEmpty(document.text())) {
                        // The thumbnail is looked up before the media search and takes priority
                        // for previewUrl below.
                        String thumbUrl = WebReadTask.getThumbnail(document, false);
                        // Relative src values are resolved against this base, and a result that is
                        // still not an http or https URL is skipped.
                        String baseUrl = MainUtil.getBaseUrl(pageUrl, true);
                        videoSearch: {
                            try {
                                // Video elements are tried first; a usable src ends the whole
                                // videoSearch block, so the source element scan is skipped.
                                AbstractCollection collection = document.select("video");
                                if (collection != null && collection.size() != 0) {
                                    Iterator iterator = collection.iterator();
                                    while (iterator.hasNext()) {
                                        Node node = (Element) iterator.next();
                                        if (node == null) {
                                            continue;
                                        }
                                        String src = node.attr("src");
                                        // blob: URLs and YouTube links are never taken as the
                                        // media URL.
                                        if (TextUtils.isEmpty(src) || src.startsWith("blob:")
                                                || src.contains("youtube.com")) {
                                            continue;
                                        }
                                        if (!URLUtil.isNetworkUrl(src)) {
                                            src = MainUtil.resolveUrl(src, baseUrl);
                                            if (!URLUtil.isNetworkUrl(src)) {
                                                continue;
                                            }
                                        }
                                        mediaUrl = src;
                                        break videoSearch;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Reached only when no video element src qualified; source
                                // elements count only when their type attribute begins with video,
                                // and the first usable one wins.
                                AbstractCollection collection = document.select("source");
                                if (collection != null && collection.size() != 0) {
                                    Iterator iterator = collection.iterator();
                                    while (iterator.hasNext()) {
                                        Node node = (Element) iterator.next();
                                        if (node == null) {
                                            continue;
                                        }
                                        String type = node.attr("type");
                                        if (TextUtils.isEmpty(type) || !type.startsWith("video")) {
                                            continue;
                                        }
                                        String src = node.attr("src");
                                        if (TextUtils.isEmpty(src) || src.startsWith("blob:")
                                                || src.contains("youtube.com")) {
                                            continue;
                                        }
                                        if (!URLUtil.isNetworkUrl(src)) {
                                            src = MainUtil.resolveUrl(src, baseUrl);
                                            if (!URLUtil.isNetworkUrl(src)) {
                                                continue;
                                            }
                                        }
                                        mediaUrl = src;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Example: with a thumbnail and a video src, previewUrl is the thumbnail
                        // and previewIsVideo is false, while videoUrl still gets the video; with
                        // only the video, previewUrl is the video and previewIsVideo is true.
                        if (!TextUtils.isEmpty(thumbUrl)) {
                            activity.previewUrl = thumbUrl;
                            activity.previewIsVideo = false;
                        } else if (!TextUtils.isEmpty(mediaUrl)) {
                            activity.previewUrl = mediaUrl;
                            activity.previewIsVideo = true;
                        }
                        // Set even when null, so a searched page without a usable video clears any
                        // earlier videoUrl.
                        activity.videoUrl = mediaUrl;
                        if (!TextUtils.isEmpty(mediaUrl)) {
                            View webLayout = activity.webLayout;
                            if (webLayout != null) {
                                // WebViewActivity$401 refreshes the link dialog's media 300 ms
                                // later, posted through webLayout so it runs on the UI thread.
                                webLayout.postDelayed(new WebViewActivity$401(activity), 300L);
                            }
                        }
                    }
                }
            }
        }
        // Reached on every path, including the early skips, so each run ends with
        // onPreviewChecked, called from this worker thread.
        activity.previewChecked = true;
        activity.onPreviewChecked();
    }
}
