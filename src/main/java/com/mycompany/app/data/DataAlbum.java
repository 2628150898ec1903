package com.mycompany.app.data;

/**
 * The albums (folders of images) that the list screen shows, kept for the image viewer to name its neighbours. A
 * search keeps the whole list in DataSearch, where a found item's index is looked up.
 */
public class DataAlbum extends DataList {
    private static DataAlbum sInstance;

    public static synchronized DataAlbum getInstance() {
        if (sInstance == null) {
            sInstance = new DataAlbum();
        }
        return sInstance;
    }

    @Override
    public void startSearch() {
        super.startSearch();
        DataSearch.getInstance().keep(this);
    }
}
