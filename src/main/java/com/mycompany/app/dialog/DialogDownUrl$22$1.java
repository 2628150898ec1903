/*
 * Runnable that reloads the dialog's image into mImageView through Glide. The result is requested
 * as a PictureDrawable instead of the default drawable type. The source is mGlideUrl when set,
 * otherwise mDownUrl.
 */
package com.mycompany.app.dialog;

import android.graphics.drawable.PictureDrawable;

class DialogDownUrl$22$1 implements Runnable {

	public final DialogDownUrl$22 this$0;

	public DialogDownUrl$22$1(DialogDownUrl$22 this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void run() {
		// It stops if the request manager, options or image view are gone.
		if (this.this$0.this$0.mRequestManager == null ||
				this.this$0.this$0.mImageOption == null || this.this$0.this$0.mImageView == null) {
			return;
		}
		// The pending request on mImageTarget is cleared so an older load cannot replace this one.
		this.this$0.this$0.mRequestManager.clear(this.this$0.this$0.mImageTarget);
		if (this.this$0.this$0.mGlideUrl != null) {
			this.this$0.this$0.mRequestManager.as(PictureDrawable.class)
					.load(this.this$0.this$0.mGlideUrl).apply(this.this$0.this$0.mImageOption)
					.into(this.this$0.this$0.mImageView);
		} else {
			this.this$0.this$0.mRequestManager.as(PictureDrawable.class)
					.load(this.this$0.this$0.mDownUrl).apply(this.this$0.this$0.mImageOption)
					.into(this.this$0.this$0.mImageView);
		}
	}
}
