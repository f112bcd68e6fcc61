package app.heartbeat;

import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Gets the payload to send.
public final class HeartBeatPayloadTask implements Callable<String> {
    public final HeartBeatController controller;

    public HeartBeatPayloadTask(HeartBeatController controller) {
        this.controller = controller;
    }

    @Override
    public String call() throws IOException, JSONException {
        HeartBeatController self = this.controller;
        // Same lock as StoreHeartBeatTask, so no heartbeat can be added after the read and then
        // wiped by clear().
        synchronized (self) {

            final HeartBeatStore store = self.storeProvider.get();
            // Gets the last set of heart beats.
            List<HeartBeatInfo> filteredHeartBeats = store.getHeartBeats();
            // Clears the previously stored heart beats
            store.clear();

            // The store is already cleared here, so if building or encoding throws, the read
            // heartbeats are not put back.
            JSONArray heartBeatsJson = new JSONArray();
            for (int i = 0; i < filteredHeartBeats.size(); i++) {
                HeartBeatInfo heartBeatInfo = filteredHeartBeats.get(i);

                final JSONObject singleHeartBeatJson = new JSONObject();
                singleHeartBeatJson.put("agent", heartBeatInfo.getUserAgent());
                singleHeartBeatJson.put("dates", new JSONArray(heartBeatInfo.getUsedDates()));

                heartBeatsJson.put(singleHeartBeatJson);
            }

            final JSONObject payloadJson = new JSONObject();
            payloadJson.put("heartbeats", heartBeatsJson);
            // Resulting shape is {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}, with
            // version as a string.
            payloadJson.put("version", "2");

            // Gzips the JSON and encodes it as URL-safe Base64 without padding or line wrapping.
            // The streams are closed before the result is read so that all data is flushed.
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Gzip is the inner stream, so bytes are compressed first and then Base64-encoded.
            try (final OutputStream os = new Base64OutputStream(baos, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE)) {
                try (final OutputStream fos = new GZIPOutputStream(os)) {
                    fos.write(payloadJson.toString().getBytes("UTF-8"));
                }
            }
            // Base64 output is ASCII, so reading it as UTF-8 is lossless. An empty store still
            // yields a non-empty string.
            return baos.toString("UTF-8");
        }
    }
}
