// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

public class CoreListenerStub {
    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    public void onRegistrationStateChanged(Core core, ProxyConfig config, RegistrationState state, String message) {
    }

    public void onDtmfReceived(Core core, Call call, int dtmf) {
    }
}
