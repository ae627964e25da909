/*
 * Drives a P2P connection to a device through callbacks from the P2PClient library and exposes
 * local proxy ports for the device's services. startDispatch queries a dispatch server,
 * on_dispatch_result creates a transport, on_create_complete connects to the device, and
 * on_connect_complete creates one TCP proxy per probe port. state tracks progress: 1 querying, 2
 * creating, 3 connecting, 4 connected, 0 released. A failure at any step reaches the listener as a
 * non-zero code, and both disconnect callbacks release the handles.
 */
package base.p2p.client;

import com.yhzl.p2p.P2PClient;
import com.yhzl.p2p.P2PResult;
import com.yhzl.p2p.p2p_transport_cfg;

public class P2PConnector implements P2PClient.P2PClientDispatchCallBack, P2PClient.P2PClientCallBack {
    public String deviceId;
    public ConnectionListener listener = null;
    public int transportHandle = 0;
    public int connectHandle = 0;
    public final int mode = 0;
    public int state = 0;
    /**
     * Device ports to reach; proxyPorts holds, at the same index, the local port that leads to
     * each one, and starts out with the same values.
     */
    public int[] probePorts = new int[]{8117, 8200, 8000, 8080, 80, 554};
    public int[] proxyPorts = new int[]{8117, 8200, 8000, 8080, 80, 554};

    /**
     * Disconnects the device connection before destroying the transport that owns it; with no
     * transport it does nothing, so a second call has no effect.
     */
    private void releaseTransport() {
        if (this.transportHandle != 0) {
            if (this.connectHandle != 0) {
                P2PClient.p2p_transport_disconnect(this.transportHandle, this.connectHandle);
                this.connectHandle = 0;
            }
            P2PClient.p2p_transport_destroy(this.transportHandle);
            this.transportHandle = 0;
            this.state = 0;
        }
    }

    @Override
    public void on_accept_remote_connection(int transport, int connection, int status) {
    }

    @Override
    public void on_connect_complete(int transport, int connection, int status, int userData, int reserved) {
        if (status != 0) {
            if (this.listener != null)
                this.listener.p2pConnectResult(status);
            releaseTransport();
        } else {
            // Map each device port to a local TCP proxy port.
            for (int index = 0; index < this.probePorts.length; ++index) {
                P2PResult result = P2PClient.p2p_create_tcp_proxy(this.transportHandle, this.connectHandle, this.probePorts[index]);
                // A failed proxy keeps the device port itself at that index, for example a failure
                // for 8080 leaves 8080 in proxyPorts.
                this.proxyPorts[index] = result.result == 0 ? result.value : this.probePorts[index];
            }
            // All proxies are created before the listener is told of success, so getProxyPorts is
            // complete when p2pConnectResult(0) arrives.
            this.state = 4;
            if (this.listener != null)
                this.listener.p2pConnectResult(0);
        }
    }

    @Override
    public void on_connection_disconnect(int transport, int connection, int userData, int reason) {
        if (this.listener != null)
            this.listener.p2pConnectDisconnect();
        releaseTransport();
    }

    @Override
    public void on_connection_recv(int transport, int connection, int userData, int length, byte[] data) {
    }

    @Override
    public void on_create_complete(int transport, int status, int userData) {
        if (status != 0) {
            if (this.listener != null)
                this.listener.p2pConnectResult(status);
            releaseTransport();
        } else {
            this.state = 3;
            P2PResult result = P2PClient.p2p_transport_connect(this.transportHandle, this.deviceId, 0);
            if (result.result != 0) {
                if (this.listener != null)
                    this.listener.p2pConnectResult(result.result);
                releaseTransport();
                return;
            }
            // Kept so releaseTransport can disconnect it; the outcome of the connect arrives later
            // in on_connect_complete.
            this.connectHandle = result.value;
        }
    }

    @Override
    public void on_disconnect_server(int transport, int userData, int reason) {
        // Here the transport is released before the listener is told, the reverse of the order in
        // on_connection_disconnect.
        releaseTransport();
        if (this.listener != null)
            this.listener.p2pConnectDisconnect();
    }

    @Override
    public void on_dispatch_result(int status, int userData, String server, int port, int reserved) {
        if (status != 0) {
            if (this.listener != null)
                this.listener.p2pConnectResult(status);
        } else {
            p2p_transport_cfg config = new p2p_transport_cfg();
            config.cb = this;
            config.server = server;
            config.port = port;
            config.use_tcp_connect_srv = 0;
            config.terminal_type = 1;
            config.user_data = 0;
            config.user = "";
            config.password = "";
            this.state = 2;
            // Creation completes asynchronously in on_create_complete; the handle is stored now so
            // releaseTransport can destroy it.
            P2PResult result = P2PClient.p2p_transport_create(config);
            if (result.result != 0 && this.listener != null)
                this.listener.p2pConnectResult(result.result);
            this.transportHandle = result.value;
        }
    }

    public int startDispatch(ConnectionListener listener, String deviceId) {
        this.deviceId = deviceId;
        this.listener = listener;
        this.state = 1;
        // Returns the library's immediate result for starting the query; the query's outcome
        // arrives asynchronously in on_dispatch_result.
        return P2PClient.p2p_query_dispatch_server(deviceId, "dispatch.example:6001", 0, this);
    }

    public int[] getProxyPorts() {
        return this.proxyPorts;
    }

    public int getState() {
        return this.state;
    }

    public interface ConnectionListener {
        void p2pConnectDisconnect();

        void p2pConnectResult(int code);
    }
}
