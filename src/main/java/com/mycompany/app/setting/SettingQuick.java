/*
 * A settings screen for quick access: switches for the items at the bottom of the start page, the
 * news under them, the address bar's quick list and showing it without items, plus two rows that
 * step the grid's columns. Each switch writes its PrefZtwo or PrefZtri field and saves it to set
 * 16 or 17. A column tap goes through nextSpan and updates the row's summary.
 */
package com.mycompany.app.setting;

import android.os.Bundle;

import com.mycompany.app.R;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZtri;
import com.mycompany.app.pref.PrefZtwo;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick-access settings: the items at the bottom of the start page, the news under them, the
 * columns of the grid (portrait, landscape: 3 to 7, a tap steps on), and the address bar's
 * quick-access list (shown, also without items).
 */
public class SettingQuick extends SettingActivity {
    /**
     * The allowed columns run from MIN_SPAN to MAX_SPAN, both included.
     */
    public static final int MIN_SPAN = 3;
    public static final int MAX_SPAN = 7;

    @Override
    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        // Items 0, 5 and 8 carry no setting, so the switch below sends them to default.
        list.add(new SettingListAdapter.SettingItem(0, true, 0));
        list.add(new SettingListAdapter.SettingItem(1, R.string.quick_down, 0, 1, PrefZtwo.mQuickDown2, true));
        list.add(new SettingListAdapter.SettingItem(2, R.string.news_show, 0, 2, PrefZtwo.showNews, true));
        list.add(new SettingListAdapter.SettingItem(3, R.string.columns_port, Integer.toString(PrefZtri.mSpanPort), 2));
        list.add(new SettingListAdapter.SettingItem(4, R.string.columns_land, Integer.toString(PrefZtri.mSpanLand), 3));
        list.add(new SettingListAdapter.SettingItem(5, false, 0));
        list.add(new SettingListAdapter.SettingItem(6, R.string.quick_search, 0, 1, PrefZtri.mQuickShow, true));
        list.add(new SettingListAdapter.SettingItem(7, R.string.quick_always, 0, 3, PrefZtri.mQuickAlways, true));
        list.add(new SettingListAdapter.SettingItem(8, false, 0));
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.setting_list, R.string.quick_settings);
        listAdapter = new SettingListAdapter(getSettingItems(), false, layoutManager, (holder, id, checked, value) -> {
            switch (id) {
                case 1:
                    PrefZtwo.mQuickDown2 = checked;
                    PrefSet.setBoolean(16, this, "mQuickDown2", checked);
                    break;
                case 2:
                    PrefZtwo.showNews = checked;
                    // This is the same field and key that SettingNews's row 1 writes.
                    PrefSet.setBoolean(16, this, "showNews", checked);
                    break;
                case 3:
                    // The portrait and landscape counts are stored separately, each in pref set
                    // 17.
                    PrefZtri.mSpanPort = nextSpan(PrefZtri.mSpanPort);
                    PrefSet.setInt(this, 17, PrefZtri.mSpanPort, "mSpanPort");
                    listAdapter.setSummary(3, Integer.toString(PrefZtri.mSpanPort));
                    break;
                case 4:
                    PrefZtri.mSpanLand = nextSpan(PrefZtri.mSpanLand);
                    PrefSet.setInt(this, 17, PrefZtri.mSpanLand, "mSpanLand");
                    listAdapter.setSummary(4, Integer.toString(PrefZtri.mSpanLand));
                    break;
                case 6:
                    PrefZtri.mQuickShow = checked;
                    PrefSet.setBoolean(17, this, "mQuickShow", checked);
                    break;
                case 7:
                    PrefZtri.mQuickAlways = checked;
                    PrefSet.setBoolean(17, this, "mQuickAlways", checked);
                    break;
                default:
                    break;
            }
        });
        listView.setAdapter(listAdapter);
        initList();
    }

    /**
     * Steps one column on and wraps: 3 gives 4, 6 gives 7, and 7 gives 3. An out-of-range value
     * such as 2 or 9 restarts at 3.
     */
    public static int nextSpan(int span) {
        return span >= MAX_SPAN || span < MIN_SPAN ? MIN_SPAN : span + 1;
    }
}
