package com.google.android.gms.internal.ads;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.main.MainSelectAdapter;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyLineText;

import java.util.List;

/**
 * Helpers the app's code calls under this name.
 */
public class UiHelper {
    /** Adds a settings row, then a blank row of the given id after it. */
    public static void addWithBlank(List<SettingListAdapter.SettingItem> list, SettingListAdapter.SettingItem item,
            int blankId, boolean isDivider, int unused) {
        list.add(item);
        list.add(new SettingListAdapter.SettingItem(blankId, isDivider, unused));
    }

    /** Inflates a layout in the context of the given parent. */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }

    /** Adds a choice (id, icon, text) to the list of a select dialog. */
    public static void addSelectItem(int id, int iconId, int textId, List<MainSelectAdapter.MainSelectItem> list) {
        list.add(new MainSelectAdapter.MainSelectItem(id, iconId, textId));
    }

    /** Lays the list out as one column (orientation 1, vertical) of rows. */
    public static void setLinearLayout(int orientation, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
    }

    /** Colours a dialog's title and its button, with the button's background. */
    public static void colorTitleAndButton(TextView title, int titleColor, TextView button, int backRes, int buttonColor) {
        title.setTextColor(titleColor);
        button.setBackgroundResource(backRes);
        button.setTextColor(buttonColor);
    }

    /** Starts the animator from its beginning (API 22 on). */
    public static void rewind(ValueAnimator animator) {
        if (animator != null) {
            animator.setCurrentFraction(0f);
        }
    }

    /**
     * A floating window's place along one side of the screen, from its gaps to the near side
     * (near) and the far side (far): kept off the side it is closer to, so it stays at that side
     * when the screen turns. max is the largest place that keeps it on screen.
     */
    public static int placeFromNearerSide(int far, int near, int max, int fallback) {
        return far < near ? Math.max(0, max - far) : fallback;
    }

    /** Appends the string id and then sep to sb. */
    public static void appendString(Context context, int id, StringBuilder sb, String sep) {
        sb.append(context.getString(id)).append(sep);
    }

    /** Colours a dialog's title and its action line: the line's text colour and background. */
    public static void colorTitleAndButton(TextView title, int titleColor, MyLineText line, int backId, int lineColor) {
        title.setTextColor(titleColor);
        line.setBackgroundResource(backId);
        line.setTextColor(lineColor);
    }

    /** Shows sb with the number appended in view. */
    public static void showWithNumber(StringBuilder sb, int number, TextView view) {
        view.setText(sb.append(number).toString());
    }
}
