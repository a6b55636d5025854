package app.sdk.bridge;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reaches the channel SDK by reflection. Nothing here throws: a failed lookup or call is logged and
 * gives null. Methods are looked up on the named class with the exact parameter types given.
 */
final class ReflectUtil {
    private ReflectUtil() {
    }

    static Object invokeStaticMethod(String className, String methodName, Class[] types, Object[] args) {
        return invokeMethod(className, methodName, null, types, args);
    }

    static Object invokeMethod(String className, String methodName, Object target, Class[] types, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            return method.invoke(target, args);
        } catch (Throwable e) {
            fail("invoke " + className + "." + methodName, e);
            return null;
        }
    }

    static Object getFieldValue(ClassLoader loader, String className, Object target, String fieldName) {
        try {
            Field field = Class.forName(className, true, loader).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable e) {
            fail("read " + className + "." + fieldName, e);
            return null;
        }
    }

    static Object getStaticFieldValue(ClassLoader loader, String className, String fieldName) {
        return getFieldValue(loader, className, null, fieldName);
    }

    static Object getStaticFieldValue(String className, String fieldName) {
        return getFieldValue(ReflectUtil.class.getClassLoader(), className, null, fieldName);
    }

    /**
     * Calls the method with a proxy of the named callback interface in the slot whose type is null,
     * and routes every call on the proxy to handler.invokeCallback. tag only marks the log lines.
     */
    static void invokeWithCallback(Context context, String className, String methodName, Object target,
            Class[] types, Object[] args, final String callbackName, int tag, final ChannelCallback handler) {
        try {
            Class callbackClass = Class.forName(callbackName, true, ClassLoaderProvider.getClassLoader(context));
            Object proxy = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class[] { callbackClass },
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object self, Method method, Object[] callArgs) {
                            if (method.getDeclaringClass() == Object.class) {
                                if (method.getName().equals("equals")) {
                                    return Boolean.valueOf(self == callArgs[0]);
                                }
                                if (method.getName().equals("hashCode")) {
                                    return Integer.valueOf(System.identityHashCode(self));
                                }
                                return callbackName + "@proxy";
                            }
                            handler.invokeCallback(method, callArgs == null ? new Object[0] : callArgs);
                            return null;
                        }
                    });
            Class[] slotTypes = types.clone();
            Object[] slotArgs = args.clone();
            for (int i = 0; i < slotTypes.length; i++) {
                if (slotTypes[i] == null) {
                    slotTypes[i] = callbackClass;
                    slotArgs[i] = proxy;
                }
            }
            SdkLogger.log("ReflectUtil --- [" + tag + "] " + className + "." + methodName + " with " + callbackName);
            invokeMethod(className, methodName, target, slotTypes, slotArgs);
        } catch (Throwable e) {
            fail("[" + tag + "] invoke " + className + "." + methodName + " with " + callbackName, e);
        }
    }

    private static void fail(String what, Throwable e) {
        Throwable cause = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
        SdkLogger.log("ReflectUtil --- " + what + " failed: " + cause);
    }
}
