// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

/** None until the core registers it (Ok). */
public class ProxyConfig {
    private final Address contact;
    private boolean register = true;
    private volatile RegistrationState state = RegistrationState.None;

    public ProxyConfig(Address contact) {
        this.contact = contact;
    }

    public RegistrationState getState() {
        return state;
    }

    void setState(RegistrationState state) {
        this.state = state;
    }

    boolean isRegisterEnabled() {
        return register;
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
