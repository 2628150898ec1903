/*
 * Provides the VPN settings screen: a switch that starts or stops the VPN, a picker for the server
 * (free list, premium list or a custom entry), and a row that opens the chosen server's URL.
 * Turning the switch on first asks the system for VPN consent, then either starts the service
 * directly or waits for handleActivityResult. The service reports its state back through the
 * listener set in updateVpnListener, and setVpnMode turns that state into the switch value, the
 * saved preference, a toast and a delayed cover. Server choices go into PrefTts.mVpnServer and are
 * saved, and a running VPN is reconnected after each change.
 */
package com.mycompany.app.setting;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogEditVpn;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.vpn.VpnSvc;

import java.util.ArrayList;
import java.util.List;

public class SettingVpn extends SettingActivity {
    /**
     * Server index that getServerTitle and getServerDesc fall back to when PrefTts.mVpnServer is
     * outside 0..17 and is not a named custom server.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Loaded lazily from resource arrays and used only when they hold exactly 18 entries: indexes
     * 0–15 are the free servers and 16–17 the premium ones.
     */
    public String[] serverNames;
    public String[] serverDescs;

    /**
     * Last state applied by setVpnMode: 0 stopped, 1 starting, 2 connected, 3 stopping. It starts
     * at 0, so an initial setVpnMode(0, ...) returns early and does nothing.
     */
    public int vpnMode;
    /**
     * True while the system consent screen is showing; it keeps the cover hidden so that screen is
     * not blocked.
     */
    public boolean vpnStarting;
    /**
     * Visibility most recently requested through showCover, re-read by the delayed runnable.
     */
    public boolean coverWanted;
    public boolean skipNextResume;
    /**
     * Set after consent is granted, so the next updateVpnListener call registers the listener
     * without pulling the service's current state into setVpnMode; that call clears it again.
     */
    public boolean skipSvcSync;

    public MyCoverView coverView;
    public DialogEditVpn editDialog;
    public PopupMenu modeMenu;
    public PopupMenu serverMenu;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 첫 onResume 에서는 리스너 갱신 생략
        skipNextResume = true;
        // Uses the same request code that handleActivityResult checks.
        launchForResult(34, null);

