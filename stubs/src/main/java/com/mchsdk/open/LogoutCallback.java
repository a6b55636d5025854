/* Stand-in for the mchsdk channel SDK's logout callback (com.mchsdk.open.LogoutCallback), which KaJTangManager receives through a proxy. */
package com.mchsdk.open;

public interface LogoutCallback {
    /** "1" logged out, anything else failed. */
    void logoutResult(String result);
}
