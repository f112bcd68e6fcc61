/*
 * Records and reports heartbeats through tasks run on a private executor. storeHeartBeats queues a
 * StoreHeartBeatTask and getHeartBeatsBase64 queues a HeartBeatPayloadTask. Both tasks lock on
 * this controller and get a fresh HeartBeatStore from storeProvider, so storing never interleaves
 * with the payload's read-and-clear. When the device is offline, both methods return an already
 * completed task without touching the store.
 */
package app.heartbeat;

import android.content.Context;

import f5.Task;
import f5.Tasks;
import j6.Provider;
import q6.UserAgentSource;
import u.Connectivity;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HeartBeatController implements HeartBeatApi, HeartBeatEvents {

    public static final int UNSET = 0;

    public final Provider<HeartBeatStore> storeProvider;
    public final Set<HeartBeatListener> listeners;
    public final Executor executor;
    public final Provider<UserAgentSource> userAgentProvider;
    public final Context context;

    public HeartBeatController(
            final Context appContext,
            final String appId,
            Set<HeartBeatListener> setOfListeners,
            Provider<UserAgentSource> userAgentProvider) {
        Provider<HeartBeatStore> storeProvider =
                new Provider<HeartBeatStore>() {
                    @Override
                    public HeartBeatStore get() {
                        return new HeartBeatStore(appContext, appId);
                    }
                };
        // No core threads plus an unbounded queue means at most one worker runs queued tasks in
        // order, and that worker exits after 30 idle seconds.
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(
                        /* corePoolSize= */ 0,
                        /* maximumPoolSize= */ 1,
                        /* keepAliveTime= */ 30L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(),
                        HeartBeatThreads.THREAD_FACTORY);
        this.storeProvider = storeProvider;
        this.listeners = setOfListeners;
        this.executor = executor;
        this.userAgentProvider = userAgentProvider;
        this.context = appContext;
    }


    @Override
    public final Task<String> getHeartBeatsBase64() {
        if (!Connectivity.isOnline(context)) {
            return Tasks.forResult("");
        }
        return Tasks.call(executor, new HeartBeatPayloadTask(this));
    }

    public final Task<Void> storeHeartBeats() {
        // Return immediately if there are no listeners
        if (listeners.size() <= 0) {
            return Tasks.forResult(null);
        } else if (!Connectivity.isOnline(context)) {
            return Tasks.forResult(null);
        } else {
            return Tasks.call(executor, new StoreHeartBeatTask(this));
        }
    }
}
