/*
 * Handles the more menu of the reading dialog. Each item id either opens a screen or flips a
 * stored preference: 0 opens font settings, 1 opens speech settings, 2 toggles accent marking, 3
 * toggles automatic speech with an optional notice, and 4 toggles automatic translation. Every
 * branch returns true, so the click always counts as handled.
 */
package com.mycompany.app.dialog;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZtri;
import com.mycompany.app.setting.SettingFont;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineFrame;

class DialogViewRead$39
  implements PopupMenu.OnMenuItemClickListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$39(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final boolean onMenuItemClick(MenuItem item)
  {
    int id = item.getItemId();
    switch (id)
    {
    case 0: 
      if (this.dialog.activity == null) {
        return true;
      }
      // EXTRA_PAGE set to true is passed to the font settings screen started from the activity.
      Intent intent = new Intent(this.dialog.context, SettingFont.class);
      intent.putExtra("EXTRA_PAGE", true);
      this.dialog.activity.startActivity(intent);
      return true;
    case 1: 
      if ((this.dialog.activity != null) && (!this.dialog.isDialogShowing()))
      {
        this.dialog.dismissTtsDialog();
        // Speech in state 1 is paused before the settings dialog opens; the dismiss listener later
        // compares the settings and may resume.
        if (this.dialog.speakState == 1) {
          this.dialog.pauseSpeak(true);
        }
        this.dialog.ttsDialog = new DialogSetTts(this.dialog.activity);
        this.dialog.ttsDialog.setOnDismissListener(new DialogViewRead$50(this.dialog));
        this.dialog.ttsDialog.show();
      }
      return true;
    case 2: 
      // When accent marking is about to be turned off, the existing accents are cleared first.
      if (PrefZtri.mReadAccent) {
        this.dialog.clearAccent();
      }
      // XOR with true flips the flag, and the new value is then written to stored preferences.
      PrefZtri.mReadAccent ^= true;
      PrefSet.setBoolean(17, this.dialog.context, "mReadAccent", PrefZtri.mReadAccent);
      return true;
    case 3: 
      PrefRead.mAutoSpeak ^= true;
      PrefSet.setBoolean(8, this.dialog.context, "mAutoSpeak", PrefRead.mAutoSpeak);
      // The notice appears only when auto speak has just been turned on, mNoticeSpeak is set, and
      // no other dialog is showing.
      if ((PrefRead.mAutoSpeak) && (PrefRead.mNoticeSpeak) && (this.dialog.activity != null) && (!this.dialog.isDialogShowing()))
      {
        this.dialog.dismissSpeakDialog();
        // The notice is built from a resource layout, and each of its parts is looked up by
        // resource id.
        View root = View.inflate(this.dialog.activity, 2131492932, null);
        FrameLayout iconFrame = (FrameLayout)root.findViewById(2131296782);
        ImageView iconView = (ImageView)root.findViewById(2131296832);
        TextView titleText = (TextView)root.findViewById(2131297163);
        View headView = root.findViewById(2131297361);
        View contentView = root.findViewById(2131297360);
        TextView infoText = (TextView)root.findViewById(2131296726);
        TextView descText = (TextView)root.findViewById(2131296725);
        MyLineFrame checkFrame = (MyLineFrame)root.findViewById(2131296564);
        MyButtonCheck checkButton = (MyButtonCheck)root.findViewById(2131296562);
        TextView checkText = (TextView)root.findViewById(2131296563);
        View buttonLayout = root.findViewById(2131296483);
        TextView applyButton = (TextView)root.findViewById(2131296378);
        MainUtil.prepareView(headView);
        infoText.setText(2131886187);
        descText.setText(2131886188);
        iconFrame.setVisibility(0);
        // Dark mode and light mode each apply their own background, text colors, icon and button
        // drawables to the same views.
        if (MainApp.isDarkMode)
        {
          root.setBackgroundColor(-16777216);
          contentView.setBackgroundColor(-14606047);
          buttonLayout.setBackgroundColor(-14606047);
          iconView.setImageResource(2131231929);
          titleText.setTextColor(-328966);
          infoText.setTextColor(-328966);
          descText.setTextColor(-328966);
          checkText.setTextColor(-328966);
          checkFrame.setBackgroundResource(2131232044);
          applyButton.setBackgroundResource(2131232051);
        }
        else
        {
          root.setBackgroundColor(-855310);
          contentView.setBackgroundColor(-1);
          buttonLayout.setBackgroundColor(-1);
          iconView.setImageResource(2131231928);
          titleText.setTextColor(-16777216);
          infoText.setTextColor(-16777216);
          descText.setTextColor(-16777216);
          checkText.setTextColor(-16777216);
          checkFrame.setBackgroundResource(2131232042);
          applyButton.setBackgroundResource(2131232050);
        }
        checkFrame.setVisibility(0);
        // Both the check frame and the check button toggle the check and enable or disable the
        // apply button together.
        checkFrame.setOnClickListener(new DialogViewRead$51(checkButton, applyButton));
        checkButton.setOnClickListener(new DialogViewRead$52(checkButton, applyButton));
        // Apply starts disabled with a dimmed color until the box is checked.
        applyButton.setEnabled(false);
        applyButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        // The apply handler receives the check button so it can read the final check state.
        applyButton.setOnClickListener(new DialogViewRead$53(this.dialog, checkButton));
        // The bottom dialog is stored in speakDialog so that dismissSpeakDialog and the dismiss
        // listener can manage it.
        this.dialog.speakDialog = new MyDialogBottom(this.dialog.activity);
        this.dialog.speakDialog.setContentView(root);
        this.dialog.speakDialog.setOnDismissListener(new DialogViewRead$54(this.dialog));
        this.dialog.speakDialog.show();
      }
      return true;
    case 4: 
      PrefRead.mAutoTrans ^= true;
      PrefSet.setBoolean(8, this.dialog.context, "mAutoTrans", PrefRead.mAutoTrans);
      // Turning auto-translate on translates the current page at once through translatePage(true);
      // turning it off only stores the flag.
      if (PrefRead.mAutoTrans) {
        this.dialog.translatePage(true);
      }
      return true;
    // Unknown ids are still reported as handled.
    default: 
      return true;
    }
  }
}
