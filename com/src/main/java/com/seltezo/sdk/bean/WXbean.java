package com.seltezo.sdk.bean;

/**
 * The WeChat pay order: code 1 with the pay data and order id, otherwise the server's message.
 */
public class WXbean {
	public int resultCode;
	public String data;
	public String orderId;
	public String msg;
}
