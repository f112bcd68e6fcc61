/*
 * Component factory that builds a HeartBeatController from the container's Context, app id,
 * listener set and user-agent provider, alongside two small static helpers.
 */
package app.heartbeat;

import android.content.Context;

import k5.AppIdProvider;
import o5.ComponentContainer;
import o5.ComponentFactory;
import o5.ComponentRuntime;
import q6.UserAgentSource;

public final class HeartBeatRegistrar implements ComponentFactory {
    public static final HeartBeatRegistrar INSTANCE = new HeartBeatRegistrar();

    /**
     * Appends the five arguments in order; for example ("a", 1, "b", 2, "c") gives a builder
     * holding a1b2c.
     */
    public static StringBuilder concat(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Returns 1 to 4 unchanged and throws a NullPointerException for any other value.
     */
    public static int normalize(int region) {
        switch (region) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                throw null;
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        ComponentRuntime runtime = ((ComponentRuntime) container);
        return new HeartBeatController(runtime.get(Context.class), runtime.get(AppIdProvider.class).getAppId(), runtime.getSet(HeartBeatListener.class), runtime.getProvider(UserAgentSource.class));
    }
}
