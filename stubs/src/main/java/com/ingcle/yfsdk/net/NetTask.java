/* Stand-in for the host framework's request task (com.ingcle.yfsdk.net): posts a JSON body to a URL on
 * a worker thread and hands the reply, parsed as JSON, to onPostExecute on the main thread; null when
 * the request or the parsing fails. */
package com.ingcle.yfsdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ingcle.yfsdk.utils.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetTask {
    private static final int TIMEOUT_MS = 15000;

    /**
     * Posts body to url. Every call in the plug-in passes the flags (true, false, false, false): a plain
     * post, which is all the stand-in does.
     */
    public void execute(Context context, final String url, final String body, boolean flag1, boolean flag2,
            boolean flag3, boolean flag4) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = post(url, body);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }, "NetTask").start();
    }

    /** Called on the main thread with the reply, or null. */
    protected void onPostExecute(JSONObject result) {
    }

    private static JSONObject post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(new String(reply.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            Logger.msg("request to " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
