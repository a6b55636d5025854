package app.sdk.bridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void t() throws Exception {
    java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("xypay/xypay_config.conf");
    assertTrue(in.read() > 0);
    assertEquals("app.sdk.bridge", RuntimeEnvironment.getApplication().getPackageName());
  }
}
