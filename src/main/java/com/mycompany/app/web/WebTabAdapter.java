package com.mycompany.app.web;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The tabs of the browser screen. WebTabItem is one tab: its page, its place in the tab order and
 * group, and the frame that shows it.
 */
public class WebTabAdapter {
    public static class WebTabItem {
        /** Row id in the tab table. */
        public long id;
        /** Stable key of the tab; its saved page state (DbTabState) is kept under it. */
        public String tabKey;
        public long tabId;
        public int index;
        public long parentId;
        public String url;
        public String title;
        public Bitmap icon;
        public Bitmap thumb;
        public int scrollY;
        public long lastTime;
        public boolean deskMode;
        public long groupId;
        public String groupName;
        public int groupColor;
        public List<WebTabItem> subList;
        /** Set when the item differs from its saved row. */
        public boolean changed;
        /** The frame showing this tab's pages, when the tab has been opened. */
        public WebNestFrame nestFrame;
    }
}
