/* Stand-in for the mchsdk channel SDK's login result (com.mchsdk.open.GPUserResult), read by KaJTangManager through its getters. */
package com.mchsdk.open;

public class GPUserResult {
    private final int mErrCode;
    private final String accountNo;
    private final String token;
    private final String account;

    GPUserResult(int errCode, String accountNo, String token, String account) {
        mErrCode = errCode;
        this.accountNo = accountNo;
        this.token = token;
        this.account = account;
    }

    /** 1 signed in, -1 failed. */
    public int getmErrCode() {
        return mErrCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }
}
