package com.mycompany.app.pref;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

/**
 * Settings store 6 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefPath {
    public static String mCmpPath;
    public static String mPageDir;
    public static String mUriAlbum;
    public static String mUriDown;
    public static String mUriZip;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 6);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mCmpPath = pref.getString("mCmpPath", null);
        mPageDir = pref.getString("mPageDir", null);
        mUriAlbum = pref.getString("mUriAlbum", null);
        mUriDown = pref.getString("mUriDown", null);
        mUriZip = pref.getString("mUriZip", null);
    }

    /** The folder downloads go to: the chosen one, else the device's Download folder. */
    public static String getDownPath(Context context) {
        if (!TextUtils.isEmpty(mUriDown)) {
            return mUriDown;
        }
        return getDefaultPath();
    }

    /** The device's Download folder. */
    public static String getDefaultPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }
}
