// Stand-in for Play Games' Player (play-services-games, see Games): the local player of an account.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Player {
    final GoogleSignInAccount account;

    Player(GoogleSignInAccount account) {
        this.account = account;
    }
}
