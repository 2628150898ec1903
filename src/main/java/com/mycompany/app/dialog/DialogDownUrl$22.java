package com.mycompany.app.dialog;

/**
 * The SVG preview: drawn as a picture ($22$1), or the default image ($22$2) when it cannot be.
 */
class DialogDownUrl$22 extends Thread {
	public final DialogDownUrl this$0;
	public final boolean isImage;

	public DialogDownUrl$22(DialogDownUrl this$0, boolean isImage) {
		this.this$0 = this$0;
		this.isImage = isImage;
	}

	@Override
	public void run() {
		if (this.this$0.mImageView == null) {
			return;
		}
		if (this.isImage) {
			this.this$0.mImageView.post(new DialogDownUrl$22$1(this));
		} else {
			this.this$0.mImageView.post(new DialogDownUrl$22$2(this));
		}
	}
}
