/*
 * Click handler that opens a DialogWebView on a fixed help page, passing the same address twice
 * along with false and 2, with callbacks in MainListView$89 and $90.
 */
package com.mycompany.app.main;

import android.view.View;

import com.mycompany.app.dialog.DialogWebView;

class MainListView$12 implements View.OnClickListener {
   final MainListView listView;

   public MainListView$12(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public void onClick(View view) {
      // Nothing opens when the activity is gone or another dialog is showing; any earlier web view
      // dialog is dismissed first, and the new one is stored in webViewDialog before show.
      if(this.listView.activity != null && !this.listView.hasOpenDialog()) {
         this.listView.dismissWebViewDialog();
         DialogWebView dialog = new DialogWebView(this.listView.activity, "https://help.eyeo.com/en/adblockplus/how-to-write-filters#basic", "https://help.eyeo.com/en/adblockplus/how-to-write-filters#basic", false, 2, new MainListView$89(this.listView));
         this.listView.webViewDialog = dialog;
         dialog.setOnDismissListener(new MainListView$90(this.listView));
         this.listView.webViewDialog.show();
      }
   }
}
