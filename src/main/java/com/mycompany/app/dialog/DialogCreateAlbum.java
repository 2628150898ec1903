/*
 * Builds a bottom sheet in code with a name field, a progress line and a button, and saves a list
 * of images into a named album folder. Pressing the button starts one background thread that runs
 * saveAll, which calls saveImage for each url to stream it into a new file and posts the running
 * count back to the view's thread. The saveThread field is both the running flag and the cancel
 * token: dismiss clears it, and the loop checks it before every image. The closing step that shows
 * the toast, dismisses and calls the listener runs only while saveThread is still set.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves a list of images as an album: a folder of that name in the album folder (PrefPath.mUriAlbum,
 * else the device's Pictures folder), the images fetched one by one with the page as referer and
 * numbered in list order. The sheet shows how far it got; when all are tried it reports how many
 * were saved and tells the listener.
 */
public class DialogCreateAlbum extends MyDialogBottom {
    public Context context;
    public final List<String> list;
    public final String referer;
    public EditText nameEdit;
    public TextView countView;
    public TextView applyView;
    public Thread saveThread;
    public int savedCount;

    public DialogCreateAlbum(Activity activity, String name, List<String> list, String referer,
                             DialogSetFull.DialogApplyListener listener) {
        super(activity);
        context = activity.getApplicationContext();
        // Copied so that later changes to the caller's list don't alter the count shown or the
        // items saved.
        this.list = new ArrayList<>(list);
        this.referer = referer;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFFFFFFF);
        int pad = MainApp.padHorz;
        layout.setPadding(pad, pad, pad, pad);
        int textColor = MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000;
        TextView title = new TextView(activity);
        title.setText(R.string.create_album);
        title.setTextColor(textColor);
        layout.addView(title);
        nameEdit = new EditText(activity);
        nameEdit.setSingleLine(true);
        nameEdit.setText(MainUtil.getSafeName(name));
        nameEdit.setTextColor(textColor);
        layout.addView(nameEdit);
        countView = new TextView(activity);
        countView.setText(MainUtil.getCountText(0, this.list.size()));
        countView.setTextColor(textColor);
        layout.addView(countView);
        applyView = new TextView(activity);
        applyView.setText(R.string.create_album);
        applyView.setGravity(Gravity.CENTER);
        applyView.setPadding(pad, pad, pad, pad);
        applyView.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF1E66C8);
        applyView.setOnClickListener(v -> {
            // The typed name is trimmed and passed through getSafeName before the empty check, so
            // a name of only spaces is refused with a toast.
            String album = MainUtil.getSafeName(nameEdit.getText().toString().trim());
            if (TextUtils.isEmpty(album)) {
                MainUtil.showToast(context, R.string.input_name);
                return;
            }
            // A second press while a save is running starts nothing; the button and field are also
            // disabled just below.
            if (saveThread != null) {
                return;
            }
            applyView.setEnabled(false);
            nameEdit.setEnabled(false);
            saveThread = new Thread(() -> saveAll(album, listener));
            saveThread.start();
        });
        layout.addView(applyView);
        setContentView(layout);
    }

    /**
     * The folder albums are made in.
     */
    public static String getAlbumDir() {
        if (!TextUtils.isEmpty(PrefPath.mUriAlbum)) {
            return PrefPath.mUriAlbum;
        }
        // Used when no album folder is set: an empty or null pref gives the public Pictures
        // directory's path.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    }

    public void saveAll(String album, DialogSetFull.DialogApplyListener listener) {
        String dir = getAlbumDir();
        int total = list.size();
        for (int i = 0; i < total; i++) {
            // Stops as soon as dismiss has cleared saveThread (or another thread replaced it), so
            // a closed sheet saves no more images.
            if (saveThread != Thread.currentThread()) {
                return;
            }
            String url = list.get(i);
            String ext = MainUtil.getFileExt(url, true);
            // Files are numbered from one and padded to three digits: the first url with extension
            // png gives 001.png, one with no extension gives 001.jpg, and the thousandth gives
            // 1000.jpg since %03d only pads.
            String name = String.format(java.util.Locale.US, "%03d.%s", i + 1, TextUtils.isEmpty(ext) ? "jpg" : ext);
            if (saveImage(url, MainUri.createFile(context, dir, album, name))) {
                savedCount++;
            }
            final int done = i + 1;
            // done is copied into a final local so the posted update shows this step's count, not
            // a later one.
            countView.post(() -> countView.setText(MainUtil.getCountText(done, total)));
        }
        countView.post(() -> {
            // If the sheet was dismissed meanwhile, no toast is shown and the listener is not
            // told.
            if (saveThread == null) {
                return;
            }
            saveThread = null;
            MainUtil.showToastText(0, context, context.getString(R.string.album_saved, savedCount, total));
            dismiss();
            if (listener != null) {
                listener.onApply();
            }
        });
    }

    public boolean saveImage(String url, MainUri.UriItem item) {
        if (item == null) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (!TextUtils.isEmpty(referer)) {
                conn.setRequestProperty("Referer", referer);
            }
            // Only 2xx answers are saved: 200/100 and 204/100 both give 2, while a 304 or 404
            // gives 3 or 4 and returns false without writing.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            // A document-tree path is opened through the content resolver, any other path as a
            // plain file; try-with-resources closes both streams even when copying fails.
            try (InputStream in = conn.getInputStream();
                 OutputStream out = MainUri.isDocUri(item.path)
                         ? context.getContentResolver().openOutputStream(Uri.parse(item.path))
                         : MainUtil.getOutputStream(item.path, false)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Clearing saveThread here is what cancels a running save, since both the loop and the
        // final post check it.
        saveThread = null;
        super.dismiss();
    }
}
