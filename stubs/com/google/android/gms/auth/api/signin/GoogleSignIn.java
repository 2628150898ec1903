package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in (a service, not served here). The sign-in screen is Google's: its
 * result intent carries the account as extras "email" and "idToken"; without them the sign-in
 * failed. The account last signed in is kept until sign-out.
 */
public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static GoogleSignInAccount lastAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (TextUtils.isEmpty(email)) {
            return Tasks.forException(new IllegalStateException("sign-in failed"));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra("idToken"));
        return Tasks.forResult(lastAccount);
    }
}
