/*
 * Shows the terms of service or the privacy policy as a title over text, coloured for the current
 * theme.
 */
package com.mycompany.app.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;

/**
 * The terms of service (EXTRA_TOS true) or the privacy policy (false), as a title over the text.
 */
public class SettingInfoLegalView extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_legal);
        // When the extra is missing, the terms are shown.
        boolean tos = getIntent().getBooleanExtra("EXTRA_TOS", true);
        TextView titleView = findViewById(R.id.title_text);
        TextView textView = findViewById(R.id.legal_text);
        titleView.setText(tos ? R.string.terms : R.string.privacy);
        textView.setText(tos ? R.string.terms_text : R.string.privacy_text);
        // The title and the text share one colour, light in dark mode and black otherwise.
        int textColor = MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000;
        titleView.setTextColor(textColor);
        textView.setTextColor(textColor);
        findViewById(R.id.content_view).setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFFFFFFF);
    }
}
