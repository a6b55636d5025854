package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReflectUtilTest {
    @Test
    public void callbackProxyFillsTheNullSlotAndRoutesCallsWithArgs() {
        final List<String> calls = new ArrayList<String>();
        ChannelCallback handler = new ChannelCallback() {
            @Override
            public void invokeCallback(Method method, Object[] args) {
                calls.add(method.getName() + "/" + args.length);
            }
        };
        Handler target = new Handler(Looper.getMainLooper());
        ReflectUtil.invokeWithCallback(RuntimeEnvironment.getApplication(), "android.os.Handler", "postDelayed", target,
                new Class[] { null, long.class }, new Object[] { null, Long.valueOf(0) }, "java.lang.Runnable", 1, handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[run/0]", calls.toString());
    }

    @Test
    public void failedLookupsAndCallsGiveNullAndNeverThrow() {
        assertNull(ReflectUtil.invokeStaticMethod("no.such.Sdk", "getInstance", new Class[0], new Object[0]));
        assertNull(ReflectUtil.invokeMethod("java.lang.String", "length", null, new Class[0], new Object[0]));
        assertNull(ReflectUtil.invokeStaticMethod("java.lang.Integer", "parseInt", new Class[] { String.class },
                new Object[] { "x" }));
        assertNull(ReflectUtil.getStaticFieldValue("java.lang.Integer", "NO_FIELD"));
        assertEquals(Integer.valueOf(7), ReflectUtil.invokeStaticMethod("java.lang.Integer", "valueOf",
                new Class[] { int.class }, new Object[] { Integer.valueOf(7) }));
        ReflectUtil.invokeWithCallback(RuntimeEnvironment.getApplication(), "no.such.Sdk", "init", null,
                new Class[] { null }, new Object[] { null }, "no.such.Callback", 1, null);
    }
}
