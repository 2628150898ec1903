/*
 * Task posted by DialogDownUrl$19 that decides what to show once mDownList is known. Two or more
 * items build the adapter and switch to the list view. An empty list for pick types 3, 5, 7 or 9
 * hides the load view and buttons and shows a message. Any other case starts the first item.
 */
package com.mycompany.app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.main.MainDownAdapter;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;

class DialogDownUrl$19$1 implements Runnable {
	public final DialogDownUrl$19		owner;

	public DialogDownUrl$19$1(DialogDownUrl$19 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final DialogDownUrl$19   outer = owner;
		final DialogDownUrl   d = outer.owner;
		if (d.mListView == null) {
			return;
		}
		if (d.mDownList != null && d.mDownList.size() >= 2) {
			d.mListAdapter = new MainDownAdapter(d.mActivity, d.mDownList,
					0, d.mPageUrl,
					new MainDownAdapter.MainDownListener() {
						@Override
						public void onItemClick(int position) {
							// Tapping a row starts that item at once, unlike the post-load list in
							// DialogDownUrl$14, which first selects the item.
							DialogDownUrl.startDownItem(outer.owner, position);
						}
						@Override
						public void onDownClick(int position) {
							if (d.mListener == null) {
								return;
							}
							// The pending item and the temporary URL and name are cleared, so the
							// download uses only this row's URL and the edited name.
							d.mDownItem = null;
							d.mTempUrl = null;
							d.mTempName = null;
							String url = DialogDownUrl.getItemUrl(d, position);
							String itemName = MainUtil.getEditText(d.mNameText, true);
							d.mListener.onDownload(url, itemName, d.mDownMode, false);
						}
						@Override
						public void onCopyClick(int position) {
							String url = DialogDownUrl.getItemUrl(d, position);
							d.mTempUrl = null;
							d.mTempName = null;
							MainUtil.copyText(d.mContext, "Copied URL", url);
						}
					});
			UiHelper.setLinearLayout(RecyclerView.VERTICAL, d.mListView);
			d.mListView.setAdapter(d.mListAdapter);
			d.setRecyclerView(d.mListView, new MyDialogBottom.BotListListener() {
				@Override
				public void onTopStateChanged(boolean isTop) {
					if (d.mListView == null) {
						return;
					}
					if (isTop) {
						d.mListView.showDivider();
					} else {
						d.mListView.hideDivider();
					}
				}
			});
			d.showListView(true);
			return;
		}
		if ((d.mPickType == 3
				|| d.mPickType == 5
				|| d.mPickType == 7
				|| d.mPickType == 9)
				&& (d.mDownList == null || d.mDownList.isEmpty())) {
			if (d.mLoadView != null) {
				d.mLoadView.setVisibility(View.GONE);
				d.showProgress(false);
				// mIsPicked chooses which of two message strings explains the empty result.
				if (d.mIsPicked) {
					d.mMessageView.setText(2131887342);
				} else {
					d.mMessageView.setText(2131886884);
				}
				d.mMessageView.setVisibility(View.VISIBLE);
				d.mButtonFrame.setVisibility(View.GONE);
			}
			return;
		}
		// Reached with a null or single-item list, or with an empty list for other pick types;
		// index 0 is passed to startDownItem in every case.
		DialogDownUrl.startDownItem(d, 0);
	}
}
