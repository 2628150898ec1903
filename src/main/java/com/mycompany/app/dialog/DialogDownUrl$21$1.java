/*
 * Runnable that reloads the dialog's image into mImageView through its Glide request manager.
 */
package com.mycompany.app.dialog;

class DialogDownUrl$21$1 implements Runnable {

	public final DialogDownUrl$21 this$0;

	public DialogDownUrl$21$1(DialogDownUrl$21 this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void run() {
		// If the dialog's image fields are already cleared, there is nothing to load into.
		if (this.this$0.this$0.mRequestManager == null ||
				this.this$0.this$0.mImageOption == null || this.this$0.this$0.mImageView == null) {
			return;
		}
		// The earlier request on mImageTarget is cleared first so it cannot finish on top of the
		// new one.
		this.this$0.this$0.mRequestManager.clear(this.this$0.this$0.mImageTarget);
		// mGlideUrl, when set, is used in preference to the plain mDownUrl.
		if (this.this$0.this$0.mGlideUrl != null) {
			this.this$0.this$0.mRequestManager.load(this.this$0.this$0.mGlideUrl)
					.apply(this.this$0.this$0.mImageOption).into(this.this$0.this$0.mImageView);
		} else {
			this.this$0.this$0.mRequestManager.load(this.this$0.this$0.mDownUrl)
					.apply(this.this$0.this$0.mImageOption).into(this.this$0.this$0.mImageView);
		}
	}
}
