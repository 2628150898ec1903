package com.mycompany.app.view;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target for any resource (a bitmap, a file): subclasses take it in onResourceReady and
 * hear onLoadFailed; nothing is held to clear.
 */
public abstract class MyGlideTarget extends CustomTarget<Object> {
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
