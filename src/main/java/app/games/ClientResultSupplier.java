/*
 * Supplies a result by starting sign-in on a GamesManager and wrapping that manager's pending
 * completion into a result task.
 */
package app.games;

public final class ClientResultSupplier implements ResultSupplier {
    public final GamesManager manager;

    public ClientResultSupplier(GamesManager gamesManager) {
        this.manager = gamesManager;
    }

    @Override
    public final Object get() {
        GamesManager gamesManager = this.manager;
        // beginSignIn(0) runs before pendingCompletion is read, and the cast throws
        // ClassCastException if that reference holds anything but an f5.j_2.
        gamesManager.beginSignIn(0);
        return GamesManager.resultTask(gamesManager.context, (f5.j_2) gamesManager.pendingCompletion.get());
    }
}
