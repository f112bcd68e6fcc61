/*
 * Runs a forwarded ClientOperation against an API client and registers a tp listener, which holds
 * this runner and its completion source, on CallbackExecutor.
 */
package app.games;

import q4.tp;

public final class SignInTaskRunner {
    public final LogForwarder client;
    public final f5.j_2 completionSource;

    public SignInTaskRunner(LogForwarder logForwarder, f5.j_2 completionSource) {
        this.client = logForwarder;
        this.completionSource = completionSource;
    }

    public final void runSignIn(x3.c_2 apiClient) {
        // The cast requires the forwarder's target to be a ClientOperation, which is what
        // TaskGateway wraps.
        f5.i_2 task = ((ClientOperation) this.client.target).execute(apiClient);
        task.c(CallbackExecutor.INSTANCE, new tp(this));
    }
}
