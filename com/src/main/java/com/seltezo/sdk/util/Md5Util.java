package com.seltezo.sdk.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 of a text, as 32 lower-case hex digits.
 */
public class Md5Util {

	public static String md5(String src) {
		return DigestUtils.md5Hex(src);
	}
}
