// Stand-in for Play Games' GamesClient (play-services-games, see Games): keeps the view that
// popups would be shown over.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    View viewForPopups;

    public void setViewForPopups(View view) {
        viewForPopups = view;
    }
}
