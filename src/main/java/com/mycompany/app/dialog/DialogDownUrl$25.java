/*
 * Receives size updates from DialogDownInfo, stores them in the dialog's mFileSize and refreshes
 * the shown size with updateSize.
 */
package com.mycompany.app.dialog;

class DialogDownUrl$25 implements DialogDownInfo.DownSizeListener {

	public final DialogDownUrl dialog;

	public DialogDownUrl$25(DialogDownUrl dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSizeChanged(long size) {
		dialog.mFileSize = size;
		dialog.updateSize();
	}
}
