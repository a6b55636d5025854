/* Stand-in for the host framework's request result (com.ingcle.yfsdk.net): a code and its message. */
package com.ingcle.yfsdk.net;

public class NetResultCode {
    public int code;
    public String msg;
}
