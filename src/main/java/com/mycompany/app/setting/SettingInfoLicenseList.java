/*
 * A list of the app's libraries with their licences, built from two parallel arrays. The rows are
 * shown without any action attached.
 */
package com.mycompany.app.setting;

import android.os.Bundle;

import com.mycompany.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The open-source libraries the app is built with, each with its licence.
 */
public class SettingInfoLicenseList extends SettingActivity {
    /**
     * NAMES[i] goes with LICENSES[i], so both arrays must keep the same length and order.
     */
    public static final String[] NAMES = {"AndroidX", "Material Components for Android", "Glide", "jsoup",
            "Universal Image Loader", "ZXing", "Zip4j", "jlibtorrent", "Google APIs Client Library for Java"};
    public static final int[] LICENSES = {R.string.apache_license, R.string.apache_license,
            R.string.glide_license, R.string.mit_license, R.string.apache_license, R.string.apache_license,
            R.string.apache_license, R.string.mit_license, R.string.apache_license};

    @Override
    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(0, true, 0));
        int last = NAMES.length - 1;
        for (int i = 0; i <= last; i++) {
            // With the 9 names, last is 8: row 0 gets 1, row 8 gets 2 and the rows between get 0;
            // a single name would get 3.
            int round = last == 0 ? 3 : i == 0 ? 1 : i == last ? 2 : 0;
            // The libraries take ids 1 to NAMES.length, between the items with ids 0 and
            // NAMES.length + 1.
            list.add(new SettingListAdapter.SettingItem(i + 1, NAMES[i], 0, LICENSES[i], round));
        }
        list.add(new SettingListAdapter.SettingItem(NAMES.length + 1, false, 0));
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.setting_list, R.string.opensource);
        // No listener is passed, so taps on the rows start nothing here.
        listAdapter = new SettingListAdapter(getSettingItems(), false, layoutManager, null);
        listView.setAdapter(listAdapter);
        initList();
    }
}
