/*
 * Background thread that gathers the page text for saving, then moves to the main thread to show a
 * save dialog. It passes the list to the posted runnable through saveLines, which the runnable
 * reads and then clears.
 */
package com.mycompany.app.dialog;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.web.WebReadTask;

import java.util.ArrayList;
import java.util.List;

class DialogViewRead$43
  extends Thread
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$43(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void run()
  {
    ArrayList<String> lines;
    if ((this.dialog.readList != null) && (!this.dialog.readList.isEmpty()))
    {
      // Each non-empty item adds its text and then a separate newline entry, so two items give
      // four entries.
      lines = new ArrayList<String>();
      for (WebReadTask.ReadItem readItem : this.dialog.readList)
      {
        if (readItem == null) {
          continue;
        }
        String text;
        // Translated pages save transText; others save the original text.
        if (this.dialog.isTranslated) {
          text = readItem.transText;
        } else {
          text = readItem.text;
        }
        if (TextUtils.isEmpty(text)) {
          continue;
        }
        lines.add(text);
        lines.add("\n");
      }
    }
    else
    {
      // Without read items the list is null, which later leads to a toast instead of a dialog.
      lines = null;
    }
    this.dialog.saveLines = lines;
    if (this.dialog.mainLayout == null) {
      return;
    }
    this.dialog.mainLayout.post(new Runnable()
    {
      @Override
      public final void run()
      {
        DialogViewRead dialog = DialogViewRead$43.this.dialog;
        List<String> saveLines = dialog.saveLines;
        dialog.saveLines = null;
        // The cover shown by the menu handler is hidden whatever the outcome.
        if (dialog.coverView != null) {
          dialog.coverView.hide(false);
        }
        // Nothing is shown when the activity is gone or another dialog is already showing.
        if ((dialog.activity != null) && (!dialog.isDialogShowing()))
        {
          dialog.dismissSaveDialog();
          if ((saveLines != null) && (!saveLines.isEmpty()))
          {
            dialog.saveDialog = new DialogSaveSource(dialog.activity, dialog.pageUrl, null, saveLines, new DialogViewRead$44(dialog));
            dialog.saveDialog.setOnDismissListener(new DialogViewRead$45(dialog));
            dialog.saveDialog.show();
          }
          else
          {
            MainUtil.showToast(dialog.context, 2131886446);
          }
        }
      }
    });
  }
}
