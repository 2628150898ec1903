/*
 * Click handler that calls DialogTabMini.openTab for its dialog, with null as the second argument.
 */
package com.mycompany.app.dialog;

import android.view.View;

class DialogTabMini$11 implements View.OnClickListener {
    public final DialogTabMini dialog;

    public DialogTabMini$11(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final void onClick(View v) {
        DialogTabMini.openTab(dialog, null);
    }
}
