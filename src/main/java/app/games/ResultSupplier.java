/*
 * Single-method supplier whose get returns an untyped result; ClientResultSupplier implements it.
 */
package app.games;

public interface ResultSupplier {
    Object get();
}
