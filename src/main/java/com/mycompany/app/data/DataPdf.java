package com.mycompany.app.data;

/**
 * The PDF files that the list screen shows, kept for the image viewer to name its neighbours. A
 * search keeps the whole list in DataSearch, where a found item's index is looked up.
 */
public class DataPdf extends DataList {
    private static DataPdf sInstance;

    public static synchronized DataPdf getInstance() {
        if (sInstance == null) {
            sInstance = new DataPdf();
        }
        return sInstance;
    }

    @Override
    public void startSearch() {
        super.startSearch();
        DataSearch.getInstance().keep(this);
    }
}
