package com.mycompany.app.main;

import android.content.Context;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookLocale;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Names the news editions' languages (R.array.news_code) in the app's language (localeCode), off
 * the main thread, keeps them in DbBookLocale and then hands the language items on to the listener
 * on the main thread, once.
 */
public class MainTransLocale {
    public interface TransLocaleListener {
        void onDataAdded(List<MainLangAdapter.MainLangItem> newItems);
    }

    public Context context;
    public View rootView;
    public List<MainLangAdapter.MainLangItem> recentItems;
    public List<MainLangAdapter.MainLangItem> allItems;
    public String localeCode;
    public TransLocaleListener listener;
    public Thread thread;

    public MainTransLocale(Context context, View rootView, List<MainLangAdapter.MainLangItem> recentItems,
                           List<MainLangAdapter.MainLangItem> allItems, String localeCode, TransLocaleListener listener) {
        this.context = context.getApplicationContext();
        this.rootView = rootView;
        this.recentItems = recentItems;
        this.allItems = allItems;
        this.localeCode = localeCode;
        this.listener = listener;
        thread = new Thread(this::translate);
        thread.start();
    }

    public void translate() {
        Context app = context;
        if (app == null) {
            return;
        }
        Locale target = Locale.forLanguageTag(localeCode);
        List<String> names = new ArrayList<>();
        for (String code : app.getResources().getStringArray(R.array.news_code)) {
            names.add(Locale.forLanguageTag(code).getDisplayName(target));
        }
        DbBookLocale.setLangNames(app, localeCode, names);
        View view = rootView;
        if (view != null) {
            view.post(() -> {
                if (listener != null) {
                    listener.onDataAdded(allItems);
                }
            });
        }
    }

    public void release() {
        listener = null;
        rootView = null;
        context = null;
    }
}
