/*
 * A bottom-sheet dialog for choosing a background color and position for the image viewer,
 * starting from the values saved in PrefImage. The color buttons and the palette both edit only
 * the dialog's own mBackColor and mBackPos fields, and each change runs updateViews to refresh the
 * checks, the preview icon and the sample button. Nothing is stored until the save text is tapped.
 * dismiss releases every custom view and clears the fields, and after that updateViews has no
 * buttons to update.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mycompany.app.R;
import com.mycompany.app.image.ImageViewActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefCore;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonRelative;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyPaletteView;

public class DialogImageBack extends MyDialogBottom {

    public Context mContext;
    public MyDialogLinear mBodyLayout;
    public MyButtonRelative mBackButton;
    public MyButtonCheck[] mColorButton;
    public MyPaletteView mPalette;
    public MyLineText mSaveView;
    public LinearLayout mDismissLayout;

    /**
     * Shows the caller's bitmap if it is valid; otherwise it shows a subtitle icon chosen by
     * mBackPos.
     */
    public ImageView mPreview;
    public int mBackColor;
    public float mBackPos;
    /**
     * Stays 0 when a bitmap is shown, and that value tells updateViews not to swap the preview
     * icon.
     */
    public int mBackImageRes;

    public DialogImageBack(ImageViewActivity activity, Bitmap bitmap, final DialogSetImage.ChangedListener listener) {
        super(activity);

        mContext = getContext();
        // These are working copies, so backing out of the dialog leaves the stored preferences
        // unchanged.
        mBackColor = PrefImage.mBackColor;
        mBackPos = PrefImage.mBackPos;

        View view = View.inflate(mContext, R.layout.dialog_image_back, null);
        mDismissLayout = view.findViewById(R.id.dismiss_layout);
        mBodyLayout = view.findViewById(R.id.body_layout);
        mBackButton = view.findViewById(R.id.back_button);
        mPreview = view.findViewById(R.id.preview_view);
        mPalette = view.findViewById(R.id.palette_view);
        mSaveView = view.findViewById(R.id.save_text);
        if (MainApp.isDarkMode) {
            mSaveView.setBackgroundResource(R.drawable.selector_normal_dark);
            mSaveView.setTextColor(-328966);
        }

        if (mPreview != null) {
            if (MainUtil.isValidBitmap(bitmap)) {
                mPreview.setImageBitmap(bitmap);
            } else {
                // Positions above 0.2 pick the up icon and the rest pick the low one: 0.5 gives
                // up, while 0.2 itself gives low.
                mBackImageRes = mBackPos > 0.2f ? R.drawable.outline_subtitles_24_up
                        : R.drawable.outline_subtitles_24_low;
                mPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mPreview.setImageResource(mBackImageRes);
            }
        }

        mDismissLayout.setOnClickListener(v -> dismiss());
        mBodyLayout.setOnClickListener(view1 -> {
            // 빈 화면 클릭 방지
        });

        mBackButton.setBgNorColor(mBackColor);
        mBackButton.setOnClickListener(v -> {
            // 클릭만 소비
        });

        int colorWidth = MainApp.checkWidth;
        // There are six buttons, matched by index to BUTTON_IDS, grayscaleColors and opacitySteps.
        mColorButton = new MyButtonCheck[6];
        for (int i = 0; i < 6; i++) {
            int colorValue = MainConst.grayscaleColors[i];
            final int colorIdx = i;
            mColorButton[i] = view.findViewById(BUTTON_IDS[i]);
            mColorButton[i].setBgColor(colorValue, colorValue);
            mColorButton[i].setCheckWidth(colorWidth);
            // Buttons 0 and 1 use the thin_1 check icon, and the rest use outline_check_thin_24.
            if (colorIdx <= 1) {
                mColorButton[i].setCheckIcon(R.drawable.outline_check_thin_1_24, 0);
            } else {
                mColorButton[i].setCheckIcon(R.drawable.outline_check_thin_24, 0);
            }
            // A button starts checked only if its gray exactly equals the current color, so a
            // palette-picked color leaves every button unchecked.
            if (mBackColor == colorValue) {
                mColorButton[i].setChecked(true, false);
            } else {
                mColorButton[i].setChecked(false, false);
            }
            mColorButton[i].setOnClickListener(v -> {
                if (mPalette == null) {
                    return;
                }
                // Clamps the index to the range 0 to 5, so the grayscale and opacity arrays are
                // never read out of range.
                int colorIdx1 = colorIdx;
                if (colorIdx1 < 0) {
                    colorIdx1 = 0;
                } else if (colorIdx1 > 6 - 1) {
                    colorIdx1 = 6 - 1;
                }
                int colorTemp = MainConst.grayscaleColors[colorIdx1];
                float opacityTemp = MainConst.opacitySteps[colorIdx1];
                // If neither the color nor the position would change, it returns before any views
                // are redrawn.
                if (mBackColor == colorTemp && Float.compare(mBackPos, opacityTemp) == 0) {
                    return;
                }
                mBackColor = colorTemp;
                mBackPos = opacityTemp;
                updateViews(this);
                // Moves the palette to match the button's color. If the palette reports that same
                // pair back, the equality check in its listener makes the call do nothing.
                mPalette.setPosColor(mBackPos, mBackColor);
            });
        }

        mPalette.setType(3);
        mPalette.setListener(new MyPaletteView.PaletteListener() {
            @Override
            public void onColorChanged(float pos, int color) {
                if (mBackColor == color && Float.compare(mBackPos, pos) == 0) {
                    return;
                }
                mBackColor = color;
                mBackPos = pos;
                updateViews(DialogImageBack.this);
            }
        });
        mPalette.setPosColor(mBackPos, mBackColor);

        mSaveView.setOnClickListener(v -> {
            // Both values are stored together when either one differs, but the listener hears only
            // about a color change; a change in position alone is saved without notice.
            boolean backChanged = (PrefImage.mBackColor != mBackColor);
            if (backChanged || Float.compare(PrefImage.mBackPos, mBackPos) != 0) {
                PrefImage.mBackColor = mBackColor;
                PrefImage.mBackPos = mBackPos;
                PrefCore prefImage = PrefImage.getPref(mContext, false);
                prefImage.putInt(PrefImage.mBackColor, "mBackColor");
                prefImage.putFloat(PrefImage.mBackPos, "mBackPos");
                prefImage.apply();
                if (backChanged) {
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            }
            // The dialog closes whether or not anything changed.
            dismiss();
        });

        setContentView(view);
    }

    @Override
    public final void dismiss() {
        mDialogShown = false;
        // A null context means a previous dismiss already ran, so a second call only clears the
        // shown flag and returns without calling super.dismiss again.
        if (mContext == null) {
            return;
        }
        if (mBodyLayout != null) {
            mBodyLayout.release();
            mBodyLayout = null;
        }
        if (mBackButton != null) {
            mBackButton.release();
            mBackButton = null;
        }
        if (mColorButton != null) {
            // Each button is released and its slot is cleared before the array itself is dropped.
            for (int i = 0, length = mColorButton.length; i < length; i++) {
                MyButtonCheck button = mColorButton[i];
                if (button != null) {
                    button.release();
                    mColorButton[i] = null;
                }
            }
            mColorButton = null;
        }
        if (mPalette != null) {
            mPalette.release();
            mPalette = null;
        }
        if (mSaveView != null) {
            mSaveView.release();
            mSaveView = null;
        }
        mContext = null;
        mDismissLayout = null;
        mPreview = null;
        super.dismiss();
    }

    /**
     * Refreshes the dialog's views from mBackColor and mBackPos; the button clicks and the palette
     * listener both call it after a change.
     */
    public static void updateViews(DialogImageBack dialog) {
        // Returns early once dismiss has cleared the buttons, so a late palette callback cannot
        // touch released views.
        if (dialog.mColorButton == null) {
            return;
        }
        int length = MainConst.grayscaleColors.length;
        for (int i = 0; i < length; i++) {
            // Checks the button whose gray equals the current color and unchecks the others.
            if (dialog.mBackColor == MainConst.grayscaleColors[i]) {
                dialog.mColorButton[i].setChecked(true, true);
            } else {
                dialog.mColorButton[i].setChecked(false, true);
            }
        }
        // The icon is swapped only in icon mode and only when the 0.2 threshold is crossed, for
        // example from 0.1 (low) to 0.3 (up).
        if (dialog.mBackImageRes != 0) {
            int resId = dialog.mBackPos > 0.2f ? R.drawable.outline_subtitles_24_up
                    : R.drawable.outline_subtitles_24_low;
            if (dialog.mBackImageRes != resId) {
                dialog.mBackImageRes = resId;
                dialog.mPreview.setImageResource(resId);
            }
        }
        dialog.mBackButton.setBgNorColor(dialog.mBackColor);
    }

    /**
     * The order must match grayscaleColors, since index i pairs button i with that color.
     */
    public static final int[] BUTTON_IDS = {
            R.id.button_0,
            R.id.button_1,
            R.id.button_2,
            R.id.button_3,
            R.id.button_4,
            R.id.button_5
    };
}
