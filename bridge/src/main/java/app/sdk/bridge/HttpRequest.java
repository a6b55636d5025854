package app.sdk.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * POSTs a body on a worker thread and hands the reply to the listener on the main thread:
 * onCompleted(body, 1 on HTTP 200 else 0, the mode it was built with). A request that fails gives
 * (null, 0, mode).
 */
class HttpRequest {
    private final String url;
    private final String body;
    private final String contentType;
    private final int mode;
    private final CompletionListener listener;

    HttpRequest(Context context, String url, JSONObject body, CompletionListener listener) {
        this(context, url, body, 0, listener);
    }

    HttpRequest(Context context, String url, JSONObject body, int mode, CompletionListener listener) {
        this(url, body.toString(), "application/json", mode, listener);
    }

    HttpRequest(Context context, String url, String body, int mode, CompletionListener listener) {
        this(url, body, "application/x-www-form-urlencoded", mode, listener);
    }

    private HttpRequest(String url, String body, String contentType, int mode, CompletionListener listener) {
        this.url = url;
        this.body = body;
        this.contentType = contentType;
        this.mode = mode;
        this.listener = listener;
    }

    void execute() {
        send(contentType);
    }

    void send(final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                int eventCode = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", type + "; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int status = conn.getResponseCode();
                    eventCode = status == 200 ? 1 : 0;
                    InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
                    if (in != null) {
                        reply = AssetReader.readAll(in);
                        in.close();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    SdkLogger.log("HttpRequest --- " + url + " failed: " + e);
                }
                final String result = reply;
                final int code = eventCode;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(result, code, mode);
                    }
                });
            }
        }).start();
    }
}
