package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a Google account that signed in: the token the app's requests carry.
 */
public class GoogleSignInAccount {
    public final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
