/*
 * Sends POST requests with a text body to a given URL and hands back the server's reply. Every
 * public method delegates to doRequest: login, pay, updateRoleInfo, checkUpdate and
 * hduOrderExtension return the raw reply text, and the get* methods pass that text to a ResultBean
 * parser and return the bean. The urlConn field is shared across calls: each doRequest overwrites
 * it and disconnects it before returning. A single instance is created lazily by getInstance.
 * doStreamRequest and parseIs2Str offer a retrying request that returns a stream, and a helper
 * that drains a stream into a string.
 */
package com.talsaro.sdk.impl;

import android.content.Context;

import com.talsaro.sdk.SYSDKManager;
import com.talsaro.sdk.bean.ResultBean;
import com.talsaro.sdk.utils.SyLogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class GetDataImpl {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static GetDataImpl instance;

	/**
	 * Holds the connection of the latest doRequest call; each call replaces it, so concurrent
	 * calls would share one field.
	 */
	HttpURLConnection urlConn = null;

	private GetDataImpl(Context context) {
	}

	/**
	 * Reads the reply line by line and appends "\n" after each line, so a body of "a" and "b" on
	 * two lines gives "a\nb\n". On MalformedURLException or IOException the trace is printed and
	 * whatever was read so far is returned, which is "" if nothing arrived.
	 */
	private String doRequest(String url, String json) {
		String response = "";
		InputStreamReader in;
		try {
			SyLogUtil.i("请求URL：" + url);
			URL requestUrl = new URL(url);
			urlConn = (HttpURLConnection) requestUrl.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setRequestProperty("imei", SYSDKManager.IMEI);
			urlConn.setRequestMethod("POST");
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("Content-Type", "text/html");
			urlConn.connect();
			// The body must be written and the stream closed before getInputStream, which is where
			// the reply is actually awaited.
			DataOutputStream out = new DataOutputStream(
					urlConn.getOutputStream());

			URLEncoder.encode(json, "UTF-8");
			out.write(json.getBytes("UTF-8"));
			out.flush();
			out.close();
			SyLogUtil.i("请求参数：" + json);
			in = new InputStreamReader(urlConn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputLine = null;
			while (((inputLine = buffer.readLine()) != null)) {
				response += inputLine + "\n";
			}
			SyLogUtil.i("返回参数："+response);
			in.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			// Disconnect runs on every path, success or failure, releasing the connection stored
			// in urlConn.
			try {
				urlConn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	/**
	 * Makes at most two attempts, each with 30-second connect and socket timeouts. It returns the
	 * content stream on the first 200 reply. A non-200 reply or an exception leads to a 3-second
	 * sleep, and the sleep also follows the second failure, so it can wait 6 seconds before
	 * returning null.
	 */
	private InputStream doStreamRequest(String url, String json) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		params.setParameter("http.connection.timeout", 30000);
		params.setParameter("http.socket.timeout", 30000);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("content-type", "text/html");
		if (json != null) {
			// A null json sends the POST with no body; getBytes() uses the platform default
			// charset.
			httpPost.setEntity(new ByteArrayEntity(json.getBytes()));
		}
		for (int i = 0; i < 2; i++) {
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return httpResponse.getEntity().getContent();
				}
			} catch (ClientProtocolException e) {
				SyLogUtil.i("网络连接异常");
				e.printStackTrace();
			} catch (IOException e) {
				SyLogUtil.i("网络连接异常");
				e.printStackTrace();
			}
			try {
				Thread.currentThread().sleep(3 * 1000);
			} catch (InterruptedException e) {
				SyLogUtil.i("网络连接异常");
				e.printStackTrace();
			}

		}
		return null;
	}
	
	/**
	 * The context is only handed to the constructor the first time; later arguments are ignored.
	 */
	public static GetDataImpl getInstance(Context context) {
		if (instance == null) {
			instance = new GetDataImpl(context);
		}
		return instance;
	}

	/**
	 * Reads the stream in 1024-byte chunks, decodes it with the default charset and strips every
	 * whitespace character, including those inside quoted values: "{ \"a\" : 1 }\n" becomes
	 * "{\"a\":1}". It returns null if reading throws, and it leaves the input stream open.
	 */
	private String parseIs2Str(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		String resultString = null;
		int i;
		byte[] bytes = new byte[1024];
		try {
			while ((i = is.read(bytes)) != -1) {
				bos.write(bytes, 0, i);
			}
			resultString = new String(bos.toByteArray());
			resultString = resultString == null ? "" : Pattern
					.compile("\\s*|\t|\r|\n").matcher(resultString)
					.replaceAll("");
		} catch (IOException e) {
			SyLogUtil.i("数据获取异常");
			e.printStackTrace();
		} catch (NullPointerException e) {
			SyLogUtil.i("数据获取异常");
			e.printStackTrace();
			
		} catch (Exception e) {
			SyLogUtil.i("数据获取异常");
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
					
				} catch (IOException e) {
					SyLogUtil.i("数据获取异常");
					e.printStackTrace();
				}
			}
		}
		return resultString;
	}
	
	/**
	 * Returns the raw reply text, or "" when the request failed before any line was read.
	 */
	public String login(String url,String params) {
		return doRequest(url, params);
	}
	
	public String pay(String url,String params) {
		return doRequest(url, params);
	}
	
	
	
	public String updateRoleInfo(String url,String params) {
		return doRequest(url, params);
	}
	
	public String checkUpdate(String url,String params) {
		return doRequest(url, params);
	}

	/**
	 * A bean is built and parsed even when the reply is "", so callers must check its contents
	 * rather than expecting null.
	 */
	public ResultBean getPaymentExtraInfo(String url,String data) {
		String responseStr = doRequest(url, data);
		ResultBean bean = new ResultBean();
		bean.parserPaymentExtraInfo(responseStr);
		return bean;
	}
	
	public ResultBean getXiaoQiLoginExtraInfo(String url,String data) {
			String responseStr = doRequest(url, data);
			ResultBean bean = new ResultBean();
			bean.parserXiaoQiLoginExtraInfo(responseStr);
			return bean;
	}
	
	public ResultBean getXiaoQiPaySign(String url,String data) {
			String responseStr = doRequest(url, data);
			ResultBean bean = new ResultBean();
			bean.parserXiaoQiPaySign(responseStr);
			return bean;
	}
	
	public ResultBean getRoleTimeInfo(String url,String data) {
			String responseStr = doRequest(url, data);
			ResultBean bean = new ResultBean();
			bean.parserRoleTimeInfo(responseStr);
			return bean;
	}
	
	public String hduOrderExtension(String url,String params) {
		return doRequest(url, params);
	}
	
	
}
