/* Stand-in for the host framework's listener types (com.ingcle.yfsdk): what the framework hands the
 * channel plug-in for its results; the game (host) implements them. */
package com.ingcle.yfsdk;

public interface YFListener {

    void initCallback(String msg);

    void exitGameCallback();

    /** Result of a report (role data upload). */
    interface Listener {
        void succeed(String msg);
    }

    interface LoginListener {
        void succeed(LoginResult result);

        void failure(int code, String msg);
    }

    /** Result with no data (logout, exit). */
    interface CommonListener {
        void callback();
    }

    interface PayListener {
        void succeed(String msg);

        void failure(int code, String msg);
    }
}
