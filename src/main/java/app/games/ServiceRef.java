/*
 * Immutable holder for one GamesService reference.
 */
package app.games;

public final class ServiceRef {
  public final GamesService holder;

  public ServiceRef(GamesService holder) {
    this.holder = holder;
  }
}
