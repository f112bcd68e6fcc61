/*
 * Builds clients for the GamesConnect API. Its b method creates a GamesClientImpl and needs the
 * untyped options object to be an AuthConfig, or the cast throws ClassCastException.
 */
package app.games;

import android.content.Context;
import android.os.Looper;

public final class ClientBuilder extends x3.a_2.a_3 {
    @Override
    public final x3.a_2.e_2 b(Context context, Looper looper, a4.c_2 clientSettings, Object object, y3.d_2 callbacks, y3.j_2 listener) {
        return new GamesClientImpl(context, looper, clientSettings, (AuthConfig) object, callbacks, listener);
    }
}
