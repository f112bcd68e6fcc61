// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth, see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Unlike Google's client, the sign-in intent carries a random local account id, and silent sign-in
 * succeeds only after a sign-in result has stored one.
 */
public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** Carries this device's local account, made on the first sign-in. */
    public Intent getSignInIntent() {
        SharedPreferences preferences = GoogleSignIn.preferences(context);
        String id = preferences.getString("account", null);
        if (id == null) {
            id = "local-" + UUID.randomUUID();
            preferences.edit().putString("account", id).apply();
        }
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra(GoogleSignIn.EXTRA_ACCOUNT, id);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            return new Task<>(null, new ApiException(4, "sign-in required"));
        }
        return new Task<>(account, null);
    }
}
