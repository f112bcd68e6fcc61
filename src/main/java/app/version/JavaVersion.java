package app.version;

public final class JavaVersion {

    public static final int majorVersion;

    static {
        // Legacy versions look like "1.8.0_292" (major is the second token), newer ones like "17.0.1".
        String[] tokens = System.getProperty("java.version").split("[._]");
        int first = Integer.parseInt(tokens[0]);
        // "1.8.0_292" yields 8, "17.0.1" yields 17; a lone "1" stays 1.
        majorVersion = (first == 1 && tokens.length > 1)
                       ? Integer.parseInt(tokens[1])
                       : first;
    }

}
