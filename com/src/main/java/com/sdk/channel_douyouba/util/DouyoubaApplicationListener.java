package com.sdk.channel_douyouba.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ingcle.yfsdk.ApplicationListener;

/**
 * @Description: 流程扩展类
 */

public class DouyoubaApplicationListener implements ApplicationListener {

    public DouyoubaApplicationListener(Application application) {
        super();
    }

    /**
     * Fills Util.channelConfigMap, which the splash activity reads for main_activity_yf. If the
     * asset cannot be read, the map is set to null. Then fills the framework's ids, which every
     * platform request sends.
     */
    @Override
    public void onCreate(Context applicationContext) {
        /**
         * @Description: 读取渠道配置 channelConfig
         */
        Util.channelConfigMap = SDKTools.getAssetPropConfig(applicationContext, "channel_config_yf.properties");
        Util.getGameAndAppId(applicationContext);
    }
    
    /**
     * @Description: 其他 ApplicationListener 方法不做实现
     */
    @Override
    public void attachBaseContext(Context base) {

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
    @Override
    public void onLowMemory() {
    }
    @Override
    public void onTerminate() {
    }
    @Override
    public void onTrimMemory(int level) {
    }
}
