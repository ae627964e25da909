/*
 * Resolves one shared LogonSession by reflectively calling LogonSessionImpl.getInstance. If any
 * step throws, it prints the trace and falls back to LogonSessionHolder's no-op session.
 */
package com.v3.clsdk.session;

public class LogonSessionProxy {

    public static LogonSession mInstance;

    public synchronized static LogonSession getInstance() {
        if (mInstance == null) {
            try {
                // v2.LogonSessionImpl
                mInstance = (LogonSession) Class.forName("com.v2.clsdk.liboldp2p.LogonSessionImpl").getDeclaredMethod("getInstance").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
                mInstance = LogonSessionHolder.getInstance();
            }
        }
        return mInstance;
    }

}
