/* Stand-in for the host framework's pay plug-in interface (com.ingcle.yfsdk.comInterface): the calls
 * the framework makes on a channel's pay plug-in, created by reflection with an Activity. */
package com.ingcle.yfsdk.comInterface;

import android.app.Activity;

import com.ingcle.yfsdk.PayParams;
import com.ingcle.yfsdk.YFListener;

public interface IPay {

    boolean isSupportMethod(String method);

    void pay(Activity mContext, PayParams payParams, YFListener.PayListener payCallback);
}
