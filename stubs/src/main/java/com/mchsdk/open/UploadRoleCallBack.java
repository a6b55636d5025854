/* Stand-in for the mchsdk channel SDK's role upload callback (com.mchsdk.open.UploadRoleCallBack), which KaJTangManager receives through a proxy. */
package com.mchsdk.open;

public interface UploadRoleCallBack {
    /** "1" uploaded, anything else failed. */
    void onUploadComplete(String result);
}
