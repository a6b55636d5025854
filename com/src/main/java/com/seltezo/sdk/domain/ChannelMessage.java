package com.seltezo.sdk.domain;

/**
 * A pay type the charge screen offers: its type ("alipay", "wxpay") and the text shown for it.
 */
public class ChannelMessage {
	public String type;
	public String channelDes;

	public ChannelMessage(String type, String channelDes) {
		this.type = type;
		this.channelDes = channelDes;
	}
}
