/*
 * Child-click handler for the expandable list that turns a group and child position into a flat
 * index and routes the click by state and list type. It returns true on every path and does
 * nothing while a dialog is open or no adapter exists. In select mode a click toggles the item's
 * check. In single mode it opens the item through the listener, mapping search results back to
 * DataSearch. In multi mode it opens a text view, a memo dialog, a DialogSetPms dialog or a
 * DataAlbum, DataPdf or DataCmp record, depending on the list type.
 */
package com.mycompany.app.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ExpandableListView;

import com.mycompany.app.data.DataAlbum;
import com.mycompany.app.data.DataCmp;
import com.mycompany.app.data.DataPdf;
import com.mycompany.app.data.DataSearch;
import com.mycompany.app.dialog.DialogSetPms;
import com.mycompany.app.list.ListTaskAlbum;
import com.mycompany.app.list.ListTaskCmp;
import com.mycompany.app.list.ListTaskPdf;

class MainListView$19 implements ExpandableListView.OnChildClickListener {
   final MainListView listView;

   public MainListView$19(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
      boolean handled = true;
      boolean result;
      if(this.listView.hasOpenDialog()) {
         result = handled;
      } else if(this.listView.listAdapter == null) {
         result = handled;
      } else {
         // Each media type pair (1 and 14, 2 and 15, 3 and 16) sets its own task's itemOpened flag
         // before any further handling; other types set none.
         if(this.listView.listType != 1 && this.listView.listType != 14) {
            if(this.listView.listType != 2 && this.listView.listType != 15) {
               if(this.listView.listType == 3 || this.listView.listType == 16) {
                  ListTaskCmp.itemOpened = true;
               }
            } else {
               ListTaskPdf.itemOpened = true;
            }
         } else {
            ListTaskAlbum.itemOpened = true;
         }

         int startIndex = 0;
         // startIndex is the flat index of the group's first child, and a missing or out-of-range
         // group leaves it at 0; for example, startIndex 12 and childPosition 3 give index 15.
         if(this.listView.listAdapter.groupList != null && groupPosition >= 0 && groupPosition < this.listView.listAdapter.groupList.size()) {
            MainItem.GroupItem group = this.listView.listAdapter.groupList.get(groupPosition);
            if(group != null) {
               startIndex = group.startIndex;
            }
         }

         // index of the child across all groups
         int index = startIndex + childPosition;
         // Checks toggle only on editable lists in select mode; unselectable rows are ignored,
         // while an out-of-range index still refreshes the selection and the count.
         if(this.listView.isEditable && this.listView.listAdapter.isSelectMode) {
            if(this.listView.listAdapter.isUnselectable(index)) {
               result = handled;
               return result;
            }

            boolean[] checked = this.listView.listAdapter.checkedArray;
            if(checked != null && index >= 0 && index < checked.length) {
               this.listView.listAdapter.setChecked(index, !checked[index]);
            }

            this.listView.refreshSelection();
            this.listView.updateCountText();
            result = handled;
         } else if(this.listView.listener == null) {
            result = handled;
         } else if(!this.listView.isMultiMode) {
            MainItem.ChildItem item = this.listView.listAdapter.getChildItem(index);
            if(item == null) {
               result = handled;
            } else if(this.listView.listType == 13) {
               this.listView.listener.onItemListClick(index, this.listView.listAdapter.childList);
               result = handled;
            } else {
               // In search mode the shown item is matched by path in DataSearch's item list, and
               // that item, with its index set to its position there, is opened after search mode
               // ends and the list reloads; a path not found there ends the click.
               if(this.listView.searchMode) {
                  DataSearch search = DataSearch.getInstance();
                  String path = item.path;
                  int found;
                  if(TextUtils.isEmpty(path) || search.pathList == null || search.pathList.isEmpty()) {
                     found = -1;
                  } else {
                     found = search.pathList.indexOf(path);
                  }

                  MainItem.ChildItem searchItem;
                  if(found < 0 || search.itemList == null || found >= search.itemList.size() || (searchItem = search.itemList.get(found)) == null) {
                     searchItem = null;
                  } else {
                     searchItem.index = found;
                  }

                  item = searchItem;
                  if(searchItem == null) {
                     result = handled;
                     return result;
                  }

                  this.listView.exitSearchMode(false, true);
                  this.listView.reloadList();
               }

               this.listView.listener.onItemClick(item.index, item, false);
               result = handled;
            }
         } else {
            int listType = this.listView.listType;
            // In multi mode, types 19 to 22 and 25 to 27 ignore clicks.
            if(listType != 19 && listType != 20 && listType != 21 && listType != 22 && listType != 25 && listType != 26 && listType != 27) {
               MainItem.ChildItem item = this.listView.listAdapter.getChildItem(index);
               if(item == null) {
                  result = handled;
               } else {
                  listType = this.listView.listType;
                  MainActivity activity = this.listView.activity;
                  // Type 23: the sb_user_filter_path entry opens the list-book dialog; network
                  // items use mFilePath instead of the URL; unreadable files show a toast, and
                  // readable ones open in MainTxtView via EXTRA_PATH.
                  if(listType == 23) {
                     if(activity == null) {
                        result = handled;
                        return result;
                     }

                     if("sb_user_filter_path".equals(item.path)) {
                        this.listView.openListBookDialog();
                        result = handled;
                        return result;
                     }

                     String path;
                     if(URLUtil.isNetworkUrl(item.path)) {
                        path = item.mFilePath;
                     } else {
                        path = item.path;
                     }

                     if(!MainUtil.isReadable(this.listView.context, path)) {
                        MainUtil.showToast(activity, 2131886607);
                        result = handled;
                        return result;
                     }

                     Intent intent = new Intent(this.listView.context, MainTxtView.class);
                     intent.putExtra("EXTRA_PATH", path);
                     activity.startActivity(intent);
                     result = handled;
                  } else if(TextUtils.isEmpty(item.path)) {
                     MainUtil.showToast(activity, 2131886609);
                     result = handled;
                  } else {
                     listType = this.listView.listType;
                     // Type 18 opens with index 0, type 24 opens a memo dialog, and type 28 opens
                     // a DialogSetPms dialog after dismissing any earlier one.
                     if(listType == 18) {
                        this.listView.listener.onItemClick(0, item, true);
                        result = handled;
                     } else if(listType == 24) {
                        MainListView.openMemoDialog(this.listView, item);
                        result = handled;
                     } else if(listType == 28) {
                        if(activity != null && !this.listView.hasOpenDialog()) {
                           this.listView.dismissSetPmsDialog();
                           DialogSetPms dialog = new DialogSetPms(activity, item, new MainListView$100(this.listView));
                           this.listView.setPmsDialog = dialog;
                           dialog.setOnDismissListener(new MainListView$101(this.listView));
                           this.listView.setPmsDialog.show();
                        }

                        result = handled;
                     } else {
                        MainItem.ChildItem dataItem;
                        // Types 14, 15 and 16 look the path up in their data store so the opened
                        // item carries the stored index, and the clicked item's state and
                        // stateExtra are copied onto it; a failed lookup shows the same toast as
                        // an empty path.
                        if(this.listView.listType == 14) {
                           dataItem = DataAlbum.getInstance().getItem(item.path);
                        } else if(this.listView.listType == 15) {
                           dataItem = DataPdf.getInstance().getItem(item.path);
                        } else if(this.listView.listType == 16) {
                           dataItem = DataCmp.getInstance().getItem(item.path);
                        } else {
                           dataItem = item;
                        }

                        if(dataItem == null) {
                           MainUtil.showToast(activity, 2131886609);
                           result = handled;
                        } else {
                           dataItem.state = item.state;
                           dataItem.stateExtra = item.stateExtra;
                           this.listView.listener.onItemClick(dataItem.index, dataItem, true);
                           result = handled;
                        }
                     }
                  }
               }
            } else {
               result = handled;
            }
         }
      }

      return result;
   }
}
