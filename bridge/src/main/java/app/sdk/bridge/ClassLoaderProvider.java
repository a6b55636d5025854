package app.sdk.bridge;

import android.content.Context;

/** Gives the class loader that the channel SDK's classes are loaded from: the application's. */
final class ClassLoaderProvider {
    private ClassLoaderProvider() {
    }

    static ClassLoader getClassLoader(Context context) {
        return context.getClassLoader();
    }
}
