/*
 * Collects the JSON encoding settings: per-class object encoders, per-class value encoders, a
 * fallback encoder and a flag for dropping null fields. The constructor registers value encoders
 * for String, Boolean and Date. DateEncoder writes dates as UTC ISO 8601 strings with
 * milliseconds.
 */
package app.json.encoder;

import config.EncoderConfig;
import encoders.ObjectEncoder;
import encoders.ValueEncoder;
import encoders.ValueWriter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class JsonEncoderBuilder implements EncoderConfig<JsonEncoderBuilder> {

    public static final DateEncoder DATE_ENCODER = new DateEncoder();

    public final HashMap<Class, ObjectEncoder<?>> objectEncoders = new HashMap<>();
    public final HashMap<Class, ValueEncoder<?>> valueEncoders = new HashMap<>();

    public ThrowingObjectEncoder fallbackEncoder = ThrowingObjectEncoder.INSTANCE;

    public boolean ignoreNullValues = false;

    public JsonEncoderBuilder() {
        this.registerValueEncoder(String.class, StringEncoder.INSTANCE);
        this.registerValueEncoder(Boolean.class, BooleanEncoder.INSTANCE);
        this.registerValueEncoder(Date.class, DATE_ENCODER);
    }

    /**
     * Putting a class in objectEncoders removes any value encoder for it, so through these methods
     * each class sits in at most one map and the latest registration wins.
     */
    public EncoderConfig registerObjectEncoder(Class clazz, ObjectEncoder objectEncoder) {
        objectEncoders.put(clazz, objectEncoder);
        valueEncoders.remove(clazz);
        return this;
    }

    /**
     * Example: registering Date here after registerObjectEncoder(Date.class, …) drops the object
     * encoder, so dates go back to plain values.
     */
    public <T> JsonEncoderBuilder registerValueEncoder(Class<T> clazz, ValueEncoder<? super T> valueEncoder) {
        valueEncoders.put(clazz, valueEncoder);
        objectEncoders.remove(clazz);
        return this;
    }

    public static final class DateEncoder implements ValueEncoder {

        public static final SimpleDateFormat ISO_DATE_FORMAT =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {

            // UTC matches the literal Z in the pattern; for example, new Date(0) encodes as
            // 1970-01-01T00:00:00.000Z.
            ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Object obj, Object context) throws IOException {
            // The shared format is not thread-safe, so encoders take turns with it.
            synchronized (ISO_DATE_FORMAT) {
                ((ValueWriter)context).writeString(ISO_DATE_FORMAT.format((Date)obj));
            }
        }
    }
}
