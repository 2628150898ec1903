/*
 * Runnable that returns the dialog's image to its default through setImageDefault.
 */
package com.mycompany.app.dialog;

class DialogDownUrl$22$2 implements Runnable {

	public final DialogDownUrl$22 this$0;

	public DialogDownUrl$22$2(DialogDownUrl$22 this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void run() {
		this.this$0.this$0.setImageDefault();
	}
}
