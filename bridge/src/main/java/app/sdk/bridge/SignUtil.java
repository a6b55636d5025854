package app.sdk.bridge;

import java.security.MessageDigest;

/** Signs a request parameter string: the lower-case MD5 hex of its UTF-8 bytes. */
final class SignUtil {
    private SignUtil() {
    }

    static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                sb.append(String.format("%02x", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            SdkLogger.log("SignUtil --- sign failed: " + e);
            return "";
        }
    }
}
