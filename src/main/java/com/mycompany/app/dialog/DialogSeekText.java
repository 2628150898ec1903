/*
 * Shows a bottom dialog for text zoom from 50% to 500%. Each new value is previewed through the
 * listener, but it is saved to the preferences only on OK or reset. Seek bar progress is the value
 * minus 50, and every change reaches applyValue, which limits listener calls with mUpdating and
 * the delayed progressUpdater so rapid steps are merged. mSavedValue holds the last saved value,
 * and dismiss reports it back whenever the shown value differs, so an unconfirmed preview is
 * undone. The reset link opens a confirmation that sets 100%, saves it and keeps the main dialog
 * open.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;

public class DialogSeekText extends MyDialogBottom
{
    public static final int ZERO = (0 * 1000);

    public Activity mActivity;
    public Context mContext;
    public DialogSeekAudio.DialogSeekListener mListener;
    /**
     * Root of the inflated layout, kept so the border can be set and so dismiss can release it.
     */
    public MyDialogLinear mLayout;
    public MyDialogBottom mSubDialog;

    public MyLineText mResetLink;
    public int mValue;
    /**
     * Value the preference held when the dialog opened or was last saved; after OK or reset it
     * equals mValue, so dismiss then reports nothing.
     */
    public int mSavedValue;
    public final int mMinValue;
    public final int mMaxValue;
    /**
     * Set once a touch starts; applyValue uses it to let the first change of a drag through
     * without posting progressUpdater.
     */
    public boolean mTracking;

    public TextView mTitleView;
    public TextView mValueView;
    public SeekBar mSeekBar;
    public MyButtonImage mMinusButton;
    public MyButtonImage mPlusButton;
    public TextView mOkButton;

    public DialogSeekText(MainActivity activity, DialogSeekAudio.DialogSeekListener listener)
    {
        super(activity);

        mActivity = activity;
        mContext = getContext();
        mListener = listener;

        // 값 설정
        mMinValue = 50;
        mMaxValue = 500;
        // mSavedValue keeps the stored preference unclamped while mValue is clamped: a stored 30
        // shows 50%, and closing without OK reports 30 back.
        mValue = mSavedValue = PrefRead.mTextSize;
        if (mValue < mMinValue)
            mValue = mMinValue;
        else if (mValue > mMaxValue)
            mValue = mMaxValue;

        // 레이아웃 설정
        mLayout = (MyDialogLinear) View.inflate(mContext, R.layout.dialog_seek_unit, null);
        mTitleView = mLayout.findViewById(R.id.title_text);
        mValueView = mLayout.findViewById(R.id.value_view);
        mSeekBar = mLayout.findViewById(R.id.seek_bar);
        mMinusButton = mLayout.findViewById(R.id.minus_view);
        mPlusButton = mLayout.findViewById(R.id.plus_view);
        mOkButton = mLayout.findViewById(R.id.apply_view);
        mResetLink = mLayout.findViewById(R.id.reset_link);

        // 테마 설정
        if (MainApp.isDarkMode)
        {
            mLayout.setBorder(0xFFB0B0B0, Math.round(MainUtil.dpToPx(mContext, 1.0F)));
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
            mLayout.setBorder(0xFF000000, Math.round(MainUtil.dpToPx(mContext, 1.0F)));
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
        mTitleView.setText(R.string.textzoom);

        // 값 설정
        mValueView.setText((mValue + "%"));

        // 컨트롤 설정
        mSeekBar.setSplitTrack(false);
        // Progress spans 0 to 450, and a value of 100 sits at progress 50. The listener is
        // attached only after this call, so this setProgress does not call applyValue.
        mSeekBar.setMax(mMaxValue - mMinValue);
        mSeekBar.setProgress(mValue - mMinValue);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Maps progress back to a percentage: progress 0 is 50% and progress 450 is 500%.
                applyValue((progress + mMinValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                applyValue((seekBar.getProgress() + mMinValue));
                // Set after applyValue so that the next onProgressChanged of the drag is the one
                // that skips the delayed path.
                mTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                applyValue((seekBar.getProgress() + mMinValue));
                // Cleared on release, so a button step after the drag takes the delayed path.
                mTracking = false;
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

                // Each step is one percent; the press is ignored at 50%.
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
                // Writes only when the value changed, then sets mSavedValue so the dismiss that
                // follows does not revert the preview.
                if (PrefRead.mTextSize != mValue)
                {
                    PrefRead.mTextSize = mValue;
                    PrefSet.setInt(mContext, 8, mValue, "mTextSize");
                }
                mSavedValue = mValue;
                dismiss();
            }
        });

        // Reset 버튼
        mResetLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Returns while a confirmation is open or after dismiss has cleared mActivity.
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
                        if (mValueView != null)
                        {
                            // mValue is set before setProgress, so the resulting applyValue(100)
                            // sees no change; the listener is told once here, and only if the
                            // value moved.
                            if (mValue != 100)
                            {
                                mValue = 100;
                                mValueView.setText((mValue + "%"));
                                mSeekBar.setProgress(mValue - mMinValue);
                                if (mListener != null)
                                    mListener.onSeekChanged(mValue);
                            }
                            // The preference is saved even when the value was already 100, and
                            // mSavedValue is updated so that closing the dialog later keeps 100.
                            if (PrefRead.mTextSize != mValue)
                            {
                                PrefRead.mTextSize = mValue;
                                PrefSet.setInt(mContext, 8, mValue, "mTextSize");
                            }
                            mSavedValue = mValue;
                        }
                    }
                });

                // 대화상자 생성
                mSubDialog = new MyDialogBottom(mActivity);
                mSubDialog.setContentView(dialogView);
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

        // 배경 흐림 해제
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(mLayout);
    }

    @Override
    public void dismiss()
    {
        active = false;
        if (mContext == null)
            return;

        // Reverts an unconfirmed preview by sending mSavedValue to the listener; this must happen
        // before mListener is nulled below.
        if (mValue != mSavedValue)
        {
            mValue = mSavedValue;
            if (mListener != null)
                mListener.onSeekChanged(mValue);
        }

        closeSubDialog();
        if (mLayout != null)
        {
            mLayout.release();
            mLayout = null;
        }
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
        // Once mSeekBar is null, a pending progressUpdater returns at its check and applyValue
        // stops at the mValueView check.
        mActivity = null;
        mContext = null;
        mListener = null;
        mTitleView = null;
        mValueView = null;
        mSeekBar = null;
        mOkButton = null;
        super.dismiss();
    }

    /**
     * Runs 100 ms after a change applied by applyValue outside a drag's first step. It clears
     * mUpdating and applies whatever progress the seek bar shows now. For example, tapping plus
     * twice quickly from 100%: the first tap applies 101 and posts this; the second tap is dropped
     * while mUpdating is set; this run reads 102, applies it and posts again; the next run finds
     * no change and stops.
     */
    public final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            if (mSeekBar == null)
                return;

            mUpdating = false;
            int progress = mSeekBar.getProgress() + mMinValue;
            if (mValue != progress)
                applyValue(progress);
        }
    };

    /**
     * True between an applied change and the run of progressUpdater; applyValue ignores new values
     * while it is set.
     */
    public boolean mUpdating;
    /**
     * Clamps to 50–500, then ignores the value if a delayed update is pending or nothing changed;
     * otherwise it updates mValue, the label and the listener.
     */
    public void applyValue(int value)
    {
        if (mValueView == null)
            return;

        if (value < mMinValue)
            value = mMinValue;
        else if (value > mMaxValue)
            value = mMaxValue;

        if (mUpdating || mValue == value)
            return;
        mUpdating = true;
        mValue = value;
        mValueView.setText((mValue + "%"));
        if (mListener != null)
            mListener.onSeekChanged(mValue);

        // The first change after a touch starts clears both flags and posts nothing, so the next
        // change applies at once and starts the delayed cycle.
        if (mTracking)
        {
            mTracking = false;
            mUpdating = false;
        }
        else
        {
            mValueView.postDelayed(progressUpdater, 100);
        }
    }

    /**
     * Dismisses the confirmation if it is showing and always clears the field, so the reset link
     * can open another one.
     */
    public void closeSubDialog()
    {
        if (mSubDialog != null && mSubDialog.isShowing())
            mSubDialog.dismiss();
        mSubDialog = null;
    }
}
