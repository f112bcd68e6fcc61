/*
 * Stores an int as bits and converts it to and from a checksummed text form. encode writes the
 * value times 11 together with a CRC32 of that number's text joined to a field name. decode
 * accepts text only when the checksum for the same field matches; otherwise the value resets to
 * zero. Every setter goes through fromInt and every getter through toInt.
 */
package tk.teldenia.squatris.util;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;
import java.util.zip.CRC32;

public class SecureIntegerHolder {

    private static final int MULTIPLIER = 11;

    public final BitSet bits = new BitSet();
    public final CRC32 crc = new CRC32();

    public void clear() {
        bits.clear();
    }

    /**
     * For 5 under field "score", encode gives "<crc>/55". Decoding splits on "/", recomputes the
     * CRC of "55score" and stores 55 / 11 = 5. Any other part count, an unparsable number or a
     * wrong checksum leaves zero.
     */
    public void decode(String input, String field) {
        final String[] strings = input.split("/");
        if (strings.length != 2) {
            bits.clear();
            return;
        }
        try {
            final long crc2 = Long.parseLong(strings[0]);
            int value = Integer.parseInt(strings[1]);
            crc.reset();
            crc.update((strings[1] + field).getBytes("UTF-8"));
            if (crc2 != crc.getValue()) {
                bits.clear();
                return;
            }
            value /= MULTIPLIER;
            fromInt(value);
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            bits.clear();
        }
    }

    public String encode(String field) {
        String result = "";
        try {
            byte bytes[] = ((toInt() * MULTIPLIER) + field).getBytes("UTF-8");
            crc.reset();
            crc.update(bytes);
            result = Long.toString(crc.getValue()) + "/" + Integer.toString(toInt() * MULTIPLIER);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this cannot be thrown.
        }
        return result;
    }

    public final void fromInt(int x) {
        bits.clear();
        // The unsigned shift makes a negative number end after 32 bits with bit 31 set, and
        // toInt's wrapping sum then rebuilds the same negative value.
        for (int i = 0; x != 0; i++, x = x >>> 1)
            if (x % 2 != 0)
                bits.set(i);
    }

    public int getValue() {
        return toInt();
    }

    public void increment(int direction) {
        fromInt(getValue() + direction);
    }

    public void set(int value) {
        fromInt(value);
    }

    public final int toInt() {
        int result = 0;
        for (int i = 0; i < bits.length(); i++)
            result += bits.get(i) ? (1 << i) : 0;
        return result;
    }
}
