/*
 * Bottom-sheet dialog listing selectable actions in a RecyclerView. A choice is reported as its
 * item id through the DialogSeekListener's onSeekChanged. The constructor builds the items from
 * icon and label resources, picking the icon set by dark mode. The calls for ids 0 and 1 run only
 * when b is true. dismiss releases the layout and adapter and drops the context and listener
 * before handing off to the superclass.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainSelectAdapter;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;

import java.util.ArrayList;

public class DialogTabMenu extends MyDialogBottom
{
    public Context context;
    public MyDialogLinear contentLayout;
    public MainSelectAdapter selectAdapter;
    public DialogSeekAudio.DialogSeekListener seekListener;

    public DialogTabMenu(final Activity activity, final int n, final boolean b, final DialogSeekAudio.DialogSeekListener seekListener) {
        super(activity, n);
        // A non-zero n also sets softInputSet; the value itself is passed to the superclass.
        if (n != 0) {
            this.softInputSet = true;
        }
        this.paddingRelative = true;
        this.context = this.getContext();
        this.seekListener = seekListener;
        (this.contentLayout = (MyDialogLinear)View.inflate(this.context, 2131492996, null)).init();
        // Top padding equals the status bar height, so the content starts below it.
        this.contentLayout.setPadding(0, MainUtil.getStatusHeight(), 0, 0);
        final ArrayList list = new ArrayList();
        // Both branches use the same ids and labels and differ only in their icon resources.
        if (MainApp.isDarkMode) {
            if (b) {
                list.add(new MainSelectAdapter.MainSelectItem(0, 2131231534, 2131886390));
                UiHelper.addSelectItem(1, 2131231531, 2131886388, list);
            }
            list.add(new MainSelectAdapter.MainSelectItem(2, 2131231542, 2131886392));
            list.add(new MainSelectAdapter.MainSelectItem(3, 2131231441, 2131886861));
            list.add(new MainSelectAdapter.MainSelectItem(4, 2131231644, 2131886548));
            UiHelper.addSelectItem(5, 2131231584, 2131886192, list);
        }
        else {
            if (b) {
                list.add(new MainSelectAdapter.MainSelectItem(0, 2131231533, 2131886390));
                UiHelper.addSelectItem(1, 2131231528, 2131886388, list);
            }
            list.add(new MainSelectAdapter.MainSelectItem(2, 2131231541, 2131886392));
            list.add(new MainSelectAdapter.MainSelectItem(3, 2131231440, 2131886861));
            list.add(new MainSelectAdapter.MainSelectItem(4, 2131231643, 2131886548));
            UiHelper.addSelectItem(5, 2131231583, 2131886192, list);
        }
        this.selectAdapter = new MainSelectAdapter(list, new MainSelectAdapter.MainSelectListener() {
            @Override
            public final void onItemSelected(final int n) {
                // Selections are ignored once dismiss has cleared seekListener.
                if (DialogTabMenu.this.seekListener != null) {
                    DialogTabMenu.this.seekListener.onSeekChanged(n);
                }
            }
        });
        final RecyclerView recyclerView = (RecyclerView) this.contentLayout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(this.selectAdapter);
        this.setContentView(this.contentLayout);
    }

    @Override
    public final void dismiss() {
        // active is cleared before the context check, so a repeated dismiss returns early and does
        // not call super.dismiss again.
        this.active = false;
        if (this.context == null) {
            return;
        }
        if (this.contentLayout != null) {
            this.contentLayout.release();
            this.contentLayout = null;
        }
        if (this.selectAdapter != null) {
            this.selectAdapter.releaseAdapter();
            this.selectAdapter = null;
        }
        // A null context is the marker that the early return at the top of dismiss checks.
        this.context = null;
        this.seekListener = null;
        super.dismiss();
    }
}
