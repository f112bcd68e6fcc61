// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth, see GoogleSignIn): the
// local account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }
}
