/*
 * Handles the popup menu for one child item, which is captured at construction, by routing each
 * menu id to an action on the owning list view: open, edit, delete, rename, share, copy, download,
 * info or filter update. For several ids the action depends on listView.listType, which picks
 * between dialogs or share paths. Dialog branches follow the view's single-dialog pattern. They
 * check hasOpenDialog, dismiss the previous dialog of that kind, store the new one in a field and
 * attach a dismiss listener. Known ids return true; unknown ids return false.
 */
package com.mycompany.app.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogInfo;
import com.mycompany.app.dialog.DialogSetDown;

import java.util.ArrayList;

class MainListView$69 implements PopupMenu.OnMenuItemClickListener
{
    public final MainListView listView;
	/**
	 * The child item this menu was opened for. The method's MenuItem parameter shadows it, so the
	 * code reaches it as this.item.
	 */
	public final MainItem.ChildItem item;

    public MainListView$69(MainListView mv, MainItem.ChildItem ci)
    {
        listView = mv;
        item = ci;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        switch(item.getItemId())
        {
            case 3:
            {
                MainActivity mainAct = listView.activity;
                if(mainAct == null)
                    break;
                // Relaunches the main activity with the item's linkPath. FLAG_ACTIVITY_CLEAR_TOP
                // brings a running instance forward and closes activities above it instead of
                // stacking a new one.
                Intent intent = MainUtil.getMainIntent(listView.context);
                intent.putExtra("EXTRA_PATH", this.item.linkPath);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainAct.startActivity(intent);
                break;
            }
            case 11:
            {
                int listType = listView.listType;
                // The edit target depends on list type. Types 19 to 22 and 25 to 27 edit the URL.
                // Type 23 opens the list-book dialog for the special user filter entry and the URL
                // editor for any other entry. Type 32 edits a search, 33 edits a memo, and other
                // types do nothing.
                if(listType == 19 || listType == 20
                        || listType == 21 || listType == 22
                        || listType == 25 || listType == 26
                        || listType == 27)
                    listView.openEditUrlDialog(this.item);
                else if(listType == 23)
                {
                    if("sb_user_filter_path".equals(this.item.path))
                        listView.openListBookDialog();
                    else
                        listView.openEditUrlDialog(this.item);
                }
                else if(listType == 32)
                    listView.openSearchEditDialog(this.item);
                else if(listType == 33)
                    MainListView.openMemoDialog(listView, this.item);
                break;
            }
            case 9:
            {
                // The delete dialog takes a list, so the single item is wrapped in a one-element
                // list and passed with a null title.
                ArrayList<MainItem.ChildItem> deleteList = new ArrayList<>();
                deleteList.add(this.item);
                MainListView.openDeleteDialog(listView, deleteList, null, false);
                break;
            }
            case 12:
            {
                int listType = listView.listType;
                MainActivity mainAct = listView.activity;
                // The share path depends on type. For 23, the special filter entry is gathered on
                // a thread, network URLs are shared as links, and other paths are shared as files
                // with no MIME type. Types 18, 32 and 33 share as URLs. Every other type shares a
                // file with a MIME type taken from its title. A successful share flashes feedback.
                if(listType == 23)
                {
                    if("sb_user_filter_path".equals(this.item.path))
                    {
                        String title = this.item.title;
                        // The loading cover is shown and the title is parked in pendingSubtitle
                        // before MainListView$71 starts, because that thread reads pendingSubtitle
                        // when it posts the share back to the UI thread.
                        listView.setCoverLoading(0L, true);
                        listView.pendingSubtitle = title;
                        new MainListView$71(listView).start();
                    }
                    else if(URLUtil.isNetworkUrl(this.item.path))
                    {
                        if(MainUtil.shareUrl(mainAct, this.item.path, this.item.title))
                            listView.flashSelectFeedback();
                    }
                    else
                    {
                        if(MainUtil.shareFile(listView.listType, mainAct, this.item.path,
                                this.item.title, null))
                            listView.flashSelectFeedback();
                    }
                }
                else if(listType != 18
                        && listType != 32
                        && listType != 33)
                {
                    if(MainUtil.shareFile(listType, mainAct, this.item.path,
                            this.item.title, MainUtil.getMimeType(this.item.title)))
                        listView.flashSelectFeedback();
                }
                else
                {
                    if(MainUtil.shareUrl(mainAct, this.item.path, this.item.title))
                        listView.flashSelectFeedback();
                }
                break;
            }
            case 0:
                // Id 0 opens the filter update dialog prefilled with the item's path, title and
                // option.
                MainListView.openUpdateFilterDialog(listView, null, this.item.path, this.item.title,
                        this.item.option);
                break;
            case 1:
            {
                MainListListener listener = listView.listener;
                if(listener != null)
                    listener.onItemOpen(this.item);
                break;
            }
            case 2:
            {
                MainListListener listener = listView.listener;
                if(listener != null)
                    listener.onItemOpenNew(this.item);
                break;
            }
            case 4:
            {
                MainListListener listener = listView.listener;
                // Ids 4, 5 and 6 forward to onItemAction with action codes 3, 4 and 5 in that
                // order.
                if(listener != null)
                    listener.onItemAction(3, this.item);
                break;
            }
            case 5:
            {
                MainListListener listener = listView.listener;
                if(listener != null)
                    listener.onItemAction(4, this.item);
                break;
            }
            case 6:
            {
                MainListListener listener = listView.listener;
                if(listener != null)
                    listener.onItemAction(5, this.item);
                break;
            }
            case 7:
            {
                int listType = listView.listType;
                // For list type 29, the copied text is built from rawUrl through getUrlText; other
                // types copy the item's path unchanged.
                if(listType == 29)
                {
                    MainUtil.copyText(listView.activity, "Copied URL", MainUtil.getUrlText(this.item.rawUrl, true));
                    break;
                }
                MainUtil.copyText(listView.activity, "Copied URL", this.item.path);
                break;
            }
			case 8:
			{
				ArrayList<MainItem.ChildItem> deleteList = new ArrayList<>();
				deleteList.add(this.item);
				// Wraps the item like id 9 does. In multi mode the general delete dialog gets
				// true; outside it, the file delete dialog is used.
				if(listView.isMultiMode)
					MainListView.openDeleteDialog(listView, deleteList, null, true);
				else
					MainListView.openFileDeleteDialog(listView, deleteList);
				break;
			}
            case 13:
            {
                // Sharing through the listener needs a listener, an adapter and a non-empty path;
                // otherwise nothing happens.
                if(listView.listener != null && listView.listAdapter != null
                        && this.item != null && !TextUtils.isEmpty(this.item.path))
                {
                    ArrayList<MainItem.ChildItem> shareList = new ArrayList<>();
                    shareList.add(this.item);
                    listView.listener.onItemShare(shareList);
                }
                break;
            }
			case 14:
			{
                String url = this.item.path;
                MainActivity mainAct = listView.activity;
                // An empty path or the bundled shortcut page shows a toast instead. The download
                // dialog opens only when checkDownUrl returns false, an activity exists and no
                // other dialog is open.
                if(TextUtils.isEmpty(url))
                    MainUtil.showToast(mainAct, R.string.invalid_path);
                else if("file:///android_asset/shortcut.html".equals(url))
                    MainUtil.showToast(mainAct, R.string.aes_intro_info);
                else if(!MainUtil.checkDownUrl(mainAct, url) && mainAct != null
                        && !listView.hasOpenDialog())
                {
                    listView.dismissSetDownDialog();
                    // The stored download option is passed to the dialog. MainListView$95 receives
                    // its result along with the URL, and MainListView$96 handles dismissal.
                    boolean downOption = MainUtil.getDownOption(mainAct);
                    listView.setDownDialog = new DialogSetDown(listView.activity, url, null,
                            downOption, false, 0, new MainListView$95(listView, url));
                    listView.setDownDialog.setOnDismissListener(new MainListView$96(listView));
                    listView.setDownDialog.show();
                }
                break;
            }
			case 15:
            {
                MainActivity mainAct = listView.activity;
                if(mainAct != null && !listView.hasOpenDialog())
                {
                    // The previous info dialog is dismissed even when this.item is null, in which
                    // case no new dialog opens.
                    listView.dismissInfoDialog();
                    if(this.item != null)
                    {
                        listView.infoDialog = new DialogInfo(mainAct, listView.listType, this.item);
                        listView.infoDialog.setOnDismissListener(new MainListView$97(listView));
                        listView.infoDialog.show();
                    }
                }
				break;
            }
            case 10:
                MainListView.openFileRenameDialog(listView, this.item);
				break;
            default:
                return false;
        }
        return true;
    }
}
