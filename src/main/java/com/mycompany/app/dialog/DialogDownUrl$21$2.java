/*
 * Runnable that applies the dialog's stored mImageIcon through setImageIcon.
 */
package com.mycompany.app.dialog;

class DialogDownUrl$21$2 implements Runnable {

	public final DialogDownUrl$21 this$0;

	public DialogDownUrl$21$2(DialogDownUrl$21 this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void run() {
		this.this$0.this$0.setImageIcon(this.this$0.this$0.mImageIcon);
	}
}
