package com.mycompany.app.wview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyBarView;

/**
 * A floating round button over the page, at the bottom corner. Of type 1 it is one action: a tap
 * goes to the listener (item 0). Of type 2 it opens a row of bar items above it; a tap on an item
 * goes to the listener with the item's id.
 */
public class WebFltView extends FrameLayout {
    public final int type;
    public MyBarView.BarListener listener;
    public TextView button;
    public MyBarView itemBar;
    public int[] itemIds;
    public String[] itemWords;
    public boolean isLocked;
    public boolean hideBlocked;
    public boolean open;

    public WebFltView(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * The items of a type 2 view; set before initView.
     */
    public void setItems(int[] ids, String[] words) {
        itemIds = ids;
        itemWords = words;
    }

    public void initView() {
        Context context = getContext();
        int size = MainApp.BUTTON_SIZE;
        int margin = MainApp.SIDE_MARGIN;
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(type == 1 ? "News" : "Menu");
        button.setTextColor(0xFFFAFAFA);
        GradientDrawable back = new GradientDrawable();
        back.setShape(GradientDrawable.OVAL);
        back.setColor(0xE01E66C8);
        button.setBackground(back);
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        params.setMargins(margin, margin, margin, MainApp.BOTTOM_MARGIN + margin);
        addView(button, params);
        button.setOnClickListener(v -> {
            if (type == 1) {
                if (listener != null) {
                    listener.onBarClick(0, v, false);
                }
            } else {
                setOpen(!open);
            }
        });
        if (type != 1 && itemIds != null) {
            itemBar = new MyBarView(context);
            itemBar.setItems(itemIds, itemWords, true);
            itemBar.setBackgroundColor(0xE0202020);
            itemBar.setListener((id, view, longClick) -> {
                if (listener != null) {
                    listener.onBarClick(id, view, longClick);
                }
            });
            itemBar.setVisibility(GONE);
            LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, MainApp.barHeight,
                    Gravity.BOTTOM);
            barParams.setMargins(margin, 0, margin, MainApp.BOTTOM_MARGIN + size + margin * 2);
            addView(itemBar, barParams);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void refreshPosition() {
        requestLayout();
    }

    public void release() {
        listener = null;
        removeAllViews();
        button = null;
        itemBar = null;
    }

    public void setFltListener(MyBarView.BarListener listener) {
        this.listener = listener;
    }

    /**
     * While blocked (a menu from the button is open), the view does not hide itself.
     */
    public void setHideBlocked(boolean blocked) {
        hideBlocked = blocked;
    }

    public void setOpen(boolean open) {
        this.open = open;
        if (itemBar != null) {
            itemBar.setVisibility(open ? VISIBLE : GONE);
        }
    }

    public void showView() {
        setVisibility(VISIBLE);
    }
}
