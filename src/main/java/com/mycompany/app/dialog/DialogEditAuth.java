/*
 * Shows a bottom-sheet dialog that asks for a user name and password to answer a WebView HTTP
 * authentication request. The constructor inflates the layout, applies dark or light colors, and
 * wires listeners so that the keyboard action on either field, or the submit button, posts a call
 * to the static submit method. submit checks both fields and passes the credentials to the
 * HttpAuthHandler before closing the dialog. dismiss cancels any handler that has not been
 * answered, then releases the custom views and clears every reference it holds. The listeners
 * check those fields for null because posted work can run after dismiss has cleared them.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.web.WebViewActivity;

public class DialogEditAuth extends MyDialogBottom
{
    public Context context;
    /**
     * The request being answered. It is answered once: submit calls proceed and then clears the
     * field, and dismiss calls cancel only if the field is still set.
     */
    public HttpAuthHandler authHandler;

    public TextView userLabel;
    public MyEditText userEdit;
    public TextView passLabel;
    public MyEditText passEdit;
    public MyButtonCheck showPassCheck;
    public MyLineText submitButton;
    /**
     * Set while a submit is queued, so that repeated key actions or taps before the posted
     * runnable runs do not queue a second submit. The runnable clears it after submit returns.
     */
    public boolean busy;

    public DialogEditAuth(WebViewActivity activity, HttpAuthHandler handler)
    {
        super(activity);
        context = getContext();
        authHandler = handler;

        View mainView = View.inflate(context, R.layout.dialog_edit_auth, null);
        userLabel = mainView.findViewById(R.id.user_label);
        userEdit = mainView.findViewById(R.id.user_edit);
        passLabel = mainView.findViewById(R.id.pass_label);
        passEdit = mainView.findViewById(R.id.pass_edit);
        showPassCheck = mainView.findViewById(R.id.show_check);
        submitButton = mainView.findViewById(R.id.submit_view);

        //테마 적용
        if(MainApp.isDarkMode) {
            userLabel.setTextColor(0xffa1a1a1);
            userEdit.setTextColor(0xfffafafa);
            passLabel.setTextColor(0xffa1a1a1);
            passEdit.setTextColor(0xfffafafa);
            showPassCheck.setIconRes(R.drawable.setting_icon_pass, R.drawable.setting_icon_no_pass);
            submitButton.setBackgroundResource(R.drawable.selector_light_normal);
            submitButton.setTextColor(0xfffafafa);
        } else {
            userLabel.setTextColor(0xff616161);
            userEdit.setTextColor(0xff000000);
            passLabel.setTextColor(0xff616161);
            passEdit.setTextColor(0xff000000);
            showPassCheck.setIconRes(R.drawable.setting_icon_pass_dark, R.drawable.setting_icon_no_pass_dark);
            submitButton.setBackgroundResource(R.drawable.selector_normal);
            submitButton.setTextColor(0xff1e66c8);
        }

        // The user field starts with the highlighted underline. The focus listeners below move
        // that highlight to whichever field gains focus.
        userEdit.setElineColor(0xff1e66c8);
        passEdit.setElineColor(0xffdadada);

        userEdit.setSelectAllOnFocus(true);
        userEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean bFocus)
            {
                if(bFocus)
                {
                    // dismiss sets the edit fields to null, so a focus event that arrives after
                    // dismissal returns here instead of touching released views.
                    if(userEdit == null)
                    {
                        return;
                    }
                    userEdit.setElineColor(0xff1e66c8);
                    passEdit.setElineColor(0xffdadada);
                }
            }
        });
        userEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                if(userEdit == null)
                {
                    return true;
                }

                if(busy)
                {
                    return true;
                }
                busy = true;
                // submit runs from the view's message queue rather than inside the IME callback.
                // busy stays true until the runnable has finished.
                userEdit.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        submit(DialogEditAuth.this);
                        // If submit dismissed the dialog, the views are already released, but
                        // resetting this flag is still harmless.
                        busy = false;
                    }
                });
                return true;
            }
        });

        passEdit.setSelectAllOnFocus(true);
        passEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean bFocus)
            {
                if(bFocus)
                {
                    if(userEdit == null)
                    {
                        return;
                    }
                    userEdit.setElineColor(0xffdadada);
                    passEdit.setElineColor(0xff1e66c8);
                }
            }
        });
        passEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                // This listener mirrors the user field's listener but checks passEdit, because
                // that field is the source of the action.
                if(passEdit == null)
                {
                    return true;
                }

                if(busy)
                {
                    return true;
                }
                busy = true;
                passEdit.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        submit(DialogEditAuth.this);
                        busy = false;
                    }
                });
                return true;
            }
        });
        // The password starts masked, matching the unchecked state of the show-password toggle.
        passEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        showPassCheck.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(showPassCheck == null)
                {
                    return;
                }

                // The toggle flips its own checked state. Checked shows the password as plain web
                // text with no transformation, and unchecked restores the password input type and
                // the masking.
                if(showPassCheck.isChecked)
                {
                    showPassCheck.setChecked(false, true);
                    passEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else
                {
                    showPassCheck.setChecked(true, true);
                    passEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                    passEdit.setTransformationMethod(null);
                }
                // After the input type changes, the cursor is placed at the end of the text. For
                // an empty field there is nothing to place it after, so the method returns early.
                String pass = MainUtil.getEditText(passEdit, false);
                if(TextUtils.isEmpty(pass))
                {
                    return;
                }
                passEdit.setSelection(pass.length());
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(submitButton == null)
                {
                    return;
                }

                // This uses the same busy guard as the editor actions, so taps on the button and
                // keyboard submits share one pending submit at a time.
                if(busy)
                {
                    return;
                }
                busy = true;
                submitButton.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        submit(DialogEditAuth.this);
                        busy = false;
                    }
                });
            }
        });

        setContentView(mainView);
    }

    /**
     * The user name is checked before the password. With both fields empty, only the user field
     * gets focus and only the user toast is shown, and nothing is sent until both fields are
     * non-empty.
     */
    public static void submit(DialogEditAuth dialog)
    {
        // A null userEdit means dismiss has already run, so a submit posted before dismissal does
        // nothing.
        if(dialog.userEdit == null)
        {
            return;
        }

        String user = MainUtil.getEditText(dialog.userEdit, true);
        if(TextUtils.isEmpty(user))
        {
            dialog.userEdit.requestFocus();
            MainUtil.showToast(dialog.context, R.string.auth_user_invalid);
            return;
        }

        String pass = MainUtil.getEditText(dialog.passEdit, true);
        if(TextUtils.isEmpty(pass))
        {
            dialog.passEdit.requestFocus();
            MainUtil.showToast(dialog.context, R.string.auth_pass_invalid);
            return;
        }

        // The handler is cleared right after proceed, so the dismiss call below does not also call
        // cancel on a request that has already been answered.
        if(dialog.authHandler != null)
        {
            dialog.authHandler.proceed(user, pass);
            dialog.authHandler = null;
        }

        dialog.dismiss();
    }

    @Override
    public final void dismiss()
    {
        // The superclass flag is cleared before the guard, so it is reset even on a repeated call.
        active = false;
        // After the first dismiss, context is null, so later calls return here and do not release
        // views or call super.dismiss again.
        if(context == null)
        {
            return;
        }

        // Reaching this point with the handler still set means the dialog was closed without a
        // successful submit, so the authentication request is refused.
        if(authHandler != null)
        {
            authHandler.cancel();
            authHandler = null;
        }

        if(userEdit != null)
        {
            userEdit.release();
            userEdit = null;
        }

        if(passEdit != null)
        {
            passEdit.release();
            passEdit = null;
        }

        if(showPassCheck != null)
        {
            showPassCheck.release();
            showPassCheck = null;
        }

        if(submitButton != null)
        {
            submitButton.release();
            submitButton = null;
        }

        // The labels are plain TextViews with no release step, so they are only dropped, together
        // with the context, before the base dialog is closed.
        context = null;
        userLabel = null;
        passLabel = null;
        super.dismiss();
    }
}
