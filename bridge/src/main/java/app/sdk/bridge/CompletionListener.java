package app.sdk.bridge;

/**
 * Receives the reply of an HttpRequest: the body, eventCode 1 on HTTP 200 and 0 otherwise, and the
 * mode the request was built with.
 */
interface CompletionListener {
    void onCompleted(String response, int eventCode, int mode);
}
