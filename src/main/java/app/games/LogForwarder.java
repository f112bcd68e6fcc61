/*
 * Adapts a ResponseListener to a ResponseHandler by passing every response to the target
 * unchanged. The target is stored as Object and cast on each call.
 */
package app.games;

import callbacks.ResponseHandler;
import callbacks.ResponseListener;

import java.util.Map;

public final class LogForwarder implements ResponseListener {
    public final Object target;

    public LogForwarder(Object target) {
        this.target = target;
    }

    @Override
    public final void onResponse(String adUnitName, int status, Throwable error, byte[] payload, Map map) {
        ((ResponseHandler) this.target).handleResponse(adUnitName, status, error, payload, map);
    }
}
