package com.mycompany.app.main;

/**
 * The images of a page handed to the download service as one batch (DialogDownList).
 */
public class MainParceImage {
    /**
     * One image: its address and the page it came from (referer), the folder (dir, with the sub
     * folder dirName) and file name it is saved under; convertGif renames a ".jpg" guess that turns
     * out to be a GIF. status: 0 waiting, 1 running, 3 done, 4 failed.
     */
    public static class ImageItem {
        public String url;
        public String referer;
        public String dir;
        public String dirName;
        public String fileName;
        public boolean convertGif;
        public int status;
    }
}
