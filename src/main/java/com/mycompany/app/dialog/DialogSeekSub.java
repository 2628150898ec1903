/*
 * Shows a bottom dialog for choosing a signed delay with a seek bar, minus and plus buttons, an OK
 * button and a reset link. The value is kept as a position from 0 to 200, where 100 means no
 * delay. The constructor converts the incoming value to that position. Every seek bar change,
 * whether dragged, stepped by a button or set in code, goes through applyProgress into mValue and
 * the label built by setValueText. OK reports (mValue - 100) * 1000 to the listener and closes the
 * dialog. The reset link opens a confirmation that recentres the value and reports it without
 * closing, and dismiss releases the buttons and nulls the views, which the handlers check before
 * acting.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;

public class DialogSeekSub extends MyDialogBottom
{
    /**
     * Equals 0, so adding or subtracting it leaves the numbers unchanged: seek bar progress and
     * mValue are the same number.
     */
    public static final int ZERO = (0 * 1000);

    public Activity mActivity;
    public Context mContext;
    public DialogSeekAudio.DialogSeekListener mListener;
    /**
     * Confirmation dialog opened by the reset link; it is non-null while one is open, and the
     * reset handler refuses to open a second while it is set.
     */
    public MyDialogBottom mSubDialog;

    public MyLineText mResetLink;
    /**
     * Seek position from 0 to 200; 100 is zero delay, and each step is 1000 in the listener's
     * units.
     */
    public int mValue;
    public String mUnit;

    public TextView mTitleView;
    public TextView mValueView;
    public SeekBar mSeekBar;
    public MyButtonImage mMinusButton;
    public MyButtonImage mPlusButton;
    public TextView mOkButton;

    public DialogSeekSub(Activity activity, int stringId, int defValue, DialogSeekAudio.DialogSeekListener listener)
    {
        super(activity);

        mActivity = activity;
        mContext = getContext();
        mListener = listener;

        // Integer division truncates toward zero before the shift by 100: defValue -5000 gives 95,
        // 2500 gives 102 and -2500 gives 98; anything beyond -100000 or 100000 is clamped to 0 or
        // 200.
        int partialValue = (defValue / 1000) + 100;
        if (partialValue < 0)
            partialValue = 0;
        else if (partialValue > 200)
            partialValue = 200;
        mValue = partialValue;
        // Unit text that setValueText appends after the number.
        mUnit = mContext.getString(R.string.delay_unit_ms);

        // 레이아웃 설정
        View layout = View.inflate(mContext, R.layout.dialog_seek_unit, null);
        mTitleView = layout.findViewById(R.id.title_text);
        mValueView = layout.findViewById(R.id.value_view);
        mSeekBar = layout.findViewById(R.id.seek_bar);
        mMinusButton = layout.findViewById(R.id.minus_view);
        mPlusButton = layout.findViewById(R.id.plus_view);
        mOkButton = layout.findViewById(R.id.apply_view);
        mResetLink = layout.findViewById(R.id.reset_link);

        // 테마 설정
        if (MainApp.isDarkMode)
        {
            mTitleView.setTextColor(0xFFFAFAFA);
            mValueView.setTextColor(0xFFFAFAFA);
            mMinusButton.setImageResource(R.drawable.minus_dark);
            mPlusButton.setImageResource(R.drawable.plus_dark);
            mSeekBar.setProgressDrawable(MainUtil.getDrawable(mContext, R.drawable.seek_progress_white));
            mSeekBar.setThumb(MainUtil.getDrawable(mContext, R.drawable.seek_thumb_white));
            mOkButton.setBackgroundResource(R.drawable.selector_dialog_text_dark);
            mResetLink.setBackgroundResource(R.drawable.selector_dialog_text_dark);
            mOkButton.setTextColor(0xFFFAFAFA);
            mResetLink.setTextColor(0xFFFAFAFA);
        }
        else
        {
            mTitleView.setTextColor(0xFF000000);
            mValueView.setTextColor(0xFF000000);
            mMinusButton.setImageResource(R.drawable.minus_light);
            mPlusButton.setImageResource(R.drawable.plus_light);
            mSeekBar.setProgressDrawable(MainUtil.getDrawable(mContext, R.drawable.seek_progress_white));
            mSeekBar.setThumb(MainUtil.getDrawable(mContext, R.drawable.seek_thumb_white));
            mOkButton.setBackgroundResource(R.drawable.selector_dialog_text);
            mResetLink.setBackgroundResource(R.drawable.selector_dialog_text);
            mOkButton.setTextColor(0xFF1E66C8);
            mResetLink.setTextColor(0xFF000000);
        }

        // 타이틀 설정
        if (stringId != 0)
            mTitleView.setText(stringId);
        else
            mTitleView.setText(R.string.match_subtitle);

        // 값 설정
        setValueText();

        // 컨트롤 설정
        mSeekBar.setSplitTrack(false);
        mSeekBar.setMax(ZERO + 200 - ZERO);
        // The change listener is attached only after this call, so it does not reach
        // applyProgress; setValueText above has already drawn the label.
        mSeekBar.setProgress(mValue - ZERO);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // All three callbacks route through applyProgress, so drags, button steps and the
                // reset's setProgress all update mValue the same way.
                applyProgress((ZERO + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                applyProgress((ZERO + seekBar.getProgress()));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                applyProgress((ZERO + seekBar.getProgress()));
            }
        });

        // 감소 버튼
        mMinusButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mSeekBar == null)
                    return;

                // Steps down one position and ignores the press at 0; the setProgress fires
                // onProgressChanged, which updates mValue and the label.
                int current = mSeekBar.getProgress() - 1;
                if (current < 0)
                    return;
                mSeekBar.setProgress(current);
            }
        });

        // 증가 버튼
        mPlusButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mSeekBar == null)
                    return;

                int current = mSeekBar.getProgress() + 1;
                // Ignores the press once progress is already at the maximum of 200.
                if (current > mSeekBar.getMax())
                    return;
                mSeekBar.setProgress(current);
            }
        });

        // 확인 버튼
        mOkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Converts the position back: 95 reports -5000 and 100 reports 0. Only OK and the
                // reset report a value; closing the dialog any other way reports nothing.
                if (mListener != null)
                    mListener.onSeekChanged((mValue - 100) * 1000);
                dismiss();
            }
        });

        // Reset 버튼
        mResetLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Returns while a confirmation is open or after dismiss has cleared mActivity; the
                // closeSubDialog call below then only resets the field.
                if (mActivity == null || mSubDialog != null)
                    return;
                closeSubDialog();

                View dialogView = View.inflate(mContext, R.layout.dialog_set_ok, null);
                TextView textView = dialogView.findViewById(R.id.message_view);
                MyLineText okButton = dialogView.findViewById(R.id.apply_view);
                int stringId = R.string.delay_reset_confirm;

                // 테마 설정
                if (MainApp.isDarkMode)
                {
                    textView.setTextColor(0xFFFAFAFA);
                    okButton.setBackgroundResource(R.drawable.selector_dialog_text_dark);
                    okButton.setTextColor(0xFFFAFAFA);
                }

                // 메시지 설정
                textView.setText(stringId);

                // 확인 버튼
                okButton.setText(R.string.yes);
                okButton.setVisibility(View.VISIBLE);
                okButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        closeSubDialog();
                        if (mSeekBar != null)
                        {
                            // mValue is set before setProgress, so the onProgressChanged that
                            // follows finds no change in applyProgress. The listener gets 0 even
                            // when the value was already centred, and the main dialog stays open.
                            if (mValue != 100)
                            {
                                mValue = 100;
                                setValueText();
                                mSeekBar.setProgress(mValue - ZERO);
                            }
                            if (mListener != null)
                                mListener.onSeekChanged((mValue - 100) * 1000);
                        }
                    }
                });

                // 대화상자 생성
                mSubDialog = new MyDialogBottom(mActivity);
                mSubDialog.setContentView(dialogView);
                // However the confirmation closes, this clears mSubDialog so the reset link works
                // again.
                mSubDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        closeSubDialog();
                    }
                });
                mSubDialog.show();
            }
        });

        setContentView(layout);
    }

    @Override
    public void dismiss()
    {
        // active is cleared on every call, then the mContext check makes a repeated dismiss return
        // before releasing anything or calling super again.
        active = false;
        if (mContext == null)
            return;

        closeSubDialog();
        if (mMinusButton != null)
        {
            mMinusButton.release();
            mMinusButton = null;
        }
        if (mPlusButton != null)
        {
            mPlusButton.release();
            mPlusButton = null;
        }
        if (mResetLink != null)
        {
            mResetLink.release();
            mResetLink = null;
        }
        // With the views nulled, late clicks, applyProgress and setValueText all return at their
        // null checks.
        mActivity = null;
        mContext = null;
        mListener = null;
        mTitleView = null;
        mValueView = null;
        mSeekBar = null;
        mUnit = null;
        mOkButton = null;
        super.dismiss();
    }

    /**
     * Clamps to 0–200 and redraws the label only when the value changes; progress 102 after 101
     * sets mValue to 102 and shows +2 followed by the unit.
     */
    public void applyProgress(int value)
    {
        if (mValueView == null)
            return;

        if (value < 0)
            value = 0;
        else if (value > 200)
            value = 200;

        if (mValue != value)
        {
            mValue = value;
            setValueText();
        }
    }

    /**
     * Dismisses the confirmation if it is showing and always clears the field; when the
     * confirmation's dismiss listener calls back in, this just sets the field to null again.
     */
    public void closeSubDialog()
    {
        if (mSubDialog != null && mSubDialog.isShowing())
            mSubDialog.dismiss();
        mSubDialog = null;
    }

    public void setValueText()
    {
        if (mValueView == null)
            return;

        // Position 95 gives delay -5 and the text -5 plus the unit; 100 gives 0 with no sign, and
        // 130 gives +30.
        int delay = mValue - 100;
        String sign = "";
        if (delay > 0)
            sign = "+";
        else if (delay < 0)
            sign = "-";

        mValueView.setText(sign + Math.abs(delay) + mUnit);
    }
}
