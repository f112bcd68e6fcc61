/*
 * Fallback object encoder that rejects every value with an EncodingException naming the value's
 * canonical class name.
 */
package app.json.encoder;

import encoders.EncodingException;
import encoders.ObjectEncoder;

public final class ThrowingObjectEncoder implements ObjectEncoder {

    public static final ThrowingObjectEncoder INSTANCE = new ThrowingObjectEncoder();

    @Override
    public void encode(Object obj, Object context) {
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
