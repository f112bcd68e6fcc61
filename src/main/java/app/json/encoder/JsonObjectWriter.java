/*
 * Streams objects as JSON through Android's JsonWriter. It is both the field sink for object
 * encoders (addObject, addInt and the like) and the value sink for value encoders (writeString,
 * writeBoolean). writeObject chooses the output by testing the value in a fixed order: null,
 * Number, array, Collection, Map, exact-class object encoder, exact-class value encoder, Enum,
 * then the fallback. Object encoders write inside a beginObject/endObject pair opened here. They
 * call back into addObject, which recurses through writeField and writeObject for nested values.
 */
package app.json.encoder;

import android.util.Base64;
import android.util.JsonWriter;

import encoders.DataWriter;
import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ValueEncoder;
import encoders.ValueWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

public final class JsonObjectWriter implements DataWriter, ValueWriter {

    public final JsonWriter jsonWriter;

    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    /**
     * When true, writeField leaves out null fields, name included.
     */
    public final boolean ignoreNullValues;
    /**
     * While this is false, checkNotClosed throws on the write calls that check it.
     */
    public boolean open = true;

    public JsonObjectWriter(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
                     Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder,
                     boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public DataWriter addObject(FieldDescriptor fieldDescriptor, Object value)
            throws IOException {
        // This goes through writeField, so null handling follows ignoreNullValues.
        return writeField(fieldDescriptor.name, value);
    }

    @Override
    public DataWriter addLong(FieldDescriptor fieldDescriptor, long value)
            throws IOException {
        // Primitive fields write the name and value directly and skip the null check in
        // writeField.
        String name = fieldDescriptor.name;
        checkNotClosed();
        jsonWriter.name(name);
        checkNotClosed();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public DataWriter addInt(FieldDescriptor fieldDescriptor, int value) throws IOException {
        String name = fieldDescriptor.name;
        checkNotClosed();
        jsonWriter.name(name);
        checkNotClosed();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public DataWriter addBoolean(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        String name = fieldDescriptor.name;
        checkNotClosed();
        jsonWriter.name(name);
        checkNotClosed();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueWriter writeString(String value) throws IOException {
        checkNotClosed();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueWriter writeBoolean(boolean value) throws IOException {
        checkNotClosed();
        jsonWriter.value(value);
        return this;
    }

    public JsonObjectWriter writeObject(Object obj) throws IOException {
        // A bare null always becomes JSON null, even with ignoreNullValues, because that flag only
        // affects named fields.
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }

        // Numbers are tested before any encoder lookup, so an encoder registered for a Number
        // class is never reached from here.
        if (obj instanceof Number) {
            jsonWriter.value((Number)obj);
            return this;
        }

        if (obj.getClass().isArray()) {
            // A byte[] becomes a single Base64 string without line breaks, not an array; for
            // example, {1, 2, 3} encodes as "AQID".
            if (obj instanceof byte[]) {
                checkNotClosed();
                jsonWriter.value(Base64.encodeToString((byte[])obj, Base64.NO_WRAP));
                return this;
            }
            jsonWriter.beginArray();
            if (obj instanceof int[]) {
                for (int i : (int[])obj) {
                    jsonWriter.value(i);
                }
            } else if (obj instanceof long[]) {
                for (long i : (long[])obj) {
                    checkNotClosed();
                    jsonWriter.value(i);
                }
            } else if (obj instanceof double[]) {
                for (double f : (double[])obj) {
                    jsonWriter.value(f);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean b : (boolean[])obj) {
                    jsonWriter.value(b);
                }
            } else if (obj instanceof Number[]) {
                // Boxed number arrays recurse, so null elements become JSON null.
                for (Number n : (Number[])obj) {
                    writeObject(n);
                }
            } else {
                for (Object o : (Object[])obj) {
                    writeObject(o);
                }
            }
            jsonWriter.endArray();
            return this;
        }

        if (obj instanceof Collection) {
            Collection<?> collection = (Collection<?>)obj;
            jsonWriter.beginArray();
            for (Object o : collection) {
                writeObject(o);
            }
            jsonWriter.endArray();
            return this;
        }

        if (obj instanceof Map) {
            Map<?, ?> map = (Map<?, ?>)obj;
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object key = entry.getKey();
                try {
                    // The cast fails for a non-String key, and the failure is rethrown as an
                    // EncodingException naming the key and its class.
                    writeField((String)key, entry.getValue());
                } catch (ClassCastException cause) {
                    throw new EncodingException(String.format(
                            "Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()),
                            cause);
                }
            }
            jsonWriter.endObject();
            return this;
        }

        {
            // Lookups use the exact runtime class, so a subclass such as java.sql.Timestamp does
            // not match a Date entry and falls through to the later cases.
            ObjectEncoder objectEncoder = objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                // The object encoder receives this writer as context and writes its fields between
                // the braces opened and closed here.
                jsonWriter.beginObject();
                objectEncoder.encode(obj, this);
                jsonWriter.endObject();
                return this;
            }
        }

        {
            ValueEncoder valueEncoder = valueEncoders.get(obj.getClass());
            if (valueEncoder != null) {
                valueEncoder.encode(obj, this);
                return this;
            }
        }

        // Enums get here only without a registered encoder, and are written as their constant
        // name.
        if (obj instanceof Enum) {
            String name = ((Enum) obj).name();
            checkNotClosed();
            jsonWriter.value(name);
            return this;
        }

        {
            ObjectEncoder objectEncoderFallback = fallbackEncoder;
            // Anything unmatched goes to the fallback inside its own braces; the builder's default
            // fallback throws an EncodingException.
            jsonWriter.beginObject();
            objectEncoderFallback.encode(obj, this);
            jsonWriter.endObject();
            return this;
        }
    }

    public JsonObjectWriter writeField(String name, Object obj) throws IOException {
        // With ignoreNullValues set, null fields are left out entirely
        if (ignoreNullValues) {
            if (obj == null) {
                return this;
            }
            checkNotClosed();
            jsonWriter.name(name);
            return writeObject(obj);
        }
        checkNotClosed();
        jsonWriter.name(name);
        // Without the flag, a null value writes the name followed by JSON null, as in "a":null.
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        return writeObject(obj);
    }

    public void checkNotClosed() {
        // open starts true, so writes pass until it is cleared.
        if (open) {
            return;
        }
        throw new IllegalStateException("Parent context used since this context was created. " +
                "Cannot use this context anymore.");
    }
}
