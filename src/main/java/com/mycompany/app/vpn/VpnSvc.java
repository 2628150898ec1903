/*
 * Runs a VPN that carries the tunnel's packets over one TCP connection. connect reports state 1
 * and starts a thread running runTunnel, which connects, builds the tunnel, reports state 2 and
 * copies packets both ways until a stream fails. The thread field marks the current attempt:
 * disconnect clears it and closes the socket and tunnel under the object's lock, so an older
 * runTunnel neither installs its connection nor tears down a newer one.
 */
package com.mycompany.app.vpn;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefTts;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The app's VPN: a tunnel interface whose packets travel, each with its length before it, over
 * one TCP connection to the chosen server (PrefTts.mVpnServer: a listed one, or -1 the custom
 * mVpnConfig, "host:port"), and back. Its state goes to MainApp.vpnListener: 0 stopped,
 * 1 connecting, 2 connected, 3 disconnecting.
 */
public class VpnSvc extends VpnService {
    public static final String ACTION_STOP = "com.mycompany.app.vpn.STOP";
    public static final int DEFAULT_PORT = 1194;

    public int state;
    public Thread thread;
    public Socket socket;
    public ParcelFileDescriptor tunnel;

    /** The address of the chosen server, as "host:port" or "host". */
    public static String getServerAddress(Context context) {
        // The custom configuration is used only when mVpnServer is -1 and a name is set; any other
        // index outside the listed servers falls back to the auto description string.
        if (PrefTts.mVpnServer == -1 && !TextUtils.isEmpty(PrefTts.mVpnName)) {
            return PrefTts.mVpnConfig;
        }
        String[] addresses = context.getResources().getStringArray(R.array.server_desc_array);
        if (PrefTts.mVpnServer < 0 || PrefTts.mVpnServer >= addresses.length) {
            return context.getString(R.string.auto_desc);
        }
        return addresses[PrefTts.mVpnServer];
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onDestroy clears this field only while it still points at this instance, so a newer
        // instance stays registered.
        MainApp.getApp(this).vpnSvc = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while a tunnel thread is set opens no second connection, and START_NOT_STICKY
        // keeps the system from restarting the service on its own.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            stopVpn();
        } else if (thread == null) {
            connect();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        stopVpn();
    }

    @Override
    public void onDestroy() {
        disconnect();
        MainApp app = MainApp.getApp(this);
        if (app.vpnSvc == this) {
            app.vpnSvc = null;
        }
        super.onDestroy();
    }

    public void connect() {
        setState(1);
        final String address = getServerAddress(this);
        thread = new Thread(() -> runTunnel(address));
        thread.start();
    }

    /** Closes the tunnel and its connection; the running thread ends on the closed streams. */
    public synchronized void disconnect() {
        // Clearing thread first tells a running runTunnel that it is no longer current; the closes
        // then make its blocking reads throw, so it leaves its loops.
        thread = null;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (tunnel != null) {
                tunnel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        socket = null;
        tunnel = null;
    }

    /** Connects again, to the server now chosen. */
    public void reconnectVpn() {
        disconnect();
        connect();
    }

    public void runTunnel(String address) {
        Thread current = Thread.currentThread();
        try {
            String host = address;
            int port = DEFAULT_PORT;
            // The port follows the last colon: "host:8080" gives host "host" and port 8080, while
            // "host" alone keeps DEFAULT_PORT. A non-numeric port throws and ends the attempt.
            int colon = address == null ? -1 : address.lastIndexOf(':');
            if (colon > 0) {
                host = address.substring(0, colon);
                port = Integer.parseInt(address.substring(colon + 1).trim());
            }
            Socket sock = new Socket();
            ParcelFileDescriptor tun;
            try {
                // the tunnel's own connection must not go through the tunnel
                protect(sock);
                sock.connect(new InetSocketAddress(host.trim(), port), 10000);
                tun = new Builder().setSession(getString(R.string.vpn_mode))
                        .addAddress(InetAddress.getByAddress(new byte[]{10, 8, 0, 2}), 32)
                        .addRoute(InetAddress.getByAddress(new byte[]{0, 0, 0, 0}), 0).establish();
            } catch (Exception e) {
                sock.close();
                throw e;
            }
            synchronized (this) {
                // A disconnect or reconnect during the connect makes thread differ from current;
                // the new socket and tunnel are then closed instead of stored.
                if (thread != current || tun == null) {
                    sock.close();
                    if (tun != null) {
                        tun.close();
                    }
                    throw new IllegalStateException("vpn not established");
                }
                socket = sock;
                tunnel = tun;
            }
            setState(2);
            final DataOutputStream toServer = new DataOutputStream(sock.getOutputStream());
            final FileInputStream fromTun = new FileInputStream(tun.getFileDescriptor());
            // Each packet read from the tunnel goes out as a two-byte length and then its bytes;
            // zero-length reads are skipped.
            Thread upload = new Thread(() -> {
                byte[] packet = new byte[32767];
                try {
                    int length;
                    while ((length = fromTun.read(packet)) >= 0) {
                        if (length > 0) {
                            toServer.writeShort(length);
                            toServer.write(packet, 0, length);
                            toServer.flush();
                        }
                    }
                } catch (Exception e) {
                    // closed by disconnect
                }
            });
            upload.start();
            DataInputStream fromServer = new DataInputStream(sock.getInputStream());
            FileOutputStream toTun = new FileOutputStream(tun.getFileDescriptor());
            byte[] packet = new byte[32767];
            // Each frame's unsigned length is read, then exactly that many bytes, which are
            // written to the tunnel as one packet. The loop ends only through an exception, such
            // as end of stream or a closed socket.
            while (true) {
                int length = fromServer.readUnsignedShort();
                fromServer.readFully(packet, 0, length);
                toTun.write(packet, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the server or the tunnel went away: stopped, unless a reconnect runs already
        synchronized (this) {
            // A null thread, as after stopVpn, still runs the cleanup below, so state 0 may be
            // reported twice.
            if (thread != current && thread != null) {
                return;
            }
        }
        disconnect();
        setState(0);
        stopSelf();
    }

    public void setState(int state) {
        this.state = state;
        // The listener is called on the caller's thread, which may be the tunnel thread.
        MainApp.VpnSvcListener listener = MainApp.getApp(this).vpnListener;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public void stopVpn() {
        // Already stopped: no state is reported, and only the service ends.
        if (state == 0) {
            stopSelf();
            return;
        }
        setState(3);
        disconnect();
        setState(0);
        stopSelf();
    }
}
