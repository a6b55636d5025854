/* Stand-in for the mchsdk channel SDK's exit result (com.mchsdk.open.GPExitResult), whose result code KaJTangManager reads. */
package com.mchsdk.open;

public class GPExitResult {
    /** -2 exit the game, -1 back to the game, -4 exit from the personal-info screen. */
    public int mResultCode;

    GPExitResult(int resultCode) {
        mResultCode = resultCode;
    }
}
