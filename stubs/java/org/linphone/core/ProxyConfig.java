// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

/** With no SIP server to answer, a proxy config stays in RegistrationState.None. */
public class ProxyConfig {
    private final Address contact;
    private boolean register = true;

    public ProxyConfig(Address contact) {
        this.contact = contact;
    }

    public RegistrationState getState() {
        return RegistrationState.None;
    }

    public Address getContact() {
        return contact;
    }

    public void edit() {
    }

    public void enableRegister(boolean enable) {
        register = enable;
    }

    public int done() {
        return 0;
    }
}
