/* Stand-in for the host framework's game plug-in interface (com.ingcle.yfsdk.comInterface): the calls
 * the framework makes on a channel's game plug-in, created by reflection with an Activity. */
package com.ingcle.yfsdk.comInterface;

import android.app.Activity;
import android.content.Context;

import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.YFListener;

public interface IGame {

    void initSdk(Activity mContext, YFListener cb);

    void initSdk(Activity mContext, YFListener.Listener cb);

    void login(Activity mContext, YFListener.LoginListener cb);

    void getPlayerLevel(Activity mContext, YFListener.Listener callback);

    void gameDataUpload(Activity mContext, int state, RoleParams roleParams, YFListener.Listener cb);

    void logout(Activity mContext, YFListener.CommonListener cb);

    void checkUpdate(Activity mContext, YFListener.Listener callback);

    boolean showFloatView(Context mContext, boolean b);

    void exitGame(Activity mContext, YFListener.CommonListener exitGameListener);

    boolean isSupportMethod(String method);
}
