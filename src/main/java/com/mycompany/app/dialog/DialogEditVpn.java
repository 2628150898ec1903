/*
 * Edits the user's own VPN server. The fields start with the stored name and address; apply checks
 * that both are set, keeps them in PrefTts in memory and in PrefSet, tells the listener, and
 * closes. dismiss releases the three custom views once, using the context as a flag for whether it
 * has already run.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineText;

/**
 * Bottom dialog for the custom VPN server: a name and an address ("host:port"). Applying stores
 * them as server -1 and tells the listener.
 */
public class DialogEditVpn extends MyDialogBottom {
    public Context context;
    public DialogSetFull.DialogApplyListener listener;
    public MyDialogLinear rootView;
    public MyEditText nameEdit;
    public MyEditText addressEdit;
    public MyLineText applyView;

    public DialogEditVpn(MainActivity activity, DialogSetFull.DialogApplyListener listener) {
        super(activity);
        context = getContext();
        this.listener = listener;
        rootView = (MyDialogLinear) View.inflate(context, R.layout.dialog_edit_vpn, null);
        nameEdit = rootView.findViewById(R.id.name_edit);
        addressEdit = rootView.findViewById(R.id.address_edit);
        applyView = rootView.findViewById(R.id.apply_view);
        int color = MainApp.isDarkMode ? -328966 : -16777216;
        nameEdit.setTextColor(color);
        addressEdit.setTextColor(color);
        applyView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
        nameEdit.setText(PrefTts.mVpnName);
        addressEdit.setText(PrefTts.mVpnConfig);
        applyView.setOnClickListener(view -> {
            String name = MainUtil.getEditText(nameEdit, true);
            String address = MainUtil.getEditText(addressEdit, true);
            // Both values are trimmed first; either one empty shows a toast and keeps the dialog
            // open.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
                MainUtil.showToast(context, R.string.invalid_value);
                return;
            }
            // Server -1 selects these custom values in place of a listed server.
            PrefTts.mVpnServer = -1;
            PrefTts.mVpnName = name;
            PrefTts.mVpnConfig = address;
            // The same three values are also written through PrefSet under 12, so they outlast the
            // in-memory fields set above.
            PrefSet.setInt(context, 12, -1, "mVpnServer");
            PrefSet.setString(12, context, "mVpnName", name);
            PrefSet.setString(12, context, "mVpnConfig", address);
            if (this.listener != null) {
                // The listener is told only after both the memory fields and PrefSet hold the new
                // values.
                this.listener.onApply();
            }
            dismiss();
        });
        setContentView(rootView);
    }

    @Override
    public void dismiss() {
        // active is cleared on every call; the null context makes a second call return early.
        active = false;
        if (context == null) {
            return;
        }
        // Each custom view is released and its field nulled, so a later call does not touch it.
        if (nameEdit != null) {
            nameEdit.release();
            nameEdit = null;
        }
        if (addressEdit != null) {
            addressEdit.release();
            addressEdit = null;
        }
        if (applyView != null) {
            applyView.release();
            applyView = null;
        }
        rootView = null;
        context = null;
        listener = null;
        super.dismiss();
    }
}
