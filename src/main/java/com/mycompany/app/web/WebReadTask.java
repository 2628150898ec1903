package com.mycompany.app.web;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.main.MainUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page's text for the reader: takes the page's HTML (the script result of the page, or
 * fetched from its address when that is empty), finds the part that holds most of its paragraphs
 * and keeps its headings and paragraphs in order, long ones cut at sentence ends so that each can
 * be spoken at once.
 */
public class WebReadTask extends MyAsyncTask {
    private static final String TEXT_TAGS = "h1, h2, h3, h4, h5, h6, p, li, blockquote, pre";
    private static final String SKIP_TAGS = "script, style, noscript, nav, header, footer, aside, form, iframe";

    public final String url;
    public ReadListener listener;
    public String html;
    public String title;
    public String lang;
    public List<ReadItem> readList;

    public static class ReadItem {
        /** 1 a heading, 0 other text. */
        public int type;
        public String text;
        public String transText;
    }

    public interface ReadListener {
        void onReadDone(WebReadTask task);
    }

    public WebReadTask(String url, ReadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * The page's HTML as the page's script gave it (a JS string value); starts the reading.
     */
    public void setScriptResult(String result) {
        html = MainUtil.getScriptValue(result);
        execute2();
    }

    @Override
    public void runInBackground() {
        try {
            if (TextUtils.isEmpty(html) && !TextUtils.isEmpty(url) && url.startsWith("http")) {
                html = fetch(url);
            }
            if (failed || TextUtils.isEmpty(html)) {
                return;
            }
            Document document = Jsoup.parse(html, url == null ? "" : url);
            title = document.title();
            lang = document.selectFirst("html") != null ? document.selectFirst("html").attr("lang") : null;
            readList = getReadList(document);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess() {
        if (listener != null) {
            listener.onReadDone(this);
        }
    }

    @Override
    public void onFailure() {
        if (listener != null) {
            listener.onReadDone(this);
        }
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = MainUtil.openConnection(10000, 10000, url, null, false);
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    public static List<ReadItem> getReadList(Document document) {
        document.select(SKIP_TAGS).remove();
        Element body = document.body();
        if (body == null) {
            return null;
        }
        // the element whose own paragraphs hold the most text: the article
        Element best = body;
        int bestLength = 0;
        for (Element para : body.select("p")) {
            Element parent = para.parent();
            if (parent == null) {
                continue;
            }
            int length = 0;
            for (Element child : parent.children()) {
                if ("p".equals(child.tagName())) {
                    length += child.text().length();
                }
            }
            if (length > bestLength) {
                bestLength = length;
                best = parent;
            }
        }
        Elements elements = best.select(TEXT_TAGS);
        if (elements.isEmpty()) {
            elements = new Elements(body);
        }
        List<ReadItem> list = new ArrayList<>();
        Element heading = document.selectFirst("h1");
        if (heading != null && !best.equals(heading) && !elements.contains(heading)) {
            addText(list, heading.text(), 1);
        }
        for (Element element : elements) {
            // text of a list or quote inside another one counts once
            if (element != best && element.parents().stream().anyMatch(elements::contains)) {
                continue;
            }
            addText(list, element.text(), element.tagName().matches("h[1-6]") ? 1 : 0);
        }
        return list;
    }

    private static void addText(List<ReadItem> list, String text, int type) {
        if (text == null || (text = text.trim()).isEmpty()) {
            return;
        }
        int max = Math.min(TextToSpeech.getMaxSpeechInputLength(), 3000);
        while (text.length() > max) {
            int cut = Math.max(text.lastIndexOf(". ", max), text.lastIndexOf(' ', max));
            cut = cut <= 0 ? max : cut + 1;
            addText(list, text.substring(0, cut), type);
            text = text.substring(cut).trim();
        }
        ReadItem item = new ReadItem();
        item.type = type;
        item.text = text;
        list.add(item);
    }

    /**
     * The picture a page names for itself (og:image, twitter:image), or with anyImage its first
     * image; null when there is none.
     */
    public static String getThumbnail(Document document, boolean anyImage) {
        if (document == null) {
            return null;
        }
        Element meta = document.selectFirst("meta[property=og:image], meta[name=twitter:image]");
        if (meta != null && !TextUtils.isEmpty(meta.absUrl("content"))) {
            return meta.absUrl("content");
        }
        if (anyImage) {
            Element img = document.selectFirst("img[src]");
            if (img != null) {
                return img.absUrl("src");
            }
        }
        return null;
    }
}
