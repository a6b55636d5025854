package app.sdk.bridge;

import static app.sdk.bridge.SdkManagerJobsTest.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ChannelSdkManager's meta-data keys are hidden: its construction ends where the code ends it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkManagerJobsTest {
    @Test(expected = ClassCastException.class)
    public void constructionEndsAtTheHiddenMetaData() {
        ChannelSdkManager.getInstance(activity(), "huo");
    }
}