        initView(R.layout.setting_list, R.string.vpn_mode);
        themeDark = MainApp.isDarkMode;
        List<SettingListAdapter.SettingItem> settingList = getSettingItems();
        // Row ids handled here: 1 is the on/off switch, 3 opens the server-type menu and 4 opens
        // the server URL.
        listAdapter = new SettingListAdapter((ArrayList<SettingListAdapter.SettingItem>) settingList, false, layoutManager, (holder, id, value, type) -> {
            switch (id) {
                case 1:
                    if (value) {
                        // Mode 1 is applied before consent is known, so the switch and the saved
                        // preference turn on at once; any failure below resets them through mode
                        // 0.
                        setVpnMode(1, true);
                        vpnStarting = false;
                        skipSvcSync = false;
                        boolean startSvc = false;
                        Intent remoteIntent = null;
                        try {
                            // VpnService.prepare returns null when consent was already given, so
                            // the service can start right away; otherwise it returns the consent
                            // Intent to launch.
                            remoteIntent = VpnService.prepare(SettingVpn.this);
                            // 권한 요청 O (false), 권한 요청 X (true)
                            if (remoteIntent == null) {
                                startSvc = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            setVpnMode(0, true);
                            MainUtil.showToast(SettingVpn.this, R.string.open_failed);
                        }
                        if (remoteIntent != null) {
                            try {
                                launchForResult(34, remoteIntent);
                                // Stays true until handleActivityResult clears it, so the cover
                                // stays hidden while the system dialog is up.
                                vpnStarting = true;
                            } catch (Exception e) {
                                setVpnMode(0, true);
                                MainUtil.showToast(SettingVpn.this, R.string.open_failed);
                            }
                        }
                        // 서비스 시작
                        if (startSvc) {
                            MainApp mainApp = MainApp.getApp(context);
                            if (mainApp != null) {
                                mainApp.startVpn();
                            }
                        }
                    } else {
                        // Mode 3 marks the switch off and shows the cover until the service
                        // reports its next state.
                        setVpnMode(3, true);
                        MainApp mainApp = MainApp.getApp(context);
                        if (mainApp != null) {
                            mainApp.stopVpn();
                        }
                    }
                    break;
                case 3:
                    // A new menu is built only when none is showing; its dismiss listener clears
                    // modeMenu, which allows the next one to open.
                    PopupMenu menu = modeMenu;
                    if (menu == null) {
                        if (menu != null) {
                            menu.dismiss();
                            modeMenu = null;
                        }
                        if (holder != null) {
                            View anchorView = holder.extraView;
                            if (anchorView != null) {
                                if (MainApp.isDarkMode) {
                                    modeMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.MenuThemeDark), anchorView);
                                } else {
                                    modeMenu = new PopupMenu(this, anchorView);
                                }
                                Menu modeMenuList = modeMenu.getMenu();
                                // The custom entry shows as checked only for index -1 with both a
                                // non-empty name and a non-empty config.
                                boolean isCustomServer =
                                        PrefTts.mVpnServer == -1
                                                && !TextUtils.isEmpty(PrefTts.mVpnName)
                                                && !TextUtils.isEmpty(PrefTts.mVpnConfig);
                                modeMenuList.add(Menu.NONE, 0, Menu.NONE, R.string.switch_free_server);
                                modeMenuList.add(Menu.NONE, 1, Menu.NONE, R.string.switch_premium_server);
                                modeMenuList.add(Menu.NONE, 2, Menu.NONE, R.string.custom_server).setCheckable(true).setChecked(isCustomServer);
                                modeMenu.setOnMenuItemClickListener(item -> {
                                    int id1 = item.getItemId();
                                    if (id1 == 0) {
                                        showServerMenu(this, holder, true);
                                    } else if (id1 == 1) {
                                        showServerMenu(this, holder, false);
                                    } else if (editDialog == null) {
                                        dismissEditDialog();
                                        editDialog = new DialogEditVpn(this, () -> {
                                            if (listAdapter != null) {
                                                String serverDesc = getServerDesc();
                                                boolean isUrlNull = TextUtils.isEmpty(serverDesc);
                                                listAdapter.updateItem(new SettingListAdapter.SettingItem(3, R.string.select_server, getServerTitle(), 0, 1));
                                                listAdapter.updateItem(new SettingListAdapter.SettingItem(4, R.string.current_server_url, serverDesc, null, isUrlNull, isUrlNull, 2));
                                            }
                                            if (PrefTts.mVpnMode) {
                                                MainApp mainApp = MainApp.getApp(context);
                                                if (mainApp != null) {
                                                    VpnSvc vpnSvc = mainApp.vpnSvc;
                                                    if (vpnSvc != null) {
                                                        vpnSvc.reconnectVpn();
                                                    }
                                                }
                                            }
                                        });
                                        editDialog.setOnDismissListener(dialog -> dismissEditDialog());
                                        editDialog.show();
                                    }
                                    return true;
                                });
                                modeMenu.setOnDismissListener(menu1 -> {
                                    if (modeMenu != null) {
                                        modeMenu.dismiss();
                                        modeMenu = null;
                                    }
                                });
                                modeMenu.show();
                            }
                        }
                    }
                    break;
                case 4:
                    // Custom servers have no description, so tapping row 4 does nothing for them.
                    String serverDesc = getServerDesc();
                    if (!TextUtils.isEmpty(serverDesc)) {
                        // The URL is handed to the main activity under EXTRA_PATH, and CLEAR_TOP
                        // brings back an existing main activity instead of stacking a new one.
                        Intent intent = MainUtil.getMainIntent(context);
                        intent.putExtra("EXTRA_PATH", serverDesc);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        });
        listView.setAdapter(listAdapter);
        updateVpnListener(false);
        initList();
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 34) {
            vpnStarting = false;
            // RESULT_OK : 승인, RESULT_CANCELED : 거부
            if (resultCode == RESULT_OK) {
                // The service start below should not be undone by the state sync in the next
                // onResume, which runs after this result returns.
                skipSvcSync = true;
                // 서비스 시작
                MainApp mainApp = MainApp.getApp(context);
                if (mainApp != null) {
                    mainApp.startVpn();
                }
            } else {
                // Denial or cancel moves to mode 0, which clears the switch and the preference and
                // calls stopVpn.
                setVpnMode(0, true);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops service callbacks from posting into this activity after it is gone.
        updateVpnListener(true);
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        serverNames = null;
        serverDescs = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume is skipped because onCreate has already registered the listener and
        // synced the state.
        if (!skipNextResume) {
            updateVpnListener(false);
        }
        skipNextResume = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A plain pause keeps the listener and menus; they are torn down only when the activity is
        // finishing.
        if (!isFinishing()) {
            return;
        }
        updateVpnListener(true);
        if (modeMenu != null) {
            modeMenu.dismiss();
            modeMenu = null;
        }
        if (serverMenu != null) {
            serverMenu.dismiss();
            serverMenu = null;
        }
        dismissEditDialog();
    }

    @Override
    public final List<SettingListAdapter.SettingItem> getSettingItems() {
        String serverDesc = getServerDesc();
        // With no URL, as for a custom server, row 4 is shown disabled.
        boolean boxDisabled = TextUtils.isEmpty(serverDesc);
        ArrayList<SettingListAdapter.SettingItem> itemList = new ArrayList<>();
        // Item ids here must match the ids handled by the click listener in onCreate and the ids
        // passed to updateItem and setChecked.
        itemList.add(new SettingListAdapter.SettingItem(0, true, 0));
        itemList.add(new SettingListAdapter.SettingItem(1, R.string.vpn_mode, R.string.vpn_warning, 3, PrefTts.mVpnMode, true));
        itemList.add(new SettingListAdapter.SettingItem(2, false, 0));
        itemList.add(new SettingListAdapter.SettingItem(3, R.string.select_server, getServerTitle(), 0, 1));
        itemList.add(new SettingListAdapter.SettingItem(4, R.string.current_server_url, serverDesc, null, boxDisabled, boxDisabled, 2));
        itemList.add(new SettingListAdapter.SettingItem(5, false, 0));
        return itemList;
    }

    public final void setVpnMode(int mode, boolean toast) {
        if (listAdapter == null) {
            return;
        }
        // A repeated state returns here, so the connected toast appears once per transition even
        // if the service reports it more than once.
        if (vpnMode == mode) {
            return;
        }
        vpnMode = mode;
        // Modes 1 and 2 count as on, 0 and 3 as off. The preference is written and the switch
        // updated only when that on/off value changes.
        boolean vpnOn = vpnMode == 1 || mode == 2;
        if (PrefTts.mVpnMode != vpnOn) {
            PrefTts.mVpnMode = vpnOn;
            PrefSet.setBoolean(12, context, "mVpnMode", vpnOn);
            listAdapter.setChecked(1, PrefTts.mVpnMode);
        }
        // 시작
        if (vpnMode == 1) {
            showCover(true);
        }
        // 연결
        else if (vpnMode == 2) {
            showCover(false);
            if (toast) {
                MainUtil.showToast(this, R.string.vpn_connected);
            }
        }
        // 끊기
        else if (vpnMode == 3) {
            showCover(true);
        }
        // 중지
        else if (vpnMode == 0) {
            // Mode 0 also tells the app to stop the VPN, so every failure path that sets mode 0
            // stops the service as well.
            showCover(false);
            MainApp mainApp = MainApp.getApp(context);
            if (mainApp != null) {
                mainApp.stopVpn();
            }
        }
    }

    public final void updateVpnListener(boolean clear) {
        MainApp mainApp = MainApp.getApp(context);
        if (mainApp == null) {
            return;
        }
        if (clear) {
            mainApp.vpnListener = null;
            return;
        }
        // The service may call this from any thread; View.post runs setVpnMode on the UI thread,
        // and a null contentView drops the update.
        mainApp.vpnListener = state -> {
            if (contentView == null) {
                return;
            }
            contentView.post(() -> setVpnMode(state, true));
        };
        if (!skipSvcSync) {
            VpnSvc vpnSvc = mainApp.vpnSvc;
            // With no service object the state is taken as 0, which stops the VPN unless vpnMode
            // is already 0.
            setVpnMode(vpnSvc != null ? vpnSvc.state : 0, false);
        }
        skipSvcSync = false;
    }

    public final void showCover(boolean visible) {
        if (listAdapter == null || contentView == null) {
            return;
        }
        coverWanted = visible;
        // Rows are disabled at once, but the cover appears only after 1000 ms, and only if it is
        // still wanted by then.
        listAdapter.setAllDisabled(visible);
        if (!coverWanted || vpnStarting) {
            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
            return;
        }
        contentView.postDelayed(() -> {
            if (contentView == null) {
                return;
            }
            // Checked again because setVpnMode or a consent launch may have changed these values
            // during the delay.
            if (!coverWanted || vpnStarting) {
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
                return;
            }
            if (coverView == null) {
                // Created once, laid over the whole content view, and then only shown or hidden.
                coverView = new MyCoverView(context);
                // 커버 아래 항목으로 터치가 전달되지 않도록 클릭을 소비
                coverView.setOnClickListener(v -> {
                });
                contentView.addView(coverView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            coverView.setColor(MainApp.isDarkMode ? -328966 : -13022805);
            coverView.setVisibility(View.VISIBLE);
        }, 1000);
    }

    public final String getServerTitle() {
        String title = null;
        // Index -1 with a stored name is a custom server, shown by that name.
        if (PrefTts.mVpnServer == -1 && !TextUtils.isEmpty(PrefTts.mVpnName)) {
            title = PrefTts.mVpnName;
        } else if (PrefTts.mVpnServer < 0 || PrefTts.mVpnServer >= 18) {
            PrefTts.mVpnServer = DEFAULT_INDEX;
            title = getString(R.string.auto);
        } else {
            // The cached array is reloaded when missing or of the wrong length; if the resource
            // still lacks 18 entries, null is returned.
            if (serverNames == null || serverNames.length != 18) {
                serverNames = getResources().getStringArray(R.array.server_name_array);
                if (serverNames == null || serverNames.length != 18) {
                    return null;
                }
            }
            title = serverNames[PrefTts.mVpnServer];
        }
        return title;
    }

    public final String getServerDesc() {
        String desc = null;
        // Custom servers have no description URL, which leaves row 4 disabled.
        if (PrefTts.mVpnServer == -1 && !TextUtils.isEmpty(PrefTts.mVpnName)) {
            desc = null;
        } else if (PrefTts.mVpnServer < 0 || PrefTts.mVpnServer >= 18) {
            PrefTts.mVpnServer = DEFAULT_INDEX;
            desc = getString(R.string.auto_desc);
        } else {
            if (serverDescs == null || serverDescs.length != 18) {
                serverDescs = getResources().getStringArray(R.array.server_desc_array);
                if (serverDescs == null || serverDescs.length != 18) {
                    return null;
                }
            }
            desc = serverDescs[PrefTts.mVpnServer];
        }
        return desc;
    }

    public final void dismissEditDialog() {
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next click on the custom entry can
        // create a fresh one.
        editDialog = null;
    }

    /**
     * Static, but it acts on the given activity's menu, arrays and listAdapter. Nothing opens while a
     * server menu is already showing.
     */
    public static void showServerMenu(SettingVpn thisView, SettingListAdapter.ViewHolder holder, boolean isFree) {
        // Returns while a server menu is already open; the dismiss listener below clears the field
        // so the next menu can open.
        PopupMenu menu = thisView.serverMenu;
        if (menu != null) {
            return;
        }
        if (menu != null) {
            menu.dismiss();
            thisView.serverMenu = null;
        }
        if (holder == null) {
            return;
        }
        View anchorView = holder.extraView;
        if (anchorView == null) {
            return;
        }
        if (thisView.serverNames == null || thisView.serverNames.length != 18) {
            thisView.serverNames = thisView.getResources().getStringArray(R.array.server_name_array);
            if (thisView.serverNames == null || thisView.serverNames.length != 18) {
                return;
            }
        }
        if (MainApp.isDarkMode) {
            thisView.serverMenu = new PopupMenu(new ContextThemeWrapper(thisView, R.style.MenuThemeDark), anchorView);
        } else {
            thisView.serverMenu = new PopupMenu(thisView, anchorView);
        }
        Menu menuList = thisView.serverMenu.getMenu();
        int startPos = 0;
        // The free menu lists names 0–15 under ids 0–15, and the premium menu lists names 16–17
        // under ids 0–1. For example, with mVpnServer at 17, the premium menu checks id 1, while
        // the free menu's selPos of 17 matches no item.
        final int menuSize = isFree ? 16 : 2;
        int selPos = isFree ? PrefTts.mVpnServer : PrefTts.mVpnServer - 16;
        if (!isFree) {
            startPos = 16;
        }
        for (int i = 0; i < menuSize; ++i) {
            MenuItem item = menuList.add(Menu.NONE, i, Menu.NONE, thisView.serverNames[i + startPos]);
            item.setCheckable(true).setChecked(selPos == i);
        }
        thisView.serverMenu.setOnMenuItemClickListener(item -> {
            // Maps the menu id back to a server index: in the premium menu, id 1 gives 1 + 16 =
            // 17.
            int id = item.getItemId() % menuSize;
            int index = -1;
            if (isFree) {
                index = id;
            } else {
                index = id + 16;
            }
            // Picking the already selected server neither saves nor reconnects.
            if (PrefTts.mVpnServer == index) {
                return true;
            }
            PrefTts.mVpnServer = index;
            // The index is saved, rows 3 and 4 are redrawn from it, and a running VPN reconnects
            // to use the new server.
            PrefSet.setInt(thisView.context, 12, index, "mVpnServer");
            if (thisView.listAdapter != null) {
                String serverDesc = thisView.getServerDesc();
                boolean isUrlNull = TextUtils.isEmpty(serverDesc);
                thisView.listAdapter.updateItem(new SettingListAdapter.SettingItem(3, R.string.select_server, thisView.getServerTitle(), 0, 1));
                thisView.listAdapter.updateItem(new SettingListAdapter.SettingItem(4, R.string.current_server_url, serverDesc, null, isUrlNull, isUrlNull, 2));
            }
            if (PrefTts.mVpnMode) {
                MainApp mainApp = MainApp.getApp(thisView.context);
                if (mainApp != null) {
                    VpnSvc vpnSvc = mainApp.vpnSvc;
                    if (vpnSvc != null) {
                        vpnSvc.reconnectVpn();
                    }
                }
            }
            return true;
        });
        thisView.serverMenu.setOnDismissListener(menu1 -> {
            if (thisView.serverMenu != null) {
                thisView.serverMenu.dismiss();
                thisView.serverMenu = null;
            }
        });
        thisView.serverMenu.show();
    }
}
