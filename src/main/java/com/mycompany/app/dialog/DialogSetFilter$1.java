/*
 * Reacts to events from the filter setting list for the owning DialogSetFilter, reading and
 * writing its fields directly. A call with a holder stores the row's checked state in the dialog's
 * mCheckArray and refreshes the count. A call without a holder picks an info page for the row and
 * opens it in a DialogWebView. That web dialog's listeners ($10 and $11) send menu actions and
 * dismissal back to the dialog. A new web dialog opens only when neither mDialogGuide nor
 * mDialogWeb is set.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.setting.SettingListAdapter;

class DialogSetFilter$1 implements SettingListAdapter.SettingListener
{
    public final DialogSetFilter mDialog;
    
    public DialogSetFilter$1(final DialogSetFilter dialog) {
        super();
        this.mDialog = dialog;
    }
    
    @Override
    public final void onSettingChanged(final SettingListAdapter.ViewHolder holder, final int position, final boolean isChecked, final int select) {
        final DialogSetFilter dialog = this.mDialog;
        if (holder != null) {
            final boolean[] checkArray = dialog.mCheckArray;
            if (checkArray != null) {
                // A position past the end of the array is ignored instead of throwing, so a list
                // longer than mCheckArray only refreshes the count.
                if (position < checkArray.length) {
                    checkArray[position] = isChecked;
                }
            }
            // The count refresh runs even when the array is null or the position is out of range.
            dialog.updateCount(true);
            return;
        }
        // without a holder, the info page of the filter is opened
        if (dialog.mActivity == null) {
            return;
        }
        String url;
        if (dialog.mIsAdguard) {
            // Rows outside 0 to 16 in this mode, or 0 to 44 in the other, open nothing; in
            // mIsAdguard mode every valid row opens the same page.
            if (position < 0) {
                return;
            }
            if (position >= 17) {
                return;
            }
            url = "https://kb.adguard.com/en/general/adguard-ad-filters";
        }
        else {
            if (position < 0) {
                return;
            }
            if (position >= 45) {
                return;
            }
            // Column 2 of a FILTER_LIST row holds either the marker "abp", which is replaced by a
            // fixed subscriptions page, or the page URL itself.
            final String page = DialogSetFilter.FILTER_LIST[position][2];
            if ("abp".equals(page)) {
                url = "https://adblockplus.org/en/subscriptions";
            }
            else {
                url = page;
            }
        }
        if (dialog.mActivity == null) {
            return;
        }
        // If either dialog field is set, no new page opens, so a tap while the guide or a page is
        // open does nothing.
        boolean isShowing = false;
        if (dialog.mDialogGuide != null) {
            isShowing = true;
        }
        else {
            if (dialog.mDialogWeb == null) {
                isShowing = false;
            }
            else {
                isShowing = true;
            }
        }
        if (isShowing) {
            return;
        }
        // Any earlier web dialog goes through closeDialogWeb before mDialogWeb is overwritten, and
        // the dismiss listener runs the same cleanup when the page is closed.
        dialog.closeDialogWeb();
        (dialog.mDialogWeb = new DialogWebView(dialog.mActivity, url, url, false, 2, new DialogSetFilter$10(dialog)))
                .setOnDismissListener(new DialogSetFilter$11(dialog));
        dialog.mDialogWeb.show();
    }
}
