/*
 * Shows a bottom-sheet list of ways to open one file path: image, video, music, text and a default
 * entry. Picking an item turns its index into a MIME wildcard, hands the path, that type and the
 * retain flag to MainUtil.openFile through the stored activity, and then dismisses the dialog.
 * dismiss releases the list and adapter and clears the context and activity, so the dialog cannot
 * be reused after it closes.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainSelectAdapter;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyRecyclerView;

import java.util.ArrayList;

public class DialogOpenType extends MyDialogBottom {

    /**
     * Index of the default entry. It matches none of the mapped indices, so openFile receives a
     * null MIME type for it.
     */
    public static final int DEFAULT_INDEX = 0;

    public Context mContext;
    public Activity mActivity;

    /**
     * Retain flag taken from the constructor and passed unchanged as the last openFile argument.
     */
    public final boolean mForce;

    public MyRecyclerView mRecyclerView;
    public MainSelectAdapter mAdapter;

    public interface OpenTypeListener {
    }

    public DialogOpenType(Activity activity, final String path, boolean retain) {
        super(activity);
        mContext = getContext();
        mActivity = activity;

        mForce = retain;

        View dialogView = View.inflate(mContext, R.layout.dialog_select_list, null);
        TextView titleView = dialogView.findViewById(R.id.title_view);
        mRecyclerView = dialogView.findViewById(R.id.list_view);

        titleView.setText(R.string.open_type);
        titleView.setVisibility(View.VISIBLE);
        // Dark mode gives the dialog and list black backgrounds. Otherwise both share one light
        // background value and the title turns black.
        if (MainApp.isDarkMode) {
            dialogView.setBackgroundColor(Color.BLACK);
            titleView.setTextColor(-328966);
            mRecyclerView.setBackgroundColor(Color.BLACK);
        } else {
            dialogView.setBackgroundColor(-855310);
            titleView.setTextColor(Color.BLACK);
            mRecyclerView.setBackgroundColor(-855310);
        }

        // item index 4 to 7 select the mime type passed when opening
        ArrayList<MainSelectAdapter.MainSelectItem> itemList = new ArrayList<>();
        itemList.add(new MainSelectAdapter.MainSelectItem(4, R.string.image));
        itemList.add(new MainSelectAdapter.MainSelectItem(5, R.string.video));
        itemList.add(new MainSelectAdapter.MainSelectItem(6, R.string.music));
        itemList.add(new MainSelectAdapter.MainSelectItem(7, R.string.text));
        itemList.add(new MainSelectAdapter.MainSelectItem(DEFAULT_INDEX, R.string.default_value));
        mAdapter = new MainSelectAdapter(itemList, new MainSelectAdapter.MainSelectListener() {
            @Override
            public void onItemSelected(int index) {
                // A null or empty path only shows a toast and opens nothing, but the dialog still
                // dismisses below.
                if (TextUtils.isEmpty(path)) {
                    MainUtil.showToast(mContext, R.string.not_exist_path);
                } else if (mActivity != null) {
                    MainUtil.openFile(mActivity, path, index == 4 ? "image/*" :
                                    index == 5 ? "video/*" :
                                            index == 6 ? "audio/*" :
                                                    index == 7 ? "text/*" : null,
                            true, mForce);
                }
                // Runs for every selection, even when no file was opened.
                dismiss();
            }
        });
        UiHelper.setLinearLayout(RecyclerView.VERTICAL, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        setContentView(dialogView);
    }

    @Override
    public void dismiss() {
        // The inherited active flag is cleared before the early return, so it is reset even on a
        // repeated call.
        active = false;
        // A null context marks a dialog that is already dismissed. Returning here stops a second
        // call from releasing the views again or calling super.dismiss twice.
        if (mContext == null) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.release();
            mRecyclerView = null;
        }
        if (mAdapter != null) {
            mAdapter.releaseAdapter();
            mAdapter = null;
        }
        mActivity = null;
        mContext = null;
        super.dismiss();
    }
}
