/*
 * Holds a player's platform and channel data, normally as one shared instance that getInstance
 * creates on first use. The login request reads the channel fields from a UserInfo model and
 * writes the player fields back into it, and the logout request reads player_id and player_token.
 * toJson serializes every field for requests. toStatJson serializes them for statistics with
 * empty-string defaults. recycleInstance drops the shared instance entirely, while resetInstance
 * swaps in an empty one that keeps only the role parameters.
 */
package com.sdk.channel_douyouba.model;

import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.utils.Constant;
import com.sdk.channel_douyouba.DouyoubaSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	/**
	 * Null until the first getInstance call, and again after recycleInstance.
	 */
	private static UserInfo instance;
	
	private String player_id;           //登录后平台分配的玩家ID.
	private String player_token;        //登录后平台生成的玩家TOKEN.
	private String username;            //登录后平台分配的玩家帐号.
	private String nename;              //登录后平台分配的玩家昵称.
	private String channel_id;          //登录后平台分配的SDK平台ID.
	private String mem_id;              //渠道登录用户ID.
	private String channelToken;		//渠道token值.
	private String agent;               //代理商ID.
	private String status;              //0，0正常 1禁用, 认证状态 1，实名 0，不是.
	private String reg_time;            //登录后平台分配的用户注册时间.
	private String last_login_time;     //登录后平台分配的用户最后一次登录时间.
	private String supply_info;         //补充信息，待定.

	private String is_reg;				//是否已经统计过绑定角色，0：否，1：是
	private RoleParams roleParams;		//角色信息，分享所传用户参数

	private String sign; // 渠道用户唯一标识

	/**
	 * Later calls return the same object until recycleInstance or resetInstance replaces it.
	 */
	public static UserInfo getInstance(){
		if(instance == null){
			instance = new UserInfo();
		}
		return instance;
	}

	/**
	 * After this call, the next getInstance builds a new empty object with no role parameters.
	 */
	public static void recycleInstance(){
		instance = null;
	}

	/**
	 * Does nothing when no instance exists. Otherwise every field is cleared except roleParams,
	 * which moves over as the same reference.
	 */
	public static void resetInstance(){
		if(instance != null){
			RoleParams roleParams = instance.getRoleParams();
			instance = new UserInfo();
			instance.setRoleParams(roleParams);
		}
	}

	public String getAgent() {
		return agent;
	}

	public String getChannelToken() {
		return channelToken;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public String getIs_reg() {
		return is_reg;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public String getMem_id() {
		return mem_id;
	}

	public String getNename() {
		return nename;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public String getPlayer_token() {
		return player_token;
	}

	public String getReg_time() {
		return reg_time;
	}

	public RoleParams getRoleParams() {
		return roleParams;
	}

	public String getSign() {
		return sign;
	}

	public String getStatus() {
		return status;
	}

	public String getSupply_info() {
		return supply_info;
	}

	public String getUsername() {
		return username;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public void setChannelToken(String channelToken) {
		this.channelToken = channelToken;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public void setIs_reg(String is_reg) {
		this.is_reg = is_reg;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public void setMem_id(String mem_id) {
		this.mem_id = mem_id;
	}

	public void setNename(String nename) {
		this.nename = nename;
	}

	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}

	public void setPlayer_token(String player_token) {
		this.player_token = player_token;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public void setRoleParams(RoleParams roleParams) {
		this.roleParams = roleParams;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSupply_info(String supply_info) {
		this.supply_info = supply_info;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Keys mostly follow the field names, but channelToken is written as uToken and supply_info as
	 * suppley_info. Putting a null value removes the key in org.json, so unset fields are left
	 * out, not written as null.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("player_id", player_id);				//登录后平台分配的玩家ID.
			jsonObject.put("player_token", player_token);	//登录后平台生成的玩家TOKEN.
			jsonObject.put("username", username);				//登录后平台分配的玩家帐号.
			jsonObject.put("nename", nename);					//登录后平台分配的玩家昵称.
			jsonObject.put("channel_id", channel_id);			//登录后平台分配的SDK平台ID.
			jsonObject.put("mem_id", mem_id);					//渠道登录用户ID.
			jsonObject.put("uToken", channelToken);				//渠道token值.
			jsonObject.put("agent", agent);						//代理商ID.
			jsonObject.put("status", status);					//认证状态 1，实名 0，不是.
			jsonObject.put("reg_time", reg_time);				//登录后平台分配的用户注册时间.
			jsonObject.put("last_login_time", last_login_time);	//登录后平台分配的用户最后一次登录时间.
			jsonObject.put("suppley_info", supply_info);		//补充信息，待定.
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * The keys come from the SDK's Constant class, not the field names. Below jhVersionCode 120
	 * the result is an empty object, so 119 gives {}. From 120 up, each null field is written as
	 * "", except is_reg.
	 */
	public JSONObject toStatJson() {
		JSONObject jsonObject = new JSONObject();
		if(DouyoubaSdk.jhVersionCode >= 120){ // 统计字段只在聚合版本120及以上填充
			try {
				jsonObject.put(Constant.PLAYER_ID, player_id != null ? player_id : "");
				jsonObject.put(Constant.PLAYER_TOKEN, player_token != null ? player_token : "");
				jsonObject.put(Constant.USER_NAME, username != null ? username : "");
				jsonObject.put(Constant.NENAME, nename != null ? nename : "");
				jsonObject.put(Constant.CHANNEL_ID, channel_id != null ? channel_id : "");
				jsonObject.put(Constant.MEM_ID, mem_id != null ? mem_id : "");
				jsonObject.put(Constant.CHANNEL_TOKEN, channelToken != null ? channelToken : "");
				jsonObject.put(Constant.AGENT, agent != null ? agent : "");
				jsonObject.put(Constant.STATUS, status != null ? status : "");
				jsonObject.put(Constant.REG_TIME, reg_time != null ? reg_time : "");
				jsonObject.put(Constant.LAST_LOGIN_TIME, last_login_time != null ? last_login_time : "");
				jsonObject.put(Constant.SUPPLEY_INFO, supply_info != null ? supply_info : "");
				// An unset is_reg is reported as "0", the same as "not yet counted", instead of as
				// an empty string.
				jsonObject.put(Constant.IS_REG, is_reg != null ? is_reg : "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
}
