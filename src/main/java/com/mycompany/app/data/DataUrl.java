package com.mycompany.app.data;

import java.util.List;

/**
 * A web page's image URLs, handed from the page's image list to the image viewer (EXTRA_TYPE 12).
 */
public class DataUrl {
    private static DataUrl sInstance;

    public List<String> mImageList;
    /** For each image, the page it was found on (EXTRA_LOAD_TYPE 1 and 2), to find it again. */
    public List<String> mPageList;

    public static synchronized DataUrl getInstance() {
        if (sInstance == null) {
            sInstance = new DataUrl();
        }
        return sInstance;
    }
}
