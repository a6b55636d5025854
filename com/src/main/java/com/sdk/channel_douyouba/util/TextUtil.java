/*
 * Reports whether a string is null, empty or only whitespace.
 */
package com.sdk.channel_douyouba.util;

/**
 * 
 * 功能：操作String的静态工具类
 * 
 */
public class TextUtil {
	/**
	 * 
	 * @Description: 判断字符串是否为null或空白
	 */
	public static boolean isStrNull(String str) {
		return str == null || str.trim().equals("");
	}
}
