/*
 * Adapter listener for one TabGrid that turns touches on tab cells into dialog actions. In edit
 * mode a tap toggles a check; otherwise it selects a tab through tabListener or, for a tab with a
 * sub-list, opens a full-screen TabSubView popup centred on the cell. A long press marks the item
 * outside edit mode and starts a drag for type 0 items, and a swipe removes the tab. A menu
 * request opens a two-item popup handled by DialogTabMini$17. Taps and holds are ignored while
 * dragMoved is set.
 */
package com.mycompany.app.dialog;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.quick.TabSubView;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyViewPager;
import com.mycompany.app.web.WebTabAdapter;

import java.util.List;

class DialogTabMini$TabGrid$5 implements WebTabAdapter.WebTabListener {
   public final DialogTabMini.TabGrid grid;

   public DialogTabMini$TabGrid$5(DialogTabMini.TabGrid grid) {
      this.grid = grid;
   }

   @Override
   public void onBlockTouchCheck() {
      // Only with swipe-delete on: a touch within edgeSize of either pager side leaves the pager
      // free, and elsewhere pager touch is blocked. With edgeSize 40 and width 1000, touchX 20 or
      // 970 leaves it alone, while 500 blocks it.
      if (PrefZone.mSwipeDelete) {
         DialogTabMini mini = this.grid.mini;
         boolean atEdge = false;
         if (mini.viewPager != null) {
            float touchX = mini.touchX;
            int edgeSize = mini.edgeSize;
            if (touchX < (float)edgeSize || touchX > (float)(mini.viewPager.getWidth() - edgeSize)) {
               atEdge = true;
            }
         }

         if (!atEdge) {
            MyViewPager pager = this.grid.mini.viewPager;
            if (pager != null) {
               pager.setBlockTouch(true);
            }

         }
      }
   }

   @Override
   public void onTabMenuRequested(View view, int position) {
      PopupMenu popupMenu = this.grid.mini.itemPopup;
      if (popupMenu == null) {
         if (popupMenu != null) {
            popupMenu.dismiss();
            this.grid.mini.itemPopup = null;
         }

         if (view != null) {
            DialogTabMini mini;
            // In dark mode the popup is built on a themed wrapper of the activity, otherwise on
            // the activity itself.
            if (MainApp.isDarkMode) {
               mini = this.grid.mini;
               mini.itemPopup = new PopupMenu(new ContextThemeWrapper(this.grid.mini.activity, 2131951939), view);
            } else {
               mini = this.grid.mini;
               mini.itemPopup = new PopupMenu(mini.activity, view);
            }

            Menu menu = this.grid.mini.itemPopup.getMenu();
            // Two items with ids 0 and 1; clicks go to DialogTabMini$17 with this position, and
            // dismissal goes to DialogTabMini$18.
            menu.add(0, 0, 0, 2131886445);
            menu.add(0, 1, 0, 2131886386);
            this.grid.mini.itemPopup.setOnMenuItemClickListener(new DialogTabMini$17(this.grid.mini, position));
            this.grid.mini.itemPopup.setOnDismissListener(new DialogTabMini$18(this.grid.mini));
            this.grid.mini.itemPopup.show();
         }
      }
   }

