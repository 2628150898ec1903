package com.mycompany.app.dialog;

import android.app.Activity;
import android.view.ViewGroup;

import com.mycompany.app.view.MyAdNative;
import com.mycompany.app.view.MyDialogBottom;

/**
 * A sheet that shows a loaded native ad (as after a cast from an image grid).
 */
public class DialogAdNative extends MyDialogBottom {
    public MyAdNative adNative;

    public DialogAdNative(Activity activity, MyAdNative adNative) {
        super(activity);
        this.adNative = adNative;
        if (adNative.getParent() instanceof ViewGroup) {
            ((ViewGroup) adNative.getParent()).removeView(adNative);
        }
        setContentView(adNative);
    }
}
