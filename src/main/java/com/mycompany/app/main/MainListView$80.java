/*
 * Callbacks for deleting books. Select mode ends when deletion starts. When it finishes, list type
 * 39 only asks the listener to update. Other types set deleteBookFlag, leave search mode if active
 * and reload the list.
 */
package com.mycompany.app.main;

import com.mycompany.app.dialog.DialogDeleteBook;

class MainListView$80 implements DialogDeleteBook.DeleteBookListener
{
    public final MainListView listView;

    public MainListView$80(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onDeleteStart()
    {
        listView.setSelectMode(-1, false, false, true);
    }

    @Override
    public final void onDeleteFinish()
    {
        if(listView.listType == 39)
        {
            MainListListener listener = listView.listener;
            if(listener != null)
                listener.onListUpdate();
            return;
        }
        listView.deleteBookFlag = true;
        if(listView.searchMode)
            listView.exitSearchMode(true, false);
        // 삭제 완료시 목록 새로고침
        listView.reloadList();
    }
}
