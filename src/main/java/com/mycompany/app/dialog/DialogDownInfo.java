/*
 * Shows a download's details in a sheet. The constructor shows the known size at once; if that
 * size is not positive and the address is http or https, it starts a thread running loadSize.
 * loadSize sends a HEAD request and, when a positive length comes back, posts to the size view's
 * thread to show it and tell the listener. dismiss clears the listener and the view, so a late
 * answer changes nothing.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;

import java.net.HttpURLConnection;

/**
 * Shows a download's address, the page it came from and its size. An unknown size is asked of the
 * server (a HEAD request) and reported to the listener.
 */
public class DialogDownInfo extends MyDialogBottom {
    public interface DownSizeListener {
        void onSizeChanged(long size);
    }

    public Context mContext;
    public DownSizeListener mListener;
    public TextView mSizeView;
    public String mDownUrl;
    public String mReferer;

    public DialogDownInfo(MainActivity activity, String downUrl, String referer, long fileSize,
                          DownSizeListener listener) {
        super(activity);
        mContext = getContext();
        mListener = listener;
        mDownUrl = downUrl;
        mReferer = referer;
        View view = View.inflate(mContext, R.layout.dialog_down_info, null);
        ((TextView) view.findViewById(R.id.url_view)).setText(downUrl);
        ((TextView) view.findViewById(R.id.referer_view)).setText(referer);
        mSizeView = view.findViewById(R.id.size_view);
        view.findViewById(R.id.apply_view).setOnClickListener(v -> dismiss());
        setContentView(view);
        setSize(fileSize);
        if (fileSize <= 0 && android.webkit.URLUtil.isNetworkUrl(downUrl)) {
            new Thread(this::loadSize).start();
        }
    }

    public void setSize(long size) {
        if (mSizeView != null) {
            // Zero or a negative size, meaning unknown, shows a dash.
            mSizeView.setText(size > 0 ? Formatter.formatFileSize(mContext, size) : "-");
        }
    }

    /** Asks the server for the length; a known one is shown and handed to the listener. */
    public void loadSize() {
        HttpURLConnection conn = MainUtil.openConnection(-1, -1, mDownUrl, mReferer, false);
        if (conn == null) {
            return;
        }
        long size = 0;
        try {
            conn.setRequestMethod("HEAD");
            conn.connect();
            // getContentLengthLong gives -1 when the server sends no length; that or any error
            // leaves size at or below zero, so nothing is posted.
            size = conn.getContentLengthLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        conn.disconnect();
        final long found = size;
        // Read into a local because dismiss may clear the field meanwhile; inside the post,
        // setSize skips a cleared view and the listener check skips a cleared listener.
        View view = mSizeView;
        if (found > 0 && view != null) {
            view.post(() -> {
                setSize(found);
                if (mListener != null) {
                    mListener.onSizeChanged(found);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        mListener = null;
        mSizeView = null;
        super.dismiss();
    }
}
