// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

public class Transports {
    public int udpPort = 5060;
    public int tcpPort = 5060;
    public int tlsPort = 5061;

    public void setUdpPort(int port) {
        udpPort = port;
    }

    public void setTcpPort(int port) {
        tcpPort = port;
    }

    public void setTlsPort(int port) {
        tlsPort = port;
    }
}
