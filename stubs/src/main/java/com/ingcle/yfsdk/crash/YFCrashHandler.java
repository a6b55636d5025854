/* Stand-in for the host framework's crash handler (com.ingcle.yfsdk.crash): once installed it logs an
 * uncaught exception and hands it on to the handler that was there before. */
package com.ingcle.yfsdk.crash;

import android.content.Context;
import android.util.Log;

import com.ingcle.yfsdk.utils.Logger;

public class YFCrashHandler implements Thread.UncaughtExceptionHandler {
    private static YFCrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    private YFCrashHandler() {
    }

    public static YFCrashHandler getInstance() {
        if (instance == null) {
            instance = new YFCrashHandler();
        }
        return instance;
    }

    /** Installs this handler as the default one for every thread. */
    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.msg("crash in " + thread.getName() + " (" + (context != null ? context.getPackageName() : "")
                + "): " + Log.getStackTraceString(ex));
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
