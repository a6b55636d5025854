package com.sdk.channel_douyouba;

import android.app.Activity;
import android.content.Context;

import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.YFListener;
import com.ingcle.yfsdk.YFSDK;
import com.ingcle.yfsdk.comInterface.IGame;

import java.util.Arrays;

/**
 * SDK标准化接口实现类
 * 为接入方便开发者规范使用参照此流程进行设计
 * 标签 注释 为主要介入代码
 * 需要导入 渠道的SDK 以及相关配置文件
 * 需要修改 包名，项目路径，方法体内实现，support， 其余SDK文件继承。
 */
public class DouyoubaGame implements IGame {

    /**
     * 设置支持的SDK方法
     */
    private String[] supportedMethods = {"login", "gameDataUpload", "logout", "exitGame"};

    /**
     * 构造方法必须声明
     */
    public DouyoubaGame(Activity activity) {

    }

    /**
     * SDK 初始化方法
     *
     * @param mContext 上下文
     * @param cb       初始化回调
     */
    @Override
    public void initSdk(Activity mContext, YFListener cb) {
        //请在此处编写SDK 初始化代码 最终需要调用 ：cb.initCallback("sdk初始化完成回调");
        DouyoubaSdk.getInstance().initSDK(mContext,cb);
    }

    @Override
    public void initSdk(Activity mContext, YFListener.Listener cb) {

    }

    /**
     * SDK 登陆方法
     *
     * @param mContext 上下文
     * @param cb       定义的平台登陆回调
     */
    @Override
    public void login(Activity mContext, YFListener.LoginListener cb) {
        //请在此处编写SDK 登陆代码 最终需要调用 ：cb.failure/succeed(code,"携带的登陆回调信息");
        DouyoubaSdk.getInstance().login(mContext, YFSDK.getInstance(mContext).getSDKParams(), cb);
    }

    /**
     * This is not an interface override. It runs the same login path as login, including the check
     * that skips the call while a dialog is showing.
     */
    public void quikLogin(Activity mContext, YFListener.LoginListener cb){
        DouyoubaSdk.getInstance().login(mContext, YFSDK.getInstance(mContext).getSDKParams(), cb);
    }

    /**
     * SDK 获取玩家 等级/vip等级方法
     */
    @Override
    public void getPlayerLevel(Activity mContext, YFListener.Listener callback){

    }

    /**
     * SDK 角色相关信息上传方法
     *
     * @param cb         平台上报回调
     */
    @Override
    public void gameDataUpload(Activity mContext, int state, RoleParams roleParams, YFListener.Listener cb) {
        // state is not forwarded. The channel side reads roleParams.getDataType() instead, where 2
        // marks role creation.
        DouyoubaSdk.getInstance().roleDataUpload(mContext, roleParams, cb);
    }

    /**
     * SDK注销 收尾操作
     */
    @Override
    public void logout(Activity mContext, YFListener.CommonListener cb) {
        // cb is called whether the server logout succeeds or fails, so the caller always gets one
        // callback.
        DouyoubaSdk.getInstance().logout(mContext, cb);
    }

    /**
     * SDK 检查更新方法
     */
    @Override
    public void checkUpdate(Activity mContext, YFListener.Listener callback) {
        //选择实现 部分SDK存在更新回调，如需要请在此处编写SDK 更新SDK代码 最终需要调用 ：callback.failure/succeed(code, "携带的检查更新回调信息");
    }

    /**
     * SDK 悬浮窗菜单设置方法
     */
    @Override
    public boolean showFloatView(Context mContext, boolean b) {
        //未实现 始终返回 true
        return true;
    }

    /**
     * SDK退出游戏
     */
    @Override
    public void exitGame(Activity mContext, YFListener.CommonListener exitGameListener) {
        //最终需要调用 ：cb.callback();
        DouyoubaSdk.getInstance().recycle(mContext, exitGameListener, null);
    }

    /**
     * 返回是否支持method方法
     */
    @Override
    public boolean isSupportMethod(String method) {
        // Matching is exact and case-sensitive against supportedMethods, so "Login" returns false.
        // A null method also returns false because the array holds no null.
        return Arrays.asList(supportedMethods).contains(method);
    }


}
