/*
 * Background thread that removes the activity's bookUrl from the web bookmark database and the URL
 * cache, then posts to mainFrame to restore the UI and clear the deletion state.
 */
package com.mycompany.app.web;

import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.main.MainUtil;

class BookDeleteThread extends Thread
{
	private final WebViewActivity activity;

	BookDeleteThread(WebViewActivity wvActivity)
	{
		super();
		activity = wvActivity;
	}

	@Override
	public void run()
	{
		long id = DbBookWeb.getBookId(activity.context, activity.bookUrl);
		// A non-positive id means there is no stored entry, so nothing is deleted, but the reset
		// below still runs.
		if (id > 0)
		{
			MainUtil.removeUrlCache(activity.bookUrl);
			DbBookWeb.deleteItem(id, activity.context);
		}
		// If either view is gone the reset is skipped, and isDeleting and bookUrl keep their
		// values.
		if (activity.webView == null) return;
		if (activity.mainFrame == null) return;
		activity.mainFrame.post(new Runnable() {
			@Override
			public void run()
			{
				if (MainUtil.isSameUrl(
						activity.getCurrentUrl(false), activity.bookUrl))
				{
					activity.setHideUi(false);
				}
				activity.isDeleting = false;
				activity.bookUrl = null;
				MainUtil.setUpdateFlag(activity.context, false);
			}
		});
	}
}
