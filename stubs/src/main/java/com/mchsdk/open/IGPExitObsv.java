/* Stand-in for the mchsdk channel SDK's exit observer (com.mchsdk.open.IGPExitObsv), which KaJTangManager receives through a proxy. */
package com.mchsdk.open;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
