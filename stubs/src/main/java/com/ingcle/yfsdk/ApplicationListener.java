/* Stand-in for the host framework's application hook (com.ingcle.yfsdk): the host's Application hands
 * its calls on to each plug-in's listener. */
package com.ingcle.yfsdk;

import android.content.Context;
import android.content.res.Configuration;

public interface ApplicationListener {

    void onCreate(Context applicationContext);

    void attachBaseContext(Context base);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTerminate();

    void onTrimMemory(int level);
}
