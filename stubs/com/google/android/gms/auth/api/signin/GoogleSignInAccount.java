package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a Google account that signed in: its e-mail and the token the app's requests carry.
 */
public class GoogleSignInAccount {
    public final String email;
    public final String idToken;

    public GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
