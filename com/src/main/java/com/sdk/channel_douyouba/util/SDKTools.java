/*
 * Reads configuration shipped in the app's assets in three forms: raw text, a properties map, and
 * a plugin map parsed from XML. It also offers a way to run code on the main thread. getComponents
 * builds on getAssetConfigs, and each reader returns null when the asset cannot be opened instead
 * of throwing.
 */
package com.sdk.channel_douyouba.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * @Description: 获取各种信息
 *
 */
public class SDKTools {

	/**
	 * @Description: 获取assets中的配置 
	 */
	public static String getAssetConfigs(Context context, String fileName) {
		String result = null;
		AssetManager assetManager = context.getAssets();
		try {
			InputStream ims = assetManager.open(fileName);
			int length = ims.available();
			byte[] buffer = new byte[length];
			ims.read(buffer);
			ims.close();
			// The bytes are decoded with the platform default charset, unlike getAssetPropConfig,
			// which reads as UTF-8.
			result = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @Description: 获取 assets中 properties配置文件
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, String> getAssetPropConfig(Context context,
			String fileName) {
		HashMap<String, String> map = null;
		AssetManager assetManager = context.getAssets();
		try {
			InputStream inputStream = assetManager.open(fileName);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, "utf-8"));
			Properties properties = new Properties();
			properties.load(bufferedReader);
			inputStream.close();
			// The raw cast copies each Properties entry into a String map; keys and values loaded
			// from a file are always strings.
			map = new HashMap<String, String>((Map) properties);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * @Description: 获取组件信息
	 */
	public static Map<Integer, String> getComponents(Context context,
			String fileName) {
		Map<Integer, String> result = null;
		String configs = getAssetConfigs(context, fileName);
		if (configs == null) {
			com.ingcle.yfsdk.utils.Logger.msg("插件配置为:null");
		} else {
			result = new HashMap<Integer, String>();
			com.ingcle.yfsdk.utils.Logger.msg("插件配置为:" + configs);
			XmlPullParser xml = Xml.newPullParser();
			try {
				xml.setInput(new StringReader(configs));
				int eventType = xml.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// Each plugin tag must give its name as the first attribute and a decimal
						// type as the second. For example, attributes (pay, 3) store 3 mapped to
						// pay, and a later tag with type 3 replaces that name.
						if ("plugin".equals(xml.getName())) {
							String name = xml.getAttributeValue(0);
							String tid = xml.getAttributeValue(1);
							int type = Integer.parseInt(tid);
							result.put(type, name);
							com.ingcle.yfsdk.utils.Logger.msg("当前支持的插件类型: " + type + "; name:"
									+ name);
						}
						break;
					default:
						break;
					}
					eventType = xml.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 保证在主线程中执行
	 */
	private static Handler mainThreadHandler = null;

	/**
	 * post always queues the runnable, so even a call from the main thread runs it later, not
	 * inline.
	 */
	static void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler == null) {
			mainThreadHandler = new Handler(Looper.getMainLooper());
		}
		mainThreadHandler.post(runnable);
	}
}
