/*
 * Handles clicks on the list view's options popup menu by sending each menu item id to the owning
 * MainListView. Some ids forward to its MainListListener, some toggle display preferences and
 * refresh the adapter, and some open a sort, history or seek-filter dialog. A dialog branch does
 * nothing when there is no activity or another dialog is already showing. Otherwise it first
 * closes any earlier dialog of the same kind, then stores the new one in a view field that a
 * matching dismiss listener later clears. Every path returns true, so each click is reported as
 * consumed.
 */
package com.mycompany.app.main;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.dialog.DialogSeekFilter;
import com.mycompany.app.dialog.DialogSetHistory;
import com.mycompany.app.dialog.DialogSetSort;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefUtil;

class MainListView$65 implements PopupMenu.OnMenuItemClickListener
{
    /**
     * The list view that every branch reads and updates; it is set once in the constructor.
     */
    public final MainListView listView;

    public MainListView$65(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        // Ids are plain integers matched against the menu items' ids; an id with no case leaves
        // the switch and still returns true.
        switch(item.getItemId())
        {
            case 0:
            {
                MainListListener listener = listView.listener;
                if(listener != null)
                    listener.onEditMode();
                return true;
            }
            case 1:
            {
                MainActivity mainAct = listView.activity;
                // A second dialog is never stacked: the branch stops when hasOpenDialog reports
                // one is up, or when there is no activity to host it.
                if(mainAct == null || listView.hasOpenDialog())
                    break;
                // Closes any sort dialog left from an earlier open, so the field holds only the
                // new one.
                listView.dismissSetSortDialog();
                
                // The dialog is built for the current list type, and its apply callback
                // MainListView$74 reloads the list.
                listView.setSortDialog = new DialogSetSort(mainAct,
                        listView.listType,
                        new MainListView$74(listView));
                // MainListView$75 hands cleanup back to the view when the dialog is dismissed.
                listView.setSortDialog.setOnDismissListener(new MainListView$75(listView));
                listView.setSortDialog.show();
                break;
            }
            case 2:
            {
                // 최근 보기 설정
                boolean newViewFlag = !item.isChecked();
                Context context = listView.context;
                int type = listView.listType;
                // The new value is the inverse of the item's checked state. List types 1, 2 and 3
                // all store it in the same in-memory flag and the same preference key; any other
                // type stores nothing but still refreshes below.
                if(type == 1)
                {
                    PrefList.mAlbumRecent = newViewFlag;
                    PrefSet.setBoolean(4, context, "mAlbumRecent", newViewFlag);
                }
                else if(type == 2)
                {
                    PrefList.mAlbumRecent = newViewFlag;
                    PrefSet.setBoolean(4, context, "mAlbumRecent", newViewFlag);
                }
                else if(type == 3)
                {
                    PrefList.mAlbumRecent = newViewFlag;
                    PrefSet.setBoolean(4, context, "mAlbumRecent", newViewFlag);
                }
                // Turning the flag on reselects the focused position. Turning it off only redraws
                // the adapter, and only when one exists.
                if(newViewFlag)
                {
                    listView.animateFloatingGroup(false);
                    listView.selectItem(listView.focusedPosition, true);
                }
                else
                {
                    if(listView.listAdapter != null)
                    {
                        listView.listAdapter.notifyDataSetChanged();
                        listView.animateFloatingGroup(false);
                    }
                }
                break;
            }
            case 3:
            {
                Context context = listView.context;
                // The thumbnail setting is stored per list type through PrefUtil, and the adapter
                // is redrawn so rows show it at once.
                PrefUtil.setShowThumb(listView.listType, context, !item.isChecked());
                if(listView.listAdapter != null)
                {
                    listView.listAdapter.notifyDataSetChanged();
                    listView.animateFloatingGroup(false);
                }
                break;
            }
            case 4:
            {
                Context context = listView.context;
                // Same pattern as the thumbnail toggle, applied to the info setting.
                PrefUtil.setShowInfo(listView.listType, context, !item.isChecked());
                if(listView.listAdapter != null)
                {
                    listView.listAdapter.notifyDataSetChanged();
                    listView.animateFloatingGroup(false);
                }
                break;
            }
            case 5:
            {
                // 이어보기 표시
                Context context = listView.context;
                int type = listView.listType;
                boolean value = !item.isChecked();

                // As with the recent-view toggle, types 1 to 3 share one flag and key; no adapter
                // refresh follows this change.
                if(type == 1)
                {
                    PrefList.mAlbumContinue = value;
                    PrefSet.setBoolean(4, context, "mAlbumContinue", value);
                }
                else if(type == 2)
                {
                    PrefList.mAlbumContinue = value;
                    PrefSet.setBoolean(4, context, "mAlbumContinue", value);
                }
                else if(type == 3)
                {
                    PrefList.mAlbumContinue = value;
                    PrefSet.setBoolean(4, context, "mAlbumContinue", value);
                }
                break;
            }
            case 6:
            {
                MainListListener listener = listView.listener;
                if(listener != null)
                    listener.onOpenSetting();
                return true;
            }
            case 7:
            {
                MainActivity mainAct = listView.activity;
                if(mainAct == null || listView.hasOpenDialog())
                    break;
                listView.dismissSetHistoryDialog();

                // MainListView$98 receives the dialog's result and MainListView$99 handles its
                // dismissal. setHistoryFlag is reset before show, so it starts false for this
                // dialog.
                listView.setHistoryDialog = new DialogSetHistory(mainAct, new MainListView$98(listView));
                listView.setHistoryDialog.setOnDismissListener(new MainListView$99(listView));
                listView.setHistoryFlag = false;
                listView.setHistoryDialog.show();
                break;
            }
            case 8:
            {
                MainListListener listener = listView.listener;
                // Ids 8 and 9 both call onClearAll and differ only in the boolean passed: true
                // here, false for id 9.
                if(listener != null)
                    listener.onClearAll(true);
                return true;
            }
            case 9:
            {
                MainListListener listener = listView.listener;
                if(listener != null)
                    listener.onClearAll(false);
                return true;
            }
            case 10:
            {
                MainListListener listener = listView.listener;
                if(listener != null)
                    listener.onListUpdate();
                return true;
            }
            case 11:
            {
                MainActivity mainAct = listView.activity;
                if(mainAct == null || listView.hasOpenDialog())
                    break;
                listView.dismissSeekFilterDialog();
                
                // The seek-filter dialog takes only the activity; MainListView$86 handles its
                // dismissal.
                listView.seekFilterDialog = new DialogSeekFilter(mainAct);
                listView.seekFilterDialog.setOnDismissListener(new MainListView$86(listView));
                listView.seekFilterDialog.show();
                break;
            }
        }
        return true;
    }
}
