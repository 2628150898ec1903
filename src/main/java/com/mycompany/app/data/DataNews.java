package com.mycompany.app.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.quick.QuickAdapter;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The news of the start page, by slot: a header (type 5) with the topic, then the stories (type 7).
 * They come as RSS from the news server (PrefZtwo.mNewsUrl) for the topic (PrefZtwo.mNewsTopic:
 * 0 top stories, 1-8 the sections of TOPICS, 9 a search for PrefZtwo.mNewsSearch) and the edition
 * (PrefZtwo.mNewsLang2, an index of R.array.news_code). Without a paid state the slot 3 is left
 * for an ad (type 8, shown only when one loads).
 */
public class DataNews {
    public static final String[] TOPICS = {null, "WORLD", "NATION", "BUSINESS", "TECHNOLOGY", "ENTERTAINMENT",
            "SPORTS", "SCIENCE", "HEALTH"};
    /** The stories of a load shown at most. */
    public static final int MAX_NEWS = 30;
    /** Stories are fetched again after this long. */
    public static final long NEWS_AGE = 30 * 60 * 1000L;
    public static DataNews mInstance;
    public final List<QuickAdapter.QuickItem> items = new ArrayList<>();
    public String loadedKey;
    public long loadedTime;

    public static synchronized DataNews getInstance() {
        if (mInstance == null) {
            mInstance = new DataNews();
        }
        return mInstance;
    }

    public synchronized QuickAdapter.QuickItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public synchronized void clear() {
        items.clear();
        loadedKey = null;
    }

    /**
     * The feed's address for the topic, edition and search now chosen.
     */
    public static String getNewsUrl(Context context) {
        String[] codes = context.getResources().getStringArray(R.array.news_code);
        int index = PrefZtwo.mNewsLang2 >= 0 && PrefZtwo.mNewsLang2 < codes.length ? PrefZtwo.mNewsLang2 : 0;
        Locale locale = Locale.forLanguageTag(codes[index]);
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        String edition = "hl=" + codes[index] + "&gl=" + country + "&ceid=" + country + ":" + lang;
        String base = PrefZtwo.mNewsUrl;
        int topic = PrefZtwo.mNewsTopic;
        if (topic == 9 && !TextUtils.isEmpty(PrefZtwo.mNewsSearch)) {
            return base + "/search?q=" + Uri.encode(PrefZtwo.mNewsSearch) + "&" + edition;
        }
        if (topic > 0 && topic < TOPICS.length) {
            return base + "/headlines/section/topic/" + TOPICS[topic] + "?" + edition;
        }
        return base + "?" + edition;
    }

    /** The topic's name, as the header shows it. */
    public static String getTopicName(Context context) {
        if (PrefZtwo.mNewsTopic == 9 && !TextUtils.isEmpty(PrefZtwo.mNewsSearch)) {
            return PrefZtwo.mNewsSearch;
        }
        String[] topics = context.getResources().getStringArray(R.array.news_topic);
        int topic = PrefZtwo.mNewsTopic;
        return topics[topic >= 0 && topic < topics.length ? topic : 0];
    }

    /**
     * The news for the current choice: kept ones while they are recent and of the same choice,
     * else fetched (a failed fetch keeps the header alone).
     */
    public List<QuickAdapter.QuickItem> load(Context context, boolean force) {
        String url = getNewsUrl(context);
        synchronized (this) {
            if (!force && url.equals(loadedKey) && System.currentTimeMillis() - loadedTime < NEWS_AGE) {
                return new ArrayList<>(items);
            }
        }
        List<QuickAdapter.QuickItem> list = new ArrayList<>();
        QuickAdapter.QuickItem header = new QuickAdapter.QuickItem();
        header.mType = 5;
        header.mTitle = getTopicName(context);
        list.add(header);
        List<QuickAdapter.QuickItem> news = fetch(url);
        if (news != null) {
            if (!MainApp.isPaid(context) && news.size() > 3) {
                QuickAdapter.QuickItem ad = new QuickAdapter.QuickItem();
                ad.mType = 8;
                news.add(2, ad);
            }
            list.addAll(news);
        }
        synchronized (this) {
            items.clear();
            items.addAll(list);
            loadedKey = news == null ? null : url;
            loadedTime = System.currentTimeMillis();
        }
        return list;
    }

    /** The stories of an RSS feed (title, link, source and date of each item); null on failure. */
    public static List<QuickAdapter.QuickItem> fetch(String url) {
        HttpURLConnection conn = MainUtil.openConnection(0, 0, url, null, false);
        if (conn == null) {
            return null;
        }
        try (InputStream input = conn.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, null);
            List<QuickAdapter.QuickItem> list = new ArrayList<>();
            QuickAdapter.QuickItem item = null;
            String tag = null;
            String source = null;
            String date = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("item".equals(tag)) {
                        item = new QuickAdapter.QuickItem();
                        item.mType = 7;
                        source = null;
                        date = null;
                    }
                } else if (event == XmlPullParser.TEXT && item != null && tag != null) {
                    String text = parser.getText().trim();
                    if ("title".equals(tag)) {
                        item.mTitle = text;
                    } else if ("link".equals(tag)) {
                        item.mUrl = text;
                    } else if ("source".equals(tag)) {
                        source = text;
                    } else if ("pubDate".equals(tag)) {
                        date = text;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("item".equals(parser.getName()) && item != null) {
                        item.mInfo = TextUtils.isEmpty(source) ? date : TextUtils.isEmpty(date) ? source : source + " · " + date;
                        if (!TextUtils.isEmpty(item.mTitle) && !TextUtils.isEmpty(item.mUrl) && list.size() < MAX_NEWS) {
                            list.add(item);
                        }
                        item = null;
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            conn.disconnect();
        }
    }
}
