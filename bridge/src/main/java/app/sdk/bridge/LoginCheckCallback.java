package app.sdk.bridge;

/**
 * The reply to ChannelSdkManager's signed login check. It is only logged: the verdict comes from
 * UserCheckCallback, the reply of the remote user check that runs right after.
 */
class LoginCheckCallback implements CompletionListener {
    final ChannelSdkManager manager;

    LoginCheckCallback(ChannelSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompleted(String response, int eventCode, int mode) {
        SdkLogger.log("HuoManager --- userLoginCheck --- onCompleted recvStr:" + response + ",eventCode:" + eventCode
                + ",mode:" + mode);
    }
}
