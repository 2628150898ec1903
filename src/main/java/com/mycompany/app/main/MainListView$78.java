/*
 * Handles a completed rename. It leaves select mode, marks the rename and exits search mode, then
 * reloads. For list type 29, the reported code type may switch the stored book download type and
 * the title label before reloading around the renamed id. For other types, the list task reloads
 * with the new name as its single name when one is given.
 */
package com.mycompany.app.main;

import android.text.TextUtils;

import com.mycompany.app.dialog.DialogFileRename;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.pref.PrefSet;

import java.util.ArrayList;
import java.util.List;

class MainListView$78 implements DialogFileRename.FileRenameListener
{
    public final MainListView listView;

    public MainListView$78(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onRenamed(int codeType, String newName, long id)
    {
        listView.setSelectMode(-1, false, false, true);
        listView.fileRenameFlag = true;
        if(listView.searchMode)
            listView.exitSearchMode(true, false);
        if(listView.listType == 29)
        {
            if(listView.titleText == null)
                return;
            int defaultTextId = MainConst.stringResIdsP[0];
            int textId = 0;
            int type = PrefList.mBookDownType;
            // A stored type of 0 forces code 0 with the first label. Otherwise, when the stored
            // type differs, codeType is looked up in MainConst.codeValues and its label is used,
            // falling back to index 0 and code 0 when nothing matches. When the stored type
            // already equals codeType, nothing changes below.
            if(type == 0)
            {
                textId = defaultTextId;
                codeType = 0;
            }
            else if(type != codeType)
            {
                int length = MainConst.codeValues.length;
                // The loop does not stop at a match, so if a code appears twice the last matching
                // label wins.
                for(int i = 0; i < length; ++i)
                    if(MainConst.codeValues[i] == codeType)
                        textId = MainConst.stringResIdsP[i];
                if(textId <= 0)
                {
                    textId = MainConst.stringResIdsP[0];
                    codeType = 0;
                }
            }
            // 타입 변경
            if(PrefList.mBookDownType != codeType)
            {
                PrefList.mBookDownType = codeType;
                PrefSet.setInt(listView.context, 4, codeType, "mBookDownType");
                listView.titleText.setText(textId);
            }
            listView.reloadWithId(id, true);
        }
        else
        {
            List<String> nameList = null;
            if(!TextUtils.isEmpty(newName))
            {
                nameList = new ArrayList<>();
                nameList.add(newName);
            }
            if(listView.listTask != null)
            {
                // searchActive is true only when a non-empty name was given; an empty or null name
                // reloads with a null list and searchActive false.
                listView.searchActive = !(nameList == null || nameList.isEmpty());
                listView.listTask.reload(false, nameList);
            }
        }
    }
}
