package com.mycompany.app.cast;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Hands media to a Cast device.
 */
public class CastUtil {
    /**
     * The session with a Cast device, or null when none is connected.
     */
    public static CastSession getSession(Context context) {
        try {
            CastSession session = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
            return session != null && session.isConnected() ? session : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Queues the network addresses of list on the device, starting at the one at position (or the
     * nearest one after it). Each item carries title and, as its subtitle, the page it came from.
     * False when there is no client or no address to cast.
     */
    public static boolean startCast(Context context, String pageUrl, List<String> list, int position,
                                    String title, RemoteMediaClient client) {
        if (client == null || list == null) {
            return false;
        }
        List<MediaQueueItem> items = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            if (!URLUtil.isNetworkUrl(path)) {
                continue;
            }
            if (i < position) {
                start = items.size() + 1;
            }
            String mime = getMimeType(path);
            boolean video = !mime.startsWith("image");
            MediaMetadata meta = new MediaMetadata(video ? MediaMetadata.MEDIA_TYPE_MOVIE : MediaMetadata.MEDIA_TYPE_PHOTO);
            meta.putString(MediaMetadata.KEY_TITLE, TextUtils.isEmpty(title) ? URLUtil.guessFileName(path, null, mime) : title);
            if (!TextUtils.isEmpty(pageUrl)) {
                meta.putString(MediaMetadata.KEY_SUBTITLE, pageUrl);
            }
            MediaInfo info = new MediaInfo.Builder(path)
                    .setStreamType(video ? MediaInfo.STREAM_TYPE_BUFFERED : MediaInfo.STREAM_TYPE_NONE)
                    .setContentType(mime).setMetadata(meta).build();
            items.add(new MediaQueueItem.Builder(info).build());
        }
        if (items.isEmpty()) {
            return false;
        }
        try {
            client.queueLoad(items.toArray(new MediaQueueItem[0]), Math.min(start, items.size() - 1),
                    MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The type a receiver needs, from the address's extension: a video type for video files, else
     * an image type (jpeg when unknown).
     */
    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = TextUtils.isEmpty(ext) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        if (mime == null && ext != null && ext.equalsIgnoreCase("m3u8")) {
            mime = "application/x-mpegURL";
        }
        if (mime == null || !(mime.startsWith("image") || mime.startsWith("video") || mime.toLowerCase(Locale.US).contains("mpegurl"))) {
            mime = "image/jpeg";
        }
        return mime;
    }
}
