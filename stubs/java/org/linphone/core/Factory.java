// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

import android.content.Context;

public class Factory {
    private static final Factory INSTANCE = new Factory();

    public static Factory instance() {
        return INSTANCE;
    }

    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core();
    }

    public VideoDefinition createVideoDefinitionFromName(String name) {
        return new VideoDefinition(name);
    }
}
