/*
 * Posted cleanup that empties mRemoveGroup once and prints any removal error instead of rethrowing
 * it. The field is cleared before the group is used, so a second run does nothing.
 */
package com.mycompany.app.dialog;

import android.view.ViewGroup;

class DialogDownUrl$13 implements Runnable {
	public final DialogDownUrl		owner;

	public DialogDownUrl$13(DialogDownUrl owner) {
		this.owner = owner;
	}

	@Override
	public final void run () {
		DialogDownUrl   owner = this.owner;
		ViewGroup viewGroup = owner.mRemoveGroup;
		owner.mRemoveGroup = null;
		if (viewGroup == null) {
			return;
		}
		try {
			viewGroup.removeAllViewsInLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
