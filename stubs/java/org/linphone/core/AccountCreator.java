// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

public class AccountCreator {
    private String username;
    private String domain;
    private String password;
    private TransportType transport = TransportType.Udp;

    public void reset() {
        username = null;
        domain = null;
        password = null;
        transport = TransportType.Udp;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTransport(TransportType transport) {
        this.transport = transport;
    }

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig(new Address(username));
    }
}
