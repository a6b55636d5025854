/* Stand-in for the mchsdk channel SDK's pay callback (com.mchsdk.open.PayCallback), which KaJTangManager receives through a proxy. */
package com.mchsdk.open;

public interface PayCallback {
    /** "0" paid, "1" paid and being confirmed, "2" no result, anything else failed. */
    void callback(String code);
}
