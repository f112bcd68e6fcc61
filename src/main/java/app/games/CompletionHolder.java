/*
 * Keeps an f5.j_2 beside the connect callbacks inherited from ConnectCallbacksStub.
 */
package app.games;

public final class CompletionHolder extends ConnectCallbacksStub {

    public final f5.j_2 completionSource;

    public CompletionHolder(final f5.j_2 completionSource) {
        this.completionSource = completionSource;
    }
}
