/* Stand-in for the mchsdk channel SDK's login observer (com.mchsdk.open.IGPUserObsv), which KaJTangManager receives through a proxy. */
package com.mchsdk.open;

public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
