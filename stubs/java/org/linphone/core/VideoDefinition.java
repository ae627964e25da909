// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

public class VideoDefinition {
    private final String name;

    public VideoDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
