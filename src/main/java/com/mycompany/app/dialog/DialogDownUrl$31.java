/*
 * Handles a choice in the download-folder popup. Menu item ids serve as indexes into mPathList.
 */
package com.mycompany.app.dialog;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;

class DialogDownUrl$31 implements PopupMenu.OnMenuItemClickListener {

	public final DialogDownUrl dialog;

	public DialogDownUrl$31(DialogDownUrl dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		// An id inside the list selects that folder. An id past its end opens the document-tree
		// picker; with two saved paths, id 2 opens the picker.
		if (dialog.mPathList != null
				&& dialog.mPathList.size() > item.getItemId()) {
			String path = dialog.mPathList.get(item.getItemId());
			// An empty entry is consumed without changing anything.
			if (TextUtils.isEmpty(path)) {
				return true;
			}
			// The preference is saved and the path view refreshed only when the choice differs
			// from the current folder.
			if (!path.equals(PrefPath.mUriDown)) {
				PrefPath.mUriDown = path;
				PrefSet.setString(6, dialog.mContext, "mUriDown", PrefPath.mUriDown);
				dialog.updatePath(null);
			}
			return true;
		}
		MainUtil.pickDocumentTree(dialog.mActivity, PrefPath.mUriDown);
		return true;
	}
}
