/*
 * Provides a helper that trims a string and turns single quotes, double quotes, carriage returns
 * and line feeds into spaces; null or empty input gives an empty string.
 */
package device.info;

public class Encoder {

    static {
        StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
    }

    public static String sanitize(String input) {
        if (input == null || input.length() <= 0)
            return "";
        return input.trim()
                .replace('\'', ' ')
                .replace('"', ' ')
                .replace('\r', ' ')
                .replace('\n', ' ');
    }

}
