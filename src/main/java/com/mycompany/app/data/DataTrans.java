package com.mycompany.app.data;

import android.content.Context;
import android.text.TextUtils;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The languages the web translation service offers: names as the picker shows them (langList) and
 * their codes (codeList), in the same order. Read from the app's file "trans_lang" on first use;
 * filled from the translation page through MainUtil.saveTransData.
 */
public class DataTrans {
    public static final String FILE_NAME = "trans_lang";
    private static DataTrans instance;

    public List<String> langList;
    public List<String> codeList;

    public static synchronized DataTrans getInstance() {
        if (instance == null) {
            instance = new DataTrans();
            MainApp app = MainApp.getInstance();
            if (app != null) {
                instance.read(app);
            }
        }
        return instance;
    }

    /**
     * The code of a language name, or the text itself when it is no known name (it is a code).
     */
    public String getLangCode(String lang) {
        List<String> names = langList;
        List<String> codes = codeList;
        if (TextUtils.isEmpty(lang) || names == null || codes == null) {
            return lang;
        }
        int index = names.indexOf(lang);
        return index == -1 ? lang : codes.get(index);
    }

    /**
     * The page that shows the service's language choices; the bridge reports from it when it is
     * ready (file:///android_asset/trans_lang.html, given the service's address).
     */
    public String getLangUrl() {
        return "file:///android_asset/trans_lang.html?" + PrefAlbum.mTransHost;
    }

    /**
     * The text in the target language as the translation service gives it (source null or empty
     * lets the service find the text's language); null when the service could not be asked.
     */
    public static String translate(String text, String source, String target) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            String url = PrefAlbum.mTransHost + "/translate_a/single?client=gtx&dt=t&sl="
                    + URLEncoder.encode(TextUtils.isEmpty(source) ? "auto" : source, "UTF-8")
                    + "&tl=" + URLEncoder.encode(target, "UTF-8");
            conn = MainUtil.openConnection(15000, 15000, url, null, false);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("q=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String body;
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // [[["translated part","source part",...],...],...]
            JSONArray parts = new JSONArray(body).getJSONArray(0);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < parts.length(); i++) {
                JSONArray part = parts.optJSONArray(i);
                if (part != null && !part.isNull(0)) {
                    result.append(part.optString(0));
                }
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public boolean isLoaded() {
        List<String> list = langList;
        return list != null && !list.isEmpty();
    }

    /**
     * Takes a JSON array of [code, name] pairs and keeps it, in memory and in the file.
     */
    public synchronized boolean setData(Context context, String json) {
        if (!parse(json)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void read(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            parse(new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> names = new ArrayList<>();
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONArray pair = array.optJSONArray(i);
                if (pair == null || pair.length() < 2 || TextUtils.isEmpty(pair.optString(0))
                        || TextUtils.isEmpty(pair.optString(1))) {
                    continue;
                }
                codes.add(pair.optString(0));
                names.add(pair.optString(1));
            }
            if (names.isEmpty()) {
                return false;
            }
            codeList = codes;
            langList = names;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
