/*
 * Shows a plain dialog, built in code, that asks for a single line of text, optionally digits
 * only. OK sets a flag, passes the text to the listener, and dismisses the dialog. Cancelling with
 * back or an outside tap calls onTextCancel, unless OK has already run.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;

/**
 * Asks for one line of text; the listener gets it on OK, or hears the cancel.
 */
public class DialogEditText extends Dialog {
    public interface EditTextListener {
        void onTextCancel();

        void onTextEntered(String text);
    }

    public EditText editText;
    /**
     * Set on OK so that the cancel listener stays silent afterwards.
     */
    public boolean entered;

    public DialogEditText(Activity activity, int titleRes, String text, boolean number, EditTextListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 the padding is 32 px.
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(titleRes);
        layout.addView(title);
        editText = new EditText(activity);
        editText.setSingleLine(true);
        if (number) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.setText(text);
        layout.addView(editText);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            entered = true;
            if (listener != null) {
                // The text is passed untrimmed and may be empty.
                listener.onTextEntered(editText.getText().toString());
            }
            dismiss();
        });
        layout.addView(ok);
        // Android calls this only on a cancel, such as back or an outside tap, and not for
        // dismiss(), so OK does not trigger it.
        setOnCancelListener(d -> {
            if (!entered && listener != null) {
                listener.onTextCancel();
            }
        });
        setContentView(layout);
    }
}
