/*
 * A settings screen for the font of text pages: a bold switch, a switch to use the user's own
 * font, and a row that opens the system document picker. Both switches write to PrefRead and to
 * pref set 8. A picked file is copied into the app's files dir under "font" through a .tmp file.
 * It is kept only if it loads as a typeface, and only then are the path and the switch saved and
 * rows 2 and 3 updated in place.
 */
package com.mycompany.app.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The font of text pages: bold text, or a font file of the user's (copied into the app) when that
 * is on. Opened with EXTRA_PAGE from a text page.
 */
public class SettingFont extends SettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.setting_list, R.string.font_setting);
        listAdapter = new SettingListAdapter((ArrayList<SettingListAdapter.SettingItem>) getSettingItems(), false,
                layoutManager, (holder, id, checked, value) -> {
                    if (id == 1) {
                        PrefRead.mBoldText = checked;
                        PrefSet.setBoolean(8, context, "mBoldText", checked);
                    } else if (id == 2) {
                        PrefRead.mUseFont = checked;
                        PrefSet.setBoolean(8, context, "mUseFont", checked);
                    } else if (id == 3) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        // Request code 9 is the one handleActivityResult accepts.
                        launchForResult(9, intent);
                    }
                });
        listView.setAdapter(listAdapter);
        initList();
    }

    @Override
    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(0, true, 0));
        list.add(new SettingListAdapter.SettingItem(1, R.string.font_bold, 0, 1, PrefRead.mBoldText, true));
        list.add(new SettingListAdapter.SettingItem(2, R.string.font_use, 0, 0, PrefRead.mUseFont, true));
        list.add(new SettingListAdapter.SettingItem(3, R.string.font_file, getFontText(), 0, 2));
        list.add(new SettingListAdapter.SettingItem(4, false, 0));
        return list;
    }

    public String getFontText() {
        // Shows only the file name of the stored path, or R.string.font_none when no path is
        // stored.
        return TextUtils.isEmpty(PrefRead.mFontPath) ? getString(R.string.font_none)
                : new File(PrefRead.mFontPath).getName();
    }

    /**
     * A picked font file is copied into the app's files and used from there.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 9 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String name = MainUtil.getUriTitle(context, uri.toString());
        // The file keeps the name the picker reports, falling back to "font.ttf" when that name is
        // empty.
        File file = new File(new File(getFilesDir(), "font"), TextUtils.isEmpty(name) ? "font.ttf" : name);
        // The copy goes to a temp file first, so a failed copy or a file that is not a font never
        // overwrites a font already saved under the same name.
        File temp = new File(file.getPath() + ".tmp");
        // Creates the font folder the first time a font is picked.
        file.getParentFile().mkdirs();
        // Both streams are closed before the rename below; a null input stream also ends in the
        // catch.
        try (InputStream input = getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The partial copy is removed, and the saved font and preferences stay as they were.
            temp.delete();
            MainUtil.showToast(this, R.string.font_fail);
            return;
        }
        // A file that MainUtil.getTypeface cannot load is treated as a failure, and so is a failed
        // rename.
        if (MainUtil.getTypeface(context, temp.getPath()) == null || !temp.renameTo(file)) {
            temp.delete();
            MainUtil.showToast(this, R.string.font_fail);
            return;
        }
        // The path is saved and the font switched on only after a successful copy.
        PrefRead.mFontPath = file.getPath();
        PrefSet.setString(8, context, "mFontPath", PrefRead.mFontPath);
        PrefRead.mUseFont = true;
        PrefSet.setBoolean(8, context, "mUseFont", true);
        // The switch and the summary are updated without rebuilding the list.
        listAdapter.setChecked(2, true);
        listAdapter.setSummary(3, getFontText());
    }
}
