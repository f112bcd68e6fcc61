package app.heartbeat;

import f5.Task;

// An internal API for interacting with the Heart Beat Controller.
public interface HeartBeatApi {
    // Returns a Base64 encoded string of the heartbeat information.
    Task<String> getHeartBeatsBase64();
}
