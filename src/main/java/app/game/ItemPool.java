/*
 * A pool whose newObject creates PoolableBlock instances bound to this pool.
 */
package app.game;

import app.game2.PoolableBlock;

import utils.ObjectPool;

public final class ItemPool extends ObjectPool {
    @Override
    public final Object newObject() {
        return new PoolableBlock(this);
    }
}
