package com.mycompany.app.data;

import com.mycompany.app.quick.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles of the quick-access page's news area, by slot.
 */
public class DataNews {
    public static DataNews mInstance;
    public final List<QuickAdapter.QuickItem> items = new ArrayList<>();

    public static synchronized DataNews getInstance() {
        if (mInstance == null) {
            mInstance = new DataNews();
        }
        return mInstance;
    }

    public synchronized QuickAdapter.QuickItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
