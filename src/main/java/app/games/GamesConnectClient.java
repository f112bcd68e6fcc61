/*
 * Defines the GamesConnect API once, in a static block, along with a client that submits sign-in
 * operations to it.
 */
package app.games;

import android.content.Context;

import q4.gs0;

public final class GamesConnectClient extends x3.c_2 implements ConnectClient {
    public static final ClientBuilder clientBuilder;
    public static final x3.a_2 api;

    static {
        // Every client shares this key and builder, because clientBuilder and api are static and
        // built only once.
        x3.a_2.f_2 clientKey = new x3.a_2.f_2<>();
        clientBuilder = new ClientBuilder();
        x3.a_2 gamesConnectApi = new x3.a_2<>("GamesConnect.API", clientBuilder, clientKey);
        api = gamesConnectApi;
    }

    public GamesConnectClient(Context context, AuthConfig clientSettings) {
        super(context, api, clientSettings, x3.c_2.a_2.b);
    }

    public final f5.i_2 requestSignIn(final SignInResult signInResult, final boolean b) {
        final y3.l_2.a_2 builder = y3.l_2.a();
        builder.a = new gs0(this, signInResult);
        builder.d = 6737;
        builder.b = b;
        final y3.l_2 operation = builder.a();
        // The flag b is stored on the operation and also picks the call: c(1, ...) when true, c(2,
        // ...) otherwise.
        return b ? this.c(1, operation) : this.c(2, operation);
    }
}
