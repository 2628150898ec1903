package com.mycompany.app.data;

/**
 * The archives (zip files of images) that the list screen shows, kept for the image viewer to name its neighbours. A
 * search keeps the whole list in DataSearch, where a found item's index is looked up.
 */
public class DataCmp extends DataList {
    private static DataCmp sInstance;

    public static synchronized DataCmp getInstance() {
        if (sInstance == null) {
            sInstance = new DataCmp();
        }
        return sInstance;
    }

    @Override
    public void startSearch() {
        super.startSearch();
        DataSearch.getInstance().keep(this);
    }
}
