package app.sdk.bridge;

/**
 * The session that a manager keeps and reports: the channel user, the session id, the role type, the
 * login record (state and time) and the pay record (status and the last order's callback info).
 * Login states: "0" failed, "2" SDK login done and check pending, "3" server check failed, "4" logged
 * in, "6" role info or type set. Pay status: "1" paid, "0" failed.
 */
public class SdkState {
    String channelUserId;
    String sessionId;
    String roleType;
    private final LoginRecord loginRecord = new LoginRecord();
    private final PayRecord payRecord = new PayRecord();

    public SdkState() {
    }

    void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    LoginRecord getLoginRecord() {
        return loginRecord;
    }

    PayRecord getPayRecord() {
        return payRecord;
    }

    /** Forgets the user, the session, the role type and both records. */
    void clear() {
        channelUserId = null;
        sessionId = null;
        roleType = null;
        loginRecord.loginState = null;
        loginRecord.loginTime = null;
        payRecord.payStatus = null;
        payRecord.callbackInfo = "";
    }

    static class LoginRecord {
        String loginState;
        String loginTime;

        void setLoginState(String loginState) {
            this.loginState = loginState;
        }

        void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }
    }

    static class PayRecord {
        String payStatus;
        /** Each pay call sets this to "_" + cp_order_id + "_" + callbackInfo; "" before the first. */
        String callbackInfo = "";

        void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        void setCallbackInfo(String callbackInfo) {
            this.callbackInfo = callbackInfo;
        }
    }
}
