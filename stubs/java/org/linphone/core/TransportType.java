// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

public enum TransportType {
    Udp, Tcp, Tls, Dtls
}
