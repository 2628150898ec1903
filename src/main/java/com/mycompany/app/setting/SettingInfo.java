/*
 * Builds the About settings screen: getSettingItems lists its rows, each tagged with an integer
 * code, and onCreate passes them to a SettingListAdapter. The adapter's click callback switches on
 * that code to open another package, the legal text viewer, the license list or the main screen at
 * a fixed path.
 */
package com.mycompany.app.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingInfo extends SettingActivity {
    /**
     * Used as the third argument of the rows at codes 2, 6 and 8 built with the (code, boolean,
     * int) constructor; no click case matches these codes.
     */
    public static final int DEFAULT_CODE = 0;

    @Override
    public final List<SettingListAdapter.SettingItem> getSettingItems() {
        // Row codes run 0 to 8 in list order, and the click handler in onCreate matches on these
        // codes, so renumbering a row means changing its case too.
        List<SettingListAdapter.SettingItem> itemList = new ArrayList<>();
        itemList.add(new SettingListAdapter.SettingItem(0, true, 0));
        // Shows the version name that MainUtil reads through the context.
        itemList.add(new SettingListAdapter.SettingItem(1, R.string.current_version,
                MainUtil.getVersionName(context), 3));
        itemList.add(new SettingListAdapter.SettingItem(2, false, DEFAULT_CODE));
        itemList.add(new SettingListAdapter.SettingItem(3, R.string.terms,
                0, 0, 1));
        itemList.add(new SettingListAdapter.SettingItem(4, R.string.privacy,
                0, 0, 0));
        itemList.add(new SettingListAdapter.SettingItem(5, R.string.opensource,
                0, 0, 2));
        itemList.add(new SettingListAdapter.SettingItem(6, false, DEFAULT_CODE));
        itemList.add(new SettingListAdapter.SettingItem(7, 2131886573, 0,
                0, 3));
        itemList.add(new SettingListAdapter.SettingItem(8, false, DEFAULT_CODE));
        return itemList;
    }

    /**
     * Initialize activity
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView is called ahead of the adapter construction and setAdapter below, which read
        // layoutManager and listView.
        initView(R.layout.setting_list, R.string.about);
        themeDark = MainApp.isDarkMode;

        // The cast holds because getSettingItems is final and builds an ArrayList.
        listAdapter = new SettingListAdapter(
                (ArrayList<SettingListAdapter.SettingItem>) getSettingItems(), false, layoutManager,
                (holder, code, checked, value) -> {
                    // Codes 0, 2, 6 and 8 have no case, so clicks on those rows do nothing.
                    switch (code) {
                        case 1:
                            MainUtil.openPackage(SettingInfo.this,
                                    "com.mycompany.app.soulbrowses");
                            break;
                        case 3: {
                            Intent intent = new Intent(context, SettingInfoLegalView.class);
                            // Terms and privacy share SettingInfoLegalView: EXTRA_TOS is true here
                            // for terms and false at code 4 for privacy.
                            intent.putExtra("EXTRA_WEB", true);
                            intent.putExtra("EXTRA_TOS", true);
                            startActivity(intent);
                            break;
                        }
                        case 4: {
                            Intent intent = new Intent(context, SettingInfoLegalView.class);
                            intent.putExtra("EXTRA_WEB", true);
                            intent.putExtra("EXTRA_TOS", false);
                            startActivity(intent);
                            break;
                        }
                        case 5: {
                            Intent intent = new Intent(context, SettingInfoLicenseList.class);
                            startActivity(intent);
                            break;
                        }
                        case 7: {
                            Intent intent = MainUtil.getMainIntent(context);
                            intent.putExtra("EXTRA_PATH", "https://developer-blog.example");
                            // With FLAG_ACTIVITY_CLEAR_TOP, if the main activity is already in the
                            // task, the activities above it are closed and the intent goes to it,
                            // rather than a new copy being stacked on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                        }
                    }
                });
        listView.setAdapter(listAdapter);
        initList();
    }
}
