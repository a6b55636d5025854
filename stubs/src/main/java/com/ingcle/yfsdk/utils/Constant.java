/* Stand-in for the host framework's constants (com.ingcle.yfsdk.utils): the platform server's base URL,
 * the ids a plug-in reads from its manifest (sent with every request, see NetModel) and the key names of
 * the login statistics JSON. baseUrl is a made-up host; a run reaches it through the JVM's HTTP proxy
 * setting, which points at the stand-in server. */
package com.ingcle.yfsdk.utils;

public class Constant {

    public static String baseUrl = "http://platform.example";

    public static String APPID;
    public static String GAMEID;
    public static String CLIENTID;
    public static String CLIENTKEY;

    public static final String PLAYER_ID = "player_id";
    public static final String PLAYER_TOKEN = "player_token";
    public static final String USER_NAME = "username";
    public static final String NENAME = "nename";
    public static final String CHANNEL_ID = "channel_id";
    public static final String MEM_ID = "mem_id";
    public static final String CHANNEL_TOKEN = "channel_token";
    public static final String AGENT = "agent";
    public static final String STATUS = "status";
    public static final String REG_TIME = "reg_time";
    public static final String LAST_LOGIN_TIME = "last_login_time";
    public static final String SUPPLEY_INFO = "supply_info";
    public static final String IS_REG = "is_reg";
}
