package com.mycompany.app.web;

/**
 * Re-check step for a page capture: ends the capture if the cover or web view is gone, captures
 * again if the scroll range moved, and otherwise shows the cover after 200 ms.
 */
class ScrollCheckRunnable implements Runnable
{
	private final WebViewActivity activity;

	ScrollCheckRunnable(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void run()
	{
		if (activity.coverView == null
				|| activity.webView == null)
		{
			activity.finishCapture();
			return;
		}
		// page height changed since the last check, capture again
		if (activity.scrollRange != activity.webView.computeVerticalScrollRange())
		{
			WebViewActivity.takeCapture(activity);
		}
		else
		{
			// Without mainFrame the cover is not shown again from this step.
			if (activity.mainFrame == null) return;
			activity.mainFrame.postDelayed(new Runnable() {
				@Override
				public void run()
				{
					WebViewActivity.setCoverVisible(activity, true);
				}
			}, 200);
		}
	}
}
