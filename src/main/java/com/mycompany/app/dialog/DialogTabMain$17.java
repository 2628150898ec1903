/*
 * Handles the per-group popup menu for the tab at a fixed adapter position. Item id 0 opens a
 * DialogTabEdit for the group's name and color; any other id opens a bottom-sheet confirmation to
 * delete the group. Both paths run only when the activity exists and no other dialog is showing.
 * Each path closes any earlier dialog of the same kind and dismisses the dialog's popups before it
 * shows the new one.
 */
package com.mycompany.app.dialog;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundImage;
import com.mycompany.app.web.WebTabAdapter;
import com.mycompany.app.web.WebTabBarAdapter;
import com.mycompany.app.web.WebViewActivity;

import java.util.List;

class DialogTabMain$17 implements PopupMenu.OnMenuItemClickListener {
    public final DialogTabMain dialog;
    /**
     * Adapter position of the tab group the popup was opened for; it is passed on to the edit and
     * delete callbacks.
     */
    public final int position;

    public DialogTabMain$17(DialogTabMain dialogTabMain, int i) {
        dialog = dialogTabMain;
        position = i;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        WebTabAdapter webTabAdapter;
        WebTabAdapter.WebTabItem tabItem;
        if (menuItem.getItemId() == 0) {
            if (dialog.activity != null && !dialog.isDialogShown()) {
                dialog.closeEditDialog();
                webTabAdapter = dialog.getAdapter(dialog.isSecret);
                if (webTabAdapter != null) {
                    tabItem = webTabAdapter.getTabItem(position);
                    // The group needs a non-empty subList, because its first member supplies the
                    // group name and color.
                    if (tabItem != null && tabItem.subList != null) {
                        if (!tabItem.subList.isEmpty()) {
                            WebTabAdapter.WebTabItem webTabItem = tabItem.subList.get(0);
                            if (webTabItem != null) {
                                List<WebTabAdapter.WebTabItem> list = webTabAdapter.tabList;
                                if (list != null) {
                                    // If the adapter's tab list is empty, the click does nothing:
                                    // no popups are closed and no dialog appears.
                                    if (!list.isEmpty()) {
                                        dialog.dismissPopups(false);
                                        // When the edit is applied, DialogTabMain$26 refreshes the
                                        // item at this position; when the dialog goes away,
                                        // DialogTabMain$27 clears editDialog.
                                        dialog.editDialog = new DialogTabEdit(dialog.activity, list, tabItem.subList, webTabItem.groupName, webTabItem.groupColor, new DialogTabMain$26(dialog, position));
                                        dialog.editDialog.setOnDismissListener(new DialogTabMain$27(dialog));
                                        dialog.editDialog.show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (dialog.activity != null && !dialog.isDialogShown()) {
            // This path makes the same checks as the edit branch, but it closes the earlier delete
            // dialog instead.
            dialog.closeDeleteDialog();
            webTabAdapter = dialog.getAdapter(dialog.isSecret);
            if (webTabAdapter != null) {
                tabItem = webTabAdapter.getTabItem(position);
                if (tabItem != null && tabItem.subList != null) {
                    if (!tabItem.subList.isEmpty()) {
                        WebTabAdapter.WebTabItem webTabItem2 = tabItem.subList.get(0);
                        if (webTabItem2 != null) {
                            List<WebTabAdapter.WebTabItem> list2 = webTabAdapter.tabList;
                            if (list2 != null) {
                                if (!list2.isEmpty()) {
                                    dialog.dismissPopups(false);
                                    // Inflates the confirmation layout and looks up its container,
                                    // icon, title and confirm button.
                                    View inflate = View.inflate(dialog.context, 2131492934, null);
                                    MyDialogLinear myDialogLinear = (MyDialogLinear) inflate.findViewById(R.id.apply_view);
                                    MyRoundImage myRoundImage = (MyRoundImage) inflate.findViewById(R.id.icon_view);
                                    TextView textView = (TextView) inflate.findViewById(R.id.title_text);
                                    MyLineText myLineText = (MyLineText) inflate.findViewById(R.id.info_text);
                                    // Dark mode and light mode pass different title colors, button
                                    // colors and button resources to UiHelper.
                                    if (MainApp.isDarkMode) {
                                        UiHelper.colorTitleAndButton(textView, -328966, myLineText, 2131232051, -328966);
                                    } else {
                                        UiHelper.colorTitleAndButton(textView, -16777216, myLineText, 2131232050, -14784824);
                                    }
                                    String title = WebViewActivity.getTabTitle(dialog.context, tabItem);
                                    // The icon background uses the group color of the first
                                    // member, adjusted for the current mode by
                                    // WebTabBarAdapter.getGroupColor.
                                    myRoundImage.setBgIcon(WebTabBarAdapter.getGroupColor(webTabItem2.groupColor, MainApp.isDarkMode), 0);
                                    textView.setText(title);
                                    // Tapping the confirm text starts the background delete in
                                    // DialogTabMain$24 for this position; when the sheet is
                                    // dismissed, DialogTabMain$25 clears deleteDialog.
                                    myLineText.setOnClickListener(new DialogTabMain$24(dialog, myDialogLinear, myLineText, position));
                                    dialog.deleteDialog = new MyDialogBottom(dialog.activity);
                                    dialog.deleteDialog.setContentView(inflate);
                                    dialog.deleteDialog.setOnDismissListener(new DialogTabMain$25(dialog));
                                    dialog.deleteDialog.show();
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
}
