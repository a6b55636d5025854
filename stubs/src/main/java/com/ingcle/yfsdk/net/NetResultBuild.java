/* Stand-in for the host framework's result builder (com.ingcle.yfsdk.net): makes a NetResultCode. */
package com.ingcle.yfsdk.net;

public class NetResultBuild {
    private final int code;
    private final String msg;

    public NetResultBuild(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public NetResultCode create() {
        NetResultCode result = new NetResultCode();
        result.code = code;
        result.msg = msg;
        return result;
    }
}
