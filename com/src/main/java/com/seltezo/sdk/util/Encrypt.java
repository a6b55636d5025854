package com.seltezo.sdk.util;

import org.apache.commons.codec.binary.Base64;

import com.seltezo.sdk.YTAppService;

public class Encrypt {

	public static String encode(String src){
		char[] k=YTAppService.k;
		if(src==null) return "";
		src=encodeStr(src);
		StringBuffer sb=new StringBuffer();
		char[] ca=src.toCharArray();

		sb.append("x");
		for(int i=0;i<ca.length;i++){
			sb.append(ca[i]+k[i%k.length]).append("_");
		}
		sb.deleteCharAt(sb.length()-1);
		sb.append("y");
		return sb.toString();
	}
	public static String decode(String src){
		char[] k=YTAppService.k;
		if(src==null) return null;
		if(!src.startsWith("x") || !src.endsWith("y")) return "";
		StringBuffer sb=new StringBuffer(src);
		sb.deleteCharAt(0);
		sb.deleteCharAt(sb.length()-1);
		String[] sa=sb.toString().split("_");
		sb=new StringBuffer();
		for(int i=0;i<sa.length;i++){
			char c=(char)(Integer.parseInt(sa[i])-k[i%k.length]);
			sb.append(c);
		}
		src=sb.toString();
		src=decodeStr(src);
		return src;
	}
	public static String decode2(String src){
		char[] k=YTAppService.k;
		if(src==null) return null;
		if(!src.startsWith("x") || !src.endsWith("y")) return "";
		StringBuffer sb=new StringBuffer(src);
		sb.deleteCharAt(0);
		sb.deleteCharAt(sb.length()-1);
		String[] sa=sb.toString().split("_");
		sb=new StringBuffer();
		for(int i=0;i<sa.length;i++){
			char c=(char)(Integer.parseInt(sa[i])-k[i%k.length]);
			sb.append(c);
		}
		src=sb.toString();
		src=decodeStr(src);
		return src;
	}
	@SuppressWarnings("deprecation")
	public static String decodeStr(String src){
		return new String(Base64.decodeBase64(new String(src).getBytes()));
	}
	@SuppressWarnings("deprecation")
	public static String encodeStr(String src){
		byte[] bytes = src.getBytes();
		src=new String(Base64.encodeBase64Chunked(bytes));
		return src;
	}
}
