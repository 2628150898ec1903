/*
 * Handles the context menu of a tab group at a fixed adapter position. Id 0 opens a DialogTabEdit
 * over the full tab list and the group's members, seeded with the first member's group name and
 * colour. Any other id builds a bottom sheet with the group's title and colour and a button that
 * ungroups it through $24. Both paths refuse when the activity is gone or another dialog is shown,
 * close their previous dialog and disable the menu before showing the new one, with $27 and $25 as
 * dismiss listeners.
 */
package com.mycompany.app.dialog;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundImage;
import com.mycompany.app.web.WebTabAdapter;
import com.mycompany.app.web.WebTabBarAdapter;
import com.mycompany.app.web.WebViewActivity;

import java.util.List;

class DialogTabMini$17 implements PopupMenu.OnMenuItemClickListener {
    public final DialogTabMini dialog;
    /**
     * Adapter position of the group; it is looked up again through getTabItem when an item is
     * picked.
     */
    public final int position;

    public DialogTabMini$17(DialogTabMini mini, int i) {
        dialog = mini;
        position = i;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 0) {
            // Edits the group
            if (dialog.activity == null || dialog.isDialogShown()) {
                return true;
            }
            dialog.closeEditDialog();
            WebTabAdapter adapter = dialog.getAdapter(dialog.secretMode);
            if (adapter == null) {
                return true;
            }
            WebTabAdapter.WebTabItem groupItem = adapter.getTabItem(position);
            if (groupItem == null) {
                return true;
            }
            // Group data lives on the first member, so name and colour come from subList[0], and a
            // group with no members is left alone.
            List<WebTabAdapter.WebTabItem> list = groupItem.subList;
            if (list != null && !list.isEmpty()) {
                WebTabAdapter.WebTabItem webTabItem = groupItem.subList.get(0);
                if (webTabItem == null) {
                    return true;
                }
                List<WebTabAdapter.WebTabItem> list2 = adapter.tabList;
                if (list2 != null && !list2.isEmpty()) {
                    // The menu is disabled only after every check passes, so an early return
                    // leaves it usable.
                    dialog.setMenuEnabled(false);
                    dialog.editDialog = new DialogTabEdit(dialog.activity, list2, groupItem.subList, webTabItem.groupName, webTabItem.groupColor, new DialogTabMini$26(dialog, position));
                    dialog.editDialog.setOnDismissListener(new DialogTabMini$27(dialog));
                    dialog.editDialog.show();
                }
            }
        } else {
            // Asks to ungroup
            if (dialog.activity == null || dialog.isDialogShown()) {
                return true;
            }
            dialog.closeUngroupDialog();
            WebTabAdapter adapter = dialog.getAdapter(dialog.secretMode);
            if (adapter == null) {
                return true;
            }
            WebTabAdapter.WebTabItem groupItem = adapter.getTabItem(position);
            if (groupItem == null) {
                return true;
            }
            List<WebTabAdapter.WebTabItem> list3 = groupItem.subList;
            if (list3 != null && !list3.isEmpty()) {
                WebTabAdapter.WebTabItem webTabItem2 = groupItem.subList.get(0);
                if (webTabItem2 == null) {
                    return true;
                }
                List<WebTabAdapter.WebTabItem> list4 = adapter.tabList;
                if (list4 != null && !list4.isEmpty()) {
                    dialog.setMenuEnabled(false);
                    View view = View.inflate(dialog.context, 2131492934, null);
                    MyDialogLinear myDialogLinear = (MyDialogLinear) view.findViewById(2131297003);
                    MyRoundImage myRoundImage = (MyRoundImage) view.findViewById(2131296832);
                    TextView textView = (TextView) view.findViewById(2131297163);
                    MyLineText myLineText = (MyLineText) view.findViewById(2131296378);
                    // Title colour, button colour and button drawable are chosen per theme.
                    if (MainApp.isDarkMode) {
                        UiHelper.colorTitleAndButton(textView, -328966, myLineText, 2131232051, -328966);
                    } else {
                        UiHelper.colorTitleAndButton(textView, -16777216, myLineText, 2131232050, -14784824);
                    }
                    // The sheet shows the group's title from getTabTitle and a round icon in the
                    // group colour adjusted for the theme.
                    String title = WebViewActivity.getTabTitle(dialog.context, groupItem);
                    myRoundImage.setBgIcon(WebTabBarAdapter.getGroupColor(webTabItem2.groupColor, MainApp.isDarkMode), 0);
                    textView.setText(title);
                    // $24 gets the sheet and the button so it can show progress and block repeat
                    // taps while the ungroup runs.
                    myLineText.setOnClickListener(new DialogTabMini$24(dialog, myDialogLinear, myLineText, position));
                    dialog.ungroupDialog = new MyDialogBottom(dialog.activity);
                    dialog.ungroupDialog.setContentView(view);
                    // $25 releases the sheet through closeUngroupDialog when it is dismissed.
                    dialog.ungroupDialog.setOnDismissListener(new DialogTabMini$25(dialog));
                    dialog.ungroupDialog.show();
                }
            }
        }
        // All paths, early exits included, report the pick as handled.
        return true;
    }
}
