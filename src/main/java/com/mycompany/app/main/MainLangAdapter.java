package com.mycompany.app.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbRecentLang;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZtwo;

import java.util.List;

/**
 * A language list: the recent languages (ending in a divider row) above all languages, or the
 * search hits (isFilter) below them. A tap keeps the language among the recent ones of langType
 * and hands it on: to the AdapterListListener (translation languages, kept as such) or to the
 * LangClickListener (the news edition, with its index). With transMode a language shows its name
 * in the app's language too (transName).
 */
public class MainLangAdapter extends RecyclerView.Adapter<MainLangAdapter.LangHolder> {
    public Context context;
    public int langType;
    public List<MainLangItem> recentList;
    public List<MainLangItem> langList;
    public int selectedIndex;
    public boolean isFilter;
    public int clickPosition = -1;
    public int longPosition = -1;
    public AdapterListListener listener;
    public LangClickListener langListener;
    public LangClickListener headerListener;
    public boolean transMode;
    /** The translated names shown, by language index (as the items hold them). */
    public List<String> transList;
    public LayoutInflater inflater;
    public Handler handler;

    public static class MainLangItem {
        /** 0 a language, 1 a recent language, 2 the divider under the recent ones. */
        public int type;
        public long id;
        public int index;
        public String lang;
        public String lowerLang;
        public String matchText;
        public boolean isSelected;
        /** The name in the app's language, lowercased for search; 2 once looked up. */
        public String transName;
        public String lowerTrans;
        public int transState;
    }

    public interface AdapterListListener {
        void onSelectedView(String lang, boolean recent);
    }

    public interface LangClickListener {
        /** A language was picked: its row, its id and its index in the language list. */
        void onItemClick(int position, long id, int index);

        void onHeaderClick(boolean show);
    }

    public static class LangHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public LangHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text_view);
        }
    }

    public MainLangAdapter(Context context, int langType, List<MainLangItem> recentList,
                           List<MainLangItem> langList, int selectedIndex, AdapterListListener listener) {
        this.context = context;
        this.langType = langType;
        this.recentList = recentList;
        this.langList = langList;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        handler = new Handler(Looper.getMainLooper());
    }

    public MainLangAdapter(Context context, int langType, List<MainLangItem> recentList,
                           List<MainLangItem> langList, int selectedIndex, LangClickListener listener) {
        this(context, langType, recentList, langList, selectedIndex, (AdapterListListener) null);
        langListener = listener;
        headerListener = listener;
    }

    public List<MainLangItem> getRecentList() {
        return recentList;
    }

    public MainLangItem getItem(int position) {
        int recentCount = recentList != null && !isFilter ? recentList.size() : 0;
        if (position < recentCount) {
            return recentList.get(position);
        }
        position -= recentCount;
        return langList != null && position < langList.size() ? langList.get(position) : null;
    }

    /**
     * Keeps the picked language as the first (langType 2) or second (1) translation language,
     * which the picker shows selected next time.
     */
    public static void saveLang(Context context, int langType, String lang) {
        if (context == null) {
            return;
        }
        if (langType == 1) {
            PrefZtwo.secondLang = lang;
            PrefSet.setString(16, context, "secondLang", lang);
        } else {
            PrefAlbum.transLang = lang;
            PrefSet.setString(0, context, "transLang", lang);
        }
    }

    public void setTransMode(boolean trans, boolean notify) {
        transMode = trans;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        int count = langList != null ? langList.size() : 0;
        return count + (recentList != null && !isFilter ? recentList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        MainLangItem item = getItem(position);
        return item != null && item.type == 2 ? 2 : 0;
    }

    @Override
    public LangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View line = new View(parent.getContext());
            line.setOnClickListener(v -> {
                if (headerListener != null) {
                    headerListener.onHeaderClick(false);
                }
            });
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(1, Math.round(MainUtil.dpToPx(parent.getContext(), 1)))));
            line.setBackgroundColor(MainApp.isDarkMode ? -12632257 : -2434342);
            return new LangHolder(line);
        }
        return new LangHolder(inflater.inflate(R.layout.item_lang, parent, false));
    }

    @Override
    public void onBindViewHolder(final LangHolder holder, int position) {
        final MainLangItem item = getItem(position);
        if (item == null || holder.textView == null) {
            return;
        }
        boolean selected = item.index == selectedIndex || item.isSelected;
        int color = MainApp.isDarkMode ? -328966 : -16777216;
        holder.textView.setTextColor(selected ? -14784824 : color);
        String text = transMode && !TextUtils.isEmpty(item.transName) ? item.lang + " (" + item.transName + ")" : item.lang;
        if (isFilter && !TextUtils.isEmpty(item.matchText)) {
            holder.textView.setText(MainUtil.highlightText(text, -14784824, 0, item.matchText));
        } else {
            holder.textView.setText(text);
        }
        holder.textView.setOnClickListener(v -> {
            clickPosition = holder.getAdapterPosition();
            DbRecentLang.addLang(context, langType, item.lang);
            if (langListener != null) {
                langListener.onItemClick(clickPosition, item.id, item.type == 1 ? item.index - 1000 : item.index);
                return;
            }
            saveLang(context, langType, item.lang);
            if (listener != null) {
                listener.onSelectedView(item.lang, item.type == 1);
            }
        });
    }
}
