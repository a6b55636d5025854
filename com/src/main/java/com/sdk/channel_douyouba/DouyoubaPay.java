package com.sdk.channel_douyouba;

import android.app.Activity;

import com.ingcle.yfsdk.PayParams;
import com.ingcle.yfsdk.YFListener;
import com.ingcle.yfsdk.comInterface.IPay;

/**
 * SDK标准化接口实现类
 * 为接入方便开发者规范使用参照此流程进行设计
 * 标签 注释 为主要介入代码
 * 需要导入 渠道的SDK 以及相关配置文件
 * 需要修改 包名，项目路径，方法体内实现，support， 其余SDK文件继承。
 */

public class DouyoubaPay implements IPay {

    /**
     * 构造方法必须声明
     */
    public DouyoubaPay(Activity activity) {

    }

    /**
     * 返回是否支持method方法，始终支持
     */
    @Override
    public boolean isSupportMethod(String method) {
        // This returns true for every method name, including null, so every payment call is routed
        // to pay.
        return true;
    }

    /**
     * SDK 支付方法
     *
     * @param mContext    上下文
     * @param payParams   渠道标准包参 转发需要实现的SDK参数接口
     * @param payCallback 支付回调
     */
    @Override
    public void pay(Activity mContext, PayParams payParams, YFListener.PayListener payCallback) {
        //请在此处编写SDK 支付代码 最终需要调用 ：cb.failure/succeed(code, "携带的 支付回调信息");
        DouyoubaSdk.getInstance().pay(mContext, payParams, payCallback);
    }

}
