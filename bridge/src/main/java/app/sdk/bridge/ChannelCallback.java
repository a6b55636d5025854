package app.sdk.bridge;

import java.lang.reflect.Method;

/**
 * Receives the channel SDK's callbacks. ReflectUtil.invokeWithCallback hands the SDK a proxy of the
 * SDK's callback interface, and each call on it arrives here with the called method and its
 * arguments (an empty array for a call without arguments).
 */
public interface ChannelCallback {
    void invokeCallback(Method method, Object[] args);
}
