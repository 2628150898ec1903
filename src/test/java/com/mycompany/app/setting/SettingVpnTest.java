/*
 * Tests the VPN settings against a real loopback socket. setUp opens a ServerSocket on a free port
 * and makes it the custom server, so a started VpnSvc can be seen connecting to it. The first test
 * turns the switch on, answers the system consent request, builds the service from the intent the
 * app started, and waits for it to stop. The second resolves the outside VPN action to VpnTrans
 * and checks that closing its dialog finishes it. The third picks a listed server, then edits the
 * custom one, through the server row's menus.
 */
package com.mycompany.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;

import com.mycompany.app.R;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.vpn.VpnSvc;
import com.mycompany.app.vpn.VpnTrans;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The VPN switch with Android's consent; the tunnel goes to the chosen (custom) server. */
@RunWith(RobolectricTestRunner.class)
public class SettingVpnTest {
    /**
     * Loopback listener that the tunnel connects to, opened fresh in each setUp and closed in
     * tearDown.
     */
    ServerSocket server;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, and a backlog of 1 fits the single expected connection; the
        // 5 s timeout makes accept throw instead of hanging if the service never connects.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        PrefTts.mVpnServer = -1;
        PrefTts.mVpnName = "here";
        PrefTts.mVpnConfig = "127.0.0.1:" + server.getLocalPort();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void switchOnAsksConsentAndConnectsThenSwitchOff() throws Exception {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        SettingVpn activity = Robolectric.buildActivity(SettingVpn.class).setup().get();
        SettingInfoTest.row(activity, 1).itemView.performClick();
        // The switch pref is already on right after the click, before consent has been answered.
        assertTrue(PrefTts.mVpnMode);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK with null data is all the consent answer carries.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);

        // The service start is read from the application's shadow, and it must name VpnSvc.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(VpnSvc.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, after which the service connects to
        // the configured loopback address.
        VpnSvc service = Robolectric.buildService(VpnSvc.class, start).create().startCommand(0, 1).get();
        // accept returns once the service's socket reaches the listener, and try-with-resources
        // closes the test's end of it.
        try (Socket tunnel = server.accept()) {
            assertTrue(tunnel.getInetAddress().isLoopbackAddress());
        }
        // without a tunnel device (none under Robolectric) the service stops and the switch follows
        SettingPassListTest.waitFor(() -> service.state == 0 && !PrefTts.mVpnMode);
    }

    @Test
    public void vpnTransOpensTheVpnDialogFromOutside() {
        // The action is sent with the app's package and must resolve to VpnTrans through the
        // manifest, as an intent from another app would.
        Intent intent = new Intent("com.mycompany.app.action.VPN")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(VpnTrans.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        VpnTrans trans = Robolectric.buildActivity(VpnTrans.class, intent).setup().get();
        assertTrue(trans.vpnDialog.isShowing());
        // The dialog opened by VpnTrans lists three setting rows.
        assertEquals(3, trans.vpnDialog.mSettingAdapter.getItemCount());
        trans.vpnDialog.dismiss();
        // Runs the looper so the dismiss is handled before the test checks that the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trans.isFinishing());
    }

    @Test
    public void picksAListedServerOrEditsTheCustomOne() {
        SettingVpn activity = Robolectric.buildActivity(SettingVpn.class).setup().get();
        SettingInfoTest.row(activity, 3).itemView.performClick();
        PopupMenu kinds = ShadowPopupMenu.getLatestPopupMenu();
        // findItem looks up by item id, not position; id 0 of the kinds menu opens a second menu
        // of 16 listed servers.
        shadowOf(kinds).getOnMenuItemClickListener().onMenuItemClick(kinds.getMenu().findItem(0));
        PopupMenu servers = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(16, servers.getMenu().size());
        // Server id 2 sets mVpnServer to 2, and its description is entry 2 of server_desc_array.
        shadowOf(servers).getOnMenuItemClickListener().onMenuItemClick(servers.getMenu().findItem(2));
        assertEquals(2, PrefTts.mVpnServer);
        assertEquals(activity.getResources().getStringArray(R.array.server_desc_array)[2], activity.getServerDesc());

        // Both menus are dismissed, so getLatestPopupMenu after the next click returns the newly
        // opened kinds menu.
        servers.dismiss();
        kinds.dismiss();
        SettingInfoTest.row(activity, 3).itemView.performClick();
        kinds = ShadowPopupMenu.getLatestPopupMenu();
        // Id 2 of the kinds menu opens the edit dialog for the custom server.
        shadowOf(kinds).getOnMenuItemClickListener().onMenuItemClick(kinds.getMenu().findItem(2));
        activity.editDialog.nameEdit.setText("home");
        activity.editDialog.addressEdit.setText("10.0.0.1:1194");
        activity.editDialog.applyView.performClick();
        // Applying the custom server sets the index back to -1; its title is the typed name, and
        // it has no description.
        assertEquals(-1, PrefTts.mVpnServer);
        assertEquals("home", activity.getServerTitle());
        assertEquals(null, activity.getServerDesc());
    }
}
