package com.mycompany.app.main;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.pref.PrefRead;

import java.util.List;

/**
 * The lines of the text viewer, one row each, at textPercent of the base size in the font the
 * text settings choose.
 */
public class MainTxtAdapter extends RecyclerView.Adapter<MainTxtAdapter.TxtHolder> {
    public static final float BASE_SIZE = 16;
    public Context context;
    public List<String> items;
    public Typeface typeface;
    public int textPercent;

    static class TxtHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        TxtHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    public MainTxtAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        textPercent = PrefRead.mTextSize;
        if (PrefRead.mUseFont && !TextUtils.isEmpty(PrefRead.mFontPath)) {
            typeface = MainUtil.getTypeface(context, MainUtil.getFontPath(context));
        } else if (PrefRead.mBoldText) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(TxtHolder holder, int position) {
        TextView view = holder.textView;
        view.setText(items.get(position));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASE_SIZE * textPercent / 100);
        view.setTypeface(typeface);
        view.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
    }

    @Override
    public TxtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = Math.round(MainUtil.dpToPx(parent.getContext(), 16));
        view.setPadding(pad, 0, pad, 0);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextIsSelectable(false);
        return new TxtHolder(view);
    }

    /**
     * Scales the text by a pinch; returns the new percent.
     */
    public int scaleText(ScaleGestureDetector detector) {
        return setTextPercent(Math.round(textPercent * detector.getScaleFactor()));
    }

    /**
     * Shows the text at percent of the base size, kept within 50 to 500; returns the percent set.
     */
    public int setTextPercent(int percent) {
        textPercent = Math.max(50, Math.min(500, percent));
        notifyDataSetChanged();
        return textPercent;
    }
}
