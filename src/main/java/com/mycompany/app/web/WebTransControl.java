/*
 * Finds the bar's views once after inflation, colours them for dark or light mode, and wires the
 * restore, translate and menu buttons to forward to the listener. The host sets the listener, view
 * mode and autoHost, then calls setTransState to fill the text and enable the buttons, and
 * showControl to show or hide the bar. Toggling the auto row saves the choice per host through
 * setAuto.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.data.book.DataBookTrans;
import com.mycompany.app.db.book.DbBookTrans;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;

/**
 * The translate bar: the language the page is translated to and the state of the service's
 * translator on the page (1 getting ready, 2 not available, 3 ready), with translate, original,
 * more and close buttons. In the browser (view mode 0) it also keeps whether the site (autoHost)
 * is translated by itself when it opens (DbBookTrans).
 */
public class WebTransControl extends FrameLayout {
    /**
     * Only 0 lets setTransState show the auto row, so set it before that call.
     */
    public int viewMode;
    /**
     * anchorX and anchorY become the view's pivot each time showControl(true) runs, so scaling or
     * rotating the bar centres on that point.
     */
    public int anchorX;
    public int anchorY;
    /**
     * A null or empty host hides the auto row and makes setAuto store nothing.
     */
    public String autoHost;
    public int transState;
    public TransCtrlListener listener;
    public View cardView;
    public TextView langView;
    public TextView stateView;
    public TextView restoreView;
    public TextView applyView;
    public MyButtonImage menuButton;
    public MyButtonImage closeButton;
    public View autoRow;
    public MyButtonCheck autoCheck;

    public interface TransCtrlListener {
        void onHide();

        void onRestore();

        void onTranslate();

        void onMenu(MyButtonImage buttonView);
    }

    public WebTransControl(Context context) {
        super(context);
    }

    public WebTransControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cardView = findViewById(R.id.trans_card);
        langView = findViewById(R.id.trans_lang);
        stateView = findViewById(R.id.trans_state);
        restoreView = findViewById(R.id.trans_restore);
        applyView = findViewById(R.id.trans_apply);
        menuButton = findViewById(R.id.trans_menu);
        closeButton = findViewById(R.id.trans_close);
        autoRow = findViewById(R.id.trans_auto);
        autoCheck = findViewById(R.id.trans_auto_check);
        // The colours follow MainApp.isDarkMode as read here, once at inflation; a later mode
        // change does not recolour the bar.
        boolean dark = MainApp.isDarkMode;
        cardView.setBackgroundColor(dark ? -14606047 : -1);
        int textColor = dark ? -328966 : -16777216;
        langView.setTextColor(textColor);
        stateView.setTextColor(dark ? -8355712 : -9079435);
        ((TextView) findViewById(R.id.trans_auto_text)).setTextColor(textColor);
        menuButton.setImageResource(dark ? R.drawable.outline_more_vert_dark_24 : R.drawable.outline_more_vert_black_24);
        closeButton.setImageResource(dark ? R.drawable.outline_close_dark_24 : R.drawable.outline_close_black_24);
        restoreView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRestore();
            }
        });
        applyView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTranslate();
            }
        });
        menuButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenu(menuButton);
            }
        });
        // Close goes through showControl(false), so unlike the other buttons it hides the bar
        // itself and then the listener hears onHide.
        closeButton.setOnClickListener(v -> showControl(false));
        // The empty listener makes the card clickable, so taps on it are consumed here rather than
        // passed up to the parent.
        cardView.setOnClickListener(v -> {
        });
        // Tapping anywhere on the row flips the check and saves it through setAuto.
        autoRow.setOnClickListener(v -> setAuto(!autoCheck.isChecked));
    }

    public void setListener(TransCtrlListener listener) {
        this.listener = listener;
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    /**
     * Shows the language and state; auto is whether autoHost is translated when it opens.
     */
    public void setTransState(String lang, int state, boolean auto) {
        transState = state;
        // Before onFinishInflate the views are null, so only the state is stored.
        if (langView == null) {
            return;
        }
        langView.setText(TextUtils.isEmpty(lang) ? getContext().getString(R.string.trans_lang_none) : lang);
        // 3 shows ready, 2 not available, and any other value the waiting text; for example, state
        // 2 disables both translate and original.
        int stateRes = state == 3 ? R.string.trans_ready : state == 2 ? R.string.trans_fail : R.string.trans_wait;
        stateView.setText(stateRes);
        applyView.setEnabled(state != 2);
        restoreView.setEnabled(state == 3);
        boolean showAuto = viewMode == 0 && !TextUtils.isEmpty(autoHost);
        autoRow.setVisibility(showAuto ? View.VISIBLE : View.GONE);
        // With the row hidden, the check is cleared whatever auto says.
        autoCheck.setChecked(showAuto && auto, false);
    }

    /**
     * Keeps or drops autoHost in the sites translated when they open.
     */
    public void setAuto(boolean auto) {
        // Does nothing before inflation or without a host, so DbBookTrans is never written with an
        // empty host.
        if (autoCheck == null || TextUtils.isEmpty(autoHost)) {
            return;
        }
        autoCheck.setChecked(auto, true);
        DbBookTrans.setPath(getContext(), autoHost, auto);
    }

    public void showControl(boolean show) {
        if (show) {
            setPivotX(anchorX);
            setPivotY(anchorY);
            setVisibility(View.VISIBLE);
            return;
        }
        // Every hide, including the close button's, tells the listener.
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onHide();
        }
    }

    public void release() {
        // Dropping the listener first leaves later button taps with nothing to call.
        listener = null;
        if (menuButton != null) {
            menuButton.release();
        }
        if (closeButton != null) {
            closeButton.release();
        }
        if (autoCheck != null) {
            autoCheck.release();
        }
    }
}
