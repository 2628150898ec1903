/*
 * Inflates the dialog_set_reset layout with a message, a cancel view that only closes the dialog,
 * and an apply view. Apply asks the listener to reset and then reports the outcome. dismiss clears
 * the listener, so each dialog reports at most once.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyDialogBottom;

/**
 * Asks before a settings screen puts its values back to their defaults.
 */
public class DialogSetReset extends MyDialogBottom {
    public DialogResetListener listener;

    public interface DialogResetListener {
        /** Puts the values back; true when any of them changed. */
        boolean shouldReset();

        void onReset(boolean isReset);
    }

    public DialogSetReset(Activity activity, DialogResetListener listener) {
        super(activity);
        this.listener = listener;
        View view = View.inflate(getContext(), R.layout.dialog_set_reset, null);
        TextView messageView = view.findViewById(R.id.message_view);
        TextView cancelView = view.findViewById(R.id.cancel_view);
        TextView applyView = view.findViewById(R.id.apply_view);
        int textColor = MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000;
        view.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFF5F5F5);
        messageView.setTextColor(textColor);
        cancelView.setTextColor(textColor);
        applyView.setTextColor(MainApp.isDarkMode ? 0xFFFF8A80 : 0xFFD32F2F);
        cancelView.setOnClickListener(v -> dismiss());
        applyView.setOnClickListener(v -> {
            // The listener is held in a local because the dismiss call below clears the field.
            // shouldReset runs first and its result is passed to onReset, so onReset(false) means
            // nothing changed.
            DialogResetListener resetListener = this.listener;
            if (resetListener != null) {
                resetListener.onReset(resetListener.shouldReset());
            }
            dismiss();
        });
        setContentView(view);
    }

    @Override
    public void dismiss() {
        listener = null;
        super.dismiss();
    }
}
