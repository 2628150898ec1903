/*
 * Group-collapse listener that records a collapse the adapter requested and, while the floating
 * group header is visible, keeps the list anchored at the collapsed group. It turns the group
 * index into a flat list position by adding the child counts of every expanded group before it. It
 * then scrolls there at the floating header's offset and re-animates the floating group after
 * layout.
 */
package com.mycompany.app.main;

import android.widget.ExpandableListView;

class MainListView$18 implements ExpandableListView.OnGroupCollapseListener {
   final MainListView listView;

   public MainListView$18(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public void onGroupCollapse(int groupPosition) {
      if(this.listView.expandListView != null) {
         if(this.listView.listAdapter != null) {
            // Only a collapse flagged by collapsePending is remembered in collapsedGroup; any
            // other collapse clears it to -1.
            if(this.listView.listAdapter.collapsePending) {
               this.listView.listAdapter.collapsePending = false;
               this.listView.listAdapter.collapsedGroup = groupPosition;
            } else {
               this.listView.listAdapter.collapsedGroup = -1;
            }
         }

         if(this.listView.floatingGroup != null && this.listView.floatingGroup.getVisibility() == 0) {
            MainListAdapter adapter = this.listView.listAdapter;
            // flat list position of the collapsed group
            int position = 0;
            if(adapter.listView != null) {
               if(adapter.groupList != null && groupPosition >= 0 && groupPosition < adapter.groupList.size()) {
                  // A single group, or group 0, gives position 0. For example, with groups 0 and 1
                  // expanded holding 3 and 2 children, collapsing group 2 gives 2 + 3 + 2 = 7.
                  if(adapter.groupList.size() != 1) {
                     position = groupPosition;
                     int index = 0;

                     while(index < groupPosition) {
                        if(index >= adapter.groupList.size()) {
                           break;
                        }

                        MainItem.GroupItem group = adapter.groupList.get(index);
                        if(group != null && group.childCount != 0 && adapter.listView.isGroupExpanded(index)) {
                           position += group.childCount;
                        }

                        ++index;
                     }
                  }
               } else {
                  // An index outside the group list, a null group list or a null adapter list view
                  // yields -1.
                  position = -1;
               }
            } else {
               position = -1;
            }

            // The floating header's current translation is used as the top offset, so the
            // collapsed group stays where the header was drawn.
            int top = Math.round(this.listView.floatingGroup.getTranslationY());
            this.listView.expandListView.setSelectionFromTop(position, top);
            this.listView.expandListView.post(new Runnable() {
               @Override
               public void run() {
                  if(MainListView$18.this.listView.expandListView != null) {
                     MainListView$18.this.listView.animateFloatingGroup(false);
                  }
               }
            });
         }

      }
   }
}
