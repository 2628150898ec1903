/*
 * Handles a pick from the book list dialog: hides the list menu, then on coordView's message queue
 * opens the item's URL in the way newTab selects.
 */
package com.mycompany.app.web;

import android.net.Uri;

import com.mycompany.app.dialog.DialogListBook;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

class ListBookSelectListener implements DialogListBook.ListBookListener
{
	private final WebViewActivity activity;

	ListBookSelectListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onItemSelected(int mode, final MainItem.ChildItem item, int newTab)
	{
		// A null item returns before the menu is hidden, so the menu stays open.
		if (item == null)
		{
			return;
		}
		activity.hideListMenu();
		if (activity.coordView == null) return;
		activity.coordView.post(new Runnable() {
			@Override
			public void run()
			{
				// The values 3, 4 and 5 choose openUrl, addBackTab or an external open. Any other
				// value lets MainUtil.checkOpenMode with 32 choose between openUrl and
				// openAddress.
				if (newTab == 3)
				{
					activity.openUrl(null, item.url, true, null);
				}
				else if (newTab == 4)
				{
					activity.addBackTab(item.url, null);
				}
				else if (newTab == 5)
				{
					activity.openExternal(Uri.parse(item.url));
				}
				else
				{
					boolean mainBlock = MainUtil.checkOpenMode(
							32, activity.pageTitle, item.url);
					if (mainBlock)
					{
						activity.openUrl(null, item.url, true, null);
					}
					else
					{
						activity.openAddress(item.url);
					}
				}
			}
		});
	}

	@Override
	public void onFinished()
	{
	}
}
