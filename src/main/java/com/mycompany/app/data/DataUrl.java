package com.mycompany.app.data;

import java.util.List;

/**
 * A web page's image URLs, handed from the page's image list to the image viewer (EXTRA_TYPE 12).
 */
public class DataUrl {
    /**
     * How many images a list holds, and of each file type (the type bits of the image type filter:
     * 2 jpg, 4 png, 8 gif, 16 webp, 32 another extension, 64 none). A gallery counts only mCount,
     * all of them pictures of the jpg kind.
     */
    public static class ImgCntItem {
        public int mCount;
        public int[] mTypeCounts;

        /**
         * The images of the type bit (2 to 64), -1 when the types are not known.
         */
        public int getCount(int bit) {
            if (mTypeCounts == null) {
                return -1;
            }
            int index = Integer.numberOfTrailingZeros(bit);
            return index < mTypeCounts.length ? mTypeCounts[index] : 0;
        }
    }

    private static DataUrl sInstance;

    public ImgCntItem mCntItem;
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
