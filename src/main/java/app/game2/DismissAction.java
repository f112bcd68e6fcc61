package app.game2;

import f2.a_2;

/**
 * "Dismiss" action. Removes the block and releases it.
 */

public final class DismissAction extends a_2 {

    public PoolableBlock notice;

    @Override
    public final boolean a(float dt) {
        // notice must be set before this runs. It is detached first, then released.
        notice.remove();
        notice.release();
        return true;
    }
}
