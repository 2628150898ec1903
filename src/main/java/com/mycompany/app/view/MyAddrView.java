package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;

/**
 * The widget's address bar (layout browser_current): the option button, the field and its
 * buttons, then the bar's items (PrefMain.addrBarItems: 0 the address prefix menu, 1 QR scan,
 * 2 voice search), shown while the field is empty; a tap on one goes to the listener with its id.
 */
public class MyAddrView extends LinearLayout {
    public static final int[] ITEM_WORDS = {R.string.addr_prefix, R.string.qr_scan, R.string.voice_search};
    public MyBarView.BarListener listener;
    public LinearLayout itemLayout;
    public boolean isTop = true;
    public boolean emptyText = true;
    public int barColor;

    public MyAddrView(Context context) {
        super(context);
    }

    public MyAddrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        listener = null;
        if (itemLayout != null) {
            itemLayout.removeAllViews();
        }
    }

    public void setBarColor(int color, int back) {
        barColor = color;
        setBackgroundColor(back);
        if (itemLayout != null) {
            for (int i = 0; i < itemLayout.getChildCount(); i++) {
                ((TextView) itemLayout.getChildAt(i)).setTextColor(MyIconView.getIconColor(color, false));
            }
        }
    }

    public void setBarItems(int[] ids) {
        if (itemLayout == null) {
            itemLayout = new LinearLayout(getContext());
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            addView(itemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        itemLayout.removeAllViews();
        if (ids == null) {
            return;
        }
        int pad = Math.round(MainApp.padVert);
        for (int id : ids) {
            if (id < 0 || id >= ITEM_WORDS.length) {
                continue;
            }
            TextView item = new TextView(getContext());
            item.setText(ITEM_WORDS[id]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, 0, pad, 0);
            item.setTextColor(MyIconView.getIconColor(barColor, false));
            item.setTag(id);
            item.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onBarClick((Integer) view.getTag(), view, false);
                }
            });
            itemLayout.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        itemLayout.setVisibility(emptyText ? View.VISIBLE : View.GONE);
    }

    /** The bar's look at the top or the bottom of the screen: its line on the side of the page. */
    public void setBarStyle(int color, int index, boolean secret, boolean line, boolean top) {
        isTop = top;
        setElevation(line ? MainApp.STROKE_WIDTH * 2 : 0);
    }

    public void setEmptyText(boolean empty) {
        emptyText = empty;
        if (itemLayout != null) {
            itemLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(MyBarView.BarListener listener) {
        this.listener = listener;
    }
}
