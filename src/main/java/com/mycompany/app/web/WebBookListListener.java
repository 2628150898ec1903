/*
 * Handles an action from the web bookmark list the same way ListBookSelectListener handles a book
 * pick, except that it closes the dialogs first and passes 16 instead of 32 to checkOpenMode.
 */
package com.mycompany.app.web;

import android.net.Uri;

import com.mycompany.app.dialog.DialogWebBookList;
import com.mycompany.app.main.MainUtil;

class WebBookListListener implements DialogWebBookList.BookListListener
{
	private final WebViewActivity activity;

	WebBookListListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onBookAction(int mode, String url)
	{
		// The dialogs close even when coordView is null, but in that case no URL is opened.
		activity.closeDialogs();
		if (activity.coordView == null) return;
		activity.coordView.post(new Runnable() {
			@Override
			public void run()
			{
				// The modes 3, 4 and 5 choose openUrl, addBackTab or an external open. Any other
				// mode lets checkOpenMode choose between openUrl and openAddress.
				if (mode == 3)
				{
					activity.openUrl(null, url, true, null);
				}
				else if (mode == 4)
				{
					activity.addBackTab(url, null);
				}
				else if (mode == 5)
				{
					activity.openExternal(Uri.parse(url));
				}
				else
				{
					boolean mainBlock = MainUtil.checkOpenMode(
							16, activity.pageTitle, url);
					if (mainBlock)
					{
						activity.openUrl(null, url, true, null);
					}
					else
					{
						activity.openAddress(url);
					}
				}
			}
		});
	}

	@Override
	public void onBookNameChanged(String path)
	{
	}
}
