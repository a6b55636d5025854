/* Stand-in for the yaoyue channel SDK's signed-in user (com.yaoyue.release.model.UserInfoModel); SdkManager reads its fields. */
package com.yaoyue.release.model;

public class UserInfoModel {
    public String id;
    public String sessionId;
    public String userName;

    public UserInfoModel(String id, String sessionId, String userName) {
        this.id = id;
        this.sessionId = sessionId;
        this.userName = userName;
    }
}
