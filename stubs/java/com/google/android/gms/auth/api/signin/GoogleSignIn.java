// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth) as a local player service:
// no sign-in service is rebuilt. The sign-in intent carries this device's local account; once a
// sign-in result has given it back, the player counts as signed in on this device.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.api.signin.account";
    private static Context context;

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("local_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        context = activity.getApplicationContext();
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String id = preferences(context).getString("signed_in", null);
        return id == null ? null : new GoogleSignInAccount(id);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (id == null) {
            return new Task<>(null, new ApiException(12501, "sign-in cancelled"));
        }
        preferences(context).edit().putString("signed_in", id).apply();
        return new Task<>(new GoogleSignInAccount(id), null);
    }
}
