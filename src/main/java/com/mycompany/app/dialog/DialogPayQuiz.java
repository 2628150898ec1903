/*
 * Shows a bottom dialog that asks a multiplication question and calls the apply listener only when
 * the typed product is right. The constructor binds and themes the views, asks the first question
 * through newQuestion, focuses the answer field and opens the keyboard after a short delay. The
 * keyboard action and the apply button both post checkAnswer, and isChecking stops a second check
 * from being queued before the first has run. A wrong answer shows the correct product and asks a
 * new question, while dismiss releases the views and nulls the fields that the posted callbacks
 * and newQuestion test before use.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineText;

import java.util.Locale;

public class DialogPayQuiz extends MyDialogBottom {

    public Context context;
    public DialogSetFull.DialogApplyListener applyListener;
    public TextView titleText;
    public MyLineText hintView;
    public TextView formulaText;
    public MyEditText answerEdit;
    public MyLineText applyView;
    /**
     * Product of the two factors last shown by newQuestion; checkAnswer compares the parsed input
     * against it.
     */
    public int correctAnswer;
    // guards against running the answer check twice at once
    public boolean isChecking;

    public DialogPayQuiz(Activity activity, DialogSetFull.DialogApplyListener applyListener) {
        super(activity);
        context = getContext();
        this.applyListener = applyListener;
        View dialogView = View.inflate(context, R.layout.dialog_pay_quiz, null);
        titleText = dialogView.findViewById(R.id.title_text);
        hintView = dialogView.findViewById(R.id.hint_view);
        formulaText = dialogView.findViewById(R.id.formula_text);
        answerEdit = dialogView.findViewById(R.id.answer_edit);
        applyView = dialogView.findViewById(R.id.apply_view);
        if (MainApp.isDarkMode) {
            titleText.setTextColor(-328966);
            hintView.setTextColor(-328966);
            formulaText.setTextColor(-328966);
            answerEdit.setTextColor(-328966);
            applyView.setBackgroundResource(R.drawable.selector_normal_dark);
            applyView.setTextColor(-328966);
        } else {
            titleText.setTextColor(-16777216);
            hintView.setTextColor(-16777216);
            formulaText.setTextColor(-16777216);
            answerEdit.setTextColor(-16777216);
            applyView.setBackgroundResource(R.drawable.selector_normal);
            applyView.setTextColor(-14784824);
        }
        // Must run after formulaText is bound, since newQuestion returns without setting a
        // question when it is null.
        newQuestion();
        answerEdit.setSelectAllOnFocus(true);
        answerEdit.requestFocus();
        // Delayed so the field has taken focus before the keyboard is requested; the null checks
        // cover a dismiss during the delay.
        answerEdit.postDelayed(() -> {
            if (context == null || answerEdit == null) {
                return;
            }
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(answerEdit, InputMethodManager.SHOW_IMPLICIT);
        }, 200);
        answerEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (answerEdit == null) {
                return true;
            }
            if (isChecking) {
                return true;
            }
            // The flag is cleared only inside the posted runnable, so presses that arrive before
            // it runs are dropped; returning true consumes every editor action.
            isChecking = true;
            answerEdit.post(() -> {
                checkAnswer(this);
                isChecking = false;
            });
            return true;
        });
        applyView.setOnClickListener(view -> {
            if (applyView == null) {
                return;
            }
            if (isChecking) {
                return;
            }
            isChecking = true;
            applyView.post(() -> {
                checkAnswer(this);
                isChecking = false;
            });
        });
        setContentView(dialogView);
    }

    /**
     * Static and given the dialog explicitly, so both listeners share one path. Empty input shows
     * a prompt and keeps the question. A wrong number, for example 18 for 4 X 5, shows the message
     * formatted with 20, clears the field and asks again. A right answer calls onApply but does
     * not close the dialog here.
     */
    public static void checkAnswer(DialogPayQuiz quiz) {
        if (quiz.answerEdit == null) {
            return;
        }
        String answer = MainUtil.getEditText(quiz.answerEdit, true);
        if (TextUtils.isEmpty(answer)) {
            MainUtil.showToast(quiz.context, R.string.enter_answer);
            return;
        }
        int num = MainUtil.parseNumber(answer);
        if (num != quiz.correctAnswer) {
            String msg = String.format(Locale.US, quiz.context.getString(R.string.wrong_answer), quiz.correctAnswer);
            MainUtil.showToastText(0, quiz.context, msg);
            quiz.answerEdit.setText(null);
            quiz.newQuestion();
            return;
        }
        if (quiz.applyListener != null) {
            quiz.applyListener.onApply();
        }
    }

    @Override
    public final void dismiss() {
        // active is cleared first, and a null context marks an earlier dismiss, so a repeated call
        // returns before reaching super.dismiss.
        active = false;
        if (context == null) {
            return;
        }
        if (hintView != null) {
            hintView.release();
            hintView = null;
        }
        if (answerEdit != null) {
            answerEdit.release();
            answerEdit = null;
        }
        if (applyView != null) {
            applyView.release();
            applyView = null;
        }
        context = null;
        applyListener = null;
        titleText = null;
        formulaText = null;
        super.dismiss();
    }

    public final void newQuestion() {
        if (formulaText == null) {
            return;
        }
        // Only one re-roll is made when the factors match, so equal factors can still occur.
        // Example: 3 and 7 set correctAnswer to 21 and show "3 X 7 = ".
        int num1 = MainUtil.randomInt(2, 9);
        int num2 = MainUtil.randomInt(2, 9);
        if (num1 == num2) {
            num2 = MainUtil.randomInt(2, 9);
        }
        correctAnswer = num1 * num2;
        formulaText.setText(num1 + " X " + num2 + " = ");
    }
}
