/*
 * Stand-in for the play-services Cast framework (not served), under its real package: a Cast
 * receiver is a device, not rebuilt here. This is the framework's full-screen controller, kept
 * plain: what the receiver shows, where it is in its queue, and buttons that steer it.
 */
package com.google.android.gms.cast.framework.media.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/** Shows the cast item and steers the receiver; it closes when no session is left. */
public class ExpandedControllerActivity extends Activity {
    public TextView titleView;
    public TextView infoView;
    public Button playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFF000000);
        titleView = new TextView(this);
        titleView.setTextColor(0xFFFFFFFF);
        infoView = new TextView(this);
        infoView.setTextColor(0xFFBDBDBD);
        layout.addView(titleView);
        layout.addView(infoView);
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER);
        row.addView(button("Prev", () -> client().queuePrev(null)));
        playButton = button("Pause", () -> {
            RemoteMediaClient client = client();
            if (client.isPlaying()) {
                client.pause();
            } else {
                client.play();
            }
        });
        row.addView(playButton);
        row.addView(button("Next", () -> client().queueNext(null)));
        row.addView(button("Stop", () -> {
            client().stop();
            finish();
        }));
        layout.addView(row);
        setContentView(layout);
        refresh();
    }

    private Button button(String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (client() != null) {
                action.run();
                refresh();
            }
        });
        return button;
    }

    private RemoteMediaClient client() {
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        return session == null ? null : session.getRemoteMediaClient();
    }

    /**
     * The view refreshes only at creation and after a button press, with no listener on the
     * receiver's status as the framework's controller has, so a track change or session end made
     * elsewhere shows only then.
     */
    private void refresh() {
        RemoteMediaClient client = client();
        MediaInfo info = client == null ? null : client.getMediaInfo();
        if (info == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        MediaMetadata meta = info.getMetadata();
        titleView.setText(meta == null ? info.getContentId() : meta.getString(MediaMetadata.KEY_TITLE));
        infoView.setText((client.getCurrentIndex() + 1) + " / " + client.getQueueSize());
        playButton.setText(client.isPlaying() ? "Pause" : "Play");
    }
}
