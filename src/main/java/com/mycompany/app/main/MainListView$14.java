/*
 * Scroll listener for the expandable list that keeps the header bar, the scroll bar and the list's
 * scrolled flag in step with scrolling. onScrollIdle restores the header when the state is 0 and
 * re-runs the floating-group animation when asked to. onScrolled updates listIndex, clears
 * refreshNeeded past the first item and slides the header by the scroll delta within one bar
 * height.
 */
package com.mycompany.app.main;

import com.mycompany.app.fragment.FragmentExpandView;
import com.mycompany.app.pref.PrefUtil;

class MainListView$14 implements FragmentExpandView.FragmentScrollListener {
   final MainListView listView;

   public MainListView$14(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public void onScrollIdle(int state, boolean animate) {
      if(state == 0) {
         this.listView.restoreHeader();
      }

      if(animate) {
         this.listView.animateFloatingGroup(false);
      }
   }

   @Override
   public void onScrolled(int firstItem, int scrollY, int deltaY, int scrollState, int scrollPos, int scrollRange) {
      MainListView view = this.listView;
      if(view.expandListView != null) {
         // The scrolled flag follows scrollY only in search mode or when the view type is 0; other
         // view types always report not scrolled.
         if(!view.searchMode && PrefUtil.getViewType(view.listType) != 0) {
            this.listView.expandListView.setScrolled(false);
         } else {
            view = this.listView;
            boolean scrolled;
            if(scrollY > 0) {
               scrolled = true;
            } else {
               scrolled = false;
            }

            view.expandListView.setScrolled(scrolled);
         }

         // At the first item, header work happens only when listIndex changes to 0. The header is
         // hidden unless the list is scrolled at least one bar height and the scroll state is not
         // 2; in state 1 it is then pinned fully up if it is not already there.
         if(firstItem == 0) {
            if(this.listView.listIndex != firstItem) {
               this.listView.listIndex = firstItem;
               if(scrollY >= MainApp.barHeight && scrollState != 2) {
                  if(scrollState == 1 && this.listView.headerView != null && Float.compare(this.listView.headerView.getTranslationY(), -MainApp.barHeight) != 0) {
                     this.listView.moveHeader((float)(-MainApp.barHeight), true);
                  }
               } else {
                  this.listView.hideHeader();
               }
            }
         } else {
            this.listView.listIndex = firstItem;
            // Scrolling past the first item cancels a pending scroll to the focused item.
            this.listView.refreshNeeded = false;
            if(this.listView.scrollBar != null) {
               this.listView.scrollBar.updateScroll(scrollPos, scrollRange);
            }

            if(this.listView.headerView != null) {
               float zero = 0.0F;
               if(this.listView.headerScrollable) {
                  // move the header with the list, clamped between hidden and fully shown
                  float translation = this.listView.headerView.getTranslationY();
                  float minTranslation = (float)(-MainApp.barHeight);
                  // Example: with barHeight 150 and translation -40, deltaY 30 gives -70; deltaY
                  // 200 gives -240, clamped to -150; deltaY -60 gives 20, clamped to 0.
                  float moved = translation - (float)deltaY;
                  if(moved < minTranslation) {
                     translation = minTranslation;
                  } else if(moved > 0.0F) {
                     translation = zero;
                  } else {
                     translation = moved;
                  }

                  this.listView.moveHeader(translation, false);
               } else {
                  // A header that does not scroll stays fully shown.
                  this.listView.moveHeader(0.0F, false);
               }
            }
         }

      }
   }
}
