/*
 * Shows a bottom dialog listing three VPN settings: an on/off switch, a server selector that opens
 * popup menus, and the current server URL. The switch state and the server index live in PrefTts
 * statics, which the popup and editor listeners share and then use to refresh rows through
 * mSettingAdapter. A listener registered on MainApp feeds service state into setVpnMode, which
 * persists the switch and toggles row disabling and a delayed progress indicator. dismiss
 * unregisters that listener before it nulls the context, then tears down the popups, the editor
 * and the list.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.vpn.VpnSvc;

import java.util.ArrayList;
import java.util.List;

public class DialogSetVpn extends MyDialogBottom {

    public static final int DEFAULT_MODE = 0;

    /**
     * Service states are read with these same values in setVpnMode; modes 1 and 2 count as VPN on.
     */
    private static final int NONE = 0;
    private static final int FREE_STANDARD = 1;
    private static final int FREE_MAX = 2;
    private static final int PAID_SHARE = 3;

    public MainActivity mActivity;
    public Context mContext;
    public DialogPrintPage.PathChangeListener mListener;

    public MyDialogLinear mContentView;
    public SettingListAdapter mSettingAdapter;

    public PopupMenu mTypePopup;
    public PopupMenu mServerPopup;
    public DialogEditVpn mEditDialog;

    /**
     * Last mode applied by setVpnMode, compared there to skip repeats.
     */
    public int mVpnMode;
    /**
     * True while the system consent screen launched from the switch is outstanding; while set, it
     * keeps the progress indicator hidden.
     */
    public boolean mVpnPending;
    public boolean mVpnEnabled;
    /**
     * Loaded lazily and used only when exactly 18 entries long: indices 0 to 15 are free servers,
     * 16 and 17 are premium.
     */
    public String[] mServerNames;
    public String[] mServerDescriptions;

    public DialogSetVpn(MainActivity activity, DialogPrintPage.PathChangeListener listener) {
        super(activity);
        mActivity = activity;
        mContext = getContext();
        mListener = listener;

        mContentView = (MyDialogLinear) View.inflate(mContext, R.layout.dialog_set_list, null);
        // A custom server yields no description, so the URL row can start as a dummy entry.
        String serverDesc = getServerDescription();
        boolean isDummy = TextUtils.isEmpty(serverDesc);

        List<SettingListAdapter.SettingItem> addList = new ArrayList<>();
        addList.add(new SettingListAdapter.SettingItem(0,
                R.string.vpn_mode, R.string.vpn_warning, 0, PrefTts.mVpnMode,
                true));
        addList.add(new SettingListAdapter.SettingItem(1,
                R.string.select_server, getServerName(), 0, 0));
        addList.add(new SettingListAdapter.SettingItem(2,
                R.string.current_server_url, serverDesc, null, isDummy, isDummy,
                0));

        RecyclerView listView = mContentView.findViewById(R.id.recycler_view);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        // Callbacks arrive by list position, which follows addList order: 0 is the switch, 1 the
        // server selector, 2 the URL row.
        mSettingAdapter = new SettingListAdapter(addList, true, listLayoutManager, new SettingListAdapter.SettingListener() {
            @Override
            public void onSettingChanged(SettingListAdapter.ViewHolder holder, int position, boolean checked, int curVal) {
                switch (position) {
                    case 0:
                        if (checked) {
                            // Mode 1 disables the rows first; the progress check it schedules
                            // re-reads mVpnPending a second later, so a consent screen launched
                            // below still keeps the indicator hidden.
                            setVpnMode(FREE_STANDARD, true);
                            MainActivity activity = mActivity;

                            mVpnPending = false;
                            boolean start = false;
                            Intent prepare = null;
                            try {
                                // VpnService.prepare returns null when the app already holds VPN
                                // consent, so the service can start at once; otherwise it returns
                                // the consent intent. If it throws, neither branch below runs.
                                prepare = VpnService.prepare(activity);
                                if (prepare == null) {
                                    start = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // user consent is still required
                            if (prepare != null) {
                                try {
                                    activity.launchForResult(34, prepare);
                                    // Set only after the launch succeeds, so a failed launch
                                    // leaves it false.
                                    mVpnPending = true;
                                } catch (Exception e) {
                                    MainUtil.showToast(activity, 2131886909);
                                }
                            }

                            if (start) {
                                MainApp main = MainApp.getApp(mContext);
                                if (main != null) {
                                    main.startVpn();
                                }
                            }
                        } else {
                            // Mode 3 stores the switch as off but keeps the rows disabled until a
                            // later setVpnMode call moves to mode 0 or 2.
                            setVpnMode(PAID_SHARE, true);
                            MainApp main = MainApp.getApp(mContext);
                            if (main == null) {
                                break;
                            }
                            main.stopVpn();
                        }
                        break;
                    case 1:
                        if (mActivity == null) {
                            break;
                        }
                        // keep the popup that is already open
                        if (mTypePopup != null) {
                            break;
                        }
                        if (mTypePopup != null) {
                            mTypePopup.dismiss();
                            mTypePopup = null;
                        }
                        View extraView;
                        // The popup is anchored to the row's extra view; without a holder or that
                        // view, no popup is shown.
                        if (holder == null || (extraView = holder.extraView) == null) {
                            break;
                        }

                        if (MainApp.isDarkMode) {
                            mTypePopup = new PopupMenu(new ContextThemeWrapper(mActivity,
                                    R.style.MenuThemeDark), extraView);
                        } else {
                            mTypePopup = new PopupMenu(mActivity, extraView);
                        }
                        Menu typeMenu = mTypePopup.getMenu();

                        // The custom item is ticked only when server -1 is selected and both a
                        // custom name and a config are stored.
                        boolean customServer = PrefTts.mVpnServer == -1
                                && !TextUtils.isEmpty(PrefTts.mVpnName)
                                && !TextUtils.isEmpty(PrefTts.mVpnConfig);
                        typeMenu.add(Menu.NONE, 0, Menu.NONE, R.string.switch_free_server);
                        typeMenu.add(Menu.NONE, 1, Menu.NONE, R.string.switch_premium_server);
                        MenuItem customItem = typeMenu.add(Menu.NONE, 2, Menu.NONE, R.string.custom_server);
                        customItem.setCheckable(true);
                        customItem.setChecked(customServer);

                        mTypePopup.setOnMenuItemClickListener(new DialogSetVpn$4(DialogSetVpn.this, holder));
                        mTypePopup.setOnDismissListener(new DialogSetVpn$5(DialogSetVpn.this));
                        mTypePopup.show();
                        break;
                    case 2:
                        // A custom server or a bad description array gives an empty value, so the
                        // click is ignored; otherwise the URL goes to the listener and the dialog
                        // closes.
                        String serverDesc = getServerDescription();
                        if (TextUtils.isEmpty(serverDesc)) {
                            break;
                        }
                        if (mListener != null) {
                            mListener.onPathChanged(serverDesc);
                        }
                        dismiss();
                        break;
                }
            }
        });
        listView.setLayoutManager(listLayoutManager);
        listView.setAdapter(mSettingAdapter);

        // Seeds mVpnMode so that the first setVpnMode call acts only on a real difference. For
        // example, with no service the state is 0, so a stored on switch (mode 2) is turned off,
        // persisted and the VPN stopped.
        if (PrefTts.mVpnMode) {
            mVpnMode = FREE_MAX;
        } else {
            mVpnMode = NONE;
        }
        // Must follow the adapter creation, because setVpnMode returns early while mSettingAdapter
        // is null.
        updateVpnListener(false);
        setContentView(mContentView);
    }

    /**
     * Free lists show names 0 to 15 with ids 0 to 15; premium lists show names 16 and 17 with ids
     * 0 and 1, matching the mapping back in DialogSetVpn$6.
     */
    public static void showServerMenu(DialogSetVpn vpn, SettingListAdapter.ViewHolder holder, boolean isFree) {
        if (vpn.mActivity == null) {
            return;
        }
        // keep the popup that is already open
        if (vpn.mServerPopup != null) {
            return;
        }

        if (vpn.mServerPopup != null) {
            vpn.mServerPopup.dismiss();
            vpn.mServerPopup = null;
        }
        View extraView;
        if (holder == null || (extraView = holder.extraView) == null) {
            return;
        }

        // Names are reloaded when absent or not exactly 18 long, and a wrong length aborts the
        // menu, since the loop indexes up to 17.
        if (vpn.mServerNames == null || vpn.mServerNames.length != 18) {
            vpn.mServerNames = vpn.mContext.getResources().getStringArray(R.array.server_name_array);
            if (vpn.mServerNames == null || vpn.mServerNames.length != 18) {
                return;
            }
        }

        if (MainApp.isDarkMode) {
            vpn.mServerPopup = new PopupMenu(new ContextThemeWrapper(vpn.mActivity,
                    R.style.MenuThemeDark), extraView);
        } else {
            vpn.mServerPopup = new PopupMenu(vpn.mActivity, extraView);
        }
        Menu serverMenu = vpn.mServerPopup.getMenu();

        int count = 0;
        int groupCount;
        if (isFree) {
            groupCount = 16;
        } else {
            count = 16;
            groupCount = 2;
        }
        // Converts the stored index to this menu's ids: server 17 ticks premium item 1, while -1
        // or a server from the other group ticks nothing.
        int selectNum;
        if (isFree) {
            selectNum = PrefTts.mVpnServer;
        } else {
            selectNum = PrefTts.mVpnServer - 16;
        }

        for (int i = 0; i < groupCount; ++i) {
            MenuItem item = serverMenu.add(Menu.NONE, i, Menu.NONE, vpn.mServerNames[i + count]);
            item.setCheckable(true);
            item.setChecked(selectNum == i);
        }

        vpn.mServerPopup.setOnMenuItemClickListener(new DialogSetVpn$6(vpn, groupCount, isFree));
        vpn.mServerPopup.setOnDismissListener(new DialogSetVpn$7(vpn));
        vpn.mServerPopup.show();
    }

    @Override
    public final void dismiss() {
        // The null-context check turns a second dismiss into a no-op, because the context is
        // nulled at the end.
        active = false;
        if (mContext == null) {
            return;
        }
        // Must run while mContext is still set, since updateVpnListener finds the app through it;
        // after this, service state changes no longer reach this dialog.
        updateVpnListener(true);

        if (mTypePopup != null) {
            mTypePopup.dismiss();
            mTypePopup = null;
        }
        if (mServerPopup != null) {
            mServerPopup.dismiss();
            mServerPopup = null;
        }
        dismissEditDialog();
        if (mContentView != null) {
            mContentView.release();
            mContentView = null;
        }
        if (mSettingAdapter != null) {
            mSettingAdapter.release();
            mSettingAdapter = null;
        }

        mActivity = null;
        mContext = null;
        mListener = null;
        mServerNames = null;
        mServerDescriptions = null;
        super.dismiss();
    }

    public final String getServerName() {
        if (mContext == null) {
            return null;
        }

        if (PrefTts.mVpnServer == -1 && !TextUtils.isEmpty(PrefTts.mVpnName)) {
            return PrefTts.mVpnName;
        }

        // An out-of-range index, including -1 without a custom name, is reset to 0 in memory only,
        // not in stored preferences.
        if (PrefTts.mVpnServer < 0 || PrefTts.mVpnServer >= 18) {
            PrefTts.mVpnServer = 0;
            return mContext.getString(2131886838);
        }

        if (mServerNames == null || mServerNames.length != 18) {
            mServerNames = mContext.getResources().getStringArray(R.array.server_name_array);
            if (mServerNames == null || mServerNames.length != 18) {
                return null;
            }
        }
        return mServerNames[PrefTts.mVpnServer];
    }

    /**
     * Follows the same steps as getServerName but uses the description array; a custom server
     * returns null, so the URL row becomes a dummy entry.
     */
    public final String getServerDescription() {
        if (mContext == null) {
            return null;
        }

        if (PrefTts.mVpnServer == -1 && !TextUtils.isEmpty(PrefTts.mVpnName)) {
            return null;
        }

        if (PrefTts.mVpnServer < 0 || PrefTts.mVpnServer >= 18) {
            PrefTts.mVpnServer = 0;
            return mContext.getString(R.string.auto_desc);
        }

        if (mServerDescriptions == null || mServerDescriptions.length != 18) {
            mServerDescriptions = mContext.getResources().getStringArray(R.array.server_desc_array);
            if (mServerDescriptions == null || mServerDescriptions.length != 18) {
                return null;
            }
        }
        return mServerDescriptions[PrefTts.mVpnServer];
    }

    /**
     * Closes the editor only if it is still showing, but clears the reference in every case so the
     * type popup's editor guard allows a new one.
     */
    public final void dismissEditDialog() {
        if (mEditDialog != null && mEditDialog.isShowing()) {
            mEditDialog.dismiss();
        }
        mEditDialog = null;
    }

    /**
     * The preference and switch row change only when the on/off meaning differs, so moving from
     * mode 1 to 2 only updates the rows; isUpdate decides whether the connected toast appears.
     */
    public final void setVpnMode(int mode, boolean isUpdate) {
        if (mSettingAdapter == null) {
            return;
        }
        if (mVpnMode == mode) {
            return;
        }
        mVpnMode = mode;
        boolean vpnEnabled = mode == FREE_STANDARD || mode == FREE_MAX;
        if (PrefTts.mVpnMode != vpnEnabled) {
            PrefTts.mVpnMode = vpnEnabled;
            PrefSet.setBoolean(12, mContext, "mVpnMode", PrefTts.mVpnMode);
            mSettingAdapter.setChecked(0, PrefTts.mVpnMode);
        }

        // Modes 1 and 3 disable the rows and schedule the indicator; mode 2 re-enables them; mode
        // 0 re-enables them and also stops the VPN.
        if (mVpnMode == FREE_STANDARD) {
            updateProgress(true);
        } else if (mVpnMode == FREE_MAX) {
            updateProgress(false);
            if (isUpdate) {
                MainUtil.showToast(mContext, R.string.vpn_connected);
            }
        } else if (mVpnMode == PAID_SHARE) {
            updateProgress(true);
        } else if (mVpnMode == NONE) {
            updateProgress(false);
            MainApp main = MainApp.getApp(mContext);
            if (main != null) {
                main.stopVpn();
            }
        }
    }

    /**
     * MainApp holds a single listener field, so registering replaces any earlier one and then
     * applies the service's current state without a toast; a missing state counts as 0.
     */
    public final void updateVpnListener(boolean remove) {
        MainApp main = MainApp.getApp(mContext);
        if (main == null) {
            return;
        }

        if (remove) {
            main.vpnListener = null;
            return;
        }
        main.vpnListener = new MainApp.VpnSvcListener() {
            @Override
            public void onStateChanged(int mode) {
                // Posting to the view runs setVpnMode on the UI thread; once the dialog is
                // dismissed it has no content view, and the change is ignored.
                View view = mContentView;
                if (view == null) {
                    return;
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        setVpnMode(mode, true);
                    }
                });
            }
        };
        VpnSvc vpn = main.vpnSvc;
        setVpnMode(vpn != null ? vpn.state : 0, false);
    }

    public final void updateProgress(boolean show) {
        if (mSettingAdapter == null || mContentView == null) {
            return;
        }

        // Passing true both disables every row and asks for the progress indicator.
        mVpnEnabled = show;
        mSettingAdapter.setAllDisabled(mVpnEnabled);
        if (!mVpnEnabled || mVpnPending) {
            mContentView.showProgress(false);
            return;
        }

        // Showing waits 1000 ms and re-reads both flags. For example, mode 1 followed by mode 2
        // within half a second never shows the indicator, because the second call sets mVpnEnabled
        // to false first.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyDialogLinear contentView = mContentView;
                if (contentView == null) {
                    return;
                }
                contentView.showProgress(mVpnEnabled && !mVpnPending);
            }
        }, 1000);
    }
}
