/*
 * Bottom-sheet dialog that lets the user block swipe gestures globally, for the current path, or
 * for its parent path. The constructor reads the global flag from PrefAlbum and checks whether
 * each of the two paths is stored in DataBookGesture, then builds a five-item setting list. A
 * single listener handles every toggle. The global switch is written at once to PrefAlbum and
 * preferences. Each of the two path switches starts a DialogTask, which adds or removes that path
 * in memory and in the database in the background and locks touch until it ends. refreshSettings
 * re-reads all three states after the book list dialog closes. dismiss notifies the listener only
 * if the combined blocked state differs from the state captured when the dialog opened.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.data.book.DataBookGesture;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookGesture;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainListView;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.setting.SettingGesture;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DialogSetGesture extends MyDialogBottom
{
    public static final int defaultValue = 0;
    /**
     * Combined blocked state at construction: true when the global flag is set or either path is
     * stored; dismiss compares the current state against it.
     */
    public final boolean initialState;

    public Context context;
    public MainActivity mainActivity;
    public String path;
    public String deskPath;
    public String gestureTitle;
    public DialogSetDesk.SetDeskListener listener;

    public MyDialogLinear dialogLayout;
    public MyButtonImage gestureButton;
    public MyRecyclerView recyclerView;
    public SettingListAdapter adapter;

    public DialogListBook bookDialog;
    public DialogTask asyncTask;

    public boolean blockGesture;
    public boolean pathBookFlag;
    public boolean deskBookFlag;

    public DialogSetGesture(MainActivity activity, String path,
                            DialogSetDesk.SetDeskListener listener) {
        super(activity);

        mainActivity = activity;
        context = getContext();
        this.listener = listener;
        // The path is formatted first, so deskPath is derived from the normalized value and both
        // stored keys share the same form.
        this.path = MainUtil.formatPath(path);
        deskPath = MainUtil.getParentPath(this.path, true);

        View view = View.inflate(context, R.layout.dialog_set_gesture, null);
        dialogLayout = view.findViewById(R.id.dialog_layout);
        gestureButton = view.findViewById(R.id.menu_view);
        recyclerView = view.findViewById(R.id.recycler_view);

        if (MainApp.isDarkMode) {
            view.setBackgroundColor(-16777216);
            gestureButton.setImageResource(R.drawable.outline_view_list_dark_24);
            gestureButton.setBgPreColor(-12632257);
        } else {
            view.setBackgroundColor(-855310);
            gestureButton.setImageResource(R.drawable.outline_view_list_black_24);
            gestureButton.setBgPreColor(553648128);
        }

        blockGesture = PrefAlbum.mBlockGes;
        // pathBookFlag checks deskPath, passed as the second argument, and deskBookFlag checks
        // path, passed as the first. Item 2 therefore drives deskPath and item 3 drives path.
        pathBookFlag = DataBookGesture.getInstance().hasPath(null, deskPath);
        deskBookFlag = DataBookGesture.getInstance().hasPath(this.path, null);
        initialState = PrefAlbum.mBlockGes || pathBookFlag || deskBookFlag;

        // Builds the block item's subtitle: the swipe-gesture string goes into the builder with
        // "\n" passed along, then the ban description is appended.
        StringBuilder builder = new StringBuilder();
        UiHelper.appendString(context, R.string.swipe_gesture, builder, "\n");
        builder.append(context.getString(R.string.ges_ban_desc));
        gestureTitle = builder.toString();

        ArrayList<SettingListAdapter.SettingItem> settingList = new ArrayList<>();
        // Item 0 shows !blockGesture, so its switch is on when gestures are allowed. The ids 0 to
        // 4 are the values onSettingChanged switches on, and refreshSettings rebuilds items 0, 2
        // and 3 with these same arguments.
        settingList.add(new SettingListAdapter.SettingItem(0, R.string.block_gesture,
                gestureTitle, !blockGesture, 2, 0));
        settingList.add(new SettingListAdapter.SettingItem(1, true, 0));
        settingList.add(new SettingListAdapter.SettingItem(2, R.string.book_path,
                0, 1, pathBookFlag, true));
        settingList.add(new SettingListAdapter.SettingItem(3, R.string.book_desk,
                0, 0, deskBookFlag, true));
        settingList.add(new SettingListAdapter.SettingItem(4, R.string.book_name,
                0, 0, 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adapter = new SettingListAdapter(settingList, true, layoutManager,
                new SettingListAdapter.SettingListener() {
                    @Override
                    public void onSettingChanged(SettingListAdapter.ViewHolder holder, int id, boolean checked, int value) {
                        switch (id) {
                            case 0:
                                // The switch value is inverted back into the block flag and stored
                                // synchronously, both in the PrefAlbum field and in saved
                                // preferences; no task is involved.
                                blockGesture = !checked;
                                PrefAlbum.mBlockGes = blockGesture;
                                PrefSet.setBoolean(0, context, "mBlockGes", blockGesture);
                                break;
                            case 2:
                                // Any earlier task is marked failed before it is replaced, so a
                                // superseded task that has not yet checked the flag in
                                // runInBackground skips its work. Item 2 acts on deskPath.
                                pathBookFlag = checked;
                                if (asyncTask != null) {
                                    asyncTask.failed = true;
                                }
                                asyncTask = null;
                                asyncTask = new DialogTask(DialogSetGesture.this,
                                        deskPath, checked);
                                asyncTask.execute2();
                                break;
                            case 3:
                                // Same as item 2, but for path itself.
                                deskBookFlag = checked;
                                if (asyncTask != null) {
                                    asyncTask.failed = true;
                                }
                                asyncTask = null;
                                asyncTask = new DialogTask(DialogSetGesture.this,
                                        path, checked);
                                asyncTask.execute2();
                                break;
                            case 4:
                                if (mainActivity == null) {
                                    return;
                                }
                                // Only one book dialog can be open at a time; a tap while one is
                                // showing does nothing.
                                if (bookDialog != null) {
                                    return;
                                }
                                dismissBookDialog();
                                MainListView.ListViewConfig config = new MainListView.ListViewConfig();
                                config.listType = 25;
                                config.isDialog = true;
                                config.titleRes = R.string.book_name;
                                bookDialog = new DialogListBook(mainActivity, config, path, null);
                                // The child list may have added or removed stored paths, so the
                                // switches are re-read when it closes.
                                bookDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        dismissBookDialog();
                                        refreshSettings(false);
                                    }
                                });
                                bookDialog.show();
                                break;
                            default:
                                break;
                        }
                    }
                });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        gestureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing once dismiss has cleared mainActivity; otherwise it opens the
                // gesture settings screen with this path as an extra.
                if (mainActivity == null) {
                    return;
                }
                Intent intent = new Intent(context, SettingGesture.class);
                intent.putExtra("EXTRA_PATH", path);
                mainActivity.startActivity(intent);
            }
        });

        setContentView(view);
    }

    @Override
    public final void dismiss() {
        // active is cleared first. The context check then turns a second dismiss into a no-op,
        // because the first call nulls context.
        active = false;
        if (context == null) {
            return;
        }
        // Marking the task failed stops its database work if it has not begun, since the fields it
        // reads are about to be nulled.
        if (asyncTask != null) {
            asyncTask.failed = true;
        }
        asyncTask = null;
        dismissBookDialog();
        if (listener != null) {
            // notify only when the overall block state changed
            boolean curFlag = PrefAlbum.mBlockGes ||
                    pathBookFlag || deskBookFlag;
            if (initialState != curFlag) {
                listener.onChanged(curFlag);
            }
            // The listener is dropped after at most one notification.
            listener = null;
        }
        if (dialogLayout != null) {
            dialogLayout.release();
            dialogLayout = null;
        }
        if (gestureButton != null) {
            gestureButton.release();
            gestureButton = null;
        }
        if (recyclerView != null) {
            recyclerView.release();
            recyclerView = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        mainActivity = null;
        context = null;
        path = null;
        deskPath = null;
        gestureTitle = null;

        super.dismiss();
    }

    /**
     * Dismisses the child list only if it is still showing, and always clears the reference so
     * case 4 can open a new one.
     */
    public final void dismissBookDialog() {
        if (bookDialog != null && bookDialog.isShowing()) {
            bookDialog.dismiss();
        }
        bookDialog = null;
    }

    /**
     * Re-reads the global flag and both stored paths and rebuilds only the items whose value
     * changed. E.g. if the book dialog removed path, deskFlag turns false and only item 3 is
     * updated. Returns at once after dismiss has released the adapter. isList is passed on to an
     * open book dialog.
     */
    public final void refreshSettings(boolean isList) {
        if (adapter == null) {
            return;
        }

        boolean pathFlag = DataBookGesture.getInstance().hasPath(null, deskPath);
        boolean deskFlag = DataBookGesture.getInstance().hasPath(path, null);

        if (blockGesture != PrefAlbum.mBlockGes) {
            blockGesture = PrefAlbum.mBlockGes;
            adapter.updateItem(new SettingListAdapter.SettingItem(0, R.string.block_gesture,
                    gestureTitle, !blockGesture, 2, 0));
        }
        if (pathBookFlag != pathFlag) {
            pathBookFlag = pathFlag;
            adapter.updateItem(new SettingListAdapter.SettingItem(2, R.string.book_path,
                    0, 1, pathBookFlag, true));
        }
        if (deskBookFlag != deskFlag) {
            deskBookFlag = deskFlag;
            adapter.updateItem(new SettingListAdapter.SettingItem(3, R.string.book_desk,
                    0, 0, deskBookFlag, true));
        }

        if (bookDialog != null) {
            bookDialog.setListUpdate(isList);
        }
    }

    /**
     * Adds or removes one path in the gesture book off the main thread. The dialog is held weakly,
     * so a pending task does not keep a dismissed dialog reachable.
     */
    public static class DialogTask extends MyAsyncTask {
        public final WeakReference<DialogSetGesture> gestureRef;
        public String path;
        public boolean add;

        public DialogTask(DialogSetGesture gesture, String path, boolean add) {
            gestureRef = new WeakReference<>(gesture);
            DialogSetGesture dialog = gestureRef.get();
            if (dialog == null) {
                return;
            }
            this.path = path;
            this.add = add;

            // Locks the dialog while the write runs: outside touches no longer cancel it and the
            // layout blocks touch input. Both onSuccess and onFailure undo this.
            if (dialog.dialogLayout != null) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.dialogLayout.setBlockTouch(true);
            }
        }

        @Override
        public final void runInBackground() {
            if (gestureRef == null) {
                return;
            }
            DialogSetGesture dialog = gestureRef.get();
            if (dialog == null || failed) {
                return;
            }
            // Both branches update memory first. Adding then inserts a database row through
            // DbBookGesture.insertItem; removing deletes rows whose _path matches.
            if (add) {
                DataBookGesture.getInstance().addPath(path);
                DbBookGesture.insertItem(dialog.context, path);
                return;
            }
            DataBookGesture.getInstance().removePath(path);
            Context context = dialog.context;
            // remove the stored row for this path
            if (context != null && !TextUtils.isEmpty(path)) {
                DbUtil.delete(DbBookGesture.getInstance(context).getWritableDatabase(),
                        "DbBookGesture_table", "_path=?", new String[] {path});
            }
        }

        @Override
        public final void onFailure() {
            if (gestureRef == null) {
                return;
            }
            DialogSetGesture dialog = gestureRef.get();
            if (dialog == null) {
                return;
            }
            // Both callbacks end the same way: they clear the dialog's task field and restore
            // cancel-on-touch and touch input.
            dialog.asyncTask = null;
            if (dialog.dialogLayout != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.dialogLayout.setBlockTouch(false);
            }
        }

        @Override
        public final void onSuccess() {
            if (gestureRef == null) {
                return;
            }
            DialogSetGesture dialog = gestureRef.get();
            if (dialog == null) {
                return;
            }
            dialog.asyncTask = null;
            if (dialog.dialogLayout != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.dialogLayout.setBlockTouch(false);
            }
        }
    }
}
