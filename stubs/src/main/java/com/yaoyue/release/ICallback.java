/* Stand-in for the yaoyue channel SDK's result callback (com.yaoyue.release.ICallback), which SdkManager receives through a proxy. */
package com.yaoyue.release;

import com.yaoyue.release.model.UserInfoModel;

public interface ICallback {
    void initSuccess();

    void loginSuccess(UserInfoModel user);

    void exitSuccess();

    void createRoleSuccess();

    void setGameInfoSuccess(String roleId);

    void logoutSuccess();

    void paySuccess(String orderId);

    /** code: 1 init, 2 login, 3 pay, 4 create role, 5 upload game info, 6 logout, 7 exit. */
    void onError(int code, String message);
}
