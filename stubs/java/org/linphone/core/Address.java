// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

public class Address {
    private final String username;

    public Address(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
