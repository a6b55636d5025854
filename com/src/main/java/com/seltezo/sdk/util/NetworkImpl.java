package com.seltezo.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the HTTP client of the seltezo requests. It goes through the proxy that the system
 * properties http.proxyHost and http.proxyPort name (the device's proxy setting), when one is set.
 */
public class NetworkImpl {
	private static final int TIMEOUT = 15000;

	@SuppressWarnings("deprecation")
	public static HttpClient getHttpClient(Context context) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		String host = System.getProperty("http.proxyHost");
		if (!TextUtils.isEmpty(host)) {
			int port = 80;
			try {
				port = Integer.parseInt(System.getProperty("http.proxyPort"));
			} catch (NumberFormatException e) {
				MgLog.msg("代理端口无效，使用80");
			}
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
		}
		return client;
	}
}
