/*
 * Builds the viewer's overlay: a frame with a translucent bar pinned to the top and another to the
 * bottom. The top bar stacks a title row (back button plus a title that takes the spare width)
 * above a row of setting buttons. The bottom bar holds a page counter filling its width, followed
 * by menu and download. No click handlers are set here; the view mode that owns the control
 * attaches them and calls setPageInfo after each page change to refresh the counter, the reverse
 * label and the title.
 */
package com.mycompany.app.image;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;

/**
 * The viewer's controls over the image: a top bar with the title and the menus (rotate, reverse,
 * view mode, image, colour), a bottom bar with the page number, a menu (go to a page, information,
 * full size, slideshow) and download. The view mode wires the buttons.
 */
public class ImageViewControl extends FrameLayout {
    public final LinearLayout topBar;
    public final LinearLayout bottomBar;
    public final TextView titleView;
    public final TextView pageView;
    public final TextView backButton;
    public final TextView rotateButton;
    public final TextView reverseButton;
    public final TextView viewButton;
    public final TextView imageButton;
    public final TextView colorButton;
    public final TextView menuButton;
    public final TextView downButton;

    public ImageViewControl(Context context) {
        super(context);
        topBar = bar(context, Gravity.TOP);
        bottomBar = bar(context, Gravity.BOTTOM);
        // two rows, so that a narrow screen holds them: back and the title, then the menus
        int pad = Math.round(6 * context.getResources().getDisplayMetrics().density);
        // The bar helper makes a horizontal row; the top bar is switched to vertical so that it
        // can hold the two rows.
        topBar.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        topBar.addView(titleRow);
        LinearLayout menuRow = new LinearLayout(context);
        menuRow.setPadding(0, pad, 0, 0);
        topBar.addView(menuRow);
        backButton = button(titleRow, R.string.back);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setSingleLine(true);
        titleView.setPadding(pad, 0, 0, 0);
        // Width 0 with weight 1 lets the title take all the width left after the back button, and
        // single line keeps the bar's height from growing.
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rotateButton = button(menuRow, R.string.rotate_auto);
        reverseButton = button(menuRow, R.string.reverse);
        viewButton = button(menuRow, R.string.view_mode);
        imageButton = button(menuRow, R.string.image_setting);
        colorButton = button(menuRow, R.string.back_color);
        pageView = new TextView(context);
        pageView.setTextColor(0xFFFFFFFF);
        // The same weight trick on the bottom: the counter absorbs the spare width, which pushes
        // menu and download to the end of the bar.
        bottomBar.addView(pageView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        menuButton = button(bottomBar, R.string.menu);
        downButton = button(bottomBar, R.string.download);
        // Run once here so the rotate label matches the saved setting as soon as the control
        // appears.
        updateRotate();
    }

    /**
     * Adds a full-width bar to this frame, pinned by the given gravity and as tall as its content.
     * It has 8 dp padding and a dark background at alpha 0xB0, so the page stays faintly visible
     * beneath it.
     */
    private LinearLayout bar(Context context, int gravity) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xB0202020);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    /**
     * Appends a white-text button to the given row. Its 4 dp padding is also used as its start
     * margin, which spaces the buttons from each other and from the row's start.
     */
    private TextView button(LinearLayout bar, int textRes) {
        TextView view = new TextView(getContext());
        view.setText(textRes);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF3A5A8C);
        int pad = Math.round(4 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMarginStart(pad);
        bar.addView(view, params);
        return view;
    }

    /** Shows the source's title: the album, file or page the images come from. */
    public void setList(int viewType, int loadMode, Compress compress) {
        if (compress == null) {
            return;
        }
        // Albums are named after their folder and other sources after their file; viewType and
        // loadMode do not change the result. A null title leaves the previous text in place.
        String title = compress.type == Compress.TYPE_ALBUM ? MainUtil.getAlbumTitle(getContext(), compress.filePath)
                : MainUtil.getFileTitle(getContext(), compress.filePath);
        if (title != null) {
            titleView.setText(title);
        }
    }

    /** Shows "page / count"; the count is the source's, where there is one. */
    public void setPageInfo(boolean isReverse, int viewType, int loadMode, Compress compress, int count,
                            int index, int offset) {
        // The index is zero-based: index 4 of a 20-page source shows "5 / 20". The count argument
        // is used only when there is no compress.
        pageView.setText((index + 1) + " / " + (compress != null ? compress.getCount() : count));
        reverseButton.setText(isReverse ? R.string.reverse_on : R.string.reverse);
        setList(viewType, loadMode, compress);
    }

    public void updateRotate() {
        // The label follows the saved rotation; any value other than 1 or 2 falls back to the auto
        // label.
        rotateButton.setText(PrefImage.mRotate == 1 ? R.string.rotate_port
                : PrefImage.mRotate == 2 ? R.string.rotate_land : R.string.rotate_auto);
    }
}
