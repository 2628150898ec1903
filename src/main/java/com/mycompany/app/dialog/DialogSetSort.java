/*
 * Inflates the dialog_set_sort layout with three sort-key rows and an order toggle, all read from
 * PrefUtil for prefId. Every tap goes through apply, which stores the key and direction, calls the
 * listener and closes the dialog.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;

/**
 * Bottom dialog for the order of a list (prefId; PrefUtil: 0 name, 1 date, 2 size, ascending or
 * descending). A choice is stored, told to the listener and closes the dialog.
 */
public class DialogSetSort extends MyDialogBottom {
    public static final int[] ROW_IDS = {R.id.sort_name, R.id.sort_date, R.id.sort_size};

    public Context context;
    public final int prefId;
    public DialogSetFull.DialogApplyListener listener;
    public MyDialogLinear rootView;

    public DialogSetSort(MainActivity activity, int prefId, DialogSetFull.DialogApplyListener listener) {
        super(activity);
        context = getContext();
        this.prefId = prefId;
        this.listener = listener;
        rootView = (MyDialogLinear) View.inflate(context, R.layout.dialog_set_sort, null);
        for (int i = 0; i < ROW_IDS.length; i++) {
            TextView row = rootView.findViewById(ROW_IDS[i]);
            boolean chosen = PrefUtil.getSortType(prefId) == i;
            // The row for the current sort key gets its own colour; the other rows get the normal
            // text colour for the theme.
            row.setTextColor(chosen ? -14784824 : MainApp.isDarkMode ? -328966 : -16777216);
            final int type = i;
            // A key row keeps the current direction: when sorting by date descending, tapping the
            // size row calls apply(2, 1).
            row.setOnClickListener(view -> apply(type, PrefUtil.isSortDesc(prefId) ? 1 : 0));
        }
        TextView order = rootView.findViewById(R.id.sort_order);
        order.setTextColor(MainApp.isDarkMode ? -328966 : -16777216);
        order.setText(PrefUtil.isSortDesc(prefId) ? R.string.sort_desc : R.string.sort_asc);
        // The order row keeps the key and flips the direction: date descending becomes apply(1,
        // 0), date ascending.
        order.setOnClickListener(view -> apply(PrefUtil.getSortType(prefId), PrefUtil.isSortDesc(prefId) ? 0 : 1));
        setContentView(rootView);
    }

    public void apply(int type, int order) {
        if (context == null) {
            return;
        }
        // An order of 1 is stored as descending.
        PrefUtil.setSort(prefId, context, type, order == 1);
        if (listener != null) {
            listener.onApply();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        active = false;
        // After the first dismiss, context is null, so later calls return before super.dismiss and
        // apply does nothing.
        if (context == null) {
            return;
        }
        context = null;
        listener = null;
        rootView = null;
        super.dismiss();
    }
}
