/*
 * Dialog for choosing how long browsing history is kept, from seven preset day counts, and for
 * pruning stored history to match. Rows, labels and checks are looked up by index from parallel id
 * arrays. Tapping a row moves selectedDays and the check marks. The apply button saves a changed
 * value to PrefWeb and preferences and, unless the new value is -1, runs DialogTask to delete rows
 * in the background while the button becomes a cancel control. When the task ends, in either
 * outcome, it reports through SetHistoryListener.onChanged(true). onChanged(false) is sent when no
 * task runs.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;


import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.data.book.DataBookHistory;
import com.mycompany.app.db.book.DbBookHistory;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineRelative;
import com.mycompany.app.view.MyLineText;

import java.lang.ref.WeakReference;

public class DialogSetHistory extends MyDialogBottom
{
    /**
     * Parallel arrays: index i pairs dayValues[i] with the row, label and check ids at the same
     * index, so all four must keep the same length and order.
     */
    public static final int[] dayValues = {0, 1, 7, 30, 183, 365, -1};
    public static final int[] rowIds = {
            R.id.row0, R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5, R.id.row6};
    public static final int[] textIds = {
            R.id.text0, R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};
    public static final int[] checkIds = {
            R.id.check0, R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5, R.id.check6};

    public Context context;
    public MyDialogLinear dialogLayout;
    public SetHistoryListener listener;
    public DialogTask task;

    public MyLineRelative[] rows;
    public TextView[] rowTexts;
    public MyButtonCheck[] rowChecks;
    public TextView allText;
    public TextView weekText;
    public TextView monthText;
    public MyLineText applyButton;

    /**
     * selectedDays holds the pending choice until apply copies it to PrefWeb.historyTime. busy
     * drops repeat apply taps while a posted apply is still waiting to run.
     */
    public int selectedDays;
    public boolean busy;

    public interface SetHistoryListener {
        void onChanged(boolean save);
    }

    public DialogSetHistory(MainActivity activity, SetHistoryListener listener) {
        super(activity);

        context = getContext();
        this.listener = listener;

        dialogLayout = (MyDialogLinear) View.inflate(context, R.layout.dialog_set_history, null);
        allText = dialogLayout.findViewById(R.id.all_text);
        weekText = dialogLayout.findViewById(R.id.week_text);
        monthText = dialogLayout.findViewById(R.id.month_text);
        applyButton = dialogLayout.findViewById(R.id.apply_view);
        if (MainApp.isDarkMode) {
            allText.setTextColor(-328966);
            weekText.setTextColor(-328966);
            monthText.setTextColor(-328966);
            applyButton.setBackgroundResource(R.drawable.selectable_round_dark);
            applyButton.setTextColor(-328966);
        } else {
            allText.setTextColor(-10395295);
            weekText.setTextColor(-10395295);
            monthText.setTextColor(-10395295);
            applyButton.setBackgroundResource(R.drawable.selectable_round);
            applyButton.setTextColor(-14784824);
        }

        // Runs before the rows are built, so selectedDays already holds the saved value when each
        // check's initial state is computed. With force false, the value is set even when it
        // equals the field's default of 0.
        showSelection(PrefWeb.historyTime, false);

        rows = new MyLineRelative[dayValues.length];
        rowTexts = new TextView[dayValues.length];
        rowChecks = new MyButtonCheck[dayValues.length];
        for (int i = 0; i < dayValues.length; i++) {
            rows[i] = dialogLayout.findViewById(rowIds[i]);
            rowTexts[i] = dialogLayout.findViewById(textIds[i]);
            rowChecks[i] = dialogLayout.findViewById(checkIds[i]);
            if (MainApp.isDarkMode) {
                rows[i].setBackgroundResource(R.drawable.selectable_round_dark);
                rowTexts[i].setTextColor(-328966);
            } else {
                rows[i].setBackgroundResource(R.drawable.selectable_round);
                rowTexts[i].setTextColor(-16777216);
            }
            // Only the row whose value equals selectedDays is checked; a saved value not found in
            // dayValues leaves every row unchecked.
            rowChecks[i].setChecked(selectedDays == dayValues[i], false);

            final int index = i;
            rows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rowChecks == null) {
                        return;
                    }
                    // The forced call returns early when the tapped value is already selected.
                    // Otherwise only the checks whose state differs are changed.
                    showSelection(dayValues[index], true);
                    for (int i = 0; i < dayValues.length; i++) {
                        boolean newCheck = selectedDays == dayValues[i];
                        MyButtonCheck check = rowChecks[i];
                        if (newCheck != check.isChecked) {
                            check.setChecked(newCheck, true);
                        }
                    }
                }
            });
        }

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyButton == null) {
                    return;
                }
                // While a task runs, the button is activated and acts as a cancel control.
                if (applyButton.isActivated()) {
                    stopTask();
                    return;
                }
                if (busy) {
                    return;
                }
                busy = true;
                // The apply logic is posted to the button's queue; busy stays true until it runs,
                // so taps in between are ignored.
                applyButton.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // With no listener, nothing is saved. E.g. saved 30 and the user picks
                            // 7: historyTime becomes 7 and is stored, then a task prunes stored
                            // history. Picking the same value only calls onChanged(false), and
                            // picking -1 stores it and then calls onChanged(false) with no task.
                            if (PrefWeb.historyTime == selectedDays) {
                                listener.onChanged(false);
                            } else {
                                PrefWeb.historyTime = selectedDays;
                                PrefSet.setInt(context, 14, PrefWeb.historyTime, "mHistoryTime");

                                if (PrefWeb.historyTime == -1) {
                                    listener.onChanged(false);
                                } else {
                                    // Outside touches stop cancelling the dialog, and the button
                                    // switches to a cancel label.
                                    setCanceledOnTouchOutside(false);
                                    applyButton.setActivated(true);
                                    applyButton.setText(R.string.cancel);
                                    applyButton.setTextColor(
                                            MainApp.isDarkMode ? -328966 : -16777216);
                                    if (task != null) {
                                        task.failed = true;
                                    }
                                    task = null;
                                    task = new DialogTask(DialogSetHistory.this);
                                    task.execute2();
                                }
                            }
                        }
                        busy = false;
                    }
                });
            }
        });

        setContentView(dialogLayout);
    }

    @Override
    public final void cancel() {
        stopTask();
    }

    @Override
    public final void dismiss() {
        // A second call is a no-op because context is already cleared. Marking the task failed
        // makes it skip its work if it has not begun.
        active = false;
        if (context == null) {
            return;
        }
        if (task != null) {
            task.failed = true;
        }
        task = null;
        if (dialogLayout != null) {
            dialogLayout.release();
            dialogLayout = null;
        }
        if (applyButton != null) {
            applyButton.release();
            applyButton = null;
        }
        context = null;
        listener = null;
        rows = null;
        rowTexts = null;
        rowChecks = null;
        allText = null;
        weekText = null;
        monthText = null;

        super.dismiss();
    }

    public final void stopTask() {
        // With no task or no layout, this just closes the dialog. Otherwise it marks the task
        // failed, disables the button with the canceling label and keeps progress shown. The
        // dialog is not closed here.
        if (dialogLayout == null || task == null) {
            dismiss();
            return;
        }
        dialogLayout.showProgress(true);
        applyButton.setEnabled(false);
        applyButton.setActivated(true);
        applyButton.setText(R.string.canceling);
        applyButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);

        if (task != null) {
            task.failed = true;
        }
        task = null;
    }

    /**
     * 0 shows allText, -1 shows monthText, and any other count shows weekText; e.g. 183 shows
     * weekText. Returns before touching any view once dismiss has cleared allText.
     */
    public final void showSelection(int days, boolean force) {
        if (allText == null) {
            return;
        }
        if (force && selectedDays == days) {
            return;
        }
        selectedDays = days;
        if (days == 0) {
            allText.setVisibility(View.VISIBLE);
            weekText.setVisibility(View.INVISIBLE);
            monthText.setVisibility(View.INVISIBLE);
        } else if (days == -1) {
            allText.setVisibility(View.INVISIBLE);
            weekText.setVisibility(View.INVISIBLE);
            monthText.setVisibility(View.VISIBLE);
        } else {
            allText.setVisibility(View.INVISIBLE);
            weekText.setVisibility(View.VISIBLE);
            monthText.setVisibility(View.INVISIBLE);
        }
    }

    public static class DialogTask extends MyAsyncTask {
        public final WeakReference<DialogSetHistory> historyRef;

        /**
         * Progress is shown as soon as the task is created, before execute2 runs.
         */
        public DialogTask(DialogSetHistory history) {
            historyRef = new WeakReference<>(history);
            DialogSetHistory dialog = historyRef.get();
            if (dialog == null) {
                return;
            }
            if (dialog.dialogLayout != null) {
                dialog.dialogLayout.showProgress(true);
            }
        }

        @Override
        public final void runInBackground() {
            if (historyRef == null) {
                return;
            }
            DialogSetHistory history = historyRef.get();
            // A dialog that is already gone, or a task marked failed before this point, skips all
            // deletion. Once started, the deletes run to the end even if cancelled later.
            if (history == null || failed) {
                return;
            }
            // 0 keeps no history, other values drop only the expired entries
            if (PrefWeb.historyTime == 0) {
                DbBookHistory.deleteAll(history.context);
            } else {
                DbBookHistory.deleteExpired(history.context);
            }
            DataBookHistory.getInstance().reset();
        }

        /**
         * onFailure and onSuccess act the same: clear the task, hide progress and report
         * onChanged(true).
         */
        @Override
        public final void onFailure() {
            if (historyRef == null) {
                return;
            }
            DialogSetHistory history = historyRef.get();
            if (history == null) {
                return;
            }
            history.task = null;
            if (history.dialogLayout != null) {
                history.dialogLayout.showProgress(false);
            }
            if (history.listener != null) {
                history.listener.onChanged(true);
            }
        }

        @Override
        public final void onSuccess() {
            if (historyRef == null) {
                return;
            }
            DialogSetHistory history = historyRef.get();
            if (history == null) {
                return;
            }
            history.task = null;
            if (history.dialogLayout != null) {
                history.dialogLayout.showProgress(false);
            }
            if (history.listener != null) {
                history.listener.onChanged(true);
            }
        }
    }
}
