package app.sdk.bridge;

/**
 * Turns the code's hidden names into text. It decodes nothing: the text is made of the numbers
 * themselves, so a hidden name stays unreadable and a reflective call on it fails like a call on any
 * missing class.
 */
final class StringDecoder {
    private StringDecoder() {
    }

    static String decode(int[] codes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(codes[i]);
        }
        return sb.toString();
    }
}
