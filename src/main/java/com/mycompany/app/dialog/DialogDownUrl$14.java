/*
 * Receives a WebSnsLoad result for the dialog. onLoaded stores the found items, then runs on the
 * load view's queue. A single item is handled directly: it is named, and sent to the album when
 * one is configured. Otherwise each item is marked as downloaded or failed from the web view's
 * lists and shown in a RecyclerView with row callbacks. onFailed stops the page load, shows an
 * error message with retry and apply labels that depend on whether faces exist, and sets up a
 * report button the first time. Both callbacks return early once mSnsLoad has been released.
 */
package com.mycompany.app.dialog;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import app.FileNameUtil;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainDownAdapter;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.web.WebNestView;
import com.mycompany.app.web.WebSnsLoad;
import com.mycompany.app.web.WebViewActivity;

import java.util.List;

class DialogDownUrl$14 implements WebSnsLoad.SnsLoadListener {
	public final DialogDownUrl		owner;

	public DialogDownUrl$14(DialogDownUrl owner) {
		this.owner = owner;
	}

	@Override
	public final void onLoaded (final int index, List <MainDownAdapter.DownListItem> list) {
		final DialogDownUrl   owner = this.owner;
		// A null mSnsLoad means the load was already released, so late results are dropped.
		if (owner.mSnsLoad == null) {
			return;
		}
		// The list is stored before the load view is checked, so it is kept even when no task is
		// posted.
		owner.mDownList = list;
		if (owner.mLoadView == null) {
			return;
		}
		owner.mLoadView.post(new Runnable() {
			@SuppressLint("SetTextI18n")
			@Override
			public final void run() {
				if (owner.mListView == null) {
					return;
				}
				// Item 0 also serves as the emptiness check: if it is missing, the no-item message
				// replaces the list.
				MainDownAdapter.DownListItem anyItem = DialogDownUrl.getDownItem(owner, 0);
				if (anyItem == null) {
					owner.showNoItem();
					return;
				}
				boolean matchUrl = false;
				// When index maps to a face entry, that entry takes the first item's URL. matchUrl
				// then makes the single-item path derive mSelectUrl from the old mDownUrl and the
				// item name.
				WebViewActivity.FaceItem item = owner.getFaceItem(index);
				if (item != null) {
					item.mUrl = anyItem.mUrl;
					matchUrl = true;
				}
				// Loading state is cleared before the edit frame and retry button are shown, so
				// they reflect a finished load.
				owner.releaseSnsLoad();
				owner.mIsLoading = false;
				owner.setEditView(owner.mEditMode);
				owner.mEditFrame.setVisibility(View.VISIBLE);
				if (owner.mRetryView != null) {
					owner.mRetryView.setVisibility(View.VISIBLE);
				}
				// Exactly one item skips the list. If both PrefAlbum values are set, it goes
				// straight to onAlbumDown; otherwise showListView(false) is called.
				if (owner.mDownList.size() == 1) {
					if (matchUrl) {
						owner.mSelectUrl = DialogDownUrl.getMatchUrl(owner.mDownUrl, anyItem.mName);
					} else if (owner.mSnsType == 1
							&& "JPG".equals(anyItem.mType)) {
						// The name field's text loses its extension and gains .jpg, so "photo.png"
						// becomes "photo.jpg"; an empty result gets a fixed default name.
						String itemName = MainUtil.getNameNoExt(
								MainUtil.getEditText(owner.mNameText, true));
						if (!TextUtils.isEmpty(itemName)) {
							owner.mNameText.setText(
									FileNameUtil.newBuilder(itemName, ".jpg").toString());
						} else {
							owner.mNameText.setText("Instagram.jpg");
						}
					}
					// mDownUrl is replaced only after getMatchUrl has read its previous value.
					owner.mDownUrl = anyItem.mUrl;
					if (TextUtils.isEmpty(PrefAlbum.sAlbumUri) || TextUtils.isEmpty(PrefAlbum.sAlbumPath)) {
						owner.showListView(false);
						return;
					}
					if (owner.mListener == null) {
						return;
					}
					String fileDir = MainUtil.getDownDir(owner.mDownUrl);
					MainUtil.getEditText(owner.mNameText, true);
					owner.mListener.onAlbumDown(fileDir, owner.mDownMode);
					return;
				}
				if (owner.mListener == null) {
					return;
				}
				boolean isDownloaded = false;
				boolean isFailed = false;
				List<String> downUrls = null;
				List<String> failUrls = null;
				WebNestView webView = owner.mListener.getWebView();
				if (webView != null) {
					downUrls = webView.getDownloaded();
					if (downUrls != null && !downUrls.isEmpty()) {
						isDownloaded = true;
					}
					failUrls = webView.getDownFail();
					if (failUrls != null && !failUrls.isEmpty()) {
						isFailed = true;
					}
				}
				String item_url;
				// An item in the failed list gets mState 2, which takes priority over 1 for an
				// item in the downloaded list; items in neither list keep their state.
				if (isDownloaded || isFailed) {
					for (MainDownAdapter.DownListItem downItem : owner.mDownList) {
						if (downItem == null) {
							continue;
						}
						item_url = downItem.mUrl;
						if (isFailed && failUrls.contains(item_url)) {
							downItem.mState = 2;
						} else if (isDownloaded && downUrls.contains(item_url)) {
							downItem.mState = 1;
						}
					}
				}
				// Row callbacks resolve positions with getDownItem. When it returns null, download
				// and copy fall back to mDownUrl, and a tap only calls showListView(false).
				owner.mListAdapter = new MainDownAdapter(owner.mActivity, owner.mDownList,
						0, owner.mPageUrl,
						new MainDownAdapter.MainDownListener() {
							@Override
							public void onItemClick(int position) {
								MainDownAdapter.DownListItem item =
										DialogDownUrl.getDownItem(owner, position);
								if (item != null) {
									owner.mDownUrl = item.mUrl;
									owner.mSelectUrl = owner.mDownUrl;
									// A configured album sends the tapped item straight to
									// onAlbumDown; otherwise the item's name fills the name field
									// before showListView(false).
									if (!TextUtils.isEmpty(PrefAlbum.sAlbumUri)
											&& !TextUtils.isEmpty(PrefAlbum.sAlbumPath)) {
										if (owner.mListener == null) {
											return;
										}
										String fileDir = MainUtil.getDownDir(owner.mDownUrl);
										MainUtil.getEditText(owner.mNameText, true);
										owner.mListener.onAlbumDown(fileDir, owner.mDownMode);
										return;
									}
									String item_name = item.mName;
									owner.setFileName(item_name);
								}
								owner.showListView(false);
							}
							@Override
							public void onDownClick(int position) {
								if (owner.mListener == null) {
									return;
								}
								// The pending item and the temporary URL and name are cleared
								// before the download. mDownItem then records the tapped item when
								// it exists.
								owner.mDownItem = null;
								owner.mTempUrl = null;
								owner.mTempName = null;
								String url = owner.mDownUrl;
								MainDownAdapter.DownListItem item = DialogDownUrl.getDownItem(owner, position);
								if (item != null) {
									url = item.mUrl;
									owner.mDownItem = item;
								}
								String itemName = MainUtil.getEditText(owner.mNameText, true);
								owner.mListener.onDownload(url, itemName, owner.mDownMode, false);
							}
							@Override
							public void onCopyClick(int position) {
								String url = owner.mDownUrl;
								MainDownAdapter.DownListItem item = DialogDownUrl.getDownItem(owner, position);
								if (item != null) {
									url = item.mUrl;
								}
								MainUtil.copyText(owner.mContext, "Copied URL", url);
							}
						});
				UiHelper.setLinearLayout(RecyclerView.VERTICAL, owner.mListView);
				owner.mListView.setAdapter(owner.mListAdapter);
				// The divider is shown only while onTopStateChanged reports the list at its top.
				owner.setRecyclerView(owner.mListView, new MyDialogBottom.BotListListener() {
					@Override
					public void onTopStateChanged(boolean isTop) {
						if (owner.mListView == null) {
							return;
						}
						if (isTop) {
							owner.mListView.showDivider();
						} else {
							owner.mListView.hideDivider();
						}
					}
				});
				owner.showListView(true);
			}
		});
	}
	@Override
	public final void onFailed (final int index) {
		final DialogDownUrl   owner = this.owner;
		if (owner.mSnsLoad == null) {
			return;
		}
		// stop the page load before showing the error
		WebSnsLoad snsLoad = owner.mSnsLoad;
		// Only the loader's flags and counter are reset here. mSnsLoad itself stays set, and the
		// apply and retry buttons check it to choose face loading.
		WebView loadView = snsLoad.webView;
		if (loadView != null) {
			snsLoad.isLoading = false;
			snsLoad.isChecking = false;
			snsLoad.checkCount = 0;
			loadView.stopLoading();
		}
		owner.mLoadView.setVisibility(View.GONE);
		owner.showProgress(false);
		owner.mMessageView.setText("Error code : 1");
		owner.mMessageView.setVisibility(View.VISIBLE);
		owner.mButtonFrame.setVisibility(View.VISIBLE);
		// With faces found, retry is shown and apply gets a second label. Without faces, retry is
		// hidden and apply takes the label retry would have had.
		if (owner.mFaceList != null && !owner.mFaceList.isEmpty()) {
			owner.mRetryView.setVisibility(View.VISIBLE);
			owner.mRetryView.setText(2131887064);
			owner.mApplyView.setText(2131886666);
		} else {
			owner.mRetryView.setVisibility(View.GONE);
			owner.mApplyView.setText(2131887064);
		}
		// The report button is looked up, styled for dark or light mode and given its listener
		// only on the first failure; later failures just show it again.
		if (owner.mReportView == null) {
			owner.mReportView = owner.mDialogView.findViewById(R.id.browser_view);
			if (MainApp.isDarkMode) {
				owner.mReportView.setTextColor(-328966);
				owner.mReportView.setBackgroundColors(-15198184, -12632257);
			} else {
				owner.mReportView.setTextColor(-16777216);
				owner.mReportView.setBackgroundColors(-855310, 553648128);
			}
			owner.mReportView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(owner.mActivity == null) {
						return;
					}
					
					StringBuilder body = new StringBuilder();
					// The index picks the message heading: 0 and 1 each have their own source
					// name, and any other value falls to the third.
					if (index == 0) {
						body.append("Twitter download error");
					} else if (index == 1) {
						body.append("Instagram download error");
					} else {
						body.append("Facebook download error");
					}
					body.append("\n\n");
					body.append("Error code : 1");
					body.append("\n\n");
					body.append(MainUtil.getReportText(owner.mContext, owner.mPageUrl));
					
					// Both catch branches show the same toast, so a device with no mail app and
					// any other launch error look the same to the user.
					try {
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse("mailto:"));
						intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"report@mail.example"});
						intent.putExtra(Intent.EXTRA_SUBJECT, owner.mContext.getString(2131886436));
						intent.putExtra(Intent.EXTRA_TEXT, body.toString());
						owner.mActivity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						MainUtil.showToast(owner.mContext, 2131886174);
					} catch (Exception e) {
						MainUtil.showToast(owner.mContext, 2131886174);
					}
				}
			});
		}
		owner.mReportView.setVisibility(View.VISIBLE);
	}
}
