/*
 * Writes a Boolean by unboxing it into the ValueWriter context. JsonObjectWriter.writeObject
 * handles nulls itself before any encoder lookup.
 */
package app.json.encoder;

import encoders.ValueEncoder;
import encoders.ValueWriter;

import java.io.IOException;

public final class BooleanEncoder implements ValueEncoder {

    public static final BooleanEncoder INSTANCE = new BooleanEncoder();

    @Override
    public void encode(Object obj, Object context) throws IOException {
        ((ValueWriter)context).writeBoolean((Boolean)obj);
    }
}
