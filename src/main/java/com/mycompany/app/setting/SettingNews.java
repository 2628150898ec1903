/*
 * A settings screen for the start page's news: a switch that shows or hides them, an edition
 * picked in DialogNewsLocale, and a topic that steps on with each tap. All three write to PrefZtwo
 * and to pref set 16. Changing the edition or the topic clears DataNews's data and updates that
 * row's summary in place.
 */
package com.mycompany.app.setting;

import android.os.Bundle;

import com.mycompany.app.R;
import com.mycompany.app.data.DataNews;
import com.mycompany.app.dialog.DialogNewsLocale;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZtwo;

import java.util.ArrayList;
import java.util.List;

/**
 * News settings: the news on the start page, their edition (DialogNewsLocale) and their topic
 * (a tap steps through R.array.news_topic).
 */
public class SettingNews extends SettingActivity {
    public DialogNewsLocale localeDialog;

    @Override
    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(0, true, 0));
        list.add(new SettingListAdapter.SettingItem(1, R.string.news_show, 0, 1, PrefZtwo.showNews, true));
        list.add(new SettingListAdapter.SettingItem(2, R.string.news_language, getLangName(), 2));
        list.add(new SettingListAdapter.SettingItem(3, R.string.news_topic, DataNews.getTopicName(this), 3));
        list.add(new SettingListAdapter.SettingItem(4, false, 0));
        return list;
    }

    public String getLangName() {
        String[] names = getResources().getStringArray(R.array.lang_list);
        // A stored index outside the array, such as -1, shows the first name.
        return names[PrefZtwo.mNewsLang2 >= 0 && PrefZtwo.mNewsLang2 < names.length ? PrefZtwo.mNewsLang2 : 0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.setting_list, R.string.news_settings);
        listAdapter = new SettingListAdapter(getSettingItems(), false, layoutManager, (holder, id, checked, value) -> {
            if (id == 1) {
                PrefZtwo.showNews = checked;
                // SettingQuick's news switch writes the same field and key.
                PrefSet.setBoolean(16, this, "showNews", checked);
            } else if (id == 2 && localeDialog == null) {
                localeDialog = new DialogNewsLocale(this, null, lang -> {
                    if (localeDialog != null) {
                        // The dialog is closed first, and its dismiss listener clears the
                        // references.
                        localeDialog.dismiss();
                    }
                    PrefZtwo.mNewsLang2 = lang;
                    PrefSet.setInt(this, 16, lang, "mNewsLang2");
                    // The news data is cleared each time the edition changes.
                    DataNews.getInstance().clear();
                    listAdapter.setSummary(2, getLangName());
                });
                localeDialog.setOnDismissListener(dialog -> {
                    localeDialog = null;
                    setDialogRef(null);
                });
                setDialogRef(localeDialog);
                localeDialog.show();
            } else if (id == 3) {
                int count = getResources().getStringArray(R.array.news_topic).length;
                // Wraps at the end: with 5 topics, topic 4 steps on to 0.
                PrefZtwo.mNewsTopic = PrefZtwo.mNewsTopic + 1 >= count ? 0 : PrefZtwo.mNewsTopic + 1;
                PrefSet.setInt(this, 16, PrefZtwo.mNewsTopic, "mNewsTopic");
                // The news data is cleared each time the topic changes, as with the edition.
                DataNews.getInstance().clear();
                listAdapter.setSummary(3, DataNews.getTopicName(this));
            }
        });
        listView.setAdapter(listAdapter);
        initList();
    }
}
