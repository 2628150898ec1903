/*
 * Builds a bottom sheet in code for renaming and recolouring a tab group. The constructor copies
 * the group list and lays out a name field, one round swatch for each entry of
 * WebTabBarAdapter.GROUP_COLORS and an apply button; a swatch tap stores its index in groupColor
 * and redraws every swatch through updateColors. apply sets the name and colour on each item in
 * memory at once, writes every item to the tab table on a worker thread and then tells the
 * listener on the main thread. dismiss clears the listener, so writes that finish later run
 * without a callback.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.web.WebTabAdapter;
import com.mycompany.app.web.WebTabBarAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a tab group: its name and colour. Applying writes them to every tab of the group and to the
 * tab table, then tells the listener.
 */
public class DialogTabEdit extends MyDialogBottom {
    public Context context;
    public List<WebTabAdapter.WebTabItem> groupList;
    public DialogSetFull.DialogApplyListener listener;
    public MyDialogLinear contentLayout;
    public EditText nameEdit;
    public View[] colorViews;
    public MyLineText applyView;
    /**
     * An index into GROUP_COLORS, not a colour value; updateColors rings the swatch at this index.
     */
    public int groupColor;

    public DialogTabEdit(Activity activity, List<WebTabAdapter.WebTabItem> tabList,
                         List<WebTabAdapter.WebTabItem> groupList, String groupName, int groupColor,
                         DialogSetFull.DialogApplyListener listener) {
        super(activity);
        context = getContext();
        // A shallow copy: adding or removing tabs in the caller's list later doesn't change which
        // tabs apply writes, but the items are shared, so their new name and colour are seen by
        // every holder of them.
        this.groupList = new ArrayList<>(groupList);
        this.groupColor = groupColor;
        this.listener = listener;
        boolean dark = MainApp.isDarkMode;
        int pad = Math.round(MainUtil.dpToPx(context, 16));
        contentLayout = new MyDialogLinear(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(pad, pad, pad, pad);
        contentLayout.setBackgroundColor(dark ? 0xFF202020 : 0xFFFFFFFF);
        TextView titleView = new TextView(context);
        titleView.setText(R.string.edit_group);
        titleView.setTextSize(18);
        titleView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF000000);
        contentLayout.addView(titleView);
        nameEdit = new EditText(context);
        nameEdit.setSingleLine(true);
        nameEdit.setHint(R.string.group_name);
        nameEdit.setText(groupName);
        nameEdit.setTextColor(dark ? 0xFFF5F5F5 : 0xFF000000);
        contentLayout.addView(nameEdit);
        LinearLayout colorRow = new LinearLayout(context);
        colorRow.setGravity(Gravity.CENTER);
        // Swatches are 32dp squares, since pad is 16dp; the OVAL shape in updateColors makes them
        // circles.
        int size = pad * 2;
        colorViews = new View[WebTabBarAdapter.GROUP_COLORS.length];
        for (int i = 0; i < colorViews.length; i++) {
            View view = new View(context);
            // The loop variable can't be captured by the lambda, so each swatch keeps its own
            // final copy of the index.
            int index = i;
            view.setOnClickListener(v -> {
                this.groupColor = index;
                updateColors();
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(pad / 4, pad / 2, pad / 4, pad / 2);
            colorRow.addView(view, params);
            colorViews[i] = view;
        }
        contentLayout.addView(colorRow);
        applyView = new MyLineText(context);
        applyView.setGravity(Gravity.CENTER);
        applyView.setMinHeight(pad * 3);
        applyView.setText(R.string.apply);
        applyView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF1E66C8);
        applyView.setOnClickListener(v -> apply());
        contentLayout.addView(applyView, new LinearLayout.LayoutParams(-1, -2));
        // Draws the first set of swatches before the sheet is shown; without this call no swatch
        // would have a background.
        updateColors();
        setContentView(contentLayout);
    }

    /** Writes the name and colour to the group's tabs and their rows, then tells the listener. */
    public void apply() {
        // The apply text is made unclickable on the first tap and never made clickable again, so a
        // double tap can't start two rounds of writes.
        if (applyView == null || !applyView.isClickable()) {
            return;
        }
        applyView.setClickable(false);
        String name = nameEdit.getText().toString().trim();
        // A blank or all-space name is stored as null rather than as an empty string.
        String groupName = TextUtils.isEmpty(name) ? null : name;
        int color = groupColor;
        // Colour and list are read into locals before the worker thread starts, so it writes the
        // values of this tap.
        List<WebTabAdapter.WebTabItem> list = groupList;
        for (WebTabAdapter.WebTabItem item : list) {
            item.groupName = groupName;
            item.groupColor = color;
        }
        // The application context lets the worker run without keeping a reference to the sheet's
        // context.
        Context appContext = context.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            for (WebTabAdapter.WebTabItem item : list) {
                // One database update per tab of the group, all on the worker thread.
                DbBookTab.updateTab(appContext, item);
            }
            // The listener is read on the main thread after all writes; if dismiss came meanwhile
            // it is null and no callback runs.
            handler.post(() -> {
                if (listener != null) {
                    listener.onApply();
                }
            });
        }).start();
    }

    @Override
    public void dismiss() {
        // Cleared before the sheet closes, so a pending apply ends without telling anyone.
        listener = null;
        super.dismiss();
    }

    public void updateColors() {
        boolean dark = MainApp.isDarkMode;
        for (int i = 0; i < colorViews.length; i++) {
            // Each swatch gets a new drawable on every redraw, since only the selected one carries
            // a stroke.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(WebTabBarAdapter.getGroupColor(i, dark));
            // Only the swatch at groupColor gets the 3dp ring, white in dark mode and black
            // otherwise.
            if (i == groupColor) {
                shape.setStroke(Math.round(MainUtil.dpToPx(context, 3)), dark ? 0xFFFFFFFF : 0xFF000000);
            }
            colorViews[i].setBackground(shape);
        }
    }
}
