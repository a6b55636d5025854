package app.sdk.bridge;

/**
 * Receives the results of the account SDK controller: request code 1 login, 2 ignored, 3 auth/type,
 * 4 role data, 10000 server logout; result code 0 means success; the payload is JSON text.
 */
public interface SdkCallback {
    void dispatchEvent(int requestCode, int resultCode, String result);
}
