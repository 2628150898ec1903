/*
 * Builds and shows the guide bottom sheet of the filter dialog, unless the activity is gone or the
 * guide or a web page is already open. It inflates the guide layout, fills the message from five
 * string resources, themes the views for dark or light mode, and wires a confirm check whose state
 * controls the apply button. The check row and the check itself share the same toggle logic ($6
 * and $7), apply ($8) records the choice and closes the guide, and dismissal ($9) also closes it.
 * The new sheet is kept in mDialogGuide, which blocks a second guide or web page while set.
 */
package com.mycompany.app.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineFrame;

class DialogSetFilter$5 implements Runnable
{
    public final DialogSetFilter mDialog;
    
    public DialogSetFilter$5(final DialogSetFilter dialog) {
        super();
        this.mDialog = dialog;
    }
    
    @Override
    public final void run() {
        final DialogSetFilter dialog = this.mDialog;
        if (dialog.mActivity == null) {
            return;
        }
        // The guide counts as showing when either dialog field is set, the same test used before
        // opening an info page.
        boolean isShowing = true;
        if (dialog.mDialogGuide == null) {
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
        // Any previous guide is handed to closeDialogGuide before mDialogGuide is replaced.
        dialog.closeDialogGuide();
        final View inflate = View.inflate(dialog.mActivity, R.layout.dialog_set_adguard_new, null);
        final FrameLayout iconFrame = inflate.findViewById(R.id.icon_frame);
        final ImageView iconView = inflate.findViewById(R.id.icon_view);
        final TextView titleView = inflate.findViewById(R.id.title_text);
        final View lineView = inflate.findViewById(R.id.line_view);
        final View viewFrame = inflate.findViewById(R.id.view_frame);
        final TextView messageView = inflate.findViewById(R.id.message_view);
        final View messageScroll = inflate.findViewById(R.id.message_scroll);
        final MyLineFrame infoFrame = inflate.findViewById(R.id.information_frame);
        final MyButtonCheck checkView = inflate.findViewById(R.id.check_view);
        final TextView checkText = inflate.findViewById(R.id.check_text);
        final View dividerView = inflate.findViewById(R.id.divider_view);
        final TextView applyView = inflate.findViewById(R.id.apply_view);
        MainUtil.setLineView(lineView);
        // Each of the first four parts is added with its own separator, giving a blank line after
        // the third; the fifth is appended with no separator.
        final StringBuilder sb = new StringBuilder();
        UiHelper.appendString(dialog.mContext, R.string.adguard_install_apk_1, sb, "\n");
        UiHelper.appendString(dialog.mContext, R.string.adguard_install_apk_2, sb, "\n");
        UiHelper.appendString(dialog.mContext, R.string.adguard_install_apk_3, sb, "\n\n");
        UiHelper.appendString(dialog.mContext, R.string.adguard_install_apk_4, sb, "\n");
        sb.append(dialog.mContext.getString(R.string.adguard_install_apk_5));
        messageView.setTextSize(1, 14.0f);
        messageView.setLineSpacing(MainApp.lineSpacing, 1.0f);
        messageView.setText(sb.toString());
        iconFrame.setVisibility(0);
        messageScroll.setVisibility(8);
        // The dark and light branches set the same views, so a view themed in one branch must also
        // be themed in the other.
        if (MainApp.isDarkMode) {
            inflate.setBackgroundColor(-16777216);
            viewFrame.setBackgroundColor(-14606047);
            dividerView.setBackgroundColor(-14606047);
            iconView.setImageResource(R.drawable.outline_file_download_dark_24);
            titleView.setTextColor(-328966);
            messageView.setTextColor(-328966);
            checkText.setTextColor(-328966);
            infoFrame.setBackgroundResource(R.drawable.selector_normal_dark);
            applyView.setBackgroundResource(R.drawable.selector_dialog_text_dark);
        }
        else {
            inflate.setBackgroundColor(-855310);
            viewFrame.setBackgroundColor(-1);
            dividerView.setBackgroundColor(-1);
            iconView.setImageResource(R.drawable.outline_file_download_black_24);
            titleView.setTextColor(-16777216);
            messageView.setTextColor(-16777216);
            checkText.setTextColor(-16777216);
            infoFrame.setBackgroundResource(R.drawable.selector_normal);
            applyView.setBackgroundResource(R.drawable.selector_dialog_text);
        }
        infoFrame.setVisibility(0);
        // The row and the check each get their own listener holding the same two views, so a tap
        // on either toggles the check and the apply state together.
        infoFrame.setOnClickListener(new DialogSetFilter$6(checkView, applyView));
        checkView.setOnClickListener(new DialogSetFilter$7(checkView, applyView));
        // Apply starts disabled with the same muted colors the toggles use, so the guide cannot be
        // confirmed until the check is set.
        applyView.setEnabled(false);
        applyView.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        applyView.setOnClickListener(new DialogSetFilter$8(dialog, checkView));
        (dialog.mDialogGuide = new MyDialogBottom(dialog.mActivity)).setContentView(inflate);
        // Any dismissal runs through closeDialogGuide, the same call the apply button makes.
        dialog.mDialogGuide.setOnDismissListener(new DialogSetFilter$9(dialog));
        dialog.mDialogGuide.show();
    }
}
