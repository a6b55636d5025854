/*
 * Declares JSON parsing, JSON building and getShotName for implementing model classes.
 */
package com.sdk.channel_douyouba.model;

import org.json.JSONObject;

public interface JsonParseInterface {

	public void parseJson(JSONObject jsonObject);

	public JSONObject buildJson();
	
	public String getShotName(); 
	 
}
