package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google sign-in's options (sign-in is a service, not served here): the scopes a
 * sign-in asks for. o is the default sign-in, p the profile scope.
 */
public class GoogleSignInOptions {
    public static final Scope p = new Scope("profile");
    public static final GoogleSignInOptions o = new GoogleSignInOptions(new HashSet<>());

    public final Set<Scope> scopes;

    public GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public static class Builder {
        public final Set<Scope> a = new HashSet<>();

        public Builder(GoogleSignInOptions options) {
            a.addAll(options.scopes);
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            a.add(scope);
            for (Scope s : more) {
                a.add(s);
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new HashSet<>(a));
        }
    }
}
