package com.mycompany.app.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.main.MainActivity;
import com.mycompany.app.pref.PrefWeb;

/**
 * The browser: the address bar over the page of the current tab.
 */
public class WebViewActivity extends MainActivity {
    public LinearLayout mainLayout;
    public EditText addressEdit;
    public FrameLayout webFrame;
    public WebNestView webView;

    public static String getHomeUrl() {
        return PrefWeb.homePage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        addressEdit = new EditText(this);
        addressEdit.setSingleLine(true);
        addressEdit.setGravity(Gravity.CENTER_VERTICAL);
        addressEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                openUrl(v.getText().toString());
                return true;
            }
        });
        mainLayout.addView(addressEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webFrame = new FrameLayout(this);
        mainLayout.addView(webFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        webView = new WebNestView(this);
        webFrame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mainLayout);
        openUrl(getIntentUrl(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openUrl(getIntentUrl(intent));
    }

    public static String getIntentUrl(Intent intent) {
        String url = intent == null ? null : intent.getDataString();
        return TextUtils.isEmpty(url) ? getHomeUrl() : url;
    }

    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        addressEdit.setText(url);
        webView.loadUrl(url);
    }
}
