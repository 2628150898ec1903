package com.mycompany.app.dialog;

/**
 * Shows the preview once the dialog's view is laid out: the picture ($21$1) for an image, else
 * the file icon ($21$2).
 */
class DialogDownUrl$21 extends Thread {
	public final DialogDownUrl this$0;
	public final boolean isImage;

	public DialogDownUrl$21(DialogDownUrl this$0, boolean isImage) {
		this.this$0 = this$0;
		this.isImage = isImage;
	}

	@Override
	public void run() {
		if (this.this$0.mImageView == null) {
			return;
		}
		if (this.isImage) {
			this.this$0.mImageView.post(new DialogDownUrl$21$1(this));
		} else {
			this.this$0.mImageView.post(new DialogDownUrl$21$2(this));
		}
	}
}
