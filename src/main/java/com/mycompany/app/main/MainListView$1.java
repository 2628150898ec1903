/*
 * Passes a ListTask's callbacks on to the owning MainListView and reads and writes that view's
 * fields directly. Cancel, failure and load each clear reloadPending and drop the loading cover.
 * checkPrefsChanged compares the view's cached view type, sort type, sort direction and the two
 * PrefList values with the current preferences, and calls setCoverLoading(400, true) when any
 * differ. applyConfig takes a finished ListTaskConfig and either pushes its lists into the
 * existing MainListAdapter or builds a new adapter. It then expands groups, restores the scroll,
 * updates the footer and fade images, dismisses open dialogs and schedules a floating-group
 * animation.
 */
package com.mycompany.app.main;

import android.view.View;
import android.widget.ImageView;

import com.mycompany.app.fragment.FragmentExpandView;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.pref.PrefUtil;
import com.mycompany.app.view.GlideApp;
import com.mycompany.app.view.GlideRequests;

import java.util.List;

class MainListView$1 implements ListTask.ListTaskListener {
   /**
    * Owning view; every callback dereferences it without a null check.
    */
   final MainListView listView;

   public MainListView$1(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public final void onTaskCancelled() {
      MainListView view = this.listView;
      // A cancel removes the cover only when a reload was waiting on this task; otherwise the
      // cover is left as it is.
      if(view.reloadPending) {
         view.reloadPending = false;
         view.setCoverLoading(0L, false);
      }
   }

   @Override
   public final void onTaskLoaded() {
      // For list type 13 a load always ends the pending reload; other types keep reloadPending,
      // but the cover is dropped in every case.
      if(this.listView.listType == 13) {
         this.listView.reloadPending = false;
      }

      this.listView.setCoverLoading(0L, false);
   }

   @Override
   public final void onTaskFailed() {
      MainListView view = this.listView;
      if(view.reloadPending) {
         view.reloadPending = false;
         view.setCoverLoading(0L, false);
      }
   }

   @Override
   public final MainListAdapter getAdapter() {
      // Null until the first applyConfig creates an adapter.
      return this.listView.listAdapter;
   }

   @Override
   public final MainListAdapter2 getAdapter2() {
      // This view uses only MainListAdapter, so the second adapter slot is reported as null.
      return null;
   }

   @Override
   public final void checkPrefsChanged() {
      MainListView view = this.listView;
      // The five cached fields hold what the last applyConfig applied; a mismatch means the next
      // result will build a new adapter, so the cover is shown first.
      if(view.pendingScrollGroup != PrefUtil.getViewType(view.listType) || view.pendingScrollChild != PrefUtil.getSortType(view.listType) || view.loadedFlag != PrefUtil.isSortDesc(view.listType) || view.unusedIndex1 != PrefList.mViewType || view.unusedIndex2 != PrefList.listStyle) {
         view.setCoverLoading(400L, true);
      }
   }

   @Override
   public final void applyConfig(ListTask.ListTaskConfig config) {
      // When the check below fails, the method does nothing at all, not even restoreHeader or
      // dialog dismissal; for example, list type 2 on a writable list while PrefList.mViewType is
      // 1 ignores the result.
      MainListView view = this.listView;
      // media lists only take results of the currently selected media type
      if(view.isReadOnly || !(view.listType == 1 || view.listType == 2 || view.listType == 3) || view.listType == PrefList.mViewType) {
         int listType = view.listType;
         if(listType == 13) {
            view.reloadPending = false;
         }

         int newCount = 0;
         if(view.expandListView != null) {
            int viewType = PrefUtil.getViewType(listType);
            // The background is reset only when the view type differs from the cached one; the
            // cache is overwritten further down, so this comparison must come first.
            if(view.pendingScrollGroup != viewType) {
               FragmentExpandView expandView = view.expandListView;
               int backColor;
               if(MainApp.isDarkMode) {
                  backColor = -14606047;
               } else {
                  backColor = -1;
               }

               expandView.setBackColor(backColor);
            }

            // Focus is remembered as the group index plus the flat child index, with -1 in both
            // meaning none.
            MainItem.ChildItem focusItem = config.focusItem;
            if(focusItem != null) {
               view.focusedItemId = focusItem.groupIndex;
               view.focusedPosition = focusItem.index;
            } else {
               view.focusedItemId = -1;
               view.focusedPosition = -1;
            }

            int sortType = PrefUtil.getSortType(view.listType);
            boolean sortDesc = PrefUtil.isSortDesc(view.listType);
            int prefType = PrefList.mViewType;
            int prefStyle = PrefList.listStyle;
            boolean changed;
            // Any difference in the five cached values marks the layout as changed, and the
            // keep-focus preference then decides whether the focused item is scrolled to below.
            if(view.pendingScrollGroup != viewType || view.pendingScrollChild != sortType || view.loadedFlag != sortDesc || view.unusedIndex1 != prefType || view.unusedIndex2 != prefStyle) {
               view.refreshNeeded = PrefUtil.isKeepFocus(view.listType);
               changed = true;
            } else {
               changed = false;
            }

            // Cache the current values so that checkPrefsChanged and the next applyConfig compare
            // against them.
            view.pendingScrollGroup = viewType;
            view.pendingScrollChild = sortType;
            view.loadedFlag = sortDesc;
            view.unusedIndex1 = prefType;
            view.unusedIndex2 = prefStyle;
            if(view.listAdapter != null) {
               List<MainItem.GroupItem> oldGroups = view.listAdapter.groupList;
               int oldCount;
               if(oldGroups != null) {
                  oldCount = oldGroups.size();
               } else {
                  oldCount = 0;
               }

               List<MainItem.GroupItem> newGroups = config.groupList;
               if(newGroups != null) {
                  newCount = newGroups.size();
               }

               // When the new result has fewer groups, the old last group is collapsed before the
               // data is swapped; for example, 5 old groups and 3 new ones collapse group 4.
               if(newCount < oldCount) {
                  view.expandListView.collapseGroup(oldCount - 1);
               }
            }

            if(view.listTask != null && view.expandListView != null) {
               config.listType = view.listType;
               config.isMultiMode = view.isMultiMode;
               config.taskState = view.listTask.getTaskState();
               // An unchanged layout keeps the adapter and replaces only its data, and the config
               // takes the adapter's current select mode so the selection survives the reload.
               if(!changed && view.listAdapter != null) {
                  config.isSelectMode = view.listAdapter.isSelectMode;
                  MainListLoader loader = view.listAdapter.listLoader;
                  if(loader != null) {
                     // The loader's pending loadItems are cleared before the adapter's lists are
                     // replaced.
                     loader.loadItems = null;
                  }

                  view.listAdapter.groupList = config.groupList;
                  view.listAdapter.childList = config.childList;
                  view.listAdapter.groupInfo = config.groupInfo;
                  view.listAdapter.childInfo = config.childInfo;
                  view.listAdapter.sizeInfo = config.sizeInfo;
                  view.listAdapter.checkedArray = config.checkedArray;
                  view.listAdapter.dateInfo = config.dateInfo;
                  view.listAdapter.extraInfo = config.extraInfo;
                  MainItem.ChildItem item = config.focusItem;
                  int focusPosition;
                  if(item != null) {
                     focusPosition = item.index;
                  } else {
                     focusPosition = -1;
                  }

                  view.listAdapter.focusPosition = focusPosition;
                  // -1 marks no group as just collapsed.
                  view.listAdapter.collapsedGroup = -1;
                  view.listAdapter.headerMode = config.headerMode;
                  view.listAdapter.notifyDataSetChanged();
               } else {
                  // A changed layout or a missing adapter builds a fresh adapter from the config
                  // and attaches new listeners before setting it on the list.
                  view.listAdapter = new MainListAdapter(view.activity, view.expandListView, config);
                  // Types 13 and 29 give the loader Glide requests bound to the activity; type 39
                  // switches the adapter to compact instead.
                  if(view.listType != 13 && view.listType != 29) {
                     if(view.listType == 39) {
                        view.listAdapter.isCompact = true;
                     }
                  } else {
                     GlideRequests requests = GlideApp.with(view.activity);
                     MainListLoader loader = view.listAdapter.listLoader;
                     if(loader != null) {
                        loader.glideRequests = requests;
                     }
                  }

                  if(view.showsAppBar) {
                     view.listAdapter.moreListener = new MainListItemMenuListener(view);
                  }

                  if(view.useDrag) {
                     view.listAdapter.dragListener = view::onDragTouch;
                  }

                  view.listAdapter.rectListener = new MainListCheckListener(view);
                  view.listAdapter.headListener = new MainListHeadListener(view);
                  view.expandListView.setAdapter(view.listAdapter);
               }
            }

            // Scroll target priority: an explicit config.scrollPosition, then the focused item
            // when keep-focus asked for it, then, if restoreScroll is set, the restore position,
            // the focused item or the top. For example, scrollPosition -1, refreshNeeded true and
            // focusedPosition 7 scroll to child 7 in its group.
            view.expandGroups(config);
            int scrollPosition = config.scrollPosition;
            if(scrollPosition != -1) {
               int groupIndex = view.listAdapter.getGroupIndex(scrollPosition);
               view.scrollToPosition(groupIndex, config.scrollPosition, false, view.searchActive);
            } else if(view.refreshNeeded && view.focusedPosition != -1) {
               int groupIndex = view.listAdapter.getGroupIndex(view.focusedPosition);
               view.scrollToPosition(groupIndex, view.focusedPosition, true, false);
            } else if(config.restoreScroll) {
               int restorePosition = config.restorePosition;
               if(restorePosition != -1) {
                  view.scrollToPosition(view.listAdapter.getGroupIndex(restorePosition), config.restorePosition, true, false);
               } else if(view.focusedPosition != -1) {
                  view.scrollToPosition(view.listAdapter.getGroupIndex(view.focusedPosition), view.focusedPosition, true, false);
               } else {
                  view.scrollToPosition(0, -10, true, false);
               }
            }

            // Both flags are one-shot and are cleared once the scroll decision is made.
            view.refreshNeeded = false;
            view.searchActive = false;
            List<MainItem.ChildItem> children = view.listAdapter.childList;
            int childCount;
            if(children == null) {
               childCount = 0;
            } else {
               childCount = children.size();
            }

            if(childCount == 0) {
               if(view.footerImage != null) {
                  view.footerImage.setVisibility(8);
               }

               if(view.fadeImage != null) {
                  view.fadeImage.hide();
               }
            } else {
               if(view.footerImage != null) {
                  ImageView footer = view.footerImage;
                  int visibility;
                  // The footer is VISIBLE (0) only for more than 20 children and INVISIBLE (4)
                  // otherwise, while an empty list uses GONE (8).
                  if(childCount > 20) {
                     visibility = 0;
                  } else {
                     visibility = 4;
                  }

                  footer.setVisibility(visibility);
               }

               if(view.fadeImage != null) {
                  view.fadeImage.show();
               }
            }

            view.setSelectMode(-1, config.isSelectMode, false, false);
            // An empty result while the task is still loading keeps the cover up and sets
            // reloadPending, so a later loaded, failed or cancelled callback removes it.
            if(childCount == 0 && view.listTask != null && view.listTask.isLoading()) {
               view.reloadPending = true;
            } else {
               view.setCoverLoading(0L, false);
            }

            MainListListener listener = view.listener;
            if(listener != null) {
               listener.onListLoaded(config);
            }
         }

         // These steps run whenever the list-type check passed, even when there is no expand view.
         view.restoreHeader();
         if(view.fileDeleteFlag) {
            view.dismissFileDeleteDialog();
         }

         if(view.fileRenameFlag) {
            view.dismissFileRenameDialog();
         }

         if(view.deleteBookFlag) {
            view.dismissDeleteBookDialog();
         }

         if(view.setHistoryFlag) {
            view.dismissSetHistoryDialog();
         }

         View expandView = view.expandListView;
         if(expandView != null) {
            // Posted so the floating group animates after the list has laid out the new data; the
            // list is checked again because it may be released by then.
            expandView.post(new Runnable() {
               @Override
               public void run() {
                  MainListView current = MainListView$1.this.listView;
                  if(current.expandListView != null) {
                     current.animateFloatingGroup(false);
                  }
               }
            });
         }

      }
   }
}