   @Override
   public void onTabClick(WebTabAdapter.WebTabHolder holder, int position) {
      // dragMoved is set by TabGrid$6 for drag state 2, so a tap during such a drag is dropped.
      if (!this.grid.mini.dragMoved) {
         WebTabAdapter adapter = this.grid.adapter;
         if (adapter != null) {
            // With no tabListener a tap does nothing, even in edit mode.
            if (this.grid.mini.tabListener == null) {
               return;
            }

            DialogTabMini mini = this.grid.mini;
            // In edit mode a tap only toggles the check and refreshes the bar, the checked/total
            // count text and the select-all button.
            if (adapter.editing) {
               adapter.toggleCheck(position);
               mini.updateBar();
               TextView countView = mini.countView;
               if (countView != null) {
                  countView.setText(MainUtil.getCountText(this.grid.adapter.getCheckedCount(), this.grid.adapter.getItemCount()));
               }

               MyButtonCheck checkButton = mini.checkButton;
               if (checkButton != null) {
                  checkButton.setChecked(this.grid.adapter.isAllChecked(), true);
               }

               return;
            }

            WebTabAdapter.WebTabItem item = adapter.getTabItem(position);
            if (item == null) {
               return;
            }

            // A tab with a sub-list opens the sub-tab popup instead of being selected.
            if (item.subList != null) {
               View frameView = holder.frameView;
               int posX;
               int posY;
               if (frameView != null) {
                  int width = frameView.getWidth();
                  int height = frameView.getHeight();
                  int[] location = new int[2];
                  frameView.getLocationOnScreen(location);
                  int left = location[0];
                  int top = location[1];
                  mini.rootLayout.getLocationOnScreen(location);
                  // The centre is taken relative to rootLayout horizontally and below the status
                  // bar vertically. A 200x300 cell at screen (100, 500), with root x 0 and status
                  // height 60, gives centerX 200 and posY 590; right-to-left mirrors posX to root
                  // width minus 200.
                  int centerX = width / 2 + left - location[0];
                  posY = height / 2 + top - MainUtil.getStatusHeight();
                  posX = MainUtil.isRtl(mini.context) ? mini.rootLayout.getWidth() - centerX : centerX;
               } else {
                  // Without a frame view the popup centres on rootLayout.
                  posX = mini.rootLayout.getWidth() / 2;
                  posY = mini.rootLayout.getHeight() / 2;
               }

               List<WebTabAdapter.WebTabItem> subList = item.subList;
               WebTabAdapter current = this.grid.adapter;
               long selectId = current.currentId;
               int selectIndex = current.selectIndex;
               // Skipped when the activity is gone or the dialog is busy; otherwise any open sub
               // popup is dismissed first, and subChanged is reset for the new one.
               if (mini.activity != null && !mini.isBusy()) {
                  mini.dismissTabSub();
                  mini.updateState(false);
                  mini.subChanged = false;
                  mini.tabSubView = (TabSubView)View.inflate(mini.context, 2131493007, null);
                  mini.tabSubView.setFilterColor(MainUtil.getFilterColor());
                  mini.tabSubView.init(mini.activity, posX, posY, mini.columnCount, position, subList, selectId, selectIndex, mini.secretMode, new DialogTabMini$28(mini));
                  // Both sizes of -1 are MATCH_PARENT, so the popup fills the window, placed at
                  // 0,0 over rootLayout.
                  mini.subPopup = new PopupWindow(mini.tabSubView, -1, -1);
                  mini.subPopup.showAtLocation(mini.rootLayout, 0, 0, 0);
                  mini.tabSubView.show();
                  // While the popup is up, a touch outside no longer cancels the dialog.
                  if (mini.touchOutside) {
                     mini.setCanceledOnTouchOutside(false);
                  }
               }
            } else {
               // Plain tabs are selected by the item's index, not its adapter position, in this
               // grid's mode.
               mini.tabListener.onTabSelected(item.index, this.grid.secretMode);
            }
         }
      }
   }

   @Override
   public void onTabSwiped(int position) {
      this.grid.removeTab(position);
   }

   @Override
   public void onTabHeld(WebTabAdapter.WebTabHolder holder, int position) {
      if (!this.grid.mini.dragMoved) {
         WebTabAdapter adapter = this.grid.adapter;
         if (adapter != null) {
            // Marking happens only outside edit mode; the drag below can start either way.
            if (!adapter.editing) {
               this.grid.mini.markItem(position, true, this.grid.secretMode);
            }

            adapter = this.grid.adapter;
            WebTabAdapter.WebTabItem item = adapter.getTabItem(position);
            if (item == null) {
               return;
            }

            // Only type 0 items can be dragged; the drag starts on this holder with haptic
            // feedback.
            if (item.type == 0) {
               ItemTouchHelper touchHelper = this.grid.touchHelper;
               if (touchHelper != null) {
                  touchHelper.startDrag(holder);
                  MainUtil.performHaptic(holder.itemView);
               }
            }
         }
      }
   }
}
