package com.sdk.channel_douyouba.util;

/**
 * @Description 常量类 
 */
public class Constant {

    

    /**
     * @Description: 登陆地址
     */
    public static String URL_LOGIN = (com.ingcle.yfsdk.utils.Constant.baseUrl + "/player/user/login");
    /**
     * @Description: 登出地址
     */
    public static String URL_LOGOUT = (com.ingcle.yfsdk.utils.Constant.baseUrl + "/player/userLogout/logout");
    /**
     * @Description: 支付地址
     */
    public static String URL_PAY = (com.ingcle.yfsdk.utils.Constant.baseUrl + "/pay/pay/index");
    /**
     * @Description: 查询订单地址
     */
    public static String URL_QURERY_ORDER = (com.ingcle.yfsdk.utils.Constant.baseUrl + "/pay/pay/checkorder");
    /**
     * @Description: 角色上传地址
     */
    public static String URL_ROLE_UPDATE = (com.ingcle.yfsdk.utils.Constant.baseUrl + "/player/userrole/updateRoleInfo");
    
    /**
     * @Description: APPID
     */
    public static String APPID;

    /**
     * @Description: GAMEID
     */
    public static String GAMEID;
    
    /**
     * @Description: CLIENTID
     */
    public static String CLIENTID;
    
    /**
     * @Description: CLIENTKEY
     */
    public static String CLIENTKEY;

    
}
